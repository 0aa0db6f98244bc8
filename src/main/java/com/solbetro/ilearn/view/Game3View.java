/*
 * Runs a number-picking round: a question line is read from a per-level asset file, its text is
 * shown at a fixed point, and its answer and options become Game1Cloud objects laid out in a grid
 * inside a configured area. reloadView builds the first round through createCloudList, drawView
 * paints the question and clouds while the game timer runs, and onTouch scores a tap on a cloud. A
 * correct tap or a reset callback from a cloud leads to createCloudList again after a 200 ms
 * CountDownTimer, and each rebuild first empties cloudList and questionText through
 * clearCloudList.
 */
package com.solbetro.ilearn.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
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

import java.util.Random;
import java.util.Vector;

//在小紅包猜數字
public class Game3View extends GameBaseView {
	/**
	 * Delay in milliseconds, used as both the length and the tick interval of the CountDownTimers,
	 * so each fires onFinish once after 200 ms and then rebuilds the round.
	 */
	private final int NEXT_QUESTION_GAP_DURATION = 200;
	private Image gameBgImage;

	private Random random = new Random();
	private Rect cloudAreaRect = Configuration.GAME3_CLOUD_AREA_RANGE;	//紅包展示範圍
	private int questionTextFontSize = Configuration.GAME3_QUESTION_FONT_SIZE;	//題目文字大小
	/**
	 * Null until reloadView first runs createCloudList; drawView and onTouch read it without a
	 * null check, so they rely on that order.
	 */
	private Vector<Game1Cloud> cloudList = null;	//紅包陣列
	private String questionText = null;	//題目文字
	private Point questionTextPos = Configuration.GAME3_QUESTION_TEXT_POS;	//題目文字顯示位置

	public Game3View(ApplicationContext applicationContext) {
		super(applicationContext);
	}

	@Override
	protected Image getBgImage() {
		return new Image((BitmapDrawable)context.getResources().getDrawable(R.drawable.game_bg1));
	}

	@Override
	protected Image getGameNameImage() {
		return new Image((BitmapDrawable)context.getResources().getDrawable(R.drawable.game3_name));
	}

	@Override
	protected long getGameTimeLimit() {
		return 100000;
	}

	@Override
	public void loadView() {
		super.loadView();

		gameBgImage = new Image( (BitmapDrawable)context.getResources().getDrawable(R.drawable.game2_bg) );
		gameBgImage.setDrawRect( 0, 0, GameSetting.getInstance().getScreenWidth(), GameSetting.getInstance().getScreenHeight() );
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
	public void pauseView() {
		super.pauseView();
	}

	@Override
	public void resumeView() {
		super.resumeView();
	}

	/**
	 * 畫出遊戲畫面
	 */
	@Override
	public void drawView(Canvas canvas) {
		// The background is drawn first and super.drawView last, so whatever the base view draws
		// sits on top; the question and clouds are skipped while the timer is paused or the game
		// has ended.
		bgImage.draw(canvas);				//畫背景
		if( !gameTimer.isPause() && !isEndGame ) {
			gameBgImage.draw(canvas);
			if( questionText != null ) {
				StringDrawer stringDrawer = StringDrawer.getInstance();
				stringDrawer.setTextColor(Color.BLACK);
				stringDrawer.setTextSize(questionTextFontSize);
				stringDrawer.drawString(canvas, questionText, questionTextPos.x, questionTextPos.y);
			}
			for( int i=0; i<cloudList.size(); i++ ) {
				if( cloudList.get(i) != null ) {
					cloudList.get(i).draw(canvas);
				}
			}
		}

		super.drawView(canvas);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if( !gameTimer.isPause() && !isEndGame ) {
			// Only a finger lift counts as an answer, so one tap is judged once rather than on
			// down and move as well.
			if( event.getAction() == MotionEvent.ACTION_UP ) {
				for( int i=0; i<cloudList.size(); i++ ) {
					Game1Cloud cloud = cloudList.get(i);
					if( cloud.hitTest( (int)event.getX(), (int)event.getY() ) ) {
						if( cloud.isAnswer() ) {
							// The score change scales with the game level: at level 2 a correct
							// tap adds 200 and a wrong one takes away 40.
							setScore( getScore() + 100 * GameSetting.getInstance().getGameLevel() );
							// 先恭喜後重設
							cloud.setWin(true);
							// 等動畫結束後重設
							new CountDownTimer(NEXT_QUESTION_GAP_DURATION, NEXT_QUESTION_GAP_DURATION) {
								public void onTick(long millisUntilFinished) {}
								public void onFinish() {
									createCloudList();	
								}
							 }.start();
						} else {
							cloud.setWin(false);
							setScore( getScore() - 20 * GameSetting.getInstance().getGameLevel() );
						}
						// Only the first cloud in list order under the finger is judged, even
						// where clouds overlap.
						break;
					}
				}
			}
			
		}
		// The base view always receives the event, whether or not a cloud was hit.
		return super.onTouch(view, event);
	}

	/**
	 * 清除所有紅包
	 */
	private void clearCloudList() {
		if( cloudList != null ) {
			cloudList.removeAllElements();
			cloudList = null;
		}
		
		// A fresh empty vector replaces the old one, and clearing questionText makes drawView show
		// neither question nor clouds until the next createCloudList.
		cloudList = new Vector<Game1Cloud>();
		if( questionText != null ) {
			questionText = null;
		}
	}

	/**
	 * 產生題目與紅包
	 */
	private void createCloudList() {
		clearCloudList();	//清除場上紅包

		// Allowed cloud counts in ascending order; each matches a case in the grid switch below.
		int[] randomList = new int[4];
		randomList[0] = 2;
		randomList[1] = 4;
		randomList[2] = 6;
		randomList[3] = 9;
		
		// 題目,答案,選項1,選項2
		// 例如 2/2=?,1,2,3,4
		String[] questionList = FileReader.readStringArrayFromAssest(context, "data/g3_"+GameSetting.getInstance().getGameLevel()+".txt");
		int questionIndex = random.nextInt( questionList.length - 1 ) + 1;
		String dataLine = questionList[questionIndex];
		String[] dataParts = dataLine.split(",");
		questionText = dataParts[0];	//題目
		int answerValue = Integer.valueOf( dataParts[1] );	//答案
		
		// Number of values on the line, the answer plus its options; for example "2/2=?,1,2,3,4"
		// gives 4.
		int count = dataParts.length - 1;
		// Finds the largest allowed count not above the available values, then picks at random
		// among it and the smaller ones; with 7 values the loop stops at j = 3 (7 >= 6) and count
		// becomes 2, 4 or 6. Fewer than 2 values leave count unchanged.
		for( int j=4; j>0; j-- ) {
			if( count >= randomList[j-1] ) {
				count = randomList[random.nextInt(j)];
				break;
			}
		}
		
		Game1Cloud answerCloud = null;
		
		//產生紅包內容
		for( int j=0; j<count; j++ ) {
			// Values are read from index 1 on, so the answer field itself becomes the first cloud;
			// each cloud whose value equals the answer is flagged.
			int randomValue = Integer.valueOf( dataParts[j + 1] );
			Game1Cloud cloud = new Game1Cloud(context, this, randomValue);
			// 若為正確答案
			if( randomValue == answerValue ) {
				answerCloud = cloud;
				answerCloud.setIsAnswer();
			}
			
			// Inserting at a random index from 0 to size shuffles the list as it grows, so the
			// answer cloud, created first, can land in any slot.
			if( cloudList.size() > 0 ) {
				cloudList.add(random.nextInt( cloudList.size() + 1 ), cloud);
			} else {
				cloudList.add(cloud);
			}
		}
		
		// 若沒有正確答案
		if( answerCloud == null ) {
			// Taken only when no value matched: a random cloud has its number replaced by the
			// answer and is flagged.
			answerCloud = cloudList.get( random.nextInt( cloudList.size() ));
			answerCloud.setNumber(answerValue);
			answerCloud.setIsAnswer();
		}
		
		// ----------計算要把紅包分布在哪 計算開始----------
		int column = 0;
		int row = 0;
		// Grid shape for each count; any other size leaves column and row at 0, so no cloud is
		// positioned.
		switch( cloudList.size() ) {
		case 2:
			column = 2;
			row = 1;
			break;
		case 4:
			column = 2;
			row = 2;
			break;
		case 6:
			column = 3;
			row = 2;
			break;
		case 9:
			column = 3;
			row = 3;
			break;
		}
		// Every slot uses the last cloud's size, so all clouds are treated as sharing one size.
		int colCloudWidth = cloudList.lastElement().getSize().width();
		int rowCloudHeight = cloudList.lastElement().getSize().height();
		// Free width is split into column + 1 equal gaps; in a 600-wide area, three 100-wide
		// clouds leave gaps of 75.
		int horizontalGap = ( cloudAreaRect.width() - column * colCloudWidth) / (column + 1);
		int verticalGap = ( cloudAreaRect.height() - row * rowCloudHeight ) / (row + 1 );
		for( int j=0; j<column; j++ ) {
			for( int k=0; k<row; k++ ) {
				// Index j + column * k fills the grid row by row: in a 3 by 3 grid, column 1 of
				// row 2 is cloud 7.
				Game1Cloud cloud = cloudList.get( j + column * k );
				// Each point is a slot centre: with gap 75 and width 100 the first column gets
				// left + 175 - 50 = left + 125, the middle of a cloud whose left edge is 75 in.
				cloud.setPosition(	cloudAreaRect.left + (colCloudWidth + horizontalGap) * (j + 1) - colCloudWidth / 2,
									cloudAreaRect.top + (rowCloudHeight + verticalGap) * (k + 1) - rowCloudHeight / 2 );
			}
		}
		// Only the nine-cloud grid has three rows; its middle row's outer clouds, indices 3 and 5,
		// move inward by a tenth of the cloud width, 10 pixels for a 100-wide cloud.
		if( row == 3 ) { //若為九格，第二行排得比較窄一點
			cloudList.get( 0 + column * 1 ).setPosition(
									cloudAreaRect.left + (int)((colCloudWidth + horizontalGap) * (0 + 1) - colCloudWidth / 2 + colCloudWidth*0.1),
									cloudAreaRect.top + (rowCloudHeight + verticalGap) * (1 + 1) - rowCloudHeight / 2 );

			cloudList.get( 2 + column * 1 ).setPosition(
									cloudAreaRect.left + (int)((colCloudWidth + horizontalGap) * (2 + 1) - colCloudWidth / 2 - colCloudWidth*0.1),
									cloudAreaRect.top + (rowCloudHeight + verticalGap) * (1 + 1) - rowCloudHeight / 2 );
		}
		// ---------計算要把紅包分布在哪 計算結束-----------
	}
	
	/**
	 * 重設紅包狀態後的callback
	 */
	public void callbackAfterResetStatus( Game1Cloud.STATUS status ) {
		// Clouds and question vanish at once, and a new round is built after the same 200 ms gap
		// used after a correct tap.
		clearCloudList();
		// 等動畫結束後重設
		new CountDownTimer(NEXT_QUESTION_GAP_DURATION, NEXT_QUESTION_GAP_DURATION) {
			public void onTick(long millisUntilFinished) {}
			public void onFinish() {
				createCloudList();	
			}
		 }.start();
	}
}
