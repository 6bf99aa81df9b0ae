/*
 * Settings screen built from the R.xml.prefs preference resource, with click handlers for the
 * entries keyed PREF_RESET_USER, PREF_USER_STATS and PREF_ABOUT, each of which opens a dialog with
 * a blurred background. The public PREF_ constants are the shared-preference keys that other
 * screens read; OppInfo, for example, reads the vibrate and volume flags through them. getPrefs
 * copies the stored values into fields, and it runs on every onStart and again inside the reset
 * and stats handlers so the user name stays current.
 */
package com.drabelio.rps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import com.drabelio.rps.players.User;

public class Preferences extends PreferenceActivity {

	/**
	 * Keys shared with the rest of the app; the reset handler writes PREF_USER_NAME by its literal
	 * string, so the constant and that string must stay equal.
	 */
	public static final String PREF_USER_NAME = "PREF_USER_NAME";
	public static final String PREF_VOLUME = "PREF_VOLUME";
	public static final String PREF_VOLUME_ON = "PREF_VOLUME_ON";
	public static final String PREF_ANIM_SPEED = "PREF_ANIM_SPEED";
	public static final String PREF_TYPE_SPEED = "PREF_TYPE_SPEED";
	public static final String PREF_VIBRATE_ON = "PREF_VIBRATE_ON";
	public static final String PREF_TOAST_WINNER = "PREF_TOAST_WINNER";
	public static final String PREF_SHOW_FPS = "PREF_SHOW_FPS";
	
	private SharedPreferences prefs;
	/**
	 * Copies of stored settings, refreshed by getPrefs from the default shared preferences.
	 */
	private int volume;
	private int animSpeed;
	private int textSpeed;
	private boolean vibrateOn;
	private boolean toastWinner;
	private boolean showFPS;
	private String userName;
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs);
        // The key must exist in R.xml.prefs, because the result is used without a null check; the
        // same holds for the two lookups below.
        Preference resetUser = findPreference("PREF_RESET_USER");
        resetUser.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Preferences.this);
				// The data is reset only on Yes; No, together with the non-cancelable setting,
				// leaves the stored data untouched.
				builder.setMessage("This will erase all saved date.\nAre you sure you want to do this?")
				       .setCancelable(false)
				       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	    prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				        	    SharedPreferences.Editor editor = prefs.edit();
				        	    // Counters and match progress go to 0 and the user name to empty;
				        	    // commit() writes synchronously, so Main sees the cleared values
				        	    // once it starts.
				        	    editor.putInt("PREF_ROCK", 0);
				        	    editor.putInt("PREF_PAPER", 0);
				        	    editor.putInt("PREF_SCISSORS", 0);
				        	    editor.putInt("PREF_ROUNDS", 0);
				        	    editor.putString("PREF_USER_NAME", "");
				        	    editor.putInt("PREF_MATCHLEVEL", 0);
				        	    editor.commit();
				       			
				       			Intent intent = new Intent(Preferences.this, Main.class);
				       			// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an
				       			// existing Main in the task, so the user lands on Main and this
				       			// screen is closed.
				       			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				       			startActivity(intent);
				           }
				       })
				       .setNegativeButton("No", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   // do nothing
				           }
				       });
				AlertDialog alert = builder.create();
				Window window = alert.getWindow();
				// The blur flag is set on the dialog window before show() so that it applies when
				// the window first appears.
				window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
						WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
				alert.show();
				// show() returns at once, so this reads the stored values as they are before the
				// user answers.
				getPrefs();
				// Returning true marks the click as handled.
				return true;
			}
		});
        Preference userStats = findPreference("PREF_USER_STATS");
        userStats.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// Refreshes userName, which is the only field the message below uses.
				getPrefs();
				User user = new User("temp");
				// populateStats receives the context before init(), and both calls run before the
				// getters read the stats.
				user.populateStats(getBaseContext());
				user.init();
				AlertDialog.Builder sBuilder = new AlertDialog.Builder(Preferences.this);
				String message = "Username: " + userName +
								"\nLife: " + user.getMaxHP() +
								"\nSpecial: " + user.getMaxSP() +
								"\nAttack: " + user.getAttack() +
								"\nDefense " + user.getDefense(0);
				sBuilder.setMessage(message)
				       .setCancelable(false)
				       .setNeutralButton("Close", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   // do nothing
				           }
				       });
				AlertDialog sAlert = sBuilder.create();
				Window window = sAlert.getWindow();
				window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
						WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		        sAlert.setTitle("User Stats");
			    sAlert.show();
				return true;
			}
		});

        Preference about = findPreference("PREF_ABOUT");
        about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				AlertDialog.Builder sBuilder = new AlertDialog.Builder(Preferences.this);
				// The text comes from the about string resource.
				String message = getApplicationContext().getString(R.string.about);
				sBuilder.setMessage(message)
				       .setCancelable(false)
				       .setNeutralButton("Close", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   // do nothing
				           }
				       });
				AlertDialog sAlert = sBuilder.create();
				Window window = sAlert.getWindow();
				window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
						WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		        sAlert.setTitle("About");
			    sAlert.show();
				return true;
			}
		});

	}
	
	public void onStart() {
		super.onStart();
		// Reloads the cached fields each time the screen becomes visible, so values changed
		// elsewhere are picked up.
		getPrefs();
	}
		
	public void onResume() {
		super.onResume();
	}
			
	public void onPause() {
		super.onPause();
	}
		
	private void getPrefs() {
		// get the values of book keeping prefs
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Defaults when a key is missing: volume 40, animation speed 10, type speed 1, vibration
        // and winner toasts on, FPS display off, and an empty user name.
        volume = prefs.getInt(Preferences.PREF_VOLUME, 40);
        animSpeed = prefs.getInt(Preferences.PREF_ANIM_SPEED, 10);
        textSpeed = prefs.getInt(Preferences.PREF_TYPE_SPEED, 1);
        vibrateOn = prefs.getBoolean(Preferences.PREF_VIBRATE_ON, true);
        toastWinner = prefs.getBoolean(Preferences.PREF_TOAST_WINNER, true);
        showFPS = prefs.getBoolean(Preferences.PREF_SHOW_FPS, false);
        userName = prefs.getString(Preferences.PREF_USER_NAME, "");
	}
}
