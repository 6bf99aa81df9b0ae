/*
 * Keeps one looping MediaPlayer per track in a static map keyed by MUSIC_MENU, MUSIC_GAME or
 * MUSIC_WIN, creating each player on first use and reusing it afterwards. currentMusic and
 * previousMusic record what plays now and what played last, with MUSIC_PREVIOUS (-1) meaning none.
 * pause and release move the current track into previousMusic so that start with MUSIC_PREVIOUS
 * can resume it. Volume is read from the PREF_VOLUME preference as a percent, and the other volume
 * methods apply it, or a capped value, to every stored player.
 */
package com.drabelio.rps;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class MusicManager
{
	public static final int MUSIC_MENU = 0;
	public static final int MUSIC_GAME = 1;
	public static final int MUSIC_WIN = 2;
	public static final int MUSIC_PREVIOUS = -1;
	
	private static final String TAG = "MusicManager";
	
	private static HashMap players = new HashMap();
	
	private static int currentMusic = MUSIC_PREVIOUS;
	private static int previousMusic = MUSIC_PREVIOUS;
	
	public static float getMusicVolume(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int i = prefs.getInt("PREF_VOLUME", 40);
		// Stored as 0-100 with a default of 40, so the default gives 0.4f, on the 0-1 scale
		// setVolume uses.
		return (i / 100.0f);
	}
	
	public static void start(Context context, int whichMusic)
	{
		start(context, whichMusic, false);
	}

	public static void start(Context context, int whichMusic, boolean force)
	{
		// Unless force is set, nothing happens while a track is current. Example: with MUSIC_GAME
		// playing, start(ctx, MUSIC_WIN) returns, but start(ctx, MUSIC_WIN, true) pauses the game
		// track and plays the win track.
		if(!(force || currentMusic <= MUSIC_PREVIOUS)) return;
		
		
		//support "MUSIC_PREVIOUS" for whichMusic, making it a sort of 'resume' or 'unpause'
		if(whichMusic == MUSIC_PREVIOUS) whichMusic = previousMusic;
		
		//music is already playing, don't attempt to restart it here
		if(currentMusic == whichMusic) return;
		
		//play particular music, pause any currently playing music
		if(currentMusic != MUSIC_PREVIOUS)
		{
			previousMusic = currentMusic;
			// pause stops every player and itself stores currentMusic in previousMusic; the next
			// line then replaces currentMusic.
			pause();
		}
		currentMusic = whichMusic;
		
		MediaPlayer mp = (MediaPlayer)players.get(whichMusic);
		if(mp != null)
		{
			if(!mp.isPlaying())
			{
				// A reused player picks up any volume change made while it was paused.
				updateVolumeFromPrefs(context);
				mp.start();
			}
		}
		else
		{
			if(whichMusic == MUSIC_MENU) mp = MediaPlayer.create(context, R.raw.main);
			else if(whichMusic == MUSIC_GAME) mp = MediaPlayer.create(context, R.raw.game);
			else if(whichMusic == MUSIC_WIN) mp = MediaPlayer.create(context, R.raw.win);
			else return;
			
			// Cached before starting so later calls reuse this player instead of creating another.
			players.put(whichMusic, mp);
			
			float volume = getMusicVolume(context);
			mp.setVolume(volume, volume);
			try
			{
				mp.setLooping(true);
				mp.start();
			}
			catch(Exception e)
			{
			}
		}
	}
	
	public static void pushToBack(Context context)
	{
		try
		{
			float volume = getMusicVolume(context);
			// Caps the volume at 0.05 while leaving lower settings as they are; returnFromBack
			// restores the preference value.
			if(volume > 0.05f) volume = 0.05f;
			Iterator i;
			MediaPlayer p;
			
			Collection vals = players.values();
			
			for(i = vals.iterator(); i.hasNext();)
			{
				p = (MediaPlayer)i.next();
				p.setVolume(volume, volume);
			}
		}
		catch (Exception e) {}
	}
	
	public static void returnFromBack(Context context)
	{
		try
		{
			float volume = getMusicVolume(context);
			Iterator i;
			MediaPlayer p;
			
			Collection vals = players.values();
			
			for(i = vals.iterator(); i.hasNext();)
			{
				p = (MediaPlayer)i.next();
				p.setVolume(volume, volume);
			}
		}
		catch (Exception e) {}
	}
	
	public static void pause()
	{
		Iterator i;
		MediaPlayer p;
		
		Collection vals = players.values();
		
		for(i = vals.iterator(); i.hasNext();)
		{
			p = (MediaPlayer)i.next();
			p.pause();
		}
		
		if(currentMusic != MUSIC_PREVIOUS) previousMusic = currentMusic;
		currentMusic = MUSIC_PREVIOUS;
	}
	
	public static void updateVolumeFromPrefs(Context context)
	{
		try
		{
			float volume = getMusicVolume(context);
			Iterator i;
			MediaPlayer p;
			
			Collection vals = players.values();
			
			for(i = vals.iterator(); i.hasNext();)
			{
				p = (MediaPlayer)i.next();
				p.setVolume(volume, volume);
			}
		}
		catch (Exception e) {}
	}
	
	public static void release()
	{
		Iterator i;
		MediaPlayer mp;
		
		Collection vals = players.values();
		try
		{	
			for(i = vals.iterator(); i.hasNext();)
			{
				mp = (MediaPlayer)i.next();
				if(mp != null)
				{
					if(mp.isPlaying()) mp.stop();
					mp.release();
				}
			}
		}
		catch(Exception e) {}
		
		// values() is a view of the map, so clearing it empties players and the next start creates
		// fresh players.
		vals.clear();
		
		if(currentMusic != MUSIC_PREVIOUS) previousMusic = currentMusic;
		currentMusic = MUSIC_PREVIOUS;
	}
}
