/*
 * Process-wide singleton holding the chosen game index and level, the sound switch and one best
 * score per game. The sound flag and the scores are kept in a private SharedPreferences store
 * named RMS. Until loadPreferences sets the store, setSoundOn and setHighScore change memory only,
 * so it must run first for saves to persist. It reads the store only on its first call, and later
 * calls do nothing.
 */
package com.solbetro.ilearn;

import android.content.Context;
import android.content.SharedPreferences;

public class GameSetting {

	public static final int GAME_INDEX_1 = 0;
	public static final int GAME_INDEX_2 = 1;
	public static final int GAME_INDEX_3 = 2;
	public static final int GAME_INDEX_4 = 3;
	public static final int GAME_INDEX_5 = 4;
	public static final int GAME_INDEX_6 = 5;

	public static final int GAME_LEVEL_1 = 1;
	public static final int GAME_LEVEL_2 = 2;
	public static final int GAME_LEVEL_3 = 3;
	public static final int GAME_LEVEL_4 = 4;
	
	private static GameSetting instance = null;
	private SharedPreferences preferences = null;

	private final String RMS_STORE = "RMS";
	private final String RMS_SOUND_KEY = "RMS_SOUND";
	private final String RMS_RANK_KEY = "RMS_RANK";
	
	private int gameIndex = GAME_INDEX_1;
	private int gameLevel = GAME_LEVEL_1;
	private boolean soundOn = true;
	/**
	 * One slot per game index 0 to 5; any other index throws ArrayIndexOutOfBoundsException in
	 * setHighScore and getHighScore.
	 */
	private int[] ranking = new int[6];
	
	
	public static GameSetting getInstance() {
		if( instance == null )
		{
			instance = new GameSetting();
		}
		
		return instance;
	}
	
	public int getGameIndex() {
		return gameIndex;
	}
	public void setGameIndex(int gameIndex) {
		this.gameIndex = gameIndex;
	}
	public int getGameLevel() {
		return gameLevel;
	}
	public void setGameLevel(int gameLevel) {
		this.gameLevel = gameLevel;
	}
	
	public int getScreenWidth() {
    	return Configuration.SCREEN_WIDTH;
    }
    public int getScreenHeight() {
    	return Configuration.SCREEN_HEIGHT;    	
    }
    
    public boolean isSoundOn() {
		return soundOn;
	}
	public void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
		
		if( this.preferences != null )
		{
			SharedPreferences.Editor edit = this.preferences.edit();
			edit.putBoolean(RMS_SOUND_KEY, soundOn);
			edit.commit();
		}
	}

	public void setHighScore(int gameIndex, int score)
	{
		// Only a strictly higher score is kept and written; an equal or lower one leaves both
		// memory and the store unchanged.
		if( score > ranking[gameIndex] )
		{
			ranking[gameIndex] = score;
			if( this.preferences != null )
			{
				SharedPreferences.Editor edit = this.preferences.edit();
				// The key joins the prefix and the index, so game index 3 is stored under
				// RMS_RANK3, the same key loadPreferences reads back.
				edit.putInt(RMS_RANK_KEY + gameIndex, score);
				edit.commit();
			}
		}		
	}
	
	public int getHighScore(int gameIndex)
	{
		return ranking[gameIndex];
	}
	
	public void loadPreferences(ApplicationContext context)
	{
		if( this.preferences == null )
		{
			this.preferences = context.getSharedPreferences(RMS_STORE, Context.MODE_PRIVATE);
			
			// A missing key yields true, matching the field's initial value, and a missing score
			// yields 0.
			this.soundOn = this.preferences.getBoolean(RMS_SOUND_KEY, true);
			
			// ranking scores
			for( int i = 0; i < ranking.length ; i++ )
			{
				ranking[i] = this.preferences.getInt( RMS_RANK_KEY + i, 0);
			}
		}
		
		
	}
	
}
