/*
 * Image that works as a button driven by raw touch events: a DOWN inside the hit rect marks it
 * pressed, and a later UP completes the click. While it is pressed, drawComponent puts a gray
 * multiply colour filter on the bitmap to darken it. When it is added to
 * BaseView.addOnTouchSubListener, a true return stops the event from reaching listeners that were
 * added earlier.
 */
package com.solbetro.ilearn.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

public class ImageButton extends Image implements View.OnTouchListener {

	protected View.OnClickListener onClickListener = null;
	protected boolean isPressing = false;
	protected PorterDuffColorFilter filter = null;
	
	public ImageButton(BitmapDrawable drawable) {
		super(drawable);
		filter = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
	}
	
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A hidden or disabled button returns false for every event, so BaseView passes the event
		// on to the next listener.
		if (!visible || !enable) {
			return false;
		}

		boolean isHitted = hitTest((int)event.getX(), (int)event.getY());
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isHitted) {
				isPressing = true;
				return true;
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// UP always clears the pressed state. A click fires only on an UP inside the hit rect
			// after a DOWN that started on the button.
			boolean wasPressing = isPressing;
			isPressing = false;
			if (onClickListener != null && isHitted && wasPressing) {
				onClickListener.onClick(v);
				return true;
			}
		}

		return false;
	}
	
	@Override
	public void drawComponent(Canvas canvas) {
		// The filter is set on the drawable every frame because the drawable keeps whatever filter
		// it was given last.
		if (isPressing) {
			drawable.setColorFilter(filter);
		}
		else {
			drawable.setColorFilter(null);
		}
		super.drawComponent(canvas);
	}

}
