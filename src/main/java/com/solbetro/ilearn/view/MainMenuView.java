/*
 * Builds and draws the app's main menu. loadView loads the font into the shared StringDrawer,
 * creates a full-screen background, a bottom bar and four image buttons, and registers the buttons
 * for touches. drawView paints them on every frame. Each click handler stores a game group in the
 * GameSetting singleton where one is needed, asks the ApplicationContext to switch to the next
 * view, and plays the touch sound. The background track engbg is added and started only when
 * SoundManager does not already hold it, and pauseView and resumeView pause and resume that same
 * track.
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
import com.solbetro.ilearn.StringDrawer;
import com.solbetro.ilearn.component.Image;
import com.solbetro.ilearn.component.ImageButton;

import java.io.IOException;

public class MainMenuView extends BaseView {

	private Image bgImage;
	private ImageButton type1Button;
	private ImageButton type4Button;
	private ImageButton rankButton;

	private Image bottomBarImage;
	private ImageButton aboutButton;

	public MainMenuView(ApplicationContext context) {
		super(context);
	}

	public void loadView() {
		// The font is loaded into the StringDrawer singleton on this first screen, so later views
		// such as RankView draw text through the same instance without loading it again.
		StringDrawer mDrawer = StringDrawer.getInstance();
		mDrawer.setContext(context);
		mDrawer.loadFontTypeFace("MarkerFelt.ttc");

		Resources res = context.getResources();

		// The background is stretched to the screen size taken from GameSetting rather than to a
		// fixed rectangle.
		bgImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.mainmenu_bg));
		bgImage.setDrawRect(0, 0, GameSetting.getInstance().getScreenWidth(), GameSetting.getInstance().getScreenHeight());

		type1Button = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.mainmenu_titletype1));
		type1Button.setDrawRect(
				Configuration.MM_TYPE1_BUT_RECT[0], 
				Configuration.MM_TYPE1_BUT_RECT[1], 
				Configuration.MM_TYPE1_BUT_RECT[2],
				Configuration.MM_TYPE1_BUT_RECT[3]);
		type1Button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The group index must be stored before the switch, because SelectGameView's
				// loadView reads it to choose between the layout for games 1–3 and the layout for
				// games 4–6.
				GameSetting.getInstance().setGameIndex(GameSetting.GAME_INDEX_1);

				context.switchToView(new SelectGameView(context));
				SoundManager.getInstance().playSound(R.drawable.touch, 0);
			}
		});

		type4Button = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.mainmenu_titletype4));
		type4Button.setDrawRect(
				Configuration.MM_TYPE4_BUT_RECT[0], 
				Configuration.MM_TYPE4_BUT_RECT[1], 
				Configuration.MM_TYPE4_BUT_RECT[2],
				Configuration.MM_TYPE4_BUT_RECT[3]);
		type4Button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// GAME_INDEX_4 makes SelectGameView show the second group of three games.
				GameSetting.getInstance().setGameIndex(GameSetting.GAME_INDEX_4);

				context.switchToView(new SelectGameView(context));

				SoundManager.getInstance().playSound(R.drawable.touch, 0);

			}
		});

		rankButton = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.mainmenu_titletype_rank));
		rankButton.setDrawRect(
				Configuration.MM_RANK_BUT_RECT[0], 
				Configuration.MM_RANK_BUT_RECT[1], 
				Configuration.MM_RANK_BUT_RECT[2],
				Configuration.MM_RANK_BUT_RECT[3]);
		rankButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				context.switchToView(new RankView(context));
				SoundManager.getInstance().playSound(R.drawable.touch, 0);
			}
		});


		bottomBarImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.bottom_bar));
		// The bar sits flush with the bottom edge, because its top is the screen height minus the
		// bar height. For example, a 480-pixel screen and a 60-pixel bar give a top of y = 420.
		bottomBarImage.setDrawRect(0, GameSetting.getInstance().getScreenHeight() - Configuration.GAME_BASE_BAR_IMAGE_HEIGHT, GameSetting.getInstance().getScreenWidth(), Configuration.GAME_BASE_BAR_IMAGE_HEIGHT);

		aboutButton = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.bottom_info));
		// The about button uses the bottom-bar slot GAME_BASE_SOUND_BUTTON_RECT, the same slot
		// SelectGameView uses for its back button.
		aboutButton.setDrawRect(
				Configuration.GAME_BASE_SOUND_BUTTON_RECT[0], 
				Configuration.GAME_BASE_SOUND_BUTTON_RECT[1], 
				Configuration.GAME_BASE_SOUND_BUTTON_RECT[2], 
				Configuration.GAME_BASE_SOUND_BUTTON_RECT[3]);
		aboutButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				context.switchToView(new AboutView(context));
				SoundManager.getInstance().playSound(R.drawable.touch, 0);
			}
		});

		// Checking doesSoundExist first stops the track from being added and started a second time
		// when the user returns to this menu from another view. Load failures are only printed, so
		// the menu still opens without music.
		if( !SoundManager.getInstance().doesSoundExist(R.drawable.engbg) ) {
			try {
				SoundManager.getInstance().addSound(context, R.drawable.engbg);
				SoundManager.getInstance().playSound(R.drawable.engbg, 99);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Only the four buttons are registered as touch sub-listeners. The background and
		// bottom-bar images are drawn but never receive touches.
		enableTouchEvent(true);
		addOnTouchSubListener(type1Button);
		addOnTouchSubListener(type4Button);
		addOnTouchSubListener(rankButton);
		addOnTouchSubListener(aboutButton);

		setFps(10);
	}

	public void unloadView() {
		bgImage  = null;
		type1Button = null;
		type4Button = null;

	}

	public void cycleView(long ellapsed) {
	}

	/**
	 * Draw order sets the layering: the background goes first so everything else paints over it,
	 * and the about button comes after the bottom bar so it shows on top of the bar.
	 */
	public void drawView(Canvas canvas) {

		bgImage.draw(canvas);
		type1Button.draw(canvas);
		type4Button.draw(canvas);
		rankButton.draw(canvas);
		bottomBarImage.draw(canvas);
		aboutButton.draw(canvas);

	}

	@Override
	public void pauseView() {
		System.out.println("pauseVIEW");
		// Pauses the background track registered in loadView; resumeView resumes the same sound
		// id.
		SoundManager.getInstance().pauseSound(R.drawable.engbg);
	}

	@Override
	public void resumeView() {
		System.out.println("resumeView");
		SoundManager.getInstance().resumeSound(R.drawable.engbg);
	}

}
