/*
 * Hosts MirrorFinishView and carries out the requests posted to its Handler as message codes:
 * short or long vibration, closing, dimming the window behind, and a win toast. The Handler is
 * made on the main thread in onCreate, so these UI actions run there, and the public constants are
 * the Message.what values it accepts. The view is resumed in onCreate and onResume and released
 * through destroyAll in onDestroy.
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
 * Mirror Finish Dialog
 *
 */
public class MirrorFinish extends Activity {
	
	private Resources resources;
	MirrorFinishView mView;
	private Handler mHandler;
	private SharedPreferences matchPrefs;
	private boolean vibrateOn;
	private int match;
	public final static int CLOSE = 0;
	public final static int BTN_VIBRATE = 1;
	public final static int MATCH_WON = 2;//Arbitrary
	public final static int LONG_VIBRATE = 3;
	public final static int TOAST = 4;
	public final static String PREF_MATCH = "PREF_MATCH";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.mirror_finish);
       
        Context context = getApplicationContext();
        // final so the anonymous Handler can use it.
        final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        matchPrefs = PreferenceManager.getDefaultSharedPreferences(context);//Player prefs		        
        // Read once here; a later change in Preferences is not seen by this screen.
        vibrateOn = matchPrefs.getBoolean("PREF_VIBRATE_ON", true);
        resources = this.getResources();
        mView = (MirrorFinishView) findViewById(R.id.mirror_finish_view);//extends surface view with animation built in
		
		mHandler = new Handler() {
            @Override
            public void handleMessage(Message m) {
				switch(m.what){
				case BTN_VIBRATE:
				// Short 25 ms buzz, skipped when vibration is off.
				if(vibrateOn){
					vibrator.vibrate(25);		
				}
					break;
				case CLOSE:
					finish();//Close the dialog			
					break;
				case MATCH_WON:
					Window mWindow = getWindow();
					mWindow.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);//Dim behind window
					break;
				// Long buzz, also gated by the vibration setting.
				case LONG_VIBRATE:
					if(vibrateOn == true){
						vibrator.vibrate(1000);//long vibrate
					}
					break;
				case TOAST:
					Toast.makeText(getBaseContext(),"Congratulations, you won!", Toast.LENGTH_SHORT).show();
					break;
				}
            }
        };
        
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
        mView.resume(mHandler);
        
    }
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Calls the view's destroyAll after the activity's own teardown.
        mView.destroyAll();
    }
}
