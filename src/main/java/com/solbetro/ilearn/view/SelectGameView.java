/*
 * Shows the three games of one group, chosen by the game index the main menu stored in GameSetting
 * before switching here. loadView picks the title, background, button images and rectangles for
 * either games 1–3 or games 4–6, using the same three button fields for both groups. It also adds
 * a shared bottom bar with a back button that leads to MainMenuView. Each game button records its
 * exact game index in GameSetting and then switches view: five games go to SelectLevelView and
 * game 6 goes straight to Game6View. As on the main menu, the engbg background track is started
 * only if SoundManager does not hold it yet, and it is paused and resumed with the view.
 */
package com.solbetro.ilearn.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.solbetro.ilearn.ApplicationContext;
import com.solbetro.ilearn.Configuration;
import com.solbetro.ilearn.GameSetting;
import com.solbetro.ilearn.R;
import com.solbetro.ilearn.SoundManager;
import com.solbetro.ilearn.component.Image;
import com.solbetro.ilearn.component.ImageButton;

import java.io.IOException;

public class SelectGameView extends BaseView {

	/**
	 * game1Button to game3Button stand for the first, second and third slot on the screen, not for
	 * fixed games. In the second group they hold games 4, 5 and 6.
	 */
	private Image bgImage;
	private Image titleImage;
	private ImageButton game1Button;
	private ImageButton game2Button;
	private ImageButton game3Button;
	private Image bottomBarImage;
	private ImageButton backButton;


	public SelectGameView(ApplicationContext context) {
		super(context);
	}

	public void loadView() {

		Resources res = context.getResources();

		// loadView expects the stored index to be one of games 1–6. The main menu sets 1 or 4, and
		// a button here sets 2 or 3 (still the first group) or 5 or 6 (still the second), so
		// coming back to this view keeps the same group.
		if( GameSetting.getInstance().getGameIndex() == GameSetting.GAME_INDEX_1 || 
				GameSetting.getInstance().getGameIndex() == GameSetting.GAME_INDEX_2 || 
				GameSetting.getInstance().getGameIndex() == GameSetting.GAME_INDEX_3) {

			titleImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.page_title1));
			titleImage.setDrawRect(
					Configuration.SEL_GAME_TITLE1_RECT[0], 
					Configuration.SEL_GAME_TITLE1_RECT[1], 
					Configuration.SEL_GAME_TITLE1_RECT[2],
					Configuration.SEL_GAME_TITLE1_RECT[3]);

			bgImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.mainmenu_type_bg1));
			bgImage.setDrawRect(0, 0, GameSetting.getInstance().getScreenWidth(), GameSetting.getInstance().getScreenHeight());

			game1Button = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.mainmenu_title1));
			game1Button.setDrawRect(
					Configuration.SEL_GAME1_RECT[0], 
					Configuration.SEL_GAME1_RECT[1], 
					Configuration.SEL_GAME1_RECT[2],
					Configuration.SEL_GAME1_RECT[3]);
			game1Button.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// The main menu already set GAME_INDEX_1 for the whole group, but the index is
					// set again so that anything reading GameSetting after the switch sees the
					// game the user tapped, not just the group.
					GameSetting.getInstance().setGameIndex(GameSetting.GAME_INDEX_1);

					context.switchToView(new SelectLevelView(context));
					SoundManager.getInstance().playSound(R.drawable.touch, 0);
				}
			});

			game2Button = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.mainmenu_title2));
			game2Button.setDrawRect(
					Configuration.SEL_GAME2_RECT[0], 
					Configuration.SEL_GAME2_RECT[1], 
					Configuration.SEL_GAME2_RECT[2],
					Configuration.SEL_GAME2_RECT[3]);
			game2Button.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					GameSetting.getInstance().setGameIndex(GameSetting.GAME_INDEX_2);

					context.switchToView(new SelectLevelView(context));
					SoundManager.getInstance().playSound(R.drawable.touch, 0);
				}
			});

			game3Button = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.mainmenu_title3));
			game3Button.setDrawRect(
					Configuration.SEL_GAME3_RECT[0], 
					Configuration.SEL_GAME3_RECT[1], 
					Configuration.SEL_GAME3_RECT[2],
					Configuration.SEL_GAME3_RECT[3]);
			game3Button.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					GameSetting.getInstance().setGameIndex(GameSetting.GAME_INDEX_3);

					context.switchToView(new SelectLevelView(context));
					SoundManager.getInstance().playSound(R.drawable.touch, 0);
				}
			});

		} else if( GameSetting.getInstance().getGameIndex() == GameSetting.GAME_INDEX_4 || 
				GameSetting.getInstance().getGameIndex() == GameSetting.GAME_INDEX_5 || 
				GameSetting.getInstance().getGameIndex() == GameSetting.GAME_INDEX_6) {

			titleImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.page_title4));
			titleImage.setDrawRect(
					Configuration.SEL_GAME_TITLE4_RECT[0], 
					Configuration.SEL_GAME_TITLE4_RECT[1], 
					Configuration.SEL_GAME_TITLE4_RECT[2],
					Configuration.SEL_GAME_TITLE4_RECT[3]);

			bgImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.mainmenu_type_bg4));
			bgImage.setDrawRect(0, 0, GameSetting.getInstance().getScreenWidth(), GameSetting.getInstance().getScreenHeight());

			game1Button = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.mainmenu_title4));
			game1Button.setDrawRect(
					Configuration.SEL_GAME4_RECT[0], 
					Configuration.SEL_GAME4_RECT[1], 
					Configuration.SEL_GAME4_RECT[2],
					Configuration.SEL_GAME4_RECT[3]);
			game1Button.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					GameSetting.getInstance().setGameIndex(GameSetting.GAME_INDEX_4);
					context.switchToView(new SelectLevelView(context));
					SoundManager.getInstance().playSound(R.drawable.touch, 0);
				}
			});

			game2Button = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.mainmenu_title5));
			game2Button.setDrawRect(
					Configuration.SEL_GAME5_RECT[0], 
					Configuration.SEL_GAME5_RECT[1], 
					Configuration.SEL_GAME5_RECT[2],
					Configuration.SEL_GAME5_RECT[3]);
			game2Button.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					GameSetting.getInstance().setGameIndex(GameSetting.GAME_INDEX_5);
					context.switchToView(new SelectLevelView(context));
					SoundManager.getInstance().playSound(R.drawable.touch, 0);
				}
			});

			game3Button = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.mainmenu_title6));
			game3Button.setDrawRect(
					Configuration.SEL_GAME6_RECT[0], 
					Configuration.SEL_GAME6_RECT[1], 
					Configuration.SEL_GAME6_RECT[2],
					Configuration.SEL_GAME6_RECT[3]);
			game3Button.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					GameSetting.getInstance().setGameIndex(GameSetting.GAME_INDEX_6);

					// Game 6 skips level selection and opens Game6View directly, unlike the other
					// five games.
					context.switchToView(new Game6View(context));
					SoundManager.getInstance().playSound(R.drawable.touch, 0);
				}
			});
		}

		bottomBarImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.bottom_bar));
		// The bottom bar spans the full width and sits flush with the bottom edge, because its top
		// is the screen height minus GAME_BASE_BAR_IMAGE_HEIGHT.
		bottomBarImage.setDrawRect(0, GameSetting.getInstance().getScreenHeight() - Configuration.GAME_BASE_BAR_IMAGE_HEIGHT, GameSetting.getInstance().getScreenWidth(), Configuration.GAME_BASE_BAR_IMAGE_HEIGHT);

		backButton = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.bottom_back));
		// The back button takes the same bottom-bar slot as the main menu's about button.
		backButton.setDrawRect(
				Configuration.GAME_BASE_SOUND_BUTTON_RECT[0], 
				Configuration.GAME_BASE_SOUND_BUTTON_RECT[1], 
				Configuration.GAME_BASE_SOUND_BUTTON_RECT[2], 
				Configuration.GAME_BASE_SOUND_BUTTON_RECT[3]);
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				context.switchToView(new MainMenuView(context));
				SoundManager.getInstance().playSound(R.drawable.touch, 0);
			}
		});

		// This check stops the track from being added and started a second time when the main menu
		// has already started it. Load errors are only printed.
		if( !SoundManager.getInstance().doesSoundExist(R.drawable.engbg) ) {
			try {
				SoundManager.getInstance().addSound(context, R.drawable.engbg);
				SoundManager.getInstance().playSound(R.drawable.engbg, 999);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Only the three game buttons and the back button receive touches; the title and the
		// images are for display only.
		enableTouchEvent(true);
		addOnTouchSubListener(game1Button);
		addOnTouchSubListener(game2Button);
		addOnTouchSubListener(game3Button);
		addOnTouchSubListener(backButton);

		setFps(10);
	}

	public void unloadView() {}

	public void cycleView(long ellapsed) {}

	/**
	 * titleImage is drawn last, so it appears on top of the background, the buttons and the bottom
	 * bar.
	 */
	public void drawView(Canvas canvas) {

		bgImage.draw(canvas);
		game1Button.draw(canvas);
		game2Button.draw(canvas);
		game3Button.draw(canvas);
		bottomBarImage.draw(canvas);
		backButton.draw(canvas);
		titleImage.draw(canvas);

	}

	@Override
	public void pauseView() {
		// Pauses the shared background track started by this view or the main menu; resumeView
		// resumes the same id.
		SoundManager.getInstance().pauseSound(R.drawable.engbg);
	}

	@Override
	public void resumeView() {
		SoundManager.getInstance().resumeSound(R.drawable.engbg);
	}

}
