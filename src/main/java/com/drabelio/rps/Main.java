package com.drabelio.rps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/*
 * Launches the application home activity.
 */
public class Main extends Activity {
		
	/**
	 * Keys for messages from MainView. They are separate from Game's keys because each activity
	 * has its own handler.
	 */
	public static final int BTN_VIBRATE = 1;
	public static final int LAUNCH_MATCH_PICKER = 2;
	public static final int LAUNCH_PREFS = 3;
	public static final int PAUSE_MUSIC = 4;
	public static final int START_MUSIC = 5;
	public static final int LAUNCH_LOCAL_MATCH = 6;
	
	private static final int SHOW_SETTINGS = 0;
	
	//variable declaration
	private MainView mainView;
	/**
	 * Set true before opening a screen that keeps the menu music playing. onPause then skips
	 * pausing it.
	 */
	private boolean continueMusic;
	private boolean vibrateOn;	
	private SharedPreferences prefs;
	private Handler mHandler;

	/*
	 *	===========================================================================================
	 *	Method: onCreate()
	 * 
	 * 	Description: This method is called when the Activity is created and, at least
	 * 	in our case, is only used as a setup and structural method.
	 * 	
	 * 	Business Rules: None
	 * 
	 * 	Input: 
	 * 		savedInstanceState, Bundle		Other data that might need to be loaded upon activity creation.
	 * 
	 * 	Return: None
	 * 	===========================================================================================
	 * */
	protected void onCreate(Bundle savedInstanceState){
		//super call
		super.onCreate(savedInstanceState);

		//initialize vibrator
		final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		//get reference to context for prefs
		 Context context = this.getApplicationContext();
		
		//get preference access
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		//sets main layout
		setContentView(R.layout.main);

		//initialize mainView
		mainView = (MainView) findViewById(R.id.main_view);
		
		//handler for messages from the mainView
		mHandler = new Handler(){
			public void handleMessage(Message m){
				switch(m.what){
				case BTN_VIBRATE:
					if(vibrateOn)vibrator.vibrate(25); // Vibrate on press
					break;
				case LAUNCH_MATCH_PICKER:
					// Keeps the music playing into MatchPicker. SINGLE_TOP reuses the picker when
					// it is already on top.
					continueMusic = true;
					final Intent mPickerIntent = new Intent(Main.this, MatchPicker.class);
					mPickerIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    		Main.this.startActivity(mPickerIntent);
		    		break;
				case LAUNCH_LOCAL_MATCH:
					//clear the selected match; launch the game
			    	SharedPreferences.Editor editor = prefs.edit();    	
			    	
			    	// BLUETOOTH replaces any stored match selection before the game starts. Music is
			    	// not kept here, so onPause pauses it.
			    	editor.putInt("PREF_MATCH", MatchPicker.BLUETOOTH);
			    	editor.commit();
			    	
			    	final Intent matchIntent = new Intent(Main.this, Game.class);
			    	Main.this.startActivity(matchIntent);
					break;
				case LAUNCH_PREFS:
					Intent i = new Intent(Main.this, Preferences.class);  
					startActivity(i);  
					break;
				case PAUSE_MUSIC:
					MusicManager.pause();
					break;
				case START_MUSIC:
					MusicManager.start(getApplicationContext(), MusicManager.MUSIC_MENU);
					break;
				}
			}
		};
		
		// Both branches resume the view the same way. Saved state is not read.
		if(savedInstanceState==null)
			mainView.resume(mHandler);
		else
			mainView.resume(mHandler);
	}	
	
	//make the menu
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {  
			super.onCreateOptionsMenu(menu);  
			MenuInflater inflater = getMenuInflater();  
			inflater.inflate(R.menu.main_menu, menu);  
			return true;  
		}
		//what to do when selecting a menu item
		@Override  
		public boolean onOptionsItemSelected(MenuItem item) {  
			super.onOptionsItemSelected(item);  
			switch (item.getItemId()) { 
			case R.id.menu_preferences:  
				mainView.pause();
				Intent i = new Intent(this, Preferences.class);  
				startActivityForResult(i, SHOW_SETTINGS);  
				return true;  
			case R.id.menu_cancel:
				mainView.resume(mHandler);  
				return true;
			}

			return false;  
		}

		public void onActivityResult(int requestCode, int resultCode, Intent data) {  
			super.onActivityResult(requestCode, resultCode, data);  
			switch(requestCode) {  
			// Vibrate and volume preferences are read again in onResume, so new settings apply
			// there.
			case SHOW_SETTINGS:    
				mainView.resume(mHandler);
				break;   
			default: 
				break;
			} 
		}
	
	public void onStart(){
		//super call
		super.onStart();
	}
	
	public void onRestart(){
		//super call
		super.onRestart();
	}
	
	public void onResume(){
		//super call
		super.onResume();
		
		//run all needed preparation before resuming
		mainView.prepareAll();
		mainView.resume(mHandler);
		
		//clear the continue music flag
		continueMusic = false;
		
		// Read on every resume so changes from Preferences apply. Both preferences default to on.
		vibrateOn = prefs.getBoolean("PREF_VIBRATE_ON", true);
	    boolean volumeOn = prefs.getBoolean("PREF_VOLUME_ON", true);
	    
		//reacquire the menu music
		if(volumeOn)
			MusicManager.start(this, MusicManager.MUSIC_MENU);
	}
	
	public void onPause(){
		//super call
		super.onPause();
		
		//pause the view
		mainView.pause();
		
		//pause the music
		if(!continueMusic)
			MusicManager.pause();
		
		// Runs after pause, so the view is stopped before it is destroyed. onResume rebuilds it
		// with prepareAll.
		mainView.destroyAll();
	}
	
	public void onStop(){
		//super call
		super.onStop();
	}
	
	public void onDestroy(){
		//super call
		super.onDestroy();
	}
}
