package com.drabelio.custom.controls;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.drabelio.rps.R;

import java.io.IOException;

/**
 * Bound service that plays a looping track. Clients reach it only through the MDSInterface binder
 * that onBind returns.
 */
public class BackgroundMusicService extends Service {
	
	private static final String TAG = null;
	MediaPlayer player;
	int track;
	float volume;
    SharedPreferences prefs;
    Debugger debug;

    public static final String PREF_MUSIC_TRACK = "PREF_MUSIC_TRACK";
    
    boolean isPaused;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}

	public IBinder onUnBind(Intent arg0) {
	    return null;
	}

	public void onStop() {}

	public void onPause() {}
	@Override
	public void onDestroy() {
		player.stop();
		player.release();
	}
	@Override
	public void onLowMemory() {}
	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system recreates the service after killing it and may pass a null
        // intent. Nothing here reads the intent.
        return START_STICKY;
    }
    
	@Override
	public void onCreate() {
		super.onCreate();
		
		debug = new Debugger();
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	    
		//GET PREFERENCES STUFF
	    updateFromPreferences();
		
		// updateFromPreferences has already run, so volume holds the stored or default value when
		// setVolume reads it below.
		player = MediaPlayer.create(getBaseContext(), R.raw.main);
		player.setLooping(true); // Set looping
		player.setVolume(volume,volume);
	}
	

	@Override
	public void onStart(Intent intent, int startid) {
		
	}
	
	   /**
     * Class for clients to access.
     */
    public class MyBinder extends Binder {
        BackgroundMusicService getService() {
            return BackgroundMusicService.this;
        }
    }
	
///////////////////////////START OF REMOTE INTERFACE

    private final MDSInterface.Stub mBinder = new MDSInterface.Stub() {
        public void playFile(int track) throws DeadObjectException {
        	switch(track)
        	{
        	case 0: //START MUSIC
        		// A new player replaces the old one, which is released, only when the requested
        		// track differs from the last one recorded (none after stop()). Otherwise the
        		// current player keeps its position.
        		if(BackgroundMusicService.this.track != 0)
        		{
        			player.release();
        			player = MediaPlayer.create(getBaseContext(), R.raw.main);
        		}
        		player.setLooping(true); // Set looping
        		player.setVolume(volume,volume);
        		break;
        	case 1: //CREDITS MUSIC
        		if(BackgroundMusicService.this.track != 1)
        		{
        			player.release();
        			player = MediaPlayer.create(getBaseContext(), R.raw.main);
        		}
        		player.setLooping(true); // Set looping
        		player.setVolume(volume,volume);
        		break;
            }
        	
        	debug.printString("INSIDE PLAYFILE");
        	// commit writes synchronously, so onCreate reads this track back through
        	// updateFromPreferences after a restart.
        	SharedPreferences.Editor ed = prefs.edit();
    		ed.putInt(PREF_MUSIC_TRACK, track);
    		ed.commit();
    		
    		// The field is updated after the switch, so the checks above compare against the
    		// previous track. A value other than 0 or 1 skips the switch but is still stored and
    		// still starts the current player.
    		BackgroundMusicService.this.track = track;
        	player.start();
        }
        
        public void pause() throws DeadObjectException
        {     
         	player.pause();
        }
        public void unpause() throws DeadObjectException
        {
         	// Skipping start while playing leaves the playback position alone.
         	if(!player.isPlaying())
         	{
         		player.start();
         	}
        }
        public void stop() throws DeadObjectException
        {
         	player.stop();
         	// A stopped player must be prepared again before unpause can start it; the next
         	// playFile makes a new one.
         	try {
         		player.prepare();
         	} catch (IOException e) {
         		e.printStackTrace();
         	}
         	BackgroundMusicService.this.track = -1;
        }
    };
/////////////////////////////////////////////////////////END OF REMOTE INTERFACE
    
	public void updateFromPreferences()
	{	
		// With no stored values, track defaults to 0 and volume to 50.
		track = prefs.getInt(PREF_MUSIC_TRACK, 0);
		// The setting is a percent; MediaPlayer takes 0 to 1.
		volume = prefs.getInt("PREF_VOLUME", 50) / 100f;
	}
	
}
