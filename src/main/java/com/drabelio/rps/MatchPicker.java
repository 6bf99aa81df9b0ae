/*
 * Shows the opponent-selection screen: six buttons in a horizontal scroller, one per opponent,
 * where only opponents up to the stored progress level can be chosen. The progress level (mLevel)
 * and the chosen opponent (match) live in the default SharedPreferences under PREF_MATCHLEVEL and
 * PREF_MATCH. loadMatchPrefs reads both into fields and saveMatchPrefs writes both back, while the
 * Context-taking getters and setters reach the same keys without this activity's prefs field. Each
 * resume re-reads the prefs, binds the buttons again and paints them with portraits or curtains;
 * picking an unlocked opponent saves the choice and opens OppInfo. The continueMusic flag decides
 * whether onPause pauses the menu music.
 */
package com.drabelio.rps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

public class MatchPicker extends Activity {

	/**
	 * Opponent indices in play order. mLevel is compared with them, so a level of k unlocks every
	 * opponent whose index is at most k; BLUETOOTH sits below all of them.
	 */
	public final static int CRASH = 0;
	public final static int BLUETOOTH = -1;
	public final static int MOP = 1;
	public final static int RUSTY = 2;
	public final static int ANGIE = 3;
	public final static int MIRROR = 4;
	public final static int MARKET = 5;
	public final static String PREF_MATCH = "PREF_MATCH";
	public final static String PREF_MATCHLEVEL = "PREF_MATCHLEVEL";
	private static final int SHOW_SETTINGS = 0;
	private static final int MENU_SETTINGS = Menu.FIRST;
	/**
	 * Index of the chosen opponent, kept in step with PREF_MATCH when saved.
	 */
	private int match;
	/**
	 * Highest unlocked opponent index, kept in step with PREF_MATCHLEVEL; when nothing is stored
	 * it is CRASH (0), where only the first opponent is open.
	 */
	private int mLevel;	
	private Button crashButton;
	private Button mopButton;
	private Button rustyButton;
	private Button angieButton;
	private Button mirrorButton;
	private Button marketButton;
	private Typeface tf;
	private TextView tv;
	private Resources resources;
	private boolean vibrateOn;
	private Vibrator vibrator;
	private SharedPreferences prefs;
	/**
	 * Set true just before leaving for OppInfo or on back, so the onPause that follows keeps the
	 * menu music playing; onResume clears it again.
	 */
	private boolean continueMusic;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.matchpicker);
        HorizontalScrollView scroller = (HorizontalScrollView) findViewById(R.id.MatchScroll);
        scroller.setHorizontalScrollBarEnabled(false);
		tf = Typeface.createFromAsset(this.getAssets(), "ShowG.TTF");
		tv = (TextView) this.findViewById(R.id.pick_opponent_text);
		tv.setTypeface(tf);		
		Context context = getApplicationContext();		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// prefs must be assigned first, because loadMatchPrefs reads through it.
		loadMatchPrefs();
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrateOn = prefs.getBoolean("PREF_VIBRATE_ON", true);
		// resources must be set before prepareButtons, whose closing updateButtonPics call loads
		// drawables from it.
		resources = this.getResources();		
		this.prepareButtons();
    }
	@Override
    public void onStart() {
        super.onStart();  
    } 
	
	@Override
    public void onResume() {
        super.onResume();
        // The stored progress may have changed while this screen was hidden, so it is read again
        // before the buttons are rebound and painted.
        loadMatchPrefs();
        // The vibration setting may have changed in Preferences meanwhile.
        vibrateOn = prefs.getBoolean("PREF_VIBRATE_ON", true);
        // The buttons are looked up again because onPause cleared the fields; prepareButtons
        // itself also ends with updateButtonPics.
        this.prepareButtons();
        this.updateButtonPics();
        // Reset so that leaving by any path other than OppInfo or back pauses the music in
        // onPause.
        continueMusic = false;
        boolean volumeOn;
		volumeOn = prefs.getBoolean("PREF_VOLUME_ON", true);//gets preference        
        if(volumeOn){
			MusicManager.start(this, MusicManager.MUSIC_MENU);//adds background music
		}
    }
	@Override
    public void onPause() {
        super.onPause();
        // Drops the button references; onResume finds them again before they are used.
        this.destroyButtons();
        if(!continueMusic){
        	MusicManager.pause();//Pause background music
    	}		
    }
	@Override
    public void onStop() {
        super.onStop();
    }
	@Override
    public void onDestroy() {
        super.onDestroy();
    }
	
	/**
	 * Reads through the given Context's default prefs rather than the prefs field, so it works
	 * even if onCreate never ran on this instance; returns CRASH (0) when no level has been saved,
	 * and also stores the result in mLevel.
	 */
	public int getMatchLevel(Context context){
		SharedPreferences matchPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		mLevel = matchPrefs.getInt(PREF_MATCHLEVEL, CRASH);
		return mLevel;
	}
	
	/**
	 * Same pattern for the chosen opponent; MatchUnlockerView calls this on a MatchPicker it
	 * constructs itself, whose prefs field is never set.
	 */
	public int getMatch(Context context){
		SharedPreferences matchPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		match = matchPrefs.getInt(PREF_MATCH, CRASH);
		return match;
	}
	
	/**
	 * Updates mLevel and stores it with commit, which writes synchronously; the buttons are not
	 * repainted here.
	 */
	public void setMatchLevel(Context context, int level){
		SharedPreferences matchPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		mLevel = level;
		Editor editor = matchPrefs.edit();
		editor.putInt(PREF_MATCHLEVEL, mLevel);
		editor.commit();
	}
	
	/**
	 * Same as setMatchLevel, for the chosen opponent index.
	 */
	public void setMatch(Context context, int rivalIndex){
		SharedPreferences matchPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		match = rivalIndex;
		Editor editor = matchPrefs.edit();
		editor.putInt(PREF_MATCH, match);
		editor.commit();
	}
	
	private void loadMatchPrefs(){
		mLevel = prefs.getInt(PREF_MATCHLEVEL, CRASH);
		match = prefs.getInt(PREF_MATCH, CRASH);
	}
	
	/**
	 * Writes both values together, so saving a choice also rewrites the current level; it goes
	 * through the prefs field and so needs onCreate to have run.
	 */
	public void saveMatchPrefs(){
		Editor editor = prefs.edit();
		editor.putInt(PREF_MATCHLEVEL, mLevel);
		editor.putInt(PREF_MATCH, match);
		editor.commit();
	}
	
	/**
	 * A button shows its opponent when mLevel is above the previous index, otherwise a curtain;
	 * the switch then marks the first locked button with curtain_end. For mLevel 2 (RUSTY): crash,
	 * mop and rusty show portraits, angie gets curtain_end, and mirror and market keep plain
	 * curtains.
	 */
	public void updateButtonPics(){	
		Drawable d;
		d = resources.getDrawable(R.drawable.crash);
		crashButton.setBackgroundDrawable(d);
		// With mLevel at CRASH, d still holds the crash drawable here, so mop gets it first; the
		// switch below then replaces it with curtain_end.
		if(mLevel > CRASH){
			d =  resources.getDrawable(R.drawable.mop);
		}
		mopButton.setBackgroundDrawable(d);
		if(mLevel > MOP){
			d =  resources.getDrawable(R.drawable.rusty);
		}else{
			d =  resources.getDrawable(R.drawable.curtain);
		}
		rustyButton.setBackgroundDrawable(d);
		if(mLevel > RUSTY){
			d =  resources.getDrawable(R.drawable.angie);
		}else{
			d =  resources.getDrawable(R.drawable.curtain);
		}
		angieButton.setBackgroundDrawable(d);
		if(mLevel > ANGIE){
			d =  resources.getDrawable(R.drawable.mirror);
		}else{
			d =  resources.getDrawable(R.drawable.curtain);
		}
		mirrorButton.setBackgroundDrawable(d);
		if(mLevel > MIRROR){
			d =  resources.getDrawable(R.drawable.marketman);
		}else{
			d =  resources.getDrawable(R.drawable.curtain);
		}
		marketButton.setBackgroundDrawable(d);
		d =  resources.getDrawable(R.drawable.curtain_end);
		// MARKET, or any level above it, replaces nothing, so every portrait stays shown.
		switch(mLevel){
		case CRASH:
			mopButton.setBackgroundDrawable(d);
			break;
		case MOP:
			rustyButton.setBackgroundDrawable(d);
			break;
		case RUSTY:
			angieButton.setBackgroundDrawable(d);
			break;
		case ANGIE:
			mirrorButton.setBackgroundDrawable(d);
			break;
		case MIRROR:
			marketButton.setBackgroundDrawable(d);
			break;
		case MARKET:
			break;
		}
	}	

	private void launchOpponentInfoDialog(){
		// Set before startActivity so the onPause that follows leaves the music running into the
		// info screen.
		continueMusic = true;
		Intent i = new Intent(this, OppInfo.class);
        startActivity(i);
	}	
	
	@Override
    public void onBackPressed(){		
		// Keeps the music playing while this screen closes.
		continueMusic = true;
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		boolean result = false;
		switch (item.getItemId()) {
			case R.id.menu_preferences:
				// Settings are opened for result, but the new values are picked up in onResume,
				// not in onActivityResult.
				Intent i = new Intent(this, Preferences.class);
				startActivityForResult(i, SHOW_SETTINGS);
				result = true;
				break;
			// Cancel only consumes the selection; any other id returns false so the system can
			// handle it.
			case R.id.menu_cancel:
				result = true;
				break;
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Binds all six buttons and their click handlers, then paints them. A click on an unlocked
	 * opponent gives a 25 ms buzz, stores match and opens OppInfo; a click on a locked one shows a
	 * Locked toast and a 250 ms buzz. The check for opponent k is mLevel > k - 1, so level 3 opens
	 * crash through angie.
	 */
	private void prepareButtons(){
		crashButton = (Button)findViewById(R.id.crashButton);
        crashButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	if(vibrateOn == true){
					vibrator.vibrate(25);//Vibrate on button click
				}
            	// The first opponent has no lock check and is always selectable.
            	match = CRASH;
            	// Saved before launching, so the choice is already committed when OppInfo starts.
            	saveMatchPrefs();
                launchOpponentInfoDialog();
            }
        });
        
        mopButton = (Button)findViewById(R.id.mopButton);
        mopButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	if(mLevel > CRASH){
	            	if(vibrateOn == true){
						vibrator.vibrate(25);		
					}
	            	match = MOP;	
	            	saveMatchPrefs();
	            	launchOpponentInfoDialog();	
            	}else{
            		Toast.makeText(getBaseContext(),"Locked", Toast.LENGTH_SHORT).show();
            		if(vibrateOn == true){
						vibrator.vibrate(250);//long vibrate
					}
            	}
            }
        });
        
        rustyButton = (Button)findViewById(R.id.rustyButton);
        rustyButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	if(mLevel > MOP){
	            	if(vibrateOn == true){
						vibrator.vibrate(25);		
					}
	            	match = RUSTY;   
	            	saveMatchPrefs();
	            	launchOpponentInfoDialog();	            	
            	}else{
            		Toast.makeText(getBaseContext(),"Locked", Toast.LENGTH_SHORT).show();
            		if(vibrateOn == true){
						vibrator.vibrate(250);//long vibrate
					}
            	}
            }
        });
        
        angieButton = (Button)findViewById(R.id.angieButton);
        angieButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	if(mLevel > RUSTY){
	            	if(vibrateOn == true){
						vibrator.vibrate(25);		
					}
	            	match = ANGIE; 
	            	saveMatchPrefs();
	            	launchOpponentInfoDialog();	             	
            	}else{
            		Toast.makeText(getBaseContext(),"Locked", Toast.LENGTH_SHORT).show();
            		if(vibrateOn == true){
						vibrator.vibrate(250);//long vibrate
					}
            	}
            }
        });
        
        mirrorButton = (Button)findViewById(R.id.mirrorButton);
        mirrorButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	if(mLevel > ANGIE){
	            	if(vibrateOn == true){
						vibrator.vibrate(25);	               
					}
	            	match = MIRROR;   
	            	saveMatchPrefs(); 
	            	launchOpponentInfoDialog();	             	
            	}else{
            		Toast.makeText(getBaseContext(),"Locked", Toast.LENGTH_SHORT).show();
            		if(vibrateOn == true){
						vibrator.vibrate(250);//long vibrate
					}
            	}
            }
        });
        
        marketButton = (Button)findViewById(R.id.marketButton);
        marketButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	if(mLevel > MIRROR){
	            	if(vibrateOn == true){
						vibrator.vibrate(25);		
					}
	            	match = MARKET; 
	            	saveMatchPrefs();
	            	launchOpponentInfoDialog();	   
            	}else{
            		Toast.makeText(getBaseContext(),"Locked", Toast.LENGTH_SHORT).show();
            		if(vibrateOn == true){
						vibrator.vibrate(250);//long vibrate
					}
            	}
            }
        });
        
        updateButtonPics();
	}
	private void destroyButtons(){
		crashButton = null;
        mopButton = null;
        rustyButton = null;
        angieButton = null;
        mirrorButton = null;
        marketButton = null;
	}
}
