/*
 * Shows the new-opponent-unlocked screen: it toasts a notice and hands a Handler to
 * MatchUnlockerView, whose draw thread plays the reveal animation and posts messages back. The
 * Handler, created on the main thread, turns CLOSE into finish and MATCH_WON into dimming the
 * window behind. These codes must equal the view's own CLOSE and MATCH_WON values.
 */
package com.drabelio.rps;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * New Opponent Unlocked Dialog
 *
 */
public class MatchUnlocker extends Activity {
	
	private Resources resources;
	MatchUnlockerView mView;
	private Handler mHandler;
	private SharedPreferences matchPrefs;
	private boolean vibrateOn;
	private int match;
	private final int CLOSE = 0;
	private final int MATCH_WON = 2;//Arbitrary
	/**
	 * Same key string as MatchPicker.PREF_MATCH, so both read the same stored choice; 0 is used
	 * when nothing is stored.
	 */
	public static final String PREF_MATCH = "PREF_MATCH";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.match_unlocker);
       
        Context context = getApplicationContext();
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        matchPrefs = PreferenceManager.getDefaultSharedPreferences(context);//Player prefs		        
        vibrateOn = matchPrefs.getBoolean("PREF_VIBRATE_ON", true);        
		resources = this.getResources();
		match = matchPrefs.getInt(PREF_MATCH, 0);
		Toast.makeText(getBaseContext(),"New Opponent Unlocked", Toast.LENGTH_SHORT).show();
		mView = (MatchUnlockerView) findViewById(R.id.match_unlocker_view);//extends surface view with animation built in
		
		mHandler = new Handler() {
            @Override
            public void handleMessage(Message m) {
				switch(m.what){
				case CLOSE:
					finish();//Close the dialog			
					break;
				case MATCH_WON:
					Window mWindow = getWindow();
					mWindow.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);//Dim behind window
					break;
				}
            }
        };
        
        // Both branches only pass the handler to the view; the view starts its draw thread once a
        // surface exists.
        if (savedInstanceState == null) {
            // We were just launched
        	mView.resume(mHandler);
           
        } else {
            // We are being restored   
        	mView.resume(mHandler);
           
        }
	}
	
	
	@Override
    public void onResume() {
        super.onResume();
        // Calling this again after onCreate creates no second thread while one exists; it only
        // replaces the view's handler.
        mView.resume(mHandler);
        
    }
}
