/*
 * Runs a tap-the-matching-card game. createCloudList reads the level's data file, picks one line
 * as the question, and builds a grid of clouds whose card images are assets named after lines,
 * flagging the clouds that show the question line as answers. onTouch scores each tap, removes
 * correct clouds and, once every answer is found, builds a new round after a short timer. drawView
 * shows the question, the answer count and the clouds. reloadView starts a round, and
 * clearCloudList resets the list and counters first.
 */
package com.solbetro.ilearn.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

import com.solbetro.ilearn.ApplicationContext;
import com.solbetro.ilearn.Configuration;
import com.solbetro.ilearn.FileReader;
import com.solbetro.ilearn.GameSetting;
import com.solbetro.ilearn.R;
import com.solbetro.ilearn.StringDrawer;
import com.solbetro.ilearn.component.Image;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

public class Game5View extends GameBaseView {

	private Image				scoreBgImage;
	private String				questionText;
	/**
	 * Number of answer clouds this round, shown beside the question as "xN".
	 */
	private int					totalCorrectCount;
	/**
	 * Answers found so far; the next round is scheduled when this reaches totalCorrectCount.
	 */
	private int					correctCount;
	/**
	 * Delay in milliseconds given to CountDownTimer before the next round is built.
	 */
	private final int			NEXT_QUESTION_GAP_DURATION	= 200;
	private Vector<Game5Cloud>	cloudList					= new Vector<Game5Cloud>();					// the
																												// clouds
																												// on
																												// the
																												// screen
	private Random				random						= new Random();
	private Rect				cloudAreaRect				= Configuration.GAME5_CLOUD_AREA_RANGE;		// the
																												// cloud
																												// area
																												// of 
																												// the
																												// game.
	private Rect				questionTextRect			= Configuration.GAME5_QUESTION_TEXT_RECT;		// the
																																				// question
																																				// text
																																				// area
	private int					questionFontSize;

	public Game5View(ApplicationContext context) {
		super(context);
		questionFontSize = Configuration.GAME5_QUESTION_FONT_SIZE;
	}

	@Override
	protected Image getBgImage() {
		return new Image((BitmapDrawable) context.getResources().getDrawable(R.drawable.game_bg0));
	}

	@Override
	protected Image getGameNameImage() {
		return new Image((BitmapDrawable) context.getResources().getDrawable(R.drawable.game5_name));
	}

	@Override
	protected long getGameTimeLimit() {
		return 100000;
	}

	@Override
	public void loadView() {
		super.loadView();

		// add the score rect.
		scoreBgImage = new Image((BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.game_score_bg));
		scoreBgImage.setDrawRect(Configuration.GAME4_SCORE_BG_IMAGE_RECT[0],
				Configuration.GAME4_SCORE_BG_IMAGE_RECT[1],
				Configuration.GAME4_SCORE_BG_IMAGE_RECT[2],
				Configuration.GAME4_SCORE_BG_IMAGE_RECT[3]);
	}

	@Override
	public void unloadView() {
		super.unloadView();
	}

	@Override
	protected void reloadView() {
		super.reloadView();
		createCloudList();
	}

	@Override
	public void resumeView() {
		super.resumeView();
	}

	@Override
	public void drawView(Canvas canvas) {
		bgImage.draw(canvas);
		if (!gameTimer.isPause() && !isEndGame) {
			scoreBgImage.draw(canvas);
			if (questionText != null) {
				StringDrawer stringDrawer = StringDrawer.getInstance();
				stringDrawer.setTextColor(Color.BLACK);
				stringDrawer.setTextSize(questionFontSize + 5);
				
				// The text is measured at questionFontSize + 5. If that is wider than the score
				// background, the size is scaled down in proportion: font 30 measuring 400 against
				// a 300-wide background gives 22. Otherwise the plain font size is used.
				if ( stringDrawer.getTextSize(questionText).width() > scoreBgImage.getWidth() ) {
					stringDrawer.setTextSize(questionFontSize * scoreBgImage.getWidth() / stringDrawer.getTextSize(questionText).width());
				} else {
					stringDrawer.setTextSize(questionFontSize);
				}
				
				// Both strings are placed by their centre: the question starts at the text rect's
				// left edge and the count ends at its right edge.
				stringDrawer.drawString(canvas, questionText,
						questionTextRect.left + stringDrawer.getTextSize(questionText).width() / 2, questionTextRect.top);
				String countText = "x" + totalCorrectCount;
				stringDrawer.drawString(canvas, countText,
						questionTextRect.right - stringDrawer.getTextSize(countText).width() / 2, questionTextRect.top);
			}
			for (int i = 0; i < cloudList.size(); i++) {
				cloudList.get(i).draw(canvas);
			}
		}
		super.drawView(canvas);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (gameTimer.isPause() || isEndGame) {
			return super.onTouch(v, event);
		}
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_UP:
			// Only the first cloud under the finger is handled; the loop then breaks.
			for (int i = 0; i < cloudList.size(); i++) {
				Game5Cloud cloud = cloudList.get(i);

				if (cloud.hitTest((int) event.getX(), (int) event.getY())) {
					if (cloud.isAnswer()) {
						// A found answer is removed so it cannot score twice. A wrong cloud stays
						// on screen with the lose background, and each further tap on it costs
						// points again.
						cloudList.remove(i);
						setScore(getScore() + GameSetting.getInstance().getGameLevel() * 100);
						
						correctCount++;
						if (correctCount >= totalCorrectCount) {
							// onFinish builds the next round once the timer ends.
							new CountDownTimer(NEXT_QUESTION_GAP_DURATION, NEXT_QUESTION_GAP_DURATION) {
								@Override
								public void onTick(long millisUntilFinished) {
								}

								@Override
								public void onFinish() {
									createCloudList();
								}

							}.start();
						}
					} else {
						cloud.setLose();
						setScore(getScore() - GameSetting.getInstance().getGameLevel() * 20);
					}
					break;
				}
			}
			break;
		}
		return super.onTouch(v, event);
	}

	// reset the parameters of the game.
	private void clearCloudList() {
		correctCount = 0;
		totalCorrectCount = 0;
		cloudList.removeAllElements();
		questionText = null;
	}

	// create cloud list.
	private void createCloudList() {
		clearCloudList();

		// Card counts match the grids laid out below: 2 as 2×1, 4 as 2×2, 6 as 3×2 and 9 as 3×3.
		int[] cardCountList = new int[4];
		cardCountList[0] = 2;
		cardCountList[1] = 4;
		cardCountList[2] = 6;
		cardCountList[3] = 9;

		String[] dataLines = FileReader.readStringArrayFromAssest(
					context,
					"data/g5_" + GameSetting.getInstance().getGameLevel() + ".txt");

		int correctIndex = Math.abs(random.nextInt()) % (dataLines.length - 1) + 1;
		questionText = dataLines[correctIndex];

		totalCorrectCount = 0;

		int cardCount = cardCountList[Math.abs(random.nextInt()) % cardCountList.length];
		// Answers per round: 1 for 2 cards, 1–2 for 4 or 6 cards, and 1–3 for 9 cards.
		switch (cardCount) {
		case 2:
			totalCorrectCount = 1;
			break;

		case 4:
			totalCorrectCount = random.nextInt(2) + 1;
			break;

		case 6:
			totalCorrectCount = random.nextInt(2) + 1;
			break;

		case 9:
			totalCorrectCount = random.nextInt(3) + 1;
			break;
		}
		// i counts cards made and advances only inside the inner loop. The first totalCorrectCount
		// cards show the question line. Each later run of up to totalCorrectCount cards shares one
		// decoy line, re-rolled until it differs from the question, so 9 cards with 3 answers give
		// 3 answers and two runs of 3 identical decoys.
		for (int i = 0; i < cardCount;) {

			int itemIndex = random.nextInt(dataLines.length);
			for (int j = 0; j < totalCorrectCount && i < cardCount; j++, i++) {
				if (i < totalCorrectCount) {
					itemIndex = correctIndex;
				} else {
					while (itemIndex == correctIndex) {
						itemIndex = random.nextInt(dataLines.length);
					}
				}

				try {
					InputStream in = context.getAssets().open(
									Configuration.CARD_PREFIX + dataLines[itemIndex] + ".png");
					Game5Cloud cloud = new Game5Cloud(context, new Image(new BitmapDrawable(in)));
					in.close();

					if (cloudList.size() > 0) {
						// Inserting at a random index from 0 to size shuffles the clouds as they
						// are made.
						cloudList.add(random.nextInt(cloudList.size() + 1), cloud);
					} else {
						cloudList.add(cloud);
					}

					if (itemIndex == correctIndex) {
						cloud.setIsAnswer();
					}

				} catch (IOException e) {
					// A card that fails to load is made again from another line. When the answer's
					// card fails, another line becomes the question.
					e.printStackTrace();
					if (itemIndex == correctIndex) {
						correctIndex = Math.abs(random.nextInt()) % (dataLines.length - 1) + 1;
						questionText = dataLines[correctIndex];
					}
					// Decrementing both counters makes the loop retry the same slot. Resetting
					// itemIndex to the question means an answer slot fetches the question again
					// and a decoy slot re-rolls away from it.
					itemIndex = correctIndex;
					i--;
					j--;
				}
			}
		}

		// calculate the position of each item.
		int xCount = 0;
		int yCount = 0;
		switch (cardCount) {
		case 2:
			xCount = 2;
			yCount = 1;
			break;

		case 4:
			xCount = 2;
			yCount = 2;
			break;

		case 6:
			xCount = 3;
			yCount = 2;
			break;

		case 9:
			xCount = 3;
			yCount = 3;
			break;
		}

		// Every cloud is built with the configured cloud size, so the last one supplies w and h
		// for the grid.
		int w = cloudList.lastElement().getDrawRect().width();
		int h = cloudList.lastElement().getDrawRect().height();
		// The leftover space is split evenly into xCount + 1 gaps. A 600-wide area with three
		// 150-wide clouds gives a gap of 37 and column centres at left + 112, 299 and 486.
		int xGap = (cloudAreaRect.width() - xCount * w) / (xCount + 1);
		int yGap = (cloudAreaRect.height() - yCount * h) / (yCount + 1);

		for (int i = 0; i < xCount; i++) {

			for (int j = 0; j < yCount; j++) {
				// The row-major index j × xCount + i walks the already shuffled list in order.
				cloudList.get(j * xCount + i).setPosition(
						cloudAreaRect.left + (w + xGap) * (i + 1) - w / 2,
						cloudAreaRect.top + (h + yGap) * (j + 1) - h / 2);
			}
		}
	}
}
