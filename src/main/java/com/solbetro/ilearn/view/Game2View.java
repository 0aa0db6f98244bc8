/*
 * Runs a find-the-answer game: each round reads a question line from a per-level asset file, shows
 * 2, 4, 6 or 9 blinking numbered clouds on an evenly spaced grid, and the player taps the one
 * holding the answer. createCloudList builds and lays out cloudList, onTouch moves each tapped
 * cloud into deadCloudList so it keeps drawing its result, and a correct tap starts the next round
 * one second later. pauseView and resumeView forward to every cloud's timer so blinking stops with
 * the game.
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

public class Game2View extends GameBaseView {
	private Random random = new Random();
	private Image gameBgImage;
	private Rect cloudAreaRect = Configuration.GAME2_CLOUD_AREA_RANGE;
	/**
	 * Active, tappable clouds, replaced with a new Vector each round.
	 */
	private Vector<Game2Cloud> cloudList = null;
	/**
	 * Tapped clouds, still drawn with their win or lose image until the next round clears them;
	 * created in loadView, so loadView must run before a round is built.
	 */
	private Vector<Game2Cloud> deadCloudList = null;

	private String questionText = null;
	private int questionTextFontSize = Configuration.GAME2_QUESTION_FONT_SIZE;
	private double questionTextMaxWidth = Configuration.GAME2_QUESTION_MAX_WIDTH;
	private Point questionTextPos = Configuration.GAME2_QUESTION_TEXT_POS;

	public Game2View(ApplicationContext context) {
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
				getDrawable(R.drawable.game2_name));
	}

	@Override
	protected long getGameTimeLimit() {
		return 100 * 1000;
	}

	@Override
	public void loadView() {
		super.loadView();
		gameBgImage = new Image((BitmapDrawable)context.getResources().
				getDrawable(R.drawable.game2_bg));
		gameBgImage.setDrawRect(0, 0, 
				GameSetting.getInstance().getScreenWidth(),
				GameSetting.getInstance().getScreenHeight());
		deadCloudList = new Vector<Game2Cloud>();
	}

	@Override
	public void unloadView() {
		super.unloadView();
		if (deadCloudList != null) {
			deadCloudList.removeAllElements();
			deadCloudList = null;
		}
	}

	@Override
	protected void reloadView() {
		super.reloadView();
		createCloudList();
	}

	@Override
	public void pauseView() {
		super.pauseView();
		// Freezes each cloud's own timer along with the game, so its show/hide phase resumes where
		// it stopped.
		for (int i = 0; i < cloudList.size(); i++) {
			cloudList.get(i).pause();
		}
		for (int i = 0; i < deadCloudList.size(); i++) {
			deadCloudList.get(i).pause();
		}
	}
	
	@Override
	public void resumeView() {
		super.resumeView();
		for (int i = 0; i < cloudList.size(); i++) {
			cloudList.get(i).resume();
		}
		for (int i = 0; i < deadCloudList.size(); i++) {
			deadCloudList.get(i).resume();
		}
	}

	@Override
	public void drawView(Canvas canvas) {
		bgImage.draw(canvas);
		if (gameTimer.isPause() || isEndGame) {
		} else {
			gameBgImage.draw(canvas);
			if (questionText != null) {
				StringDrawer stringDrawer = StringDrawer.getInstance();
				stringDrawer.setTextColor(Color.BLACK);

				// Measured at base size plus five, then scaled by background width over measured
				// width when too wide, otherwise drawn at the base size.
				stringDrawer.setTextSize(questionTextFontSize + 5);
				if (stringDrawer.getTextSize(questionText).width() > gameBgImage.getWidth()) {
					stringDrawer.setTextSize(questionTextFontSize * 
							gameBgImage.getWidth() /
							stringDrawer.getTextSize(this.questionText).width());
				} else {
					stringDrawer.setTextSize(questionTextFontSize);
				}
				
				stringDrawer.drawString(canvas, questionText, 
						questionTextPos.x, 
						questionTextPos.y);
			}
			// Live clouds are drawn first and dead ones after, so result images paint over live
			// clouds where they overlap.
			for (int i = 0; i < cloudList.size(); i++) {
				if (cloudList.get(i) != null) {
					cloudList.get(i).draw(canvas);
				}
			}
			for (int i = 0; i < deadCloudList.size(); i++) {
				if (deadCloudList.get(i) != null) {
					deadCloudList.get(i).draw(canvas);
				}
			}
		}
		
		super.drawView(canvas);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (gameTimer.isPause() || isEndGame) {
		} else {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The first cloud in list order whose hit area contains the release point takes
				// the tap; the break matters because remove(i) shifts later indices.
				for (int i = 0; i < cloudList.size(); i++) {
					Game2Cloud cloud = cloudList.get(i);
					if (cloud.hitTest((int)event.getX(), (int)event.getY())) {
						// A correct tap scores level * 100 and schedules a new round after 1000
						// ms, and the other live clouds stay tappable until then. A wrong tap
						// costs level * 20 and only retires that cloud.
						if (cloud.isAnswer()) {
							cloud.setWin();
							deadCloudList.add(cloud);
							cloudList.remove(i);
							this.setScore(this.getScore() + GameSetting.getInstance().getGameLevel() * 100);
							new CountDownTimer(1000, 1000) {
								@Override
								public void onTick(long millisUntilFinished) {
								}
					
								@Override
								public void onFinish() {
									Log.v("Game2View", "onFinish");
									createCloudList();
								}
							}.start();
						} else {
							cloud.setLose();
							this.setScore(this.getScore() - GameSetting.getInstance().getGameLevel() * 20);
							deadCloudList.add(cloud);
							cloudList.remove(i);
						}
						break;
					}
				}
			}
		}
		return super.onTouch(v, event);
	}

	private void createCloudList() {
		// Drops the previous round's clouds, live and dead, before building new ones.
		if (cloudList != null) {
			cloudList.removeAllElements();
			cloudList = null;
		}
		if (deadCloudList != null) {
			deadCloudList.removeAllElements();
		}
		cloudList = new Vector<Game2Cloud>();
		if (questionText != null) {
			questionText = null;
		}
		// allowed cloud counts, each maps to a grid layout below
		int[] randomList = new int[4];
		randomList[0] = 2;
		randomList[1] = 4;
		randomList[2] = 6;
		randomList[3] = 9;
		String questionList[] = FileReader.readStringArrayFromAssest(context, 
				"data/g2_" + GameSetting.getInstance().getGameLevel() + ".txt");
		int questionIndex = random.nextInt(questionList.length - 1) + 1;
		String[] dataParts = questionList[questionIndex].split(",");
		questionText = dataParts[0];
		// Field 1 is the answer and also the first candidate value, so the cloud built at i = 0
		// carries it; any repeat of that value is marked as an answer too.
		int answerValue = Integer.valueOf(dataParts[1]);
		int count = dataParts.length - 1;
		int i;
		// Finds the largest allowed count not above the number of values, then picks uniformly
		// among that many smallest counts: 7 values give i = 3, so the round shows 2, 4 or 6
		// clouds.
		for (i = 4; i > 0; i--) {
			if (count >= randomList[i - 1]) {
				count = randomList[random.nextInt(i)];
				break;
			}
		}

		Game2Cloud answerCloud = null;
		for (i = 0; i < count; i++) {
			int value = Integer.valueOf(dataParts[i + 1]);
			// Each cloud starts shown or hidden at random, with a hidden span of 2000 to 5000 and
			// a shown span of 1000 to 3000.
			Game2Cloud cloud = new Game2Cloud(context, value, random.nextBoolean(), 
				(random.nextInt(4) + 2) * 1000,
				(random.nextInt(3) + 1) * 1000);
			if (value == answerValue) {
				answerCloud = cloud;
				answerCloud.setIsAnswer();
			}
			// Inserting at a random position from 0 to size shuffles the clouds, so the answer's
			// grid cell varies.
			if (cloudList.size() > 0) {
				cloudList.add(random.nextInt(cloudList.size() + 1), cloud);
			} else {
				cloudList.add(cloud);
			}
		}
		if (answerCloud == null) {
			answerCloud = cloudList.get(random.nextInt(cloudList.size()));
			answerCloud.setNumber(answerValue);
			answerCloud.setIsAnswer();
		}
	
		int col, row;
		col = row = 0;
		// Grid shape per cloud count; these cases must cover every value in randomList.
		switch (cloudList.size()) {
		case 2:
			col = 2;
			row = 1;
			break;
		case 4:
			col = 2;
			row = 2;
			break;
		case 6:
			col = 3;
			row = 2;
			break;
		case 9:
			col = 3;
			row = 3;
			break;
		}
		// Cell size comes from a cloud's hit rectangle, since all clouds share the configured
		// size. Leftover space is split into col + 1 equal gaps: a 600 wide area with 3 clouds of
		// width 100 gives gap 75, and column 0 centres at left + 175 - 50 = left + 125.
		int gridWidth = cloudList.lastElement().getSize().width();
		int gridHeigt = cloudList.lastElement().getSize().height();
		int horizontalGap = (cloudAreaRect.width() - col * gridWidth) / (col + 1);
		int verticalGap = (cloudAreaRect.height() - row * gridHeigt) / (row + 1);
		for (i = 0; i < col; i++) {
			for (int j = 0; j < row; j++) {
				// Cloud index j * col + i fills the grid row by row.
				Game2Cloud cloud = cloudList.get(j * col + i);
				cloud.setPosition(cloudAreaRect.left + (gridWidth + horizontalGap) *
						(i + 1) - gridWidth / 2,
						cloudAreaRect.top + (gridHeigt + verticalGap) *
						(j + 1) - gridHeigt / 2);
			}
		}
	}
}
