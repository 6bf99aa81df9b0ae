/*
 * Shows match results through WinView, giving the view a Handler so it can ask this activity to
 * act. onCreate reads the vibrate setting and the stored match index, then builds that Handler.
 * Depending on the message code it vibrates, shows a stat-bonus toast, or returns to MatchPicker.
 * Win music starts on resume when the volume setting is on, and pauses on pause unless
 * continueMusic is set. Both Back and the CLOSE message go to MatchPicker with CLEAR_TOP.
 */
package com.drabelio.rps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class WinDialog extends Activity{
	private SharedPreferences matchPrefs;
	/**
	 * Preference key for the match index, read in onCreate with 0 as the default when it was never
	 * saved.
	 */
	public final static String PREF_MATCH = "PREF_MATCH";
	private boolean vibrateOn;
	private boolean continueMusic;
	private Resources resources;
	private int match;
	
	//dialog handler
	private final int CLOSE = 0;
	private final int BTN_VIBRATE = 1;
	private final int HP_TOAST = 2;
	private final int SP_TOAST = 3;
	private final int ATK_TOAST = 4;
	private final int DEF_TOAST = 5;
	/**
	 * Receives codes 0 to 5 in msg.what; any other code matches no case and has no effect.
	 */
	private Handler mHandler;
	
	//View
	WinView winView;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_dialog);
        setTitleColor(Color.WHITE);
        setTitle("Match Results");
        
        //get context
        Context context = getApplicationContext();
        
        //get vibrator
        final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        
        // Get the default shared preferences
        matchPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Vibration defaults to on when the setting was never saved.
        vibrateOn = matchPrefs.getBoolean("PREF_VIBRATE_ON", true);
        resources = getResources();
        match = matchPrefs.getInt(PREF_MATCH, 0);
        
        //view
        winView = (WinView)findViewById(R.id.win_view);
        // Built on the main thread, so handleMessage runs on the UI thread, where toasts and
        // startActivity must run.
        mHandler = new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what) {
				case CLOSE:
					Intent intent = new Intent(WinDialog.this, MatchPicker.class);
					// CLEAR_TOP closes the activities above an existing MatchPicker, including
					// this one, instead of stacking a new copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        startActivity(intent);
					break;
				case BTN_VIBRATE:
					if(vibrateOn)
						vibrator.vibrate(25);
					break;
				case HP_TOAST:
					Toast.makeText(getBaseContext(), "Life +5", Toast.LENGTH_SHORT).show();
					break;
				case SP_TOAST:
					Toast.makeText(getBaseContext(), "Special +10", Toast.LENGTH_SHORT).show();
					break;
				case ATK_TOAST:
					Toast.makeText(getBaseContext(), "Attack +5", Toast.LENGTH_SHORT).show();
					break;
				case DEF_TOAST:
					Toast.makeText(getBaseContext(), "Defense +5", Toast.LENGTH_SHORT).show();
					break;
				}
			}
        };
        
        if (savedInstanceState == null) {
        	winView.resume(mHandler);
        } else {
        	winView.resume(mHandler);
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Reset on each resume, so the next onPause pauses the music unless continueMusic is set
    	// to true in between.
    	continueMusic = false;
 
    	boolean musicOn = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("PREF_VOLUME_ON", true);

        if(musicOn){
    		MusicManager.start(this, MusicManager.MUSIC_WIN);
    	}
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	if(!continueMusic)
    		MusicManager.pause();
    }
    
    @Override
    public void onBackPressed(){
		// Replaces the default finish: Back takes the same route as CLOSE, and super.onBackPressed
		// is not called.
		Intent intent = new Intent(WinDialog.this, MatchPicker.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
