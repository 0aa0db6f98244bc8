/*
 * Shows a swipeable row of three picture cards whose titles come from the asset list data/g6.txt,
 * with the centre card's title drawn above the row. loadView picks a random start index and fills
 * all three slots through readNextCard(0). onTouch drags the row by changing currentDrawCardX and,
 * on release, sets targetDrawCardX to one card spacing left or right, or back to zero. cycleView
 * eases currentDrawCardX toward that target each tick; on arrival it moves the index by one and
 * resets both offsets. Dragging, animation and card drawing are skipped while gameTimer is paused.
 */
package com.solbetro.ilearn.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.solbetro.ilearn.ApplicationContext;
import com.solbetro.ilearn.Configuration;
import com.solbetro.ilearn.FileReader;
import com.solbetro.ilearn.R;
import com.solbetro.ilearn.StringDrawer;
import com.solbetro.ilearn.component.Image;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * cardTitles and cardImages use slots 0, 1 and 2 for the left, centre and right cards, and both
 * offsets are horizontal pixel shifts of the whole row.
 */
public class Game6View extends GameBaseView
{
	/**
	 * 卡片移动动画的移动比
	 */
	private final int GAME6_CARD_MOVING_RATIO = 75;

	/**
	 * 显示卡片的数量
	 */
	private final int GAME6_CARD_NUM = 3;

	/**
	 * 卡片信息
	 */

	// 卡片标题
	private String[] cardTitles = new String[GAME6_CARD_NUM];
	// 卡片图标
	private Image[] cardImages = new Image[GAME6_CARD_NUM];
	// 卡片背景
	private Image cardBg;
	// 当前显示的成语索引
	private int cardIndex;
	// 卡片移动后的位置
	private int targetDrawCardX;
	// 当前卡片的位置
	private int currentDrawCardX;

	/**
	 * 成语显示信息
	 */
	// 问题字体大小
	private int questionFontSize = Configuration.GAME6_QUESTION_FONT_SIZE;
	// 卡片偏移超过该宽度时隐藏标题
	private int questionFadingWidth = Configuration.GAME6_QUESTION_FADING_WIDTH;
	// 卡片中心的位置
	private Point cardCenterPos = Configuration.GAME6_CARD_POS;

	/**
	 * 卡片每次移动的最大距离
	 */
	private int cardMaxSpeedX = Configuration.GAME6_CARD_MAX_SPEEDX;

	/*
	 * 绘图相关变量判断
	 */
	private String title = null;
	/**
	 * Holds whether the row is shifted less than questionFadingWidth; cycleView recomputes it and
	 * drawView reads it.
	 */
	private boolean needDrawTitle = true;

	/**
	 * 背景
	 */
	private Image scoreBgImage;
	private Image controlBgImage;
	
	Random random;

	public Game6View(ApplicationContext context)
	{
		super(context);
		random = new Random();
		// Seeding with the clock makes the starting card differ between launches.
		random.setSeed(System.currentTimeMillis());
	}
	
	protected int getRandomNum()
	{
		// nextInt() may be negative, so the remainder lies in -199..199 and the sign flip below
		// maps it to 0..199.
		int num = random.nextInt() % 200;
		if(num < 0)
			num *= -1;
		System.out.println("Ran" + (num ));
		return num;
	}

	@Override
	protected Image getBgImage()
	{
		return new Image((BitmapDrawable) context.getResources().getDrawable(R.drawable.game_bg0));
	}

	@Override
	protected Image getGameNameImage()
	{
		return new Image((BitmapDrawable) context.getResources().getDrawable(R.drawable.game6_name));
	}

	@Override
	protected long getGameTimeLimit()
	{
		return 100000000;
	}

	@Override
	public void resumeView()
	{
		super.resumeView();
	}

	@Override
	public void loadView()
	{
		super.loadView();
		// The base view's timer widgets and score text are hidden, so this game shows neither.
		timerBgImage.setVisible(false);
		timerBarImage.setVisible(false);
		timerImage.setVisible(false);
		scoreText = null;
		cardBg = new Image((BitmapDrawable) context.getResources().getDrawable(R.drawable.game6_cloud));
		cardBg.setDrawRect(0, 0, Configuration.GAME6_CARD_SIZE[0], Configuration.GAME6_CARD_SIZE[1]);
		// Must be set before readNextCard(0), which wraps it against the list length and loads the
		// three cards around it.
		cardIndex = getRandomNum();
		for (int i = 0; i < GAME6_CARD_NUM; ++i)
		{
			cardTitles[i] = null;
			cardImages[i] = null;
		}
		// Both offsets start at zero, so the row begins centred with no slide pending.
		targetDrawCardX = 0;
		currentDrawCardX = 0;
		scoreBgImage = new Image((BitmapDrawable) context.getResources().getDrawable(R.drawable.game_score_bg));
		// The score background and control bar reuse the rectangles defined for game 4.
		scoreBgImage.setDrawRect(Configuration.GAME4_SCORE_BG_IMAGE_RECT[0], Configuration.GAME4_SCORE_BG_IMAGE_RECT[1],
			Configuration.GAME4_SCORE_BG_IMAGE_RECT[2], Configuration.GAME4_SCORE_BG_IMAGE_RECT[3]);
		controlBgImage = new Image((BitmapDrawable) context.getResources().getDrawable(R.drawable.game4_control));
		controlBgImage.setDrawRect(Configuration.GAME4_CONTROL_BAR_IMAGE_RECT[0],
			Configuration.GAME4_CONTROL_BAR_IMAGE_RECT[1], Configuration.GAME4_CONTROL_BAR_IMAGE_RECT[2],
			Configuration.GAME4_CONTROL_BAR_IMAGE_RECT[3]);

		readNextCard(0);
	}

	@Override
	public void unloadView()
	{
		super.unloadView();
	}

	@Override
	public void pauseView()
	{
		super.pauseView();
	}

	@Override
	protected void reloadView()
	{
		super.reloadView();
	}

	@Override
	public void cycleView(long tickTime)
	{
		super.cycleView(tickTime);

		if (!gameTimer.isPause())
		{
			// Each tick moves 75% of the remaining distance, capped at cardMaxSpeedX and never
			// below 1 pixel. With target -480, current 0 and a large cap, the steps are 360, 90,
			// 22, 6, 1, 1. The 1-pixel floor is what lets the slide finish, because 1 * 75 / 100
			// is 0 in integer math.
			if (Math.abs(targetDrawCardX - currentDrawCardX) >= 1)
			{
				if (targetDrawCardX > currentDrawCardX)
				{
					currentDrawCardX += Math.max(
						1,
						Math.min(Math.abs(targetDrawCardX - currentDrawCardX) * GAME6_CARD_MOVING_RATIO / 100,
							cardMaxSpeedX));
				}
				else
				{
					currentDrawCardX -= Math.max(
						1,
						Math.min(Math.abs(targetDrawCardX - currentDrawCardX) * GAME6_CARD_MOVING_RATIO / 100,
							cardMaxSpeedX));
				}
				if (Math.abs(targetDrawCardX - currentDrawCardX) < 1)
				{
					// A negative target means the row slid left, so the right card becomes the
					// centre (step 1); a positive target brings the left card in (step -1).
					// Resetting both offsets in the same tick puts the new centre card where the
					// old one was.
					if (targetDrawCardX < 0)
					{
						readNextCard(1);
					}
					else if (targetDrawCardX > 0)
					{
						readNextCard(-1);
					}
					// 更新显示卡片的位置
					currentDrawCardX = 0;
					targetDrawCardX = 0;
				}
			}

			// Flips the flag only when it disagrees with the offset test, which leaves
			// needDrawTitle equal to |currentDrawCardX| < questionFadingWidth.
			if (needDrawTitle == (Math.abs(currentDrawCardX) >= questionFadingWidth))
			{
				needDrawTitle = !needDrawTitle;
			}
		}
	}

	@Override
	public void drawView(Canvas canvas)
	{
		bgImage.draw(canvas);
		if (!gameTimer.isPause())
		{
			scoreBgImage.draw(canvas);
			// 绘制问题文本
			if (title != null && needDrawTitle)
			{
				StringDrawer stringDrawer = StringDrawer.getInstance();
				stringDrawer.setTextColor(Color.BLACK);
				// The title is first measured five points above the base size. If it is wider than
				// the score background, the base size is scaled by background width over that
				// measured width; otherwise the base size is used.
				stringDrawer.setTextSize(questionFontSize + 5);
				// 标题过长, 缩小字体
				if (stringDrawer.getTextSize(title).width() > scoreBgImage.getWidth())
				{
					stringDrawer.setTextSize(questionFontSize * scoreBgImage.getWidth()
						/ stringDrawer.getTextSize(title).width());
				}
				else
				{
					stringDrawer.setTextSize(questionFontSize);
				}
				stringDrawer.drawString(canvas, title, Configuration.GAME6_TITLE_POS.x,
					Configuration.GAME6_TITLE_POS.y);
			}
			controlBgImage.draw(canvas);
			/**
			 * 绘制显示中的卡片
			 */
			// 依次绘制左、中、右三张卡片
			for (int i = -1; i <= 1; ++i)
			{
				// Cards sit 2 * cardCenterPos.x apart, and the centre one is centred on
				// cardCenterPos.x plus the drag offset, so a slide of exactly one spacing puts a
				// side card where the centre card was.
				cardBg.setDrawRect(currentDrawCardX + i * cardCenterPos.x * 2 + cardCenterPos.x - cardBg.getWidth()
					/ 2, cardCenterPos.y - cardBg.getHeight() / 2, cardBg.getWidth(), cardBg.getHeight());
				// 判断是否在可绘制的范围内
				if (cardBg.getX() < cardCenterPos.x * 2 || cardBg.getX() + cardBg.getWidth() > 0)
				{
					cardBg.draw(canvas);

					// ratio becomes a percentage that makes the image's longer intrinsic side fill
					// 80% of the card background width. For a 200-wide background and a 400x300
					// image, ratio is 80*200/400 = 40, and the image is drawn at 160x120 centred
					// on the card.
					int ratio = 80;
					// 限制为卡片背景最大80%
					ratio *= cardBg.getWidth();
					// i + 1 maps the loop's -1, 0, 1 to array slots 0, 1, 2.
					Image cardImage = cardImages[i + 1];

					if (cardImage != null)
					{
						if (cardImage.getDrawable().getIntrinsicWidth() < cardImage.getDrawable().getIntrinsicHeight())
						{
							ratio /= cardImage.getDrawable().getIntrinsicHeight();
						}
						else
						{
							ratio /= cardImage.getDrawable().getIntrinsicWidth();
						}

						cardImages[i + 1]
							.setDrawRect(
								cardBg.getDrawRect().centerX() - cardImages[i + 1].getDrawable().getIntrinsicWidth()
									/ 2 * ratio / 100,
								cardBg.getDrawRect().centerY() - cardImages[i + 1].getDrawable().getIntrinsicHeight()
									/ 2 * ratio / 100, cardImages[i + 1].getDrawable().getIntrinsicWidth() * ratio
									/ 100, cardImages[i + 1].getDrawable().getIntrinsicHeight() * ratio / 100);
						cardImages[i + 1].draw(canvas);
					}
				}
			}
		}

		super.drawView(canvas);
	}

	// 最近一次触摸屏幕的横坐标
	private int lastTouchX;

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (!gameTimer.isPause())
		{
			// ACTION_DOWN records the start x. Each move adds the x delta to the offset and copies
			// it into the target, so cycleView does not pull the row back mid-drag.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				lastTouchX = (int) event.getX();
			}
			else if (event.getAction() == MotionEvent.ACTION_MOVE)
			{
				// 滚动一定范围后, 保持当前位置, 不进行移动
				if (Math.abs(currentDrawCardX) <= cardCenterPos.x * 2)
				{
					// The drag is applied only while the row is within one card spacing of centre.
					currentDrawCardX += (int) event.getX() - lastTouchX;
					targetDrawCardX = currentDrawCardX;
				}
				lastTouchX = (int) event.getX();
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				// A release past half a spacing (cardCenterPos.x) in either direction snaps to a
				// full spacing; anything less springs back to 0.
				if (currentDrawCardX < -cardCenterPos.x)
				{
					targetDrawCardX = -cardCenterPos.x * 2;
				}
				else if (currentDrawCardX > cardCenterPos.x)
				{
					targetDrawCardX = cardCenterPos.x * 2;
				}
				else
				{
					targetDrawCardX = 0;
				}
			}
		}

		// The event is passed to the base view whether or not the game is paused.
		return super.onTouch(v, event);
	}

	/**
	 * 读取下一个卡片
	 * 
	 * @param step
	 *            跳转步长
	 */
	private void readNextCard(int step)
	{
		// 读取题目文件
		String[] cardTitleList = FileReader.readStringArrayFromAssest(context, "data/g6.txt");

		// The list file is read again on every call, and cardIndex is wrapped by adding or
		// subtracting one list length.
		cardIndex += step;
		if (cardIndex < 0)
		{
			cardIndex += cardTitleList.length;
		}
		else if (cardIndex > cardTitleList.length - 1)
		{
			cardIndex -= cardTitleList.length;
		}

		for (int i = -1; i <= 1; ++i)
		{
			// 左边是第一张(cardIndex - 1), 中间的(cardIndex), 右边的(cardIndex + 1)
			int tmpCardIndex = cardIndex + i;

			// 处理cardIndex的前后循环
			if (tmpCardIndex < 0)
			{
				tmpCardIndex += cardTitleList.length;
			}
			else if (tmpCardIndex > cardTitleList.length - 1)
			{
				tmpCardIndex -= cardTitleList.length;
			}

			// Every title slot is refreshed on each call, and tmpCardIndex wraps so the row cycles
			// past both ends of the list.
			cardTitles[i + 1] = cardTitleList[(tmpCardIndex)];

			// 步长为0时读取全部图片, 否则只读取新移入的一张
			if (step == 0 || (step < 0 && i == -1) || (step > 0 && i == 1))
			{
				// 将原卡片信息推到前面
				if (step > 0)
				{
					// Stepping forward shifts the images one slot left and loads only the new
					// right image. Stepping back shifts them right and loads only the left slot,
					// while step 0 loads all three.
					cardImages[0] = null;
					for (int j = 0; j < GAME6_CARD_NUM - 1; ++j)
					{
						cardImages[j] = cardImages[j + 1];
					}
				}
				else if (step < 0)
				{
					cardImages[GAME6_CARD_NUM - 1] = null;
					for (int j = GAME6_CARD_NUM - 1; j > 0; --j)
					{
						cardImages[j] = cardImages[j - 1];
					}
				}

				try
				{
					// The asset name is CARD2_PREFIX plus the title plus .png. If opening it
					// fails, the stack trace is printed and the slot keeps whatever it held;
					// drawView skips a slot only when it is null.
					InputStream in = context.getAssets().open(
						Configuration.CARD2_PREFIX + cardTitles[i + 1] + ".png");
					cardImages[i + 1] = new Image(new BitmapDrawable(in));
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		// The centre card's title is the one drawn above the row.
		title = cardTitles[1];
	}
}
