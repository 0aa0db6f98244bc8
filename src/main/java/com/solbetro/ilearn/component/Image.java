/*
 * Component that draws one BitmapDrawable. Both setDrawRect overloads pass the new rectangle on as
 * the drawable's bounds, so the bitmap is stretched to fill the draw rect. The position and size
 * getters read drawRect, so they need a draw rect to be set first.
 */
package com.solbetro.ilearn.component;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public class Image extends Component {

	protected BitmapDrawable drawable = null;
	
	public Image(BitmapDrawable drawable) { 
		this.drawable = drawable;
	}
	
	@Override
	public void setDrawRect(int startX, int startY, int width, int height) {
		super.setDrawRect(startX, startY, width, height);
        drawable.setBounds(drawRect);
	}
	
	@Override
	public void setDrawRect(Rect drawRect) {
        super.setDrawRect(drawRect);
        drawable.setBounds(this.drawRect);
    }
	
	@Override
	public void drawComponent(Canvas canvas) {
	    drawable.draw(canvas);
	}
	
	/** 取得圖片 */
	public BitmapDrawable getDrawable() {
		return drawable;
	}
	
	/** 取得x座標 */
	public int getX() {
		return drawRect.left;
	}
	
	/** 取得y座標 */
	public int getY() {
		return drawRect.top;
	}
	
	/** 取得圖片x方向長度 */
	public int getWidth() {
		return drawRect.width();
	}
	
	/** 取得圖片y方向長度 */
	public int getHeight() {
		return drawRect.height();
	}

}
