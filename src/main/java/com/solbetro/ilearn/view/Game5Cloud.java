/*
 * Draws one tappable cloud with a card picture centred on it, switching to a second cloud
 * background once setLose is called. setPosition centres the cloud on the given point, scales the
 * card so its longer side is 60% of the cloud width, and makes the cloud rectangle the hit area.
 * The answer flag is only stored here for the view to read.
 */
package com.solbetro.ilearn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.solbetro.ilearn.Configuration;
import com.solbetro.ilearn.R;
import com.solbetro.ilearn.component.Component;
import com.solbetro.ilearn.component.Image;

public class Game5Cloud extends Component {
	private Image	bgImage;
	private Image	wrongBgImage;
	private Image cardImage;
	/**
	 * Percent of the cloud size used by setPosition; a new value has no effect until setPosition
	 * is called again.
	 */
	private int		displayPercentage;
	private boolean	isAnswer;
	private boolean isLose = false;

	public Game5Cloud(Context context, Image image) {
		bgImage = new Image((BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.game5_cloud));
		bgImage.setDrawRect(0, 0, Configuration.GAME5_CLOUD_SIZE[0], Configuration.GAME5_CLOUD_SIZE[1]);

		wrongBgImage = new Image((BitmapDrawable) context.getResources().getDrawable(R.drawable.game5_cloud_wrong));
		wrongBgImage.setDrawRect(bgImage.getDrawRect());
		
		setDrawRect(bgImage.getDrawRect());

		// cardImage must be set before the setPosition call below, which measures it.
		this.cardImage = image;
		displayPercentage = 100;

		setPosition(0, 0);
	}

	@Override
	public void drawComponent(Canvas canvas) {
		if ( isLose ) {
			wrongBgImage.draw(canvas);
		} else {
			bgImage.draw(canvas);
		}
		cardImage.draw(canvas);
	}

	public void setPercentage(int value) {
		displayPercentage = value;
	}
	
	public void setPosition(int x, int y) {
		// 60 × cloud width ÷ the card's longer side gives the card scale in percent. A 200-wide
		// cloud and a 300×150 card give 40, so the card is drawn 120×60.
		int ratio = 60 * bgImage.getWidth();

		if (cardImage.getDrawable().getIntrinsicWidth() < cardImage.getDrawable().getIntrinsicHeight()) {
			ratio /= cardImage.getDrawable().getIntrinsicHeight();
		} else {
			ratio /= cardImage.getDrawable().getIntrinsicWidth();
		}

		bgImage.setDrawRect(x - bgImage.getWidth() / 2 * displayPercentage / 100, y - bgImage.getHeight() / 2 * displayPercentage / 100, bgImage.getWidth() * displayPercentage / 100, bgImage.getHeight() * displayPercentage / 100);
		wrongBgImage.setDrawRect(bgImage.getDrawRect());
		
		cardImage.setDrawRect(bgImage.getDrawRect().centerX() - cardImage.getDrawable().getIntrinsicWidth() / 2 *ratio / 100, bgImage.getDrawRect().centerY() - cardImage.getDrawable().getIntrinsicHeight() / 2 * ratio / 100, 
			cardImage.getDrawable().getIntrinsicWidth() * ratio / 100, 
			cardImage.getDrawable().getIntrinsicHeight() * ratio / 100);
		setDrawRect(bgImage.getDrawRect());
		// Hit tests use the whole cloud rectangle, not just the smaller card.
		hitRect = bgImage.getDrawRect();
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
}
