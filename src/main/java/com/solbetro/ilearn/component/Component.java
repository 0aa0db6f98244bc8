/*
 * Base for screen elements that can be drawn and touched: it keeps a draw rectangle, a hit
 * rectangle and visible and enable flags. draw calls the subclass's drawComponent only while
 * visible. The first setDrawRect makes the hit rectangle the same Rect object, and later
 * setDrawRect calls leave it alone, so a moved component keeps its old hit area until setHitRect
 * is called.
 */
package com.solbetro.ilearn.component;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 元件基類
 *
 */
public abstract class Component {
	
	/** 圖面繪製範圍 */
	protected Rect drawRect = null;
	/** 觸壓屏幕範圍 */
	protected Rect hitRect = null;
	/** 可視屬性 */
	protected boolean visible = true;
	/** 可觸摸屬性 */
	protected boolean enable = true;
	
	/** 取得圖面繪製範圍 */
	public final Rect getDrawRect() {
		return drawRect;
	}
	
	/** 設定圖面繪製範圍 */
	public void setDrawRect(int startX, int startY, int width, int height) {
        drawRect = new Rect(startX, startY, startX+width, startY+height);
        if(hitRect == null)
            hitRect = drawRect;
	}
	
	/** 設定圖面繪製範圍 */
	public void setDrawRect(Rect drawRect) {
	    // Keeps the caller's Rect object itself, so later changes to that Rect move the component
	    // as well.
	    this.drawRect = drawRect;
	    if(hitRect == null)
            hitRect = drawRect;
	}
	
	/** 取得觸壓屏幕範圍 */
	public final Rect getHitRect() {
		return hitRect;
	}
	
	/** 設定觸壓屏幕範圍 */
	public final void setHitRect(Rect hitRect) {
		this.hitRect = hitRect;
	}
	
	/** 設定觸壓屏幕範圍 */
	public final void setHitRect(int startX, int startY, int width, int height) {
	    this.hitRect = new Rect(startX, startY, startX+width, startY+height);
	}
	
	/** 檢查座標x, y是否有在觸壓範圍 */
	public final boolean hitTest(int x, int y) {
		// Needs a hit rect from setDrawRect or setHitRect first; with none this throws
		// NullPointerException. Rect.contains counts the left and top edges but not the right and
		// bottom.
		return hitRect.contains(x, y);
	}
	
	/** 取得可視屬性 */
	public final boolean isVisible() {
		return visible;
	}
	
	/** 設定可視屬性 */
	public final void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	/** 取得可觸摸屬性 */
	public final boolean isEnable() {
		return enable;
	}
	
	/** 設定可觸摸屬性 */
	public final void setEnable(boolean enable) {
		this.enable = enable;
	}
	
	/** 繪圖 */
	public final void draw(Canvas canvas) {
		if (visible) {
		    drawComponent(canvas);
		}
	}
	
	/** 繪圖 */
	public abstract void drawComponent(Canvas canvas);

}
