/*
 * Base for timed game screens that share one set of overlay controls: a bottom bar, a sound
 * toggle, a pause button, a pause menu, a result panel and a timer bar. loadView builds these
 * controls, starts the background track chosen by game index, preloads the countdown track, then
 * starts a Timer and calls reloadView. Each frame cycleView moves the round through three states
 * (playing, last moment, ended) using isEndGame and isLastMoment, and drawView draws either the
 * timer bar and score or the result panel. pauseView and resumeAction switch the pause overlay on
 * and off, and replay restarts the timer and calls reloadView. Subclasses supply the background,
 * the name image and the time limit.
 */
package com.solbetro.ilearn.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.solbetro.ilearn.ApplicationContext;
import com.solbetro.ilearn.Configuration;
import com.solbetro.ilearn.GameSetting;
import com.solbetro.ilearn.R;
import com.solbetro.ilearn.SoundManager;
import com.solbetro.ilearn.StringDrawer;
import com.solbetro.ilearn.Timer;
import com.solbetro.ilearn.component.Image;
import com.solbetro.ilearn.component.ImageButton;

import java.io.IOException;

/**
 * Games 1, 2, 4 and 5 use the mathbg track and games 3 and 6 use engbg; every sound method below
 * repeats this switch, so a new game index needs a case in each of them.
 */
public abstract class GameBaseView extends BaseView {

	/**
	 * Comes from getBgImage and is sized to the whole screen in loadView.
	 */
	protected Image bgImage;
	
	protected Image bottomBarImage;
	
	protected ImageButton soundOnButton;
	
	protected ImageButton soundOffButton;
	
	protected ImageButton pauseButton;
	
	protected Image gameNameImage;
	
	protected Image pauseBgImage;
	
	protected ImageButton homeButton;
	
	protected ImageButton resumeButton;
	
	protected ImageButton replayButton;
	
	protected Image resultBgImage;
	
	protected Image timerBgImage;
	
	protected Image timerImage;
	
	protected Image timerBarImage;
	
	/**
	 * Created in loadView with getGameTimeLimit; cycleView and drawView read it every frame, so it
	 * must exist before the first frame.
	 */
	protected Timer gameTimer;
	
	/**
	 * Set once by cycleView when the remaining time reaches zero and cleared by reloadView; it
	 * selects the result branch of drawView and blocks the pause overlay.
	 */
	protected boolean isEndGame;
	
	/**
	 * Set once by cycleView when at most 10 * 1000 remains on the timer; while it is true and the
	 * round has not ended, the sound and resume paths resume the countdown track.
	 */
	protected boolean isLastMoment;

	protected int score;
	
	/**
	 * Kept in step with score by setScore, for example "3 miles" for 3 and "0 mile" for 0 or less;
	 * drawView shows it only while the round is running.
	 */
	protected String scoreText;
	
	public GameBaseView(ApplicationContext context) {
		super(context);
	}

	@Override
	public void loadView() {
		// The order matters: the buttons have to exist before reloadView sets their visibility at
		// the end of this method, and the Timer is created last.
		Resources res = context.getResources();
		bgImage = getBgImage();
		bgImage.setDrawRect(0, 0, GameSetting.getInstance().getScreenWidth(), GameSetting.getInstance().getScreenHeight());

		bottomBarImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.bottom_bar));
		// Anchors the bar to the bottom edge; with a screen height of 480 and a bar height of 60
		// it starts at y = 420.
		bottomBarImage.setDrawRect(0, GameSetting.getInstance().getScreenHeight() - Configuration.GAME_BASE_BAR_IMAGE_HEIGHT, GameSetting.getInstance().getScreenWidth(), Configuration.GAME_BASE_BAR_IMAGE_HEIGHT);
		
		soundOnButton = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.game_soundon));
		soundOnButton.setDrawRect(
				Configuration.GAME_BASE_SOUND_BUTTON_RECT[0], 
				Configuration.GAME_BASE_SOUND_BUTTON_RECT[1], 
				Configuration.GAME_BASE_SOUND_BUTTON_RECT[2], 
				Configuration.GAME_BASE_SOUND_BUTTON_RECT[3]);
		// The on and off buttons share one rectangle, so exactly one of them is visible, chosen by
		// the stored sound setting.
		soundOnButton.setVisible(GameSetting.getInstance().isSoundOn());
		soundOnButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mutes by pausing the track of the current game group; the countdown is paused
				// only when it may be playing, that is, in the last moment.
				GameSetting.getInstance().setSoundOn(false);
				
				switch (GameSetting.getInstance().getGameIndex()) {
					case GameSetting.GAME_INDEX_1:
					case GameSetting.GAME_INDEX_2: 
					case GameSetting.GAME_INDEX_4:
					case GameSetting.GAME_INDEX_5: {
						SoundManager.getInstance().pauseSound(R.drawable.mathbg);
						break;
					}
					case GameSetting.GAME_INDEX_3:
					case GameSetting.GAME_INDEX_6: {
						SoundManager.getInstance().pauseSound(R.drawable.engbg);
						break;
					}
				}
				if (isLastMoment) {
					SoundManager.getInstance().pauseSound(R.drawable.countdown);
				}
				
				soundOnButton.setVisible(false);
				soundOffButton.setVisible(true);
				SoundManager.getInstance().playSound(R.drawable.touch, 0);
			}
		});
		
		soundOffButton = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.game_soundoff));
		soundOffButton.setDrawRect(
				Configuration.GAME_BASE_SOUND_BUTTON_RECT[0], 
				Configuration.GAME_BASE_SOUND_BUTTON_RECT[1], 
				Configuration.GAME_BASE_SOUND_BUTTON_RECT[2], 
				Configuration.GAME_BASE_SOUND_BUTTON_RECT[3]);
		soundOffButton.setVisible(!GameSetting.getInstance().isSoundOn());
		soundOffButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unmutes by resuming the group's track; the countdown resumes only in the last
				// moment of a round that has not ended, so it stays silent on the result screen.
				GameSetting.getInstance().setSoundOn(true);
				
				switch (GameSetting.getInstance().getGameIndex()) {
					case GameSetting.GAME_INDEX_1:
					case GameSetting.GAME_INDEX_2: 
					case GameSetting.GAME_INDEX_4:
					case GameSetting.GAME_INDEX_5: {
						SoundManager.getInstance().resumeSound(R.drawable.mathbg);
						break;
					}
					case GameSetting.GAME_INDEX_3:
					case GameSetting.GAME_INDEX_6: {
						SoundManager.getInstance().resumeSound(R.drawable.engbg);
						break;
					}
				}
				if (isLastMoment && !isEndGame) {
					SoundManager.getInstance().resumeSound(R.drawable.countdown);
				}

				soundOnButton.setVisible(true);
				soundOffButton.setVisible(false);
				SoundManager.getInstance().playSound(R.drawable.touch, 0);
			}
		});
		
		pauseButton = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.game_pause));
		pauseButton.setDrawRect(
				Configuration.GAME_BASE_PAUSE_BUTTON_RECT[0], 
				Configuration.GAME_BASE_PAUSE_BUTTON_RECT[1], 
				Configuration.GAME_BASE_PAUSE_BUTTON_RECT[2], 
				Configuration.GAME_BASE_PAUSE_BUTTON_RECT[3]);
		pauseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the same path as an outside pause, so sounds and the timer stop and the
				// overlay appears.
				pauseView();
				SoundManager.getInstance().playSound(R.drawable.touch, 0);
			}
		});
		
		gameNameImage = getGameNameImage();
		// Centres the name horizontally; with a screen width of 800 and an image width of 400, x =
		// (800 - 400) / 2 = 200.
		gameNameImage.setDrawRect(
				(GameSetting.getInstance().getScreenWidth() - Configuration.GAME_BASE_GAME_NAME_RECT[2]) / 2, 
				Configuration.GAME_BASE_GAME_NAME_RECT[1],
				Configuration.GAME_BASE_GAME_NAME_RECT[2], 
				Configuration.GAME_BASE_GAME_NAME_RECT[3]);
		
		pauseBgImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.game_pause_bg));
		pauseBgImage.setDrawRect(
				Configuration.GAME_BASE_PAUSE_BG_IMAGE_RECT[0], 
				Configuration.GAME_BASE_PAUSE_BG_IMAGE_RECT[1], 
				Configuration.GAME_BASE_PAUSE_BG_IMAGE_RECT[2], 
				Configuration.GAME_BASE_PAUSE_BG_IMAGE_RECT[3]);
		// Pause-menu parts start hidden and are shown by pauseView, or by cycleView for the home
		// button.
		pauseBgImage.setVisible(false);
		
		homeButton = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.game_menu));
		homeButton.setDrawRect(
				Configuration.GAME_BASE_HOME_BUTTON_RECT[0], 
				Configuration.GAME_BASE_HOME_BUTTON_RECT[1], 
				Configuration.GAME_BASE_HOME_BUTTON_RECT[2], 
				Configuration.GAME_BASE_HOME_BUTTON_RECT[3]);
		homeButton.setVisible(false);
		homeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isEndGame) {
					// The score is only passed to setHighScore when leaving from the result
					// screen, here or by replay, not from the pause overlay.
					GameSetting.getInstance().setHighScore(GameSetting.getInstance().getGameIndex(), score);
				}
				
				// Before it goes to SelectGameView, the engbg track is added and started only when
				// it is not loaded yet; for games 3 and 6 it is already loaded, so it keeps
				// playing without a restart.
				if (!SoundManager.getInstance().doesSoundExist(R.drawable.engbg)) {
					try {
						SoundManager.getInstance().addSound(context, R.drawable.engbg);
						SoundManager.getInstance().playSound(R.drawable.engbg, 99);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				SoundManager.getInstance().playSound(R.drawable.touch, 0);
				context.switchToView(new SelectGameView(context));
			}
		});
		
		resumeButton = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.game_resume));
		resumeButton.setDrawRect(
				Configuration.GAME_BASE_RESUME_BUTTON_RECT[0], 
				Configuration.GAME_BASE_RESUME_BUTTON_RECT[1], 
				Configuration.GAME_BASE_RESUME_BUTTON_RECT[2], 
				Configuration.GAME_BASE_RESUME_BUTTON_RECT[3]);
		resumeButton.setVisible(false);
		resumeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// resumeAction also calls gameTimer.resume and restores the controls and sounds
				// hidden by pauseView.
				gameTimer.resume();
				resumeAction();
				SoundManager.getInstance().playSound(R.drawable.touch, 0);
			}
		});

		resultBgImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.game_result_bg));
		resultBgImage.setDrawRect(
				Configuration.GAME_BASE_RESULT_BG_RECT[0], 
				Configuration.GAME_BASE_RESULT_BG_RECT[1], 
				Configuration.GAME_BASE_RESULT_BG_RECT[2], 
				Configuration.GAME_BASE_RESULT_BG_RECT[3]);
		resultBgImage.setVisible(false);
		
		replayButton = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.game_replay));
		// Uses the resume rectangle because the two buttons share one spot: resume appears only in
		// the pause overlay and replay only on the result screen.
		replayButton.setDrawRect(
				Configuration.GAME_BASE_RESUME_BUTTON_RECT[0], 
				Configuration.GAME_BASE_RESUME_BUTTON_RECT[1], 
				Configuration.GAME_BASE_RESUME_BUTTON_RECT[2], 
				Configuration.GAME_BASE_RESUME_BUTTON_RECT[3]);
		replayButton.setVisible(false);
		replayButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Replay keeps the round's score as a high score, restarts the timer at the full
				// limit, then reloadView resets the flags, score and overlays.
				GameSetting.getInstance().setHighScore(GameSetting.getInstance().getGameIndex(), score);
				// Restores the full limit before start, otherwise the timer would still read zero
				// or less and cycleView would end the round again at once.
				gameTimer.setRemainTime(getGameTimeLimit());
				gameTimer.start();
				reloadView();
				SoundManager.getInstance().playSound(R.drawable.touch, 0);
			}
		});
		
		timerBgImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.game_time_bar_bg));
		timerBgImage.setDrawRect(
				Configuration.GAME_BASE_TIMER_BG_RECT[0], 
				Configuration.GAME_BASE_TIMER_BG_RECT[1], 
				Configuration.GAME_BASE_TIMER_BG_RECT[2], 
				Configuration.GAME_BASE_TIMER_BG_RECT[3]);
		
		timerImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.game_clock));
		timerImage.setDrawRect(
				Configuration.GAME_BASE_TIMER_RECT[0], 
				Configuration.GAME_BASE_TIMER_RECT[1], 
				Configuration.GAME_BASE_TIMER_RECT[2], 
				Configuration.GAME_BASE_TIMER_RECT[3]);
		
		timerBarImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.game_time_bar));
		timerBarImage.setDrawRect(
				Configuration.GAME_BASE_TIMER_BAR_RECT[0], 
				Configuration.GAME_BASE_TIMER_BAR_RECT[1], 
				Configuration.GAME_BASE_TIMER_BAR_RECT[2], 
				Configuration.GAME_BASE_TIMER_BAR_RECT[3]);
		
		// Buttons get touches only through these sub-listeners, including those that start hidden.
		enableTouchEvent(true);
		addOnTouchSubListener(soundOnButton);
		addOnTouchSubListener(soundOffButton);
		addOnTouchSubListener(pauseButton);
		addOnTouchSubListener(homeButton);
		addOnTouchSubListener(resumeButton);
		addOnTouchSubListener(replayButton);
		
		//set fps
		setFps(20.0);
		
		switch (GameSetting.getInstance().getGameIndex()) {
			case GameSetting.GAME_INDEX_1:
			case GameSetting.GAME_INDEX_2:
			case GameSetting.GAME_INDEX_4:
			case GameSetting.GAME_INDEX_5: {
				// A track is added and started only when it is absent, so reloading a view of the
				// same group does not restart the music.
				if (!SoundManager.getInstance().doesSoundExist(R.drawable.mathbg)) {
					try {
						SoundManager.getInstance().addSound(context, R.drawable.mathbg);
						SoundManager.getInstance().playSound(R.drawable.mathbg, 99);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			}
			case GameSetting.GAME_INDEX_3:
			case GameSetting.GAME_INDEX_6: {
				if (!SoundManager.getInstance().doesSoundExist(R.drawable.engbg)) {
					try {
						SoundManager.getInstance().addSound(context, R.drawable.engbg);
						SoundManager.getInstance().playSound(R.drawable.engbg, 99);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}

		// The countdown is added, started and paused at once, so that later resumeSound calls in
		// cycleView and the sound paths can continue it instead of starting it.
		if (!SoundManager.getInstance().doesSoundExist(R.drawable.countdown)) {
			try {
				SoundManager.getInstance().addSound(context, R.drawable.countdown);
				SoundManager.getInstance().playSound(R.drawable.countdown, 99);
				SoundManager.getInstance().pauseSound(R.drawable.countdown);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// The timer starts before reloadView, which resets the flags and score and shows the
		// playing controls.
		gameTimer = new Timer(getGameTimeLimit());
		gameTimer.start();
		reloadView();
	}

	@Override
	public void unloadView() {
		// Releases the group's track and the countdown that loadView added; the home button may
		// add engbg again before the switch.
		switch (GameSetting.getInstance().getGameIndex()) {
			case GameSetting.GAME_INDEX_1:
			case GameSetting.GAME_INDEX_2: 
			case GameSetting.GAME_INDEX_4:
			case GameSetting.GAME_INDEX_5: {
				SoundManager.getInstance().removeSound(R.drawable.mathbg);
				break;
			}
			case GameSetting.GAME_INDEX_3:
			case GameSetting.GAME_INDEX_6: {
				SoundManager.getInstance().removeSound(R.drawable.engbg);
				break;
			}
		}
		
		SoundManager.getInstance().removeSound(R.drawable.countdown);
	}

	@Override
	public void pauseView() {
		// Sounds are paused in every case, even after the round has ended, before the early return
		// that keeps the result panel on screen.
		switch (GameSetting.getInstance().getGameIndex()) {
			case GameSetting.GAME_INDEX_1:
			case GameSetting.GAME_INDEX_2: 
			case GameSetting.GAME_INDEX_4:
			case GameSetting.GAME_INDEX_5: {
				SoundManager.getInstance().pauseSound(R.drawable.mathbg);
				break;
			}
			case GameSetting.GAME_INDEX_3:
			case GameSetting.GAME_INDEX_6: {
				SoundManager.getInstance().pauseSound(R.drawable.engbg);
				break;
			}
		}
		SoundManager.getInstance().pauseSound(R.drawable.countdown);
		
		if (isEndGame)
			return;
		
		gameTimer.pause();
		
		// If the time has already run out by the moment the timer pauses, no overlay is shown, and
		// the next cycleView shows the result panel.
		if (gameTimer.getRemainTime() < 0 || isEndGame) {
			return;
		}
		
		pauseButton.setVisible(false);
		pauseBgImage.setVisible(true);
		homeButton.setVisible(true);
		resumeButton.setVisible(true);

		// The sound toggle and the timer images are hidden while the pause menu covers the screen.
		soundOnButton.setVisible(false);
		soundOffButton.setVisible(false);
		
		timerBgImage.setVisible(false);
		timerImage.setVisible(false);
	}

	@Override
	public void resumeView() {
	}

	/**
	 * Undoes pauseView: resumes the timer, hides the pause menu, restores the sound toggle from
	 * the setting and resumes the tracks that pauseView paused.
	 */
	public void resumeAction() {
		gameTimer.resume();
		
		pauseButton.setVisible(true);
		pauseBgImage.setVisible(false);
		homeButton.setVisible(false);
		resumeButton.setVisible(false);

		soundOnButton.setVisible(GameSetting.getInstance().isSoundOn());
		soundOffButton.setVisible(!GameSetting.getInstance().isSoundOn());
		
		// Timer images come back for every game except GAME_INDEX_6.
		if (GameSetting.getInstance().getGameIndex() != GameSetting.GAME_INDEX_6) {
			timerBgImage.setVisible(true);
			timerImage.setVisible(true);
		}
		
		switch (GameSetting.getInstance().getGameIndex()) {
			case GameSetting.GAME_INDEX_1:
			case GameSetting.GAME_INDEX_2: 
			case GameSetting.GAME_INDEX_4:
			case GameSetting.GAME_INDEX_5: {
				SoundManager.getInstance().resumeSound(R.drawable.mathbg);
				break;
			}
			case GameSetting.GAME_INDEX_3:
			case GameSetting.GAME_INDEX_6: {
				SoundManager.getInstance().resumeSound(R.drawable.engbg);
				break;
			}
		}
		// The countdown resumes only if it was audible before the pause.
		if (isLastMoment && !isEndGame) {
			SoundManager.getInstance().resumeSound(R.drawable.countdown);
		}
	}
	
	/**
	 * Resets one round without reloading resources; used at the end of loadView and by replay,
	 * with the caller responsible for restarting the timer.
	 */
	protected void reloadView() {
		isEndGame = false;
		isLastMoment = false;

		pauseButton.setVisible(true);
		pauseBgImage.setVisible(false);
		homeButton.setVisible(false);
		resumeButton.setVisible(false);

		soundOnButton.setVisible(GameSetting.getInstance().isSoundOn());
		soundOffButton.setVisible(!GameSetting.getInstance().isSoundOn());
		
		resultBgImage.setVisible(false);
		replayButton.setVisible(false);

		timerBgImage.setVisible(true);
		timerImage.setVisible(true);
		// The zero score plays no sound because setScore skips sounds for 0.
		setScore(0);
		
		switch (GameSetting.getInstance().getGameIndex()) {
			case GameSetting.GAME_INDEX_1:
			case GameSetting.GAME_INDEX_2: 
			case GameSetting.GAME_INDEX_4:
			case GameSetting.GAME_INDEX_5: {
				SoundManager.getInstance().resumeSound(R.drawable.mathbg);
				break;
			}
			case GameSetting.GAME_INDEX_3:
			case GameSetting.GAME_INDEX_6: {
				SoundManager.getInstance().resumeSound(R.drawable.engbg);
				break;
			}
		}
	}

	@Override
	public void cycleView(long tickTime) {
		// Prints the remaining time to standard output on every frame.
		System.out.println("getRemainTime: " + gameTimer.getRemainTime());
		
		// The end check comes first, so if the timer drops from above 10 * 1000 straight to zero
		// or below between frames, the round ends and the countdown is never resumed.
		if (gameTimer.getRemainTime() <= 0 && !isEndGame) {
			isEndGame = true;
			
			// The countdown is paused first so that it stops even when it was never resumed.
			SoundManager.getInstance().pauseSound(R.drawable.countdown);
			
			// Swaps the playing controls for the result panel, with home and replay as the only
			// active buttons.
			pauseButton.setVisible(false);
			resultBgImage.setVisible(true);
			homeButton.setVisible(true);
			replayButton.setVisible(true);

			soundOnButton.setVisible(false);
			soundOffButton.setVisible(false);
			
			timerBgImage.setVisible(false);
			timerImage.setVisible(false);
			
			switch (GameSetting.getInstance().getGameIndex()) {
				case GameSetting.GAME_INDEX_1:
				case GameSetting.GAME_INDEX_2: 
				case GameSetting.GAME_INDEX_4:
				case GameSetting.GAME_INDEX_5: {
					SoundManager.getInstance().pauseSound(R.drawable.mathbg);
					break;
				}
				case GameSetting.GAME_INDEX_3:
				case GameSetting.GAME_INDEX_6: {
					SoundManager.getInstance().pauseSound(R.drawable.engbg);
					break;
				}
			}
		} else if (gameTimer.getRemainTime() <= 10 * 1000 && !isLastMoment) {
			isLastMoment = true;
			SoundManager.getInstance().resumeSound(R.drawable.countdown);
		}
	}

	@Override
	public void drawView(Canvas canvas) {
		// Controls are drawn in a fixed order, so the result and pause backgrounds are drawn
		// before the buttons on them; visibility chooses which of them appear.
		bottomBarImage.draw(canvas);
		soundOnButton.draw(canvas);
		soundOffButton.draw(canvas);
		pauseButton.draw(canvas);
		gameNameImage.draw(canvas);
		resultBgImage.draw(canvas);
		pauseBgImage.draw(canvas);
		homeButton.draw(canvas);
		resumeButton.draw(canvas);
		replayButton.draw(canvas);

		// While paused, neither branch runs, so the timer and score disappear and only the overlay
		// drawn above is visible.
		if (!gameTimer.isPause() && !isEndGame) {
			timerBgImage.draw(canvas);
			canvas.save();
			// Clips the bar to the fraction of time left; with a bar width of 300, 15000 remaining
			// and an initial 30000, only the left 150 pixels are drawn.
			canvas.clipRect(
					timerBarImage.getX(), 
					timerBarImage.getY(), 
					timerBarImage.getX() + timerBarImage.getWidth() * gameTimer.getRemainTime() / gameTimer.getInitRemainTime(), 
					timerBarImage.getY() + timerBarImage.getHeight());
			timerBarImage.draw(canvas);
			// Restores the canvas so the clip does not cut off the clock image and score drawn
			// next.
			canvas.restore();
			timerImage.draw(canvas);
			if (scoreText != null) {
				StringDrawer stringDrawer = StringDrawer.getInstance();
				stringDrawer.setTextColor(Color.argb(255, 210, 105, 30));
				stringDrawer.setTextSize(Configuration.GAME_BASE_SCORE_SIZE);
				stringDrawer.drawString(
						canvas, 
						scoreText, 
						Configuration.GAME_BASE_SCORE_POS.x, 
						Configuration.GAME_BASE_SCORE_POS.y);
			}
		} else if (isEndGame) {
			// The result panel shows titles and values, each offset from
			// GAME_BASE_RESULT_LABEL_POS.x by half its own measured width.
			StringDrawer stringDrawer = StringDrawer.getInstance();
			String text;
			
			//draw high score title
			text = "High Score";
			stringDrawer.setTextColor(Color.argb(255, 210, 105, 30));
			stringDrawer.setTextSize(Configuration.GAME_BASE_RESULT_TITLE_SIZE);
			stringDrawer.drawString(
					canvas,
					text, 
					Configuration.GAME_BASE_RESULT_LABEL_POS.x + stringDrawer.getTextSize(text).width() / 2, 
					Configuration.GAME_BASE_RESULT_LABEL_POS.y);
			//draw high score
			int highScore = GameSetting.getInstance().getHighScore(GameSetting.getInstance().getGameIndex());
			// Shows whichever is larger, because the stored high score is only written when
			// leaving through the home or replay button.
			text = "" + (score > highScore ? score : highScore);
			stringDrawer.setTextColor(Color.BLACK);
			stringDrawer.setTextSize(Configuration.GAME_BASE_RESULT_SCORE_SIZE);
			stringDrawer.drawString(
					canvas,
					text, 
					Configuration.GAME_BASE_RESULT_LABEL_POS.x + stringDrawer.getTextSize(text).width() / 2, 
					Configuration.GAME_BASE_RESULT_LABEL_POS.y + Configuration.GAME_BASE_RESULT_LABEL_Y[1]);
			
			//draw your score title
			text = "Your Score";
			stringDrawer.setTextColor(Color.argb(255, 210, 105, 30));
			stringDrawer.setTextSize(Configuration.GAME_BASE_RESULT_TITLE_SIZE);
			stringDrawer.drawString(
					canvas,
					text, 
					Configuration.GAME_BASE_RESULT_LABEL_POS.x + stringDrawer.getTextSize(text).width() / 2, 
					Configuration.GAME_BASE_RESULT_LABEL_POS.y + Configuration.GAME_BASE_RESULT_LABEL_Y[0]);
			//draw your score
			text = "" + score;
			stringDrawer.setTextColor(Color.BLACK);
			stringDrawer.setTextSize(Configuration.GAME_BASE_RESULT_SCORE_SIZE);
			stringDrawer.drawString(
					canvas, 
					text, 
					Configuration.GAME_BASE_RESULT_LABEL_POS.x + stringDrawer.getTextSize(text).width() / 2, 
					Configuration.GAME_BASE_RESULT_LABEL_POS.y + Configuration.GAME_BASE_RESULT_LABEL_Y[1] + Configuration.GAME_BASE_RESULT_LABEL_Y[0]);
		}
	}
	
	/**
	 * Returns the current round's score.
	 */
	public int getScore() {
		return score;
	}

	/**
	 * Plays the correct sound when the new value is higher than the current one and the wrong
	 * sound when it is not higher (including equal); a value of 0 plays nothing, so resets stay
	 * silent. For example, going from 5 to 4 plays wrong.
	 */
	public void setScore(int score) {
		if (score != 0) {
			if (score > this.score) {
				SoundManager.getInstance().playSound(R.drawable.correct, 0);
			} else {
				SoundManager.getInstance().playSound(R.drawable.wrong, 0);
			}
		}
		
		this.score = score;
		// Uses "mile" for 0 or less and "miles" otherwise, for example "1 miles" for 1.
		scoreText = "" + score + " " + (score <= 0 ? "mile" : "miles");
	}

	/**
	 * Must return a new Image; loadView resizes it to the full screen.
	 */
	protected abstract Image getBgImage();

	/**
	 * loadView centres this image horizontally using the width in GAME_BASE_GAME_NAME_RECT.
	 */
	protected abstract Image getGameNameImage();

	/**
	 * The value is used both for the first start and for each replay, and it is the denominator of
	 * the timer-bar fraction, so it should be positive.
	 */
	protected abstract long getGameTimeLimit();
}
