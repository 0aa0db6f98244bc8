/*
 * One numbered cloud target in the first game: it draws a normal, lose or win image according to
 * its status and writes its number on top through the shared StringDrawer. setPosition centres all
 * three images on a point, sized by displayPercentage, and centres a hit rect of fixed size on the
 * same point. setWin shows the win or lose image for 500 ms. Then resetStatus reports that status
 * to an owning Game1View and returns to normal.
 */
package com.solbetro.ilearn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;

import com.solbetro.ilearn.Configuration;
import com.solbetro.ilearn.R;
import com.solbetro.ilearn.StringDrawer;
import com.solbetro.ilearn.component.Component;
import com.solbetro.ilearn.component.Image;

/** 遊戲一的雲朵 */
public class Game1Cloud extends Component {
	
	/** 狀態 */
	public enum STATUS {
		/** 普通 */
		STATUS_NORMAL,
		/** 錯誤 */
		STATUS_LOSE,
		/** 正確 */
		STATUS_WIN,
	}

	/** 狀態切換動畫週期 */
	private final int ANIMATION_PERIOD = 500;
	
	/** 普通狀態：圖片元件 */
	private Image bgImage;
	/** 錯誤狀態：圖片元件 */
	private Image loseImage;
	/** 正確狀態：圖片元件 */
	private Image winImage;
	/** 顯示的數字 */
	private int number;
	/** 文字位移 */
	private Point textOffset;
	/** 元件所屬遊戲view */
	private GameBaseView view;
	/** 狀態 */
	private STATUS status;
	/** 是否為答案 */
	private boolean isAnswer;
	/** 字體大小 */
	private int fontSize;
	/** 顯示比例 */
	private int displayPercentage;
	
	/**
	 * The rects set from GAME1_CLOUD_RECT are replaced by setPosition(0, 0) at the end, which
	 * centres the cloud on the origin at full size until it is moved.
	 */
	public Game1Cloud(Context context, GameBaseView view, int number) {
		this.view = view;
		this.number = number;
		bgImage = new Image((BitmapDrawable)context.getResources().getDrawable(R.drawable.game1_tree));
		bgImage.setDrawRect(
				Configuration.GAME1_CLOUD_RECT.left,
				Configuration.GAME1_CLOUD_RECT.top,
				Configuration.GAME1_CLOUD_RECT.right,
				Configuration.GAME1_CLOUD_RECT.bottom);
		// This first call makes the hit rect the same Rect object; setPosition then gives it a
		// rect of its own.
		this.setDrawRect(bgImage.getDrawRect());
		loseImage = new Image((BitmapDrawable)context.getResources().getDrawable(R.drawable.game1_lose));
		loseImage.setDrawRect(
				Configuration.GAME1_CLOUD_RECT.left,
				Configuration.GAME1_CLOUD_RECT.top,
				Configuration.GAME1_CLOUD_RECT.right,
				Configuration.GAME1_CLOUD_RECT.bottom);
		winImage = new Image((BitmapDrawable)context.getResources().getDrawable(R.drawable.game1_win));
		winImage.setDrawRect(
				Configuration.GAME1_CLOUD_RECT.left,
				Configuration.GAME1_CLOUD_RECT.top,
				Configuration.GAME1_CLOUD_RECT.right,
				Configuration.GAME1_CLOUD_RECT.bottom);
		textOffset = Configuration.GAME1_CLOUD_TEXT_OFFSET;
		fontSize = Configuration.GAME1_CLOUD_FONT_SIZE;
		displayPercentage = 100;
		this.setPosition(0, 0);
		status = STATUS.STATUS_NORMAL;
	}
	
	@Override
	public void drawComponent(Canvas canvas) {
	    
	    if (status == STATUS.STATUS_NORMAL) {
            bgImage.draw(canvas);
        }
	    else if (status == STATUS.STATUS_LOSE) {
            loseImage.draw(canvas);
        }
        else if (status == STATUS.STATUS_WIN) {
            winImage.draw(canvas);
        }
	    
	    StringDrawer stringDrawer = StringDrawer.getInstance();
	    // StringDrawer is shared, so colour and size are set on every draw, but alignment is left
	    // as the last caller set it. Font size and text offset scale with displayPercentage: a 40
	    // px font at 50% draws at 20 px. The baseline sits at the image centre, moved left by the
	    // x offset and down by the y offset.
	    stringDrawer.setTextColor(Color.BLACK);
	    stringDrawer.setTextSize(fontSize * displayPercentage / 100);
	    String text = "" + number;
	    stringDrawer.drawString(canvas, text, bgImage.getDrawRect().centerX() - textOffset.x * displayPercentage / 100, bgImage.getDrawRect().centerY() + textOffset.y * displayPercentage / 100);
	}
	
	/**
	 * Changes the text size at once, but the image and hit rects change only at the next
	 * setPosition.
	 */
	public void setPercentage(int percentage) {
		displayPercentage = percentage;
	}
	
	public void setPosition(int x, int y) {
		// The full cloud size is scaled, so repeated calls keep one size. A 130 px wide cloud at
		// 50% becomes 65 on every call, and each result stays centred on x, y.
		bgImage.setDrawRect(
				x - Configuration.GAME1_CLOUD_RECT.width() / 2 * displayPercentage / 100,
				y - Configuration.GAME1_CLOUD_RECT.height() / 2 * displayPercentage / 100,
				Configuration.GAME1_CLOUD_RECT.width() * displayPercentage / 100,
				Configuration.GAME1_CLOUD_RECT.height() * displayPercentage / 100);
		loseImage.setDrawRect(bgImage.getDrawRect());
		winImage.setDrawRect(bgImage.getDrawRect());
		this.setDrawRect(bgImage.getDrawRect());
		// The hit area stays GAME1_CLOUD_HIT_TEST_SIZE at every percentage, centred on the scaled
		// image.
		this.setHitRect(
				bgImage.getDrawRect().centerX() - Configuration.GAME1_CLOUD_HIT_TEST_SIZE.width() / 2,
				bgImage.getDrawRect().centerY() - Configuration.GAME1_CLOUD_HIT_TEST_SIZE.height() / 2,
				Configuration.GAME1_CLOUD_HIT_TEST_SIZE.width(),
				Configuration.GAME1_CLOUD_HIT_TEST_SIZE.height());
	}
	
	public Rect getSize() {
		// Returns the hit rect object itself, so a caller that changes it moves the hit area.
		return hitRect;
	}
	
	public void setIsAnswer() {
		isAnswer = true;
	}
	
	public boolean isAnswer() {
		return isAnswer;
	}
	
	public void setNumber(int number) {
		this.number = number;
	}
	
	public int getNumber() {
		return number;
	}
	
	public void setWin(boolean isWin) {
	    if (isWin) {
	        status = STATUS.STATUS_WIN;
        }
	    else {
	        status = STATUS.STATUS_LOSE;
        }
	    
	    // Fires onFinish once after ANIMATION_PERIOD. Every call starts its own timer, so two
	    // setWin calls within 500 ms lead to two resets.
	    CountDownTimer countDownTimer = new CountDownTimer(ANIMATION_PERIOD, ANIMATION_PERIOD){

            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                resetStatus();
            }};
        countDownTimer.start();
    }
	
	public boolean isWin() {
	    if (status == STATUS.STATUS_LOSE || status == STATUS.STATUS_NORMAL) {
            return false;
        }
	    
		return true;
	}
	
	public void resetStatus() {
		// The callback still sees the win or lose status. It runs only when the view's class is
		// exactly Game1View, not a subclass.
		if (view != null && view.getClass() == Game1View.class) {
			((Game1View)view).callbackAfterResetStatus(status);
		}
		status = STATUS.STATUS_NORMAL;
	}
	
}
