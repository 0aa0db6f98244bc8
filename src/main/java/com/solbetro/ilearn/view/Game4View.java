/*
 * Runs a letter-catching game. A question line is read from a per-level asset file. For each
 * letter still to be spelled, cycleView asks nextCharacter for a batch holding the wanted letter
 * and three random ones, stacked above the visible area, and the batch then scrolls down past
 * drifting clouds. The plane is steered by the accelerometer through onSensorChanged and also gets
 * touches; cycleView scores each letter it meets and advances the question through nextCharacter.
 * characterList, questionText and correctLength are the shared state: reloadView clears them so
 * the next frame starts a fresh question, and drawView paints the caught prefix over the question.
 */
package com.solbetro.ilearn.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorEvent;

import com.solbetro.ilearn.ApplicationContext;
import com.solbetro.ilearn.Configuration;
import com.solbetro.ilearn.FileReader;
import com.solbetro.ilearn.GameSetting;
import com.solbetro.ilearn.R;
import com.solbetro.ilearn.StringDrawer;
import com.solbetro.ilearn.component.Image;

import java.util.Random;
import java.util.Vector;

public class Game4View extends GameBaseView {

	/**
	 * Source of the three random letters added to each batch. It is indexed uniformly, so any
	 * letter here, including the wanted one, can appear as a decoy.
	 */
	private final String	GAME4_CHARACTER_POOL				= "ABCDEFGHIJKMNOLPQRSTUWVXYZ";
	/**
	 * Characters fall in one of three columns, at left + width/4 × (1..3).
	 */
	private final int		GAME4_CHAR_POS_X_STEP				= 3;
	/**
	 * Clouds sit on multiples of width/7. Initial placement uses slots 1..3 (this step halved),
	 * and a respawn uses slots 1..6.
	 */
	private final int		GAME4_CLOUD_POS_X_STEP				= 6;
	private final int		GAME4_CLOUD_POS_Y_STEP				= 5;
	/**
	 * Number of frames the finished question stays shown before it is cleared and a new one is
	 * loaded.
	 */
	private final int		GAME4_LAST_CHARACTER_ALIVE_FRAME	= 3;
	private final int		NUM_OF_CLOUD						= Configuration.GAME4_NUM_OF_CLOUD;
	/**
	 * Ordered bottom to top: each batch is appended above the highest character, so lastElement is
	 * the topmost one.
	 */
	private Vector<Game4Character>	characterList	= new Vector<Game4Character>();
	private Point[]			cloudPosList				= new Point[NUM_OF_CLOUD];
	/**
	 * Per-cloud size as a percent of the initial cloud size, applied in drawView.
	 */
	private int[]			cloudScaleList				= new int[NUM_OF_CLOUD];
	private Image			cloudImage;
	private Image			controlBarImage;
	private Image			scoreBgImage;

	private int				movementSpeed;				// moving speed of the
															// plane on the x
	// axis.
	private int				characterSpeedY;			// moving speed of the
															// character on the
															// y axis.
	private int				cloudSpeedY;
	private Game4Plane		plane						= null;
	private Point			planeInitPos				= Configuration.GAME4_PLANE_INIT_POS;	// initial
																								// position
																								// of
																								// the
																								// plane
	private Rect			visibleRect					= Configuration.GAME4_VISIBLE_RANGE;	// the
																															// visible
																															// rect
																															// of
																															// the
																															// game
																															// area.
	private int				seperationY;												// the
																														// pixels
																														// in
																														// y
																														// direction
																														// between
																														// 2
																														// continuous
																														// characters.

	private long			lastAccelerationTime;		// the last time to move
														// the plane by
														// acceleration (ns)
	private int				questionFontSize;
	private String			questionText;
	private Point			questionPos;
	private int				correctLength;
	/**
	 * Frames left before a completed question is cleared; zero means no countdown is running.
	 */
	private int				killQuestionTextOnNextFrame;

	// loaded from file in assets.
	private String[]		dataLines					= null;
	private Random			random						= new Random();

	public Game4View(ApplicationContext context) {
		super(context);
		questionFontSize = Configuration.GAME4_QUESTION_FONT_SIZE;
		questionText = null;
		questionPos = Configuration.GAME4_QUESTION_POS;
		movementSpeed = Configuration.GAME4_MOVEMENT_SPEED;
		seperationY = Configuration.GAME4_SEPERATION_Y;
	}

	@Override
	protected Image getBgImage() {
		return new Image(
				(BitmapDrawable) context.getResources().getDrawable(
						R.drawable.game_bg0));
	}

	@Override
	protected Image getGameNameImage() {
		return new Image((BitmapDrawable) context.getResources().getDrawable(
				R.drawable.game4_name));
	}

	@Override
	protected long getGameTimeLimit() {
		return 100000;
	}

	@Override
	public void resumeView() {
		super.resumeView();
	}

	@Override
	public void loadView() {
		// super.loadView runs first. Both speeds then interpolate between the x and y of their
		// configured range by level/4: level 2 lands at the midpoint and level 4 at y. The
		// multiplication happens before the integer division.
		super.loadView();

		// calculate the character move speed when level is set.
		characterSpeedY = Configuration.GAME4_CHARACTER_SPEED_Y.x
				+ (Configuration.GAME4_CHARACTER_SPEED_Y.y
						- Configuration.GAME4_CHARACTER_SPEED_Y.x)
				* GameSetting.getInstance().getGameLevel() / 4;

		// calculate the cloud move speed when level is set.
		cloudSpeedY = Configuration.GAME4_CLOUD_SPEED_Y.x
				+ (Configuration.GAME4_CLOUD_SPEED_Y.y - Configuration.GAME4_CLOUD_SPEED_Y.x)
				* GameSetting.getInstance().getGameLevel() / 4;

		plane = new Game4Plane(context);
		plane.setPosition(planeInitPos);

		cloudImage = new Image((BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.game4_cloud));
		cloudImage.setDrawRect(0, 0, Configuration.GAME4_CLOUD_INIT_WIDTH, Configuration.GAME4_CLOUD_INIT_HEIGHT);

		for (int i = 0; i < NUM_OF_CLOUD; i++) {
			// x is a multiple 1..3 of width/7 and is not offset by the left edge. y is one of five
			// evenly spaced rows, top + height/6 × (1..5).
			cloudPosList[i] = new Point((visibleRect.width()
					/ (GAME4_CLOUD_POS_X_STEP + 1) * (Math.abs(random.nextInt())
					% (GAME4_CLOUD_POS_X_STEP / 2) + 1)),
					(visibleRect.top + visibleRect.height()
							/ (GAME4_CLOUD_POS_Y_STEP + 1)
							* (Math.abs(random.nextInt()) % GAME4_CLOUD_POS_Y_STEP + 1)));
			// The scale steps from MAX down to MIN in VARIATION evenly spaced values. With a
			// variation of 3, draws of 0, 1 and 2 give max, midpoint and min.
			cloudScaleList[i] = Configuration.GAME4_CLOUD_MAX_SCALE - (Math.abs(random.nextInt()) % Configuration.GAME4_CLOUD_VARIATION)
					* (Configuration.GAME4_CLOUD_MAX_SCALE - Configuration.GAME4_CLOUD_MIN_SCALE) / (Configuration.GAME4_CLOUD_VARIATION - 1);
		}

		// add the control bar.
		controlBarImage = new Image((BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.game4_control));
		controlBarImage.setDrawRect(Configuration.GAME4_CONTROL_BAR_IMAGE_RECT[0],
				Configuration.GAME4_CONTROL_BAR_IMAGE_RECT[1],
				Configuration.GAME4_CONTROL_BAR_IMAGE_RECT[2],
				Configuration.GAME4_CONTROL_BAR_IMAGE_RECT[3]);

		// add the score rect.
		scoreBgImage = new Image((BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.game_score_bg));
		scoreBgImage.setDrawRect(Configuration.GAME4_SCORE_BG_IMAGE_RECT[0],
				Configuration.GAME4_SCORE_BG_IMAGE_RECT[1],
				Configuration.GAME4_SCORE_BG_IMAGE_RECT[2],
				Configuration.GAME4_SCORE_BG_IMAGE_RECT[3]);

		// The plane also receives touches from here on. Sensor updates reach onSensorChanged until
		// unloadView stops them.
		addOnTouchSubListener(plane);

		startAccelerometer();
	}

	@Override
	public void unloadView() {
		super.unloadView();

		stopAccelerometer();
	}

	@Override
	public void pauseView() {
		// Hidden while paused; cycleView shows it again on the first running frame.
		plane.setVisible(false);
		super.pauseView();
	}

	@Override
	protected void reloadView() {
		super.reloadView();
		// With the list and the question cleared, the next cycleView calls nextCharacter, which
		// picks a fresh question.
		correctLength = 0;
		characterList.removeAllElements();
		questionText = null; // need generate a new question.
		killQuestionTextOnNextFrame = 0;
	}

	@Override
	public void cycleView(long tickTime) {
		super.cycleView(tickTime);
		if (gameTimer.isPause() || isEndGame) {
			return;
		}

		if (!plane.isVisible()) {
			plane.setVisible(true);
		}

		// Once time runs out the scene freezes, and drawView stops drawing the play area as well.
		if (gameTimer.getRemainTime() <= 0)
			return;

		for (int i = 0; i < NUM_OF_CLOUD; i++) {
			// A cloud respawns when its centre is more than half the cloud image's height below
			// the visible bottom. The new x is a multiple 1..6 of width/7, and the new y falls
			// within half of GAME4_CLOUD_VARIOUS_Y either side of the visible top.
			if (cloudPosList[i].y - cloudImage.getHeight() / 2 > visibleRect.bottom) {
				// respawn the cloud near the top of the visible area.
				cloudPosList[i] = new Point((visibleRect.width()
						/ (GAME4_CLOUD_POS_X_STEP + 1) * (Math.abs(random
						.nextInt())
						% GAME4_CLOUD_POS_X_STEP + 1)),
						(visibleRect.top
								+ Math.abs(random.nextInt()) % Configuration.GAME4_CLOUD_VARIOUS_Y - Configuration.GAME4_CLOUD_VARIOUS_Y / 2));
				// The size is re-rolled the same way as in loadView.
				cloudScaleList[i] = Configuration.GAME4_CLOUD_MAX_SCALE - (Math.abs(random.nextInt()) % Configuration.GAME4_CLOUD_VARIATION)
					* (Configuration.GAME4_CLOUD_MAX_SCALE - Configuration.GAME4_CLOUD_MIN_SCALE) / (Configuration.GAME4_CLOUD_VARIATION - 1);
			} else {
				// Moves down by cloudSpeedY × tickTime / 1000. For example, a speed of 200 and a
				// tick of 50 move the cloud 10 pixels; the product is computed in long and cast
				// back.
				cloudPosList[i] = new Point(cloudPosList[i].x,
						(int) (cloudPosList[i].y + cloudSpeedY * tickTime
								/ 1000));
			}
		}

		// New batches are stacked above the visible top. The next one spawns when the list is
		// empty outside the finished-question countdown, when that countdown expires, or when the
		// topmost (last) character has scrolled into view.
		if (characterList.size() <= 0 && killQuestionTextOnNextFrame <= 0) {
			nextCharacter(false);
		} else if (killQuestionTextOnNextFrame > 0) {
			killQuestionTextOnNextFrame--;
			if (killQuestionTextOnNextFrame == 0) {
				questionText = null;
				nextCharacter(false);
			}
		} else if (characterList.lastElement().getTopY() > visibleRect.top) {
			nextCharacter(false);
		}

		for (int i = 0; i < characterList.size(); i++) {

			Game4Character character = characterList.get(i);

			if (plane.hitTest(character.getPosition().x,
					character.getPosition().y)) {

				// Once the question is finished, every caught letter is a wrong one.
				if (correctLength < questionText.length() && characterList.get(i).isMatch(
						questionText.substring(correctLength, correctLength + 1))) {
					// A correct catch adds level × 100, so 300 at level 3. A wrong one subtracts
					// level × 20.
					setScore(getScore() + GameSetting.getInstance().getGameLevel()
						* 100);
					plane.setWin(true);
					// Advances past the caught letter and spawns the next batch. Completion needs
					// nothing here, because nextCharacter starts the countdown itself.
					if (nextCharacter(true)) {

					}
				} else {
					setScore(getScore() - GameSetting.getInstance().getGameLevel()
						* 20);
					plane.setWin(false);
				}
				// Only one character is removed per frame. The method returns right after, so the
				// characters behind it do not move this frame.
				characterList.remove(i); // remove the character.
				return;
			}

			// A character whose top has passed the bottom is dropped without any score change.
			if (character.getTopY() > visibleRect.bottom) {
				characterList.remove(i); // remove the character.
				return;
			} else {
				// Uses the same tick scaling as the clouds.
				characterList.get(i).moveDown(
						(int) (characterSpeedY * tickTime / 1000));
			}
		}
	}

	@Override
	public void drawView(Canvas canvas) {
		bgImage.draw(canvas);

		// The play area is drawn only while the game runs and time remains. The background and
		// super.drawView are drawn in every state.
		if (!gameTimer.isPause() && !isEndGame) {
			if (gameTimer.getRemainTime() > 0) {
				controlBarImage.draw(canvas);

				if (questionText != null) {

					StringDrawer stringDrawer = StringDrawer.getInstance();
					stringDrawer.setTextColor(Color.WHITE);
					stringDrawer.setTextSize(questionFontSize);
					stringDrawer.drawString(canvas, questionText, questionPos.x,
							questionPos.y);
					// offset is the width of the letters not yet caught. With text centred on x,
					// the full width W starts at x − W/2, and a prefix of width P drawn at x − (W
					// − P)/2 starts at that same point, so the black prefix covers the caught
					// letters.
					int offset = stringDrawer
							.getTextSize(questionText).width()
							- stringDrawer
									.getTextSize(
											questionText.substring(0,
													correctLength)).width();
					stringDrawer.setTextColor(Color.BLACK);
					stringDrawer.setTextSize(questionFontSize);
					stringDrawer.drawString(
							canvas,
							questionText.substring(0, correctLength),
							questionPos.x - offset / 2, questionPos.y);
				}

				for (int i = 0; i < NUM_OF_CLOUD; i++) {
					// One Image is reused for every cloud: its rect is set to the scaled size
					// centred on each position before drawing. For example, scale 50 on a 200-wide
					// image gives a 100-wide rect starting 50 pixels left of centre.
					cloudImage.setDrawRect(cloudPosList[i].x - cloudScaleList[i]
							* (Configuration.GAME4_CLOUD_INIT_WIDTH / 2) / 100, cloudPosList[i].y - cloudScaleList[i]
							* (Configuration.GAME4_CLOUD_INIT_HEIGHT / 2) / 100, cloudScaleList[i] * Configuration.GAME4_CLOUD_INIT_WIDTH / 100,
							cloudScaleList[i] * Configuration.GAME4_CLOUD_INIT_HEIGHT / 100);
					cloudImage.draw(canvas);
				}

				// Draw order puts characters over the clouds, the plane over both, and the score
				// background last.
				for (int i = 0; i < characterList.size(); i++) {
					characterList.get(i).draw(canvas);
				}

				// draw the plane.
				plane.draw(canvas);
				scoreBgImage.draw(canvas);
			}

		}
		super.drawView(canvas);
		// Fills a 100-pixel strip just below the configured screen height using a default Paint,
		// which fills in black.
		canvas.drawRect(0, GameSetting.getInstance().getScreenHeight(), GameSetting.getInstance().getScreenWidth(), GameSetting.getInstance().getScreenHeight() + 100, new Paint());
	}

	// generate a new question.
	private boolean nextCharacter(boolean correct) {

		// Returns true only when the final letter has been caught. In that case the countdown is
		// set instead of a new batch being spawned.
		boolean completed = false;

		// A null question means a new one is needed. It is a random line of the level data file,
		// which is read only the first time and reused afterwards, using the level set at that
		// moment.
		if (questionText == null) {

			if ( dataLines == null ) {
				dataLines = FileReader.readStringArrayFromAssest(
						context,
						"data/g4_" + GameSetting.getInstance().getGameLevel() + ".txt");
			}

			int index = Math.abs(random.nextInt()) % dataLines.length;
			questionText = dataLines[index];
			correctLength = 0;
			
			
		} else if (correct) {
			// The do-while always advances at least once and then skips spaces, so a space is
			// never asked for. For example, in "AB CD" catching B moves correctLength from 1 to 3.
			do {
				correctLength++;
			} while(correctLength < questionText.length() && questionText.charAt(correctLength) == ' ');
			
			// Batches still waiting above the top were made for the previous letter. The first
			// such character and everything after it, all higher up, are removed; characters
			// already on screen stay and keep falling.
			for (int i = 0; i < characterList.size(); i++) {
				Game4Character character = characterList.get(i);

				if (character.getTopY() < visibleRect.top) {
					// drop this character and every one after it.
					int j = i;
					// Removing at j shifts the tail down, so repeating it empties the list from
					// index i onward.
					while (j < characterList.size()) {
						characterList.remove(j);
					}
					break;
				}
			}
		}

		if (correctLength < questionText.length()) {
			// The new batch stacks above the highest remaining character, or starts from the
			// visible top when the list is empty.
			int y = visibleRect.top;
			if (characterList.size() > 0) {
				y = characterList.lastElement().getPosition().y;
			}
			// The wanted letter is added first, so it becomes the lowest of its batch, with the
			// random letters above it.
			Game4Character character = new Game4Character(
					questionText.substring(correctLength, correctLength + 1));
			characterList.add(character);

			// add some character randomly.
			int Num = 3;
			for (int i = 0; i < Num; i++) {
				characterList.add(new Game4Character(""
						+ GAME4_CHARACTER_POOL.charAt(Math.abs(random.nextInt())
								% GAME4_CHARACTER_POOL.length())));
			}

			// translate the position of the new generated character.
			for (int i = characterList.size() - Num - 1; i < characterList
					.size(); i++) {

				// Each of the four sits seperationY above the previous one. With a separation of
				// 100 and a start y of 0, they land at −100, −200, −300 and −400, in random
				// columns.
				y -= seperationY;
				characterList.get(i).setPosition(
						new Point(
								visibleRect.left
										+ (visibleRect.width()
												/ (GAME4_CHAR_POS_X_STEP + 1) * (Math
												.abs(random.nextInt())
												% GAME4_CHAR_POS_X_STEP + 1)),
								y));
			}
		} else {
			killQuestionTextOnNextFrame = GAME4_LAST_CHARACTER_ALIVE_FRAME;
			completed = true;
		}
		return completed;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		super.onSensorChanged(event);

		if (gameTimer.isPause() || isEndGame)
			return;

		// Timestamps are in nanoseconds. A gap of one second or more only records the time and
		// does not move the plane.
		if (event.timestamp - lastAccelerationTime < 1000000000) {
			// The move is the x-axis reading × movementSpeed × the gap in seconds. For example,
			// speed 100, a 0.02 s gap and a reading of 3 move the plane 6 pixels.
			float delta = (movementSpeed * (event.timestamp - lastAccelerationTime))
					/ (1000000000F);
			plane.moveX((int) (event.values[0] * delta));
		}
		lastAccelerationTime = event.timestamp;
	}
}
