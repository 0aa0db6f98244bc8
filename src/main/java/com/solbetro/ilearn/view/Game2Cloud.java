/*
 * Draws one numbered cloud that blinks between a visible frame showing its number and a hidden
 * animation, on a cycle of showTime plus hideTime driven by its own Timer. setPosition moves all
 * seven images and the hit rectangle to a common center, drawComponent picks the frame from the
 * timer on each paint, and isHide applies the same visibility test. Once setLose or setWin is
 * called, the matching fixed image replaces the cycle; pause and resume pass straight to the timer
 * so the blink can freeze with the game.
 */
package com.solbetro.ilearn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.solbetro.ilearn.Configuration;
import com.solbetro.ilearn.R;
import com.solbetro.ilearn.StringDrawer;
import com.solbetro.ilearn.Timer;
import com.solbetro.ilearn.component.Component;
import com.solbetro.ilearn.component.Image;

public class Game2Cloud extends Component {
	private int number;
	private Image[] charImages;
	private Image charLoseImage;
	private Image charWinImage;
	private final int MAX_LOOP_COUNT = 1000;
	private final int INTERPOLATE_TIME_PERIOD_FOR_2_FRAME = 50;
	private boolean isHideAtInit;
	private double showTime;
	private double hideTime;
	private boolean isAnswer;
	private boolean isLose;
	private boolean isWin;
	private Timer timer;
	private Point fontOffset;
	private int fontSize;
	private Rect rect;
	
	public Game2Cloud(Context context, int number, boolean isHideAtInit, double hideTime, double showTime) {
		this.number = number;
		this.isHideAtInit = isHideAtInit;
		this.hideTime = hideTime;
		this.showTime = showTime;
		// Frame 0 is the visible cloud; frames 1 to 4 are used progressively further from a
		// show/hide boundary. Every image takes its width and height from GAME2_CLOUD_RECT's right
		// and bottom, anchored at the origin until setPosition moves it.
		charImages = new Image[5];
		charImages[0] = new Image((BitmapDrawable)context.getResources().getDrawable(R.drawable.game2_char0));
		charImages[0].setDrawRect(0, 0, Configuration.GAME2_CLOUD_RECT.right, Configuration.GAME2_CLOUD_RECT.bottom);
		charImages[1] = new Image((BitmapDrawable)context.getResources().getDrawable(R.drawable.game2_char1));
		charImages[1].setDrawRect(0, 0, Configuration.GAME2_CLOUD_RECT.right, Configuration.GAME2_CLOUD_RECT.bottom);
		charImages[2] = new Image((BitmapDrawable)context.getResources().getDrawable(R.drawable.game2_char2));
		charImages[2].setDrawRect(0, 0, Configuration.GAME2_CLOUD_RECT.right, Configuration.GAME2_CLOUD_RECT.bottom);
		charImages[3] = new Image((BitmapDrawable)context.getResources().getDrawable(R.drawable.game2_char3));
		charImages[3].setDrawRect(0, 0, Configuration.GAME2_CLOUD_RECT.right, Configuration.GAME2_CLOUD_RECT.bottom);
		charImages[4] = new Image((BitmapDrawable)context.getResources().getDrawable(R.drawable.game2_char4));
		charImages[4].setDrawRect(0, 0, Configuration.GAME2_CLOUD_RECT.right, Configuration.GAME2_CLOUD_RECT.bottom);
		
		charLoseImage = new Image((BitmapDrawable)context.getResources().getDrawable(R.drawable.game2_char_lose));
		charLoseImage.setDrawRect(0, 0, Configuration.GAME2_CLOUD_RECT.right, Configuration.GAME2_CLOUD_RECT.bottom);
		charWinImage = new Image((BitmapDrawable)context.getResources().getDrawable(R.drawable.game2_char_win));
		charWinImage.setDrawRect(0, 0, Configuration.GAME2_CLOUD_RECT.right, Configuration.GAME2_CLOUD_RECT.bottom);
		fontOffset = Configuration.GAME2_CLOUD_FONT_OFFSET;
		fontSize = Configuration.GAME2_CLOUD_FONT_SIZE;
		isAnswer = false;
		isLose = false;
		isWin = false;
		// The timer length is (hideTime + showTime) * 1000, while drawComponent takes the
		// remaining time modulo hideTime + showTime, so the phase repeats many times within one
		// timer run.
		timer = new Timer((long)(hideTime + showTime) * 1000);
		timer.start();
		// Centres the images on the origin and sets the hit rectangle, so getSize is usable before
		// the first real setPosition.
		setPosition(0, 0);
	}
	
	public void pause() {
		timer.pause();
	}
	
	public void resume() {
		timer.resume();
	}
	
	/**
	 * Treats x, y as the center: a 100 by 80 image placed at (300, 200) covers 250..350 by
	 * 160..240. The hit area follows frame 0 only.
	 */
	public void setPosition(int x, int y) {
		charImages[0].setDrawRect(x - charImages[0].getWidth() / 2,
				y - charImages[0].getHeight() / 2,
				charImages[0].getWidth(),
				charImages[0].getHeight());
		charImages[1].setDrawRect(x - charImages[1].getWidth() / 2,
				y - charImages[1].getHeight() / 2,
				charImages[1].getWidth(),
				charImages[1].getHeight());
		charImages[2].setDrawRect(x - charImages[2].getWidth() / 2,
				y - charImages[2].getHeight() / 2,
				charImages[2].getWidth(),
				charImages[2].getHeight());
		charImages[3].setDrawRect(x - charImages[3].getWidth() / 2,
				y - charImages[3].getHeight() / 2,
				charImages[3].getWidth(),
				charImages[3].getHeight());
		charImages[4].setDrawRect(x - charImages[4].getWidth() / 2,
				y - charImages[4].getHeight() / 2,
				charImages[4].getWidth(),
				charImages[4].getHeight());
		charLoseImage.setDrawRect(x - charLoseImage.getWidth() / 2,
				y - charLoseImage.getHeight() / 2,
				charLoseImage.getWidth(),
				charLoseImage.getHeight());
		charWinImage.setDrawRect(x - charWinImage.getWidth() / 2,
				y - charWinImage.getHeight() / 2,
				charWinImage.getWidth(), charWinImage.getHeight());
		setHitRect(x - charImages[0].getWidth() / 2, y - charImages[0].getHeight() / 2, 
				charImages[0].getWidth(), charImages[0].getHeight());
	}
	
	@Override
	public void drawComponent(Canvas canvas) {
		// A decided cloud shows its result image and ignores the blink cycle; lose takes priority
		// if both were set.
		if (isLose) {
			charLoseImage.draw(canvas);
		} else if (isWin) {
			charWinImage.draw(canvas);
		} else {
			// Phase within one cycle, from 0 up to hideTime + showTime. With isHideAtInit false
			// the cloud is hidden while the phase is above showTime; with it true the ranges swap
			// and a phase at or below showTime is hidden.
			double time = timer.getRemainTime() % (hideTime + showTime);
			if (time > showTime ^ isHideAtInit) {
				// near a show/hide boundary pick a transition frame, otherwise the fully hidden one
				if (isHideAtInit) {
					// The hidden span here is 0..showTime, and frame i is picked within i * 50 of
					// either end: with showTime 2000, a phase of 1920 is more than 50 but within
					// 100 of the end and gets frame 2, while phases 150 or more from both ends get
					// frame 4.
					for (int i = 1; i <= 4; i++) {
						if (i == 4) {
							charImages[i].draw(canvas);
							break;
						}
						if (time < i * INTERPOLATE_TIME_PERIOD_FOR_2_FRAME ||
								time > showTime - i * INTERPOLATE_TIME_PERIOD_FOR_2_FRAME) {
							charImages[i].draw(canvas);
							break;
						}
					}
				} else {
					// The hidden span is showTime..hideTime + showTime, measured the same way from
					// its two ends; the XOR with isHideAtInit is false on this branch and changes
					// nothing.
					for (int i = 1; i <= 4; i++) {
						if (i == 4) {
							charImages[i].draw(canvas);
							break;
						}
						if ((time < showTime + i * INTERPOLATE_TIME_PERIOD_FOR_2_FRAME ||
								time > hideTime + showTime - i * INTERPOLATE_TIME_PERIOD_FOR_2_FRAME) ^ isHideAtInit) {
							charImages[i].draw(canvas);
							break;
						}
					}
				}
			} else {
				// Visible state: frame 0 with the number centred on the hit area, shifted by
				// fontOffset.
				charImages[0].draw(canvas);
				StringDrawer stringDrawer = StringDrawer.getInstance();
				stringDrawer.setTextColor(Color.WHITE);
				stringDrawer.setTextSize(fontSize);
				String str = "" + number;
				stringDrawer.drawString(canvas, str,
						hitRect.centerX() + fontOffset.x,
						hitRect.centerY() + fontOffset.y);
			}
		}
	}

	/**
	 * Uses the same test as drawComponent, so it reports hidden exactly when a hidden frame would
	 * be drawn, though it ignores the win and lose states.
	 */
	public boolean isHide() {
		double time = timer.getRemainTime() % (hideTime + showTime);
		return (time > showTime ^ isHideAtInit);
	}
	
	public void setIsAnswer() {
		this.isAnswer = true;
	}
	
	public boolean isAnswer() {
		return isAnswer;
	}
	
	public void setLose() {
		isLose = true;
	}
	
	public void setWin() {
		isWin = true;
	}
	
	/**
	 * Returns the hit rectangle field itself, which Game2View uses as the grid cell size.
	 */
	public Rect getSize() {
		return hitRect;
	}
	
	/**
	 * Lets Game2View relabel a cloud as the answer; only the drawn number changes.
	 */
	public void setNumber(int number) {
		this.number = number;
	}
	
	public int getNumber() {
		return this.number;
	}
}
