/*
 * Shows a high-score screen. loadView reads the best score of five games from GameSetting, builds
 * ten strings as label and value pairs, gives each string a screen position, and wires a close
 * button that returns to MainMenuView. drawView paints the background and the button, then draws
 * the strings through the shared StringDrawer, with labels in one colour and values in another.
 * Pausing and resuming the view pauses and resumes the background track engbg.
 */
package com.solbetro.ilearn.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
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

public class RankView extends BaseView {

	private Image bgImage;
	private ImageButton closeButton;

	private Point[] posList;
	private String[] textList;

	public RankView(ApplicationContext context) {
		super(context);
	}

	public void loadView() {

		bgImage = new Image( (BitmapDrawable) context.getResources().getDrawable(R.drawable.rank_bg) );
		bgImage.setDrawRect(0, 0, GameSetting.getInstance().getScreenWidth(), GameSetting.getInstance().getScreenHeight());

		// Each even index holds a game label and the next odd index holds that game's score, so
		// five games give ten entries. Both the position loop and drawView's colouring rely on
		// this pairing.
		textList = new String[10];
		posList = new Point[10];

		// The rows come in the order games 5, 4, 1, 2, 3, not in the numeric order of the indexes.
		int score = GameSetting.getInstance().getHighScore(GameSetting.GAME_INDEX_5);
		textList[0] = "ABC Pop";
		// Only a score of exactly 1 is singular: 1 gives "1 mile", while 0 and 12 give "0 miles"
		// and "12 miles".
		textList[1] = score + (score != 1 ? " miles" : " mile");
		score = GameSetting.getInstance().getHighScore(GameSetting.GAME_INDEX_4);
		textList[2] = "ABC Fly";
		textList[3] = score + (score != 1 ? " miles" : " mile");
		score = GameSetting.getInstance().getHighScore(GameSetting.GAME_INDEX_1);
		textList[4] = "123 Count";
		textList[5] = score + (score != 1 ? " miles" : " mile");
		score = GameSetting.getInstance().getHighScore(GameSetting.GAME_INDEX_2);
		textList[6] = "123 Whack";
		textList[7] = score + (score != 1 ? " miles" : " mile");
		score = GameSetting.getInstance().getHighScore(GameSetting.GAME_INDEX_3);
		textList[8] = "123 Catch";
		textList[9] = score + (score != 1 ? " miles" : " mile");

		// Every entry has the same x. The y starts at RANK_TEXT_VALUES[1], moves down
		// RANK_TEXT_VALUES[2] for each game and a further RANK_TEXT_VALUES[3] for the score line.
		// For example, i = 3, the second game's score, gives y = [1] + 1*[2] + 1*[3].
		for(int i = 0;i < textList.length;i++) {
			posList[i] = new Point(
					Configuration.RANK_TEXT_VALUES[0],
					( Configuration.RANK_TEXT_VALUES[1] + (i/2) * Configuration.RANK_TEXT_VALUES[2] + (i%2) * Configuration.RANK_TEXT_VALUES[3] ));
		}


		closeButton = new ImageButton( (BitmapDrawable) context.getResources().getDrawable(R.drawable.about_close) );
		closeButton.setDrawRect( 
				Configuration.RANK_CLOSE_BUTTON_RECT[0], 
				Configuration.RANK_CLOSE_BUTTON_RECT[1], 
				Configuration.RANK_CLOSE_BUTTON_RECT[2], 
				Configuration.RANK_CLOSE_BUTTON_RECT[3] );
		closeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				context.switchToView(new MainMenuView(context));
				SoundManager.getInstance().playSound(R.drawable.touch, 0);
			}
		});

		enableTouchEvent(true);
		addOnTouchSubListener(closeButton);

		setFps(10);
	}

	public void unloadView() {}

	public void cycleView(long ellapsed) {}

	public void drawView(Canvas canvas) {

		bgImage.draw(canvas);
		closeButton.draw(canvas);

		// StringDrawer is a singleton, so the size and alignment are set on every draw rather than
		// once in loadView.
		StringDrawer.getInstance().setTextSize(Configuration.RANK_TEXT_SIZE);
		StringDrawer.getInstance().setTextAlign(Paint.Align.LEFT);

		for(int i = 0;i < textList.length;i++) {
			// Labels at even indexes are drawn in black, and scores at odd indexes in RGB
			// 210,105,30.
			if(i%2 == 0)
				StringDrawer.getInstance().setTextColor(Color.BLACK);
			else
				StringDrawer.getInstance().setTextColor(Color.argb(255, 210, 105, 30));
			StringDrawer.getInstance().drawString(canvas, textList[i], posList[i].x, posList[i].y);
		}

		// Restores CENTER alignment so the shared drawer is not left with this view's LEFT setting
		// for later text drawing.
		StringDrawer.getInstance().setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void pauseView() {
		SoundManager.getInstance().pauseSound(R.drawable.engbg);
	}

	@Override
	public void resumeView() {
		SoundManager.getInstance().resumeSound(R.drawable.engbg);
	}

}
