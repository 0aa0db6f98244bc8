/*
 * Runs a tap-in-order game: a question line is read from a per-level asset file, its numbers
 * become clouds scattered over a 4x4 or 5x5 grid, and the player must tap them in the order they
 * appear in the line. createCloudList fills cloudList and the cell table cloudAlocatedList
 * together, drawView paints the clouds through that table, and onTouch scores each tap. A won
 * cloud reports back through callbackAfterResetStatus, which drops it from the end of cloudList
 * and, once none remain, schedules the next question after a short gap.
 */
package com.solbetro.ilearn.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.solbetro.ilearn.ApplicationContext;
import com.solbetro.ilearn.Configuration;
import com.solbetro.ilearn.FileReader;
import com.solbetro.ilearn.GameSetting;
import com.solbetro.ilearn.R;
import com.solbetro.ilearn.StringDrawer;
import com.solbetro.ilearn.component.Image;

import java.util.Random;
import java.util.Vector;

public class Game1View extends GameBaseView {
	private final int GAME1_RANDOM_STEP_MIN_X = 4;
	private final int GAME1_RANDOM_STEP_MIN_Y = 4;
	private final int GAME1_RANDOM_STEP_MAX_X = 5;
	private final int GAME1_RANDOM_STEP_MAX_Y = 5;
	private final int NEXT_QUESTION_GAP_DURATION = 200;

	/**
	 * Clouds are stored in reverse data order, so the last element is the next cloud the player is
	 * expected to tap.
	 */
	private Vector<Game1Cloud> cloudList = new Vector<Game1Cloud>();
	// grid cell -> index into cloudList, -1 when the cell is free
	private int[] cloudAlocatedList = new int[GAME1_RANDOM_STEP_MAX_X * GAME1_RANDOM_STEP_MAX_Y];
	private Random random = new Random();
	private Image gameBgImage;
	private Rect cloudAreaRect = Configuration.GAME1_CLOUD_AREA_RANGE;

	private String questionText = null;
	private int questionTextFontSize = Configuration.GAME1_QUESTION_FONT_SIZE;
	private double questionTextMaxWidth = Configuration.GAME1_QUESTION_MAX_WIDTH;
	private Point questionTextPos = Configuration.GAME1_QUESTION_TEXT_POS;
	
	/**
	 * Current grid size; createCloudList switches it to 5x5 when a question has more than 16
	 * numbers, and drawView only scans the first randomStepX * randomStepY cells.
	 */
	private int randomStepX = GAME1_RANDOM_STEP_MIN_X;
	private int randomStepY = GAME1_RANDOM_STEP_MIN_Y;

	public Game1View(ApplicationContext context) {
		super(context);
	}

	@Override
	protected Image getBgImage() {
		return new Image((BitmapDrawable)context.getResources().
				getDrawable(R.drawable.game_bg1));
	}

	@Override
	protected Image getGameNameImage() {
		return new Image((BitmapDrawable)context.getResources().
				getDrawable(R.drawable.game1_name));
	}

	@Override
	protected long getGameTimeLimit() {
		return 100 * 1000;
	}

	@Override
	public void loadView() {
		super.loadView();
		gameBgImage = new Image((BitmapDrawable)context.getResources().
				getDrawable(R.drawable.game1_bg));
		gameBgImage.setDrawRect(0, 0, 
				GameSetting.getInstance().getScreenWidth(), 
				GameSetting.getInstance().getScreenHeight());
	}

	@Override
	public void unloadView() {
		super.unloadView();
		if (cloudList != null) {
			cloudList.removeAllElements();
			cloudList = null;
		}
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
		// While paused or after the game ends, only bgImage and whatever super.drawView paints
		// appear.
		if (gameTimer.isPause() || isEndGame) {
		} else {
			gameBgImage.draw(canvas);
			if (questionText != null) {
				StringDrawer stringDrawer = StringDrawer.getInstance();
				stringDrawer.setTextColor(Color.BLACK);

				// Measures at five points above the base size; if that overflows the background
				// width, the base size is scaled down by the ratio, e.g. base 30 measured 700 wide
				// against a 600 wide background gives 30 * 600 / 700, about 25.
				stringDrawer.setTextSize(questionTextFontSize + 5);
				if (stringDrawer.getTextSize(questionText).width() > gameBgImage.getWidth()) {
					stringDrawer.setTextSize(questionTextFontSize * 
							gameBgImage.getWidth() /
							stringDrawer.getTextSize(questionText).width());
					Log.v("GAME1VIEW", "questionText width: " + 
								stringDrawer.getTextSize(questionText).width() +
								" bg width: " + gameBgImage.getWidth());
				} else {
					stringDrawer.setTextSize(questionTextFontSize);
				}
				
				stringDrawer.drawString(canvas, questionText, 
						questionTextPos.x, 
						questionTextPos.y);
			}
			for (int i = 0; i < randomStepX * randomStepY; i++) {
				// Cells still hold indices of clouds already removed from the end of cloudList, so
				// an index at or beyond the current size is skipped rather than drawn.
				if (cloudAlocatedList[i] >= 0 && cloudAlocatedList[i] < cloudList.size()) {
					cloudList.get(cloudAlocatedList[i]).draw(canvas);
				}
			}
		}
		
		super.drawView(canvas);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (gameTimer.isPause() || isEndGame) {
		} else {
			if (event.getAction() == MotionEvent.ACTION_UP &&
					cloudList.size() > 0) {
				// only the last remaining cloud counts as a correct hit
				boolean thisIsLastOne = true;
				// Walks from the end so the first unwon cloud met is the expected one; once any
				// unwon cloud misses the touch, thisIsLastOne turns false and a later hit is
				// scored as wrong. Won clouds are skipped, so they neither block nor score.
				for (int i = cloudList.size() - 1; i >= 0; i--) {
					Game1Cloud cloud = cloudList.get(i);
					Log.v("Game1View", "cloudList(" + i + ")");
					if (!cloud.isWin()) {
						Log.v("Game1View", "cloud(" +
								cloud.getHitRect().left + "," +
								cloud.getHitRect().top + "," +
								cloud.getHitRect().right + "," +
								cloud.getHitRect().bottom + ") " +
								"event(" + event.getX() + "," + event.getY());
						if (cloud.hitTest((int)event.getX(), (int)event.getY())) {
							if (thisIsLastOne) {
								// A correct tap earns level * 100, e.g. 300 at level 3, a wrong
								// one costs level * 20, and the cloud is told which through
								// setWin.
								this.setScore(this.getScore() + GameSetting.getInstance().getGameLevel() * 100);
							} else {
								this.setScore(this.getScore() - GameSetting.getInstance().getGameLevel() * 20);
							}
							cloud.setWin(thisIsLastOne);
							// Only one cloud reacts per touch, even where hit rectangles overlap.
							break;
						}
						thisIsLastOne = false;
					}
				}
			}
		}
		return super.onTouch(v, event);
	}

	/**
	 * Marks all 25 cells free with -1, not just the current grid's, so switching from 5x5 to 4x4
	 * leaves no stale entries.
	 */
	private void clearCloudList() {
		cloudList.removeAllElements();
		for (int i = 0; i < GAME1_RANDOM_STEP_MAX_X * GAME1_RANDOM_STEP_MAX_Y; i++) {
			cloudAlocatedList[i] = -1;
		}
	}
	
	private void createCloudList() {
		clearCloudList();
		String questionList[] = FileReader.readStringArrayFromAssest(context, 
				"data/g1_" + GameSetting.getInstance().getGameLevel() + ".txt");
		int questionIndex = Math.abs(random.nextInt()) % (questionList.length - 1) + 1;
		String[] dataParts = questionList[questionIndex].split(",");
		questionText = dataParts[0];
		// The first comma field is the question; every later field must parse as an integer and
		// becomes one cloud.
		int count = dataParts.length - 1;
		assert count <= GAME1_RANDOM_STEP_MAX_X * GAME1_RANDOM_STEP_MAX_Y;
		int playCloudPercentage = 100;
		// Up to 16 numbers use the 4x4 grid at full size; more switch to 5x5 with clouds scaled to
		// GAME1_CLOUD_LOWER_SCALE percent.
		if (count <= GAME1_RANDOM_STEP_MIN_X * GAME1_RANDOM_STEP_MIN_Y) {
			randomStepX = GAME1_RANDOM_STEP_MIN_X;
			randomStepY = GAME1_RANDOM_STEP_MIN_Y;
		} else {
			randomStepX = GAME1_RANDOM_STEP_MAX_X;
			randomStepY = GAME1_RANDOM_STEP_MAX_Y;
			playCloudPercentage = Configuration.GAME1_CLOUD_LOWER_SCALE;
		}
		
		for (int i = 0; i < count; i++) {
			Game1Cloud cloud = new Game1Cloud(context, this, 
					Integer.valueOf(dataParts[i + 1]));
			// Inserting at the front means the cloud built at step i ends at index count - i - 1,
			// the value stored in its cell below, and the line's first number ends last in the
			// list, where onTouch looks first.
			cloudList.add(0, cloud);
			int value;
			// Retries random cells until a free one turns up, which relies on count not exceeding
			// the grid's cells.
			do {
				value = random.nextInt(randomStepY * randomStepX);
			} while(cloudAlocatedList[value] >= 0);
			cloudAlocatedList[value] = count - i - 1;
			cloud.setPercentage(playCloudPercentage);
			// Column is value % randomStepX and row is value / randomStepX, with positions
			// starting one spacing in from the edge; with 4 columns over a 500 wide area the
			// spacing is 100, so cell 6 (column 2, row 1) lands at left + 300, plus noise of up to
			// half GAME1_POS_NOISE_RANGE_X either way.
			cloud.setPosition(
					cloudAreaRect.left + (value % randomStepX + 1) *
						(cloudAreaRect.width() / (randomStepX + 1)) + Configuration.GAME1_POS_NOISE_RANGE_X / 2 - random.nextInt(Configuration.GAME1_POS_NOISE_RANGE_X),
					cloudAreaRect.top + (value / randomStepX + 1) * 
						(cloudAreaRect.height() / (randomStepY + 1)) + Configuration.GAME1_POS_NOISE_RANGE_Y / 2 - random.nextInt(Configuration.GAME1_POS_NOISE_RANGE_Y));
		}
	}

	/**
	 * A win removes the last list element, matching onTouch's rule that only the last unwon cloud
	 * can win. When the list empties, the grid is cleared and a 200 ms timer builds the next
	 * question, leaving a short blank gap.
	 */
	public void callbackAfterResetStatus(Game1Cloud.STATUS status) {
		if (status == Game1Cloud.STATUS.STATUS_WIN) {
			cloudList.remove(cloudList.size() - 1);
			if (cloudList.size() <= 0) {
				clearCloudList();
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
		}
	}
}
