/*
 * Shows one opponent's profile screen: the match index stored under PREF_MATCH in the default
 * shared preferences picks the portrait, the name and the description, and decides what the two
 * buttons do. For the MARKET entry the main button becomes a buy button that only shows a toast,
 * and the stats button is hidden. For the other entries the main button opens Sponsor and closes
 * this screen, and the stats button builds a fresh Player of the matching kind to fill a stats
 * dialog. Vibration and volume settings are read once in onCreate, and continueMusic links
 * onBackPressed to onPause so the menu music keeps playing when the user backs out.
 */
package com.drabelio.rps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabelio.rps.players.Angie;
import com.drabelio.rps.players.Crash;
import com.drabelio.rps.players.Mirror;
import com.drabelio.rps.players.Mop;
import com.drabelio.rps.players.Player;
import com.drabelio.rps.players.Rusty;

public class OppInfo extends Activity {

	/**
	 * Key under which the chosen opponent index is stored; it is read here with a default of 0, so
	 * the screen that starts this one must write it first.
	 */
	public static final String PREF_MATCH = "PREF_MATCH";

	private boolean vibrateOn;
	private boolean volumeOn;
	private Resources resources;
	private int match;
	private SharedPreferences matchPrefs;
	/**
	 * Set to true only on back press, so that onPause leaves the music running; onResume clears it
	 * again.
	 */
	private boolean continueMusic;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opp_info);
		
		Context context = getApplicationContext();
		matchPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		vibrateOn = matchPrefs.getBoolean(Preferences.PREF_VIBRATE_ON, true);
		volumeOn = matchPrefs.getBoolean(Preferences.PREF_VOLUME_ON, true);
		resources = getResources();
		// The index must match one of the MatchPicker constants handled in the switches below; any
		// other value leaves the title and description unset and the image null.
		match = matchPrefs.getInt(PREF_MATCH, 0);
		
		ImageView oppImage = (ImageView) findViewById(R.id.opp_image);
		TextView title = (TextView) findViewById(R.id.opp_info_title);
		Typeface tf = Typeface.createFromAsset(getAssets(), "ShowG.TTF");
		title.setTypeface(tf);
		
		Drawable drawable = null;
		switch (match) {
		case MatchPicker.CRASH:
			drawable = resources.getDrawable(R.drawable.crash);
			break;
		case MatchPicker.MOP:
			drawable = resources.getDrawable(R.drawable.mop);
			break;
		case MatchPicker.RUSTY:
			drawable = resources.getDrawable(R.drawable.rusty);
			break;
		case MatchPicker.ANGIE:
			drawable = resources.getDrawable(R.drawable.angie);
			break;
		case MatchPicker.MIRROR:
			drawable = resources.getDrawable(R.drawable.mirror);
			break;
		case MatchPicker.MARKET:
			drawable = resources.getDrawable(R.drawable.marketman);
			break;
		}
		oppImage.setImageDrawable(drawable);
		
		switch (match) {
		case MatchPicker.CRASH:
			title.setText(R.string.crash_name);
			break;
		case MatchPicker.MOP:
			title.setText(R.string.mop_name);
			break;
		case MatchPicker.RUSTY:
			title.setText(R.string.rusty_name);
			break;
		case MatchPicker.ANGIE:
			title.setText(R.string.angie_name);
			break;
		case MatchPicker.MIRROR:
			title.setText(R.string.mirror_name);
			break;
		case MatchPicker.MARKET:
			title.setText(R.string.market_name);
			break;
		}
			
		TextView oppDes = (TextView) findViewById(R.id.opp_description);
		switch (match) {
		case MatchPicker.CRASH:
			oppDes.setText(resources.getText(R.string.crash_description));
			break;
		case MatchPicker.MOP:
			oppDes.setText(resources.getText(R.string.mop_description));
			break;
		case MatchPicker.RUSTY:
			oppDes.setText(resources.getText(R.string.rusty_description));
			break;
		case MatchPicker.ANGIE:
			oppDes.setText(resources.getText(R.string.angie_description));
			break;
		case MatchPicker.MIRROR:
			oppDes.setText(resources.getText(R.string.mirror_description));
			break;
		case MatchPicker.MARKET:
			oppDes.setText(resources.getText(R.string.market_description));
			break;
		}
		
		Button fightButton = (Button) findViewById(R.id.fight_button);
		// The same index drives both buttons; MARKET swaps the fight button's background for the
		// buy image, and that button never leaves this screen.
		if (match == MatchPicker.MARKET) {
			fightButton.setBackgroundDrawable(resources.getDrawable(R.drawable.buy));
			fightButton.setOnClickListener(new View.OnClickListener() {
				/*
				 * buying is not available yet
				 */
				public void onClick(View v) {
					if (vibrateOn) {
						vibrator.vibrate(25L);
					}
					Toast.makeText(getBaseContext(), "Coming Soon!", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			fightButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (vibrateOn) {
						vibrator.vibrate(25L);
					}
					Intent intent = new Intent(OppInfo.this, Sponsor.class);
					startActivity(intent);
					// finish() removes this screen from the back stack, so pressing back from
					// Sponsor skips it; continueMusic is still false here, so the onPause that
					// follows pauses the music.
					finish();
				}
			});
		}
		
		Button statsButton = (Button) findViewById(R.id.opp_stats_button);
		if (match == MatchPicker.MARKET) {
			// MARKET has no Player, which is why the switch in the listener below has no MARKET
			// case.
			statsButton.setVisibility(View.GONE);
		} else {
		statsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Player opp = null;
				if (vibrateOn) {
					vibrator.vibrate(25L);
				}
				
				switch (match) {
				case MatchPicker.CRASH:
					opp = new Crash("crash");
					break;
				case MatchPicker.MOP:
					opp = new Mop("mop");
					break;
				case MatchPicker.RUSTY:
					opp = new Rusty("rusty");
					break;
				case MatchPicker.ANGIE:
					opp = new Angie("angie");
					break;
				case MatchPicker.MIRROR:
					opp = new Mirror("mirror");
					break;
				}
				// A new Player is built on each click, and init() runs before any getter reads its
				// stats.
				opp.init();
				AlertDialog.Builder sBuilder = new AlertDialog.Builder(OppInfo.this);
				String message = "Name: " + opp.getName(resources) +
						"\nLife: " + opp.getMaxHP() +
						"\nSpecial: " + opp.getMaxSP() +
						"\nAttack: " + opp.getAttack() +
						"\nDefense " + opp.getDefense(0) +
						"\nLogic: " + opp.getLogic();
				// The dialog is not cancelable, so only Close dismisses it; the listener is empty
				// because the button closes the dialog by itself.
				sBuilder.setMessage(message)
				       .setCancelable(false)
				       .setNeutralButton("Close", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   // do nothing
				           }
				       });
				AlertDialog sAlert = sBuilder.create();
		        sAlert.setTitle("Stats");
			    sAlert.show();
			}
		});
		}
	}
	
    public void onResume() {
		super.onResume();
		// Cleared on every resume, so leaving forward to another screen pauses the music unless
		// back was pressed.
		continueMusic = false;
		if (volumeOn) {
			// Music starts only if volume was on when onCreate read the preference; a later change
			// is not seen until this screen is recreated.
			MusicManager.start(this, MusicManager.MUSIC_MENU);
		}
	}
	
	public void onPause() {
		super.onPause();
		if (!continueMusic) {
			MusicManager.pause();
		}
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	  public void onBackPressed() {
		// Set before finish() so that the onPause which follows keeps the menu music playing for
		// the screen the user returns to.
		continueMusic = true;
	    finish();
	}

}
