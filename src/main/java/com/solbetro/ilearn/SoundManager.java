/*
 * Keeps one MediaPlayer per resource id in a singleton map and plays, stops, pauses or resumes it
 * by id, doing nothing for ids that were never added. playSound and resumeSound do nothing while
 * GameSetting reports sound off, but stopSound and pauseSound act regardless. addSound must come
 * before any other call for an id, and adding the same id again puts a new player in place of the
 * old one. SoundObject wraps one player and repeats it by restarting from its completion callback.
 */
package com.solbetro.ilearn;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.HashMap;

public class SoundManager {

	private static SoundManager instance = null;
	private HashMap <Integer, SoundObject > playerList = new HashMap <Integer, SoundObject>();
	
	public static SoundManager getInstance()
	{
		if( instance == null )
		{
			instance = new SoundManager();
		}
		return instance;
	}
	
	
	public void addSound( ApplicationContext context, int id ) throws IllegalStateException, IOException
	{				
		MediaPlayer player = MediaPlayer.create(context, id);
		playerList.put( id, new SoundObject( player) );
	}
	
	public void removeSound( int id )
	{
		SoundObject obj = getPlayer( id );
		if( obj != null )
		{
			// The entry leaves the map before the player is released, so later calls with this id
			// find nothing rather than reach a released player.
			playerList.remove(id);
			obj.unload();			
		}
	}
	
	
	private SoundObject getPlayer( int id )
	{
		return playerList.get(id);
	}
	
	public void playSound( int id, int loopCount )
	{
		if( GameSetting.getInstance().isSoundOn())
		{		
			SoundObject obj = getPlayer( id );
			if( obj != null )
			{
				obj.start(loopCount);
			}
		}
	}
	
	public void stopSound( int id )
	{
		SoundObject obj = getPlayer( id );
		if( obj != null )
		{
			obj.stop();
		}
	}
	
	public void pauseSound( int id )
	{
		SoundObject obj = getPlayer( id );
		if( obj != null )
		{
			obj.pause();
		}
	}
	
	public void resumeSound( int id )
	{
		if( GameSetting.getInstance().isSoundOn())
		{
			SoundObject obj = getPlayer( id );
			if( obj != null )
			{
				obj.resume();
			}
		}
	}
	
	public boolean doesSoundExist( int id )
	{
		SoundObject obj = getPlayer( id );
		return obj == null ? false : true;
	}
	
	//====================================================================================================
	// sound object
	//====================================================================================================	
	
	class SoundObject implements MediaPlayer.OnCompletionListener
	{
		private int loopCount;
		private MediaPlayer player;
		
		public SoundObject( MediaPlayer player )
		{
			this.player = player;
		}
		
		/**
		 * loopCount is the total number of plays: 3 plays three times, while 1 and 0 both play
		 * once, and 0 clears the listener. A negative count moves further from 0 on each completion
		 * and keeps restarting.
		 */
		public void start( int loopCount )
		{
			this.loopCount = loopCount;
			player.start();
			player.setOnCompletionListener(loopCount != 0 ? this : null);
		}
		
		public void stop()
		{
			player.stop();
			try
			{
				// A stopped player must be prepared again before it can start.
				player.prepare();
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}
		}
		
		public void pause()
		{
			player.pause();
		}
		
		public void resume()
		{
			player.start();
		}
		
		public void unload()
		{
			// release frees the player, after which this object must not be used again.
			player.stop();
			player.release();
		}
				
		public void onCompletion(MediaPlayer mp) {
		
			// The counter is shared with start, so calling start during a loop resets the
			// remaining plays to the new count.
			loopCount--;
			if( loopCount != 0 ) player.start();
		}
	}
}
