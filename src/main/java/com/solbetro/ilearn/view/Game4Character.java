/*
 * Holds one string drawn in black with a yellow outline at a centre point that can be moved
 * downward step by step; the outline width is the difference between the two configured font
 * sizes.
 */
package com.solbetro.ilearn.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;

import com.solbetro.ilearn.Configuration;
import com.solbetro.ilearn.StringDrawer;
import com.solbetro.ilearn.component.Component;

public class Game4Character extends Component {
	private String text;
	private int fontSize1;
	private int fontSize2;
	private Point pos;

	/**
	 * 進行遊戲時下落的文字物件
	 */
	public Game4Character( String character ) {
		text = character;
		fontSize1 = Configuration.GAME4_CHARACTER_FONT_SIZE1;
		fontSize2 = Configuration.GAME4_CHARACTER_FONT_SIZE2;
		setPosition( new Point(0, 0) );
	}

	/**
	 * 設定文字位置
	 */
	public void setPosition( Point pos ) {
		this.pos = pos;
	}
	
	/**
	 * 取得文字位置
	 */
	public Point getPosition() {
		return this.pos;
	}
	
	/**
	 * 取得文字最上方的座標
	 */
	public int getTopY() {
		// Half the first font size is taken as the distance from the draw point up to the text's
		// top.
		return pos.y - fontSize1 / 2;
	}
	
	/***
	 * 讓文字往下移一點
	 */
	public void moveDown( int distance ) {
		// A new Point is made, so a Point passed earlier to setPosition is not changed.
		setPosition( new Point( pos.x, pos.y + distance ) );
	}

	@Override
	public void drawComponent(Canvas canvas) {
		StringDrawer stringDrawer = StringDrawer.getInstance();
		stringDrawer.setTextSize(fontSize1);
		stringDrawer.setTextColor(Color.BLACK);
		stringDrawer.setStrokeWidth( fontSize2 - fontSize1 );
        stringDrawer.setStrokeColor(Color.YELLOW);
        stringDrawer.drawStringWithStroke(canvas, text, pos.x, pos.y);
	}
	
	/**
	 * 取得文字
	 */
	public String getText() {
		return text;
	}

	/**
	 * 判斷此文字是否與輸入文字相同
	 */
	public boolean isMatch( String _text ) {
		// compareTo returns 0 only for an exact character-by-character match; a null argument
		// makes compareTo throw.
		if( text.compareTo(_text) == 0 ) {
			return true;
		} else
			return false;
	}
}
