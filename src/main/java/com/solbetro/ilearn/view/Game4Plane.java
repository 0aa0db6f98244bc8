/*
 * Draws a plane image centred on a point, lets a touch drag it sideways within a configured x
 * range, and plays a short result animation. status selects the frame: STATUS_NORMAL and
 * STATUS_LOSE have one image each, and STATUS_WIN0 to STATUS_WIN7 index winImage by their offset
 * from STATUS_WIN0. setWin starts a CountDownTimer whose onFinish calls nextStatusImage, which
 * steps through the win frames one by one and returns both outcomes to STATUS_NORMAL, cancelling
 * and dropping the timer.
 */
package com.solbetro.ilearn.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

import com.solbetro.ilearn.Configuration;
import com.solbetro.ilearn.R;
import com.solbetro.ilearn.component.Component;
import com.solbetro.ilearn.component.Image;

/**
 * 飛機
 */
public class Game4Plane extends Component implements View.OnTouchListener {
	private Image image;
	private Image loseImage;
	/**
	 * Indexed by status - STATUS_WIN0, so the eight win codes map to slots 0 to 7.
	 */
	private Image winImage[] = new Image[8];	//共8張
	private final int STATUS_NORMAL = 0;
	private final int STATUS_LOSE = 1;
	private final int STATUS_WIN0 = 2;
	private final int STATUS_WIN1 = 3;
	private final int STATUS_WIN2 = 4;
	private final int STATUS_WIN3 = 5;
	private final int STATUS_WIN4 = 6;
	private final int STATUS_WIN5 = 7;
	private final int STATUS_WIN6 = 8;
	private final int STATUS_WIN7 = 9;
	private int status = STATUS_NORMAL;
	/**
	 * Centre last passed to setPosition; moveX adds its offset to this x.
	 */
	private Point lastPos;	//上次的位置
	/**
	 * Used as a range pair: x is the smallest and y the largest allowed centre x.
	 */
	private Point rangeX;				//可移動範圍
	private Rect touchRect;						//可觸動範圍
	private boolean isTouched;					//是否有觸控
	private CountDownTimer timer;	
	
	public Game4Plane( Context context ) {
		Resources res = context.getResources();
		image = new Image( (BitmapDrawable)res.getDrawable(R.drawable.game4_plane) );
		loseImage = new Image( (BitmapDrawable)res.getDrawable(R.drawable.game4_plane_lose) );
		winImage[0] = new Image( (BitmapDrawable)res.getDrawable(R.drawable.game4_plane_win0) );
		winImage[1] = new Image( (BitmapDrawable)res.getDrawable(R.drawable.game4_plane_win1) );
		winImage[2] = new Image( (BitmapDrawable)res.getDrawable(R.drawable.game4_plane_win2) );
		winImage[3] = new Image( (BitmapDrawable)res.getDrawable(R.drawable.game4_plane_win3) );
		winImage[4] = new Image( (BitmapDrawable)res.getDrawable(R.drawable.game4_plane_win4) );
		winImage[5] = new Image( (BitmapDrawable)res.getDrawable(R.drawable.game4_plane_win5) );
		winImage[6] = new Image( (BitmapDrawable)res.getDrawable(R.drawable.game4_plane_win6) );
		winImage[7] = new Image( (BitmapDrawable)res.getDrawable(R.drawable.game4_plane_win7) );
		lastPos = new Point(0, 0);
		setPosition( lastPos );
		rangeX = Configuration.GAME4_PLANE_RANGE_X;
		touchRect = Configuration.GAME4_PLANE_TOUCH_RECT;
		isTouched = false;
		this.status = STATUS_NORMAL;
	}
	

	/**
	 * 更新位置
	 * @param pos	中心點位置
	 */
	public void setPosition( Point pos ) {
		// pos is the centre: the draw rect is shifted up and left by half its size, and the hit
		// rect of the detect size is centred on the draw rect's centre.
		lastPos = pos;
		int w = Configuration.GAME4_PLANE_IMAGE_WIDTH;
		int h = Configuration.GAME4_PLANE_IMAGE_HEIGHT;
		setDrawRect( pos.x - w / 2, pos.y - h / 2, w, h );	//設定繪製位置與大小
		Point detectSize = Configuration.GAME4_PLANE_DETECT_SIZE;
		setHitRect(drawRect.centerX() - detectSize.x / 2, drawRect.centerY() - detectSize.y / 2, detectSize.x, detectSize.y);	//設定偵測範圍
	}

	
	@Override
	public void drawComponent( Canvas canvas ) {
		if( status == STATUS_NORMAL ) {
			image.setDrawRect(drawRect);
			image.draw(canvas);
		} else if( status == STATUS_LOSE ) {
			loseImage.setDrawRect(drawRect);
			loseImage.draw(canvas);
		} else {
			// Every remaining status is a win code, giving an index from 0 for STATUS_WIN0 to 7
			// for STATUS_WIN7.
			winImage[ status - STATUS_WIN0 ].setDrawRect(drawRect);
			winImage[ status - STATUS_WIN0 ].draw(canvas);
		}
	}

	/**
	 * 水平移動
	 * @param x		移動距離
	 */
	public void moveX( int x ) {
		// Clamps the new centre x into the range: with a range of 100 to 500, x 480 moved by 50
		// gives 530 and is held at 500.
		x = Math.min( Math.max( lastPos.x + x, rangeX.x), rangeX.y );
		// Height stays where it was; only x changes.
		setPosition(new Point( x, drawRect.centerY()));
	}
	
	/**
	 * 觸控事件
	 */
	public boolean onTouch(View view, MotionEvent event) {
		// A hidden plane ignores touches and returns false, so the event is not consumed.
		if( !visible ) {
			return false;
		}
		int x = (int)event.getX();
		int y = (int)event.getY();
		// Only touches inside the hit rect move the plane, so a drag must start on it; each such
		// event snaps the centre to the finger's clamped x.
		if( (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE
				|| event.getAction() == MotionEvent.ACTION_UP) && hitTest(x, y) ) {
			x = Math.min( Math.max( x, rangeX.x), rangeX.y );
			setPosition(new Point( x, drawRect.centerY()));
			// Returning true consumes the event.
			return true;
		}
		return false;
	}


	/**
	 * 設定答對或答錯時的狀態
	 */
	public void setWin(boolean status) {
		if( status ) {
			// The win sequence starts at its first frame; each timer finish moves one frame on.
			this.status = STATUS_WIN0;
			long duration = Configuration.GAME4_PLANE_WIN_ANIMATION_FRME_TIME;
			// This timer calls nextStatusImage every 100 ms and starts again until the last win
			// image has gone back to normal.
			timer = new CountDownTimer( duration, duration ) {
				   public void onTick(long millisUntilFinished) {
				   }

				   public void onFinish() {
						nextStatusImage();
						// start() reruns the same timer for the next frame; after STATUS_WIN7,
						// nextStatusImage sets STATUS_NORMAL and nulls the timer, so the loop ends
						// after eight finishes.
						if( Game4Plane.this.status != STATUS_NORMAL ) start();
				   }
				}.start();
		} else {
			// A loss shows the lose image for one period, and the timer's single finish returns
			// the plane to normal.
			this.status = STATUS_LOSE;
			long duration = Configuration.GAME4_PLANE_LOSE_ANIMATION_PERIOD;
			// This one-shot timer calls nextStatusImage once, after 500 ms, which ends STATUS_LOSE.
			timer = new CountDownTimer( duration, duration ) {
				   public void onTick(long millisUntilFinished) {
				   }

				   public void onFinish() {
					   nextStatusImage();
				   }
				}.start();
		}
	}
	
	/**
	 * 下一個狀態影像
	 */
	private void nextStatusImage() {
		// Ends either sequence by going back to STATUS_NORMAL and cancelling and clearing the
		// timer; a plane already normal is left as it is.
		if( status == STATUS_LOSE ) {
			status = STATUS_NORMAL;
			timer.cancel();
			timer = null;
		} else if( status == STATUS_NORMAL ) {
			return;
		} else if( status == STATUS_WIN7 ) {
			status = STATUS_NORMAL;
			timer.cancel();
			timer = null;
		} else {
			// Win codes are consecutive integers, so incrementing moves to the next win frame.
			status ++;
		}
	}
}
