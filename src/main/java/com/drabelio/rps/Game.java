package com.drabelio.rps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;
import com.admob.android.ads.SimpleAdListener;

/**
 * Game screen. One Handler takes both GameView events and BluetoothService messages, so every key
 * below must be unique. getOppID() == -1 selects the Bluetooth match path; any other value is a
 * local match.
 */
public class Game extends Activity implements AdListener {

	// Activity request code for the preferences screen
	private static final int SHOW_SETTINGS = 0;

	// Handler Keys
	public static final int START_LOAD = 0;	
	public static final int END_LOAD = 1;
	public static final int BTN_VIBRATE = 2;
	public static final int MATCH_LOST = 3;
	public static final int MATCH_WON = 4;	
	public static final int SHOW_WIN = 5;
	public static final int MATCH_UNLOCKED = 6;
	public static final int CLOSE = 7;
	public static final int DIALOG_START = 8;
	public static final int DIALOG_END = 9;
	public static final int SHOW_ADS = 10;
	public static final int HIDE_ADS = 11;
	public static final int MIRROR_FINISH = 12;
	/**
	 * Kept negative so it cannot clash with the view keys 0..12 or the Bluetooth keys 20..27 in
	 * the same switch.
	 */
	public static final int USERNAME_PROMPT = -1;

	// Message types sent from the BluetoothService Handler 
	public static final int MESSAGE_STATE_CHANGE = 20;
	public static final int MESSAGE_DEVICE_NAME = 21;
	public static final int MESSAGE_TOAST = 22;
	public static final int MESSAGE_READ = 23;
	public static final int MESSAGE_WRITE = 24;
	public static final int MESSAGE_SEND_TEST = 25;
	public static final int MESSAGE_SEND_NAME = 26;
	public static final int MESSAGE_SEND_CHOICE = 27;

	// Key names received from the BluetoothService Handler 
	public static final String DEVICE_NAME = "device_name"; 
	public static final String TOAST = "toast";
	public static final String SEND_TEST = "sendTest";
	public static final String SEND_NAME = "sendName";
	public static final String SEND_CHOICE = "sendChoice";

	//Intent request codes
	private static final int REQUEST_CONNECT_DEVICE = 28;
	private static final int REQUEST_ENABLE_BT = 29;

	//variable declaration
	private static GameView view;
	private View loadCurtain;

	private Animation fadeIn;
	private Animation fadeOut;

	private Window mWindow;
	private Handler mHandler;

	// Name of the connected device
	private String mConnectedDeviceName = null;
	// Local Bluetooth adapter 
	private BluetoothAdapter mBluetoothAdapter = null;
	// Member object for the choice services 
	private BluetoothService mService = null; 
	// StringBuffer for outgoing messages
	private StringBuffer mOutStringBuffer;

	SharedPreferences prefs;

	/**
	 * Only read in onPause. While false, leaving the foreground pauses the music.
	 */
	private boolean continueMusic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//super call
		super.onCreate(savedInstanceState);

		//load layout
		setContentView(R.layout.game);

		//initialize vibrator
		final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		//initialize vars
		view = (GameView) findViewById(R.id.game_view);
		loadCurtain = findViewById(R.id.loadCurtain);

		mWindow = getWindow();

		// Typed keys open a local search. Its query arrives through handleIntent, where cheats are
		// checked.
		setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);

		// Initialize the search manager
		final SearchManager searcher = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		// onSearchRequested pauses the view, so dismissing the search must resume it.
		searcher.setOnCancelListener(new SearchManager.OnCancelListener() {
			public void onCancel() {
				view.resume(mHandler);
			}
		});

		//initialize shared preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

		//Reference on admob ad
		final AdView ad = (AdView)findViewById(R.id.gameAds);
		ad.setAdListener(new GameAdListener());

		//animations
		fadeIn  = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);

		// Only a Bluetooth match needs the adapter. Without one the activity finishes before the
		// buttons and handler are set up, so later code on this path can rely on mBluetoothAdapter
		// being non-null.
		if(view.getOppID()==MatchPicker.BLUETOOTH){
			// Get local Bluetooth adapter
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			// If the adapter is null, then Bluetooth is not supported
			if (mBluetoothAdapter == null) {
				Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		}	

		// Initialize the Scan button
		final ImageButton scanButton = (ImageButton) findViewById(R.id.scan);
		scanButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(view.isVibrateOn())vibrator.vibrate(25); // Vibrate on press

				// Launch the DeviceListActivity to see devices and do scan
				Intent serverIntent = new Intent(Game.this, DeviceListActivity.class);
				startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
			}
		});

		// Initialize the Discoverable Button
		final ImageButton discoverableButton = (ImageButton) findViewById(R.id.discoverable);
		discoverableButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(view.isVibrateOn())vibrator.vibrate(25); // Vibrate on press

				ensureDiscoverable();
			}
		});
		
		// Initialize the Bluetooth Help button
		final ImageButton btHelp = (ImageButton) findViewById(R.id.bt_help);
		btHelp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(view.isVibrateOn())vibrator.vibrate(25); // Vibrate on press

				AlertDialog.Builder sBuilder = new AlertDialog.Builder(Game.this);
				
				sBuilder.setMessage(Game.this.getApplicationContext().getString(R.string.bt_help))
				       .setCancelable(false)
				       .setNeutralButton("Close", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				           }
				       });
				
				AlertDialog sAlert = sBuilder.create();
				
				Window alertWindow = sAlert.getWindow ();

		       	// Blurs the game behind the help dialog.
		       	alertWindow.setFlags (
		                 WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
		                 WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
				
				sAlert.setTitle("Connection Help");

				sAlert.show();	
			}
		});
		
		//handler for messages from the view
		mHandler = new Handler(){
			public void handleMessage(Message m){
				switch(m.what){
				case START_LOAD:
					break;
				case END_LOAD:
					loadCurtain.setVisibility(View.GONE); // Hide loading curtain

					break;
				case BTN_VIBRATE:
					if(view.isVibrateOn())vibrator.vibrate(25); // Vibrate on press
					break;
				case MATCH_LOST:
					// Play stays paused until a button is chosen. The dialog is not cancelable, so
					// Yes (new match) or No (leave) is required.
					view.pause();

					Context mContext = getApplicationContext();

					LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.loser_dialog,
							(ViewGroup) findViewById(R.id.loser_layout));

					AlertDialog.Builder builder = new AlertDialog.Builder(Game.this);

					builder.setView(layout)
					.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							view.resetMatch();
							view.resume(mHandler);
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Game.this.finish();
						}
					});
					AlertDialog lossDialog = builder.create();

					lossDialog.show();
					break;
				case MATCH_WON:
					// Dims the game behind the activity or toast that follows.
					mWindow.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
							WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					break;
				case SHOW_WIN:
					// The view decides whether this result gets a toast.
					if(view.toastWinner()){
						String wString = view.getMatchCase();
						Toast toast = Toast.makeText(getBaseContext(), wString, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.BOTTOM, 0, 0);
						toast.show();                    
						view.setFocusable(true);
					}
					break;
				case MATCH_UNLOCKED:
					mWindow.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
							WindowManager.LayoutParams.FLAG_DIM_BEHIND);

					final Intent matchIntent = new Intent(Game.this, MatchUnlocker.class);
					startActivity(matchIntent);
					break;
				case MIRROR_FINISH:
					mWindow.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
							WindowManager.LayoutParams.FLAG_DIM_BEHIND);

					final Intent mIntent = new Intent(Game.this, MirrorFinish.class);
					startActivity(mIntent);
					break;
				case CLOSE:
					finish();
					break;
				case DIALOG_START:
					MusicManager.pushToBack(getApplicationContext());
					break;
				case DIALOG_END:
					MusicManager.returnFromBack(getApplicationContext());
					break;
				case SHOW_ADS:
					ad.startAnimation(fadeIn);

					ad.setVisibility(View.VISIBLE);
					ad.requestFreshAd();
					break;
				case HIDE_ADS:
					// fadeOut is shared, so its listener is replaced here. The ad becomes GONE
					// only when the fade ends, so the fade stays visible.
					fadeOut.setAnimationListener(new AnimationListener(){
						public void onAnimationStart(Animation animation){

						}

						public void onAnimationEnd(Animation animation){
							ad.setVisibility(View.GONE);							
						}

						public void onAnimationRepeat(Animation animation){

						}
					});
					ad.startAnimation(fadeOut);
					break;
				// The view stays paused until a name is entered. The dialog is not cancelable.
				case USERNAME_PROMPT:
					view.pause();
					
					AlertDialog.Builder alert = new AlertDialog.Builder(Game.this);

					final EditText input = new EditText(Game.this);
					alert.setView(input);
					  alert.setMessage("Enter a User Name");
					  alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int whichButton) {
					    // The name is trimmed before it is stored, e.g. "  Sam " is saved as
					    // "Sam".
					    String value = input.getText().toString().trim();
					    
					    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Game.this.getApplicationContext());
					    SharedPreferences.Editor editor = prefs.edit();
					    
					    editor.putString("PREF_USER_NAME", value);
					    // commit() writes synchronously, so updateFromPreferences below reads the
					    // new name.
					    editor.commit();
					    
					    view.updateFromPreferences();
					    
					    view.resume(mHandler);
					  }
					});

					alert.setCancelable(false);
					alert.show();
					break;
				case MESSAGE_STATE_CHANGE:
					// States 0 and 1 show the connection screen, 3 hides it, and any other state
					// leaves the screen as it is.
					switch (m.arg1) {
					case BluetoothService.STATE_NONE:
					case BluetoothService.STATE_LISTEN:
						// not connected: show the connection screen
						loadCurtain.setVisibility(View.VISIBLE); // Show loading curtain
						scanButton.setVisibility(View.VISIBLE);
						discoverableButton.setVisibility(View.VISIBLE);
						btHelp.setVisibility(View.VISIBLE);
						
						ad.startAnimation(fadeIn);

						ad.setVisibility(View.VISIBLE);
						ad.requestFreshAd();

						view.pause();
						// Shows the status bar while connecting. It is cleared again once
						// connected.
						Game.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
						break;
					case BluetoothService.STATE_CONNECTED:
						// connected: hide the connection screen and resume play
						loadCurtain.setVisibility(View.GONE); // Hide loading curtain
						scanButton.setVisibility(View.GONE);
						discoverableButton.setVisibility(View.GONE);
						btHelp.setVisibility(View.GONE);

						fadeOut.setAnimationListener(new AnimationListener(){
							public void onAnimationStart(Animation animation){

							}

							public void onAnimationEnd(Animation animation){
								ad.setVisibility(View.GONE);							
							}

							public void onAnimationRepeat(Animation animation){

							}
						});
						ad.startAnimation(fadeOut);
						view.resume(mHandler);
						Game.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
						break;
					}
					break;
				case MESSAGE_WRITE:
					byte[] writeBuf = (byte[]) m.obj;
					// construct a string from the buffer
					String writeMessage = new String(writeBuf);
					break;
				case MESSAGE_READ:
					byte[] readBuf = (byte[]) m.obj;
					// construct a string from the valid bytes in the buffer
					String readMessage = new String(readBuf, 0, m.arg1);

					// At most three fields, and only the first two are used. "choice_2" gives
					// ["choice","2"]; in "name_Al_B" the name is "Al".
					String[] read = readMessage.split("_", 3);

					if(read[0].equals("test")){				
						view.setTestComplete();
					} else if(read[0].equals("choice")){
						if(read.length > 1){
							int choice;
							try {
								// A choice must parse as an int. The break in the catch leaves the
								// whole MESSAGE_READ case.
								choice = Integer.parseInt(read[1].trim());
							} catch(NumberFormatException e){
								// a choice that is not a number is ignored
								break;
							}
							// The choice is stored before the opponent is marked ready, and only
							// then is the second input checked.
							view.setOpponentChoice(choice);
							view.setOpponentReady(true);
							view.testForSecondInput();
						}
					} else if(read[0].equals("name")){
						if(read.length > 1)
							view.setOpponentName(read[1]);
					}

					break;
				case MESSAGE_DEVICE_NAME:
					// save the connected device's name
					mConnectedDeviceName = m.getData().getString(DEVICE_NAME);
					Toast.makeText(getApplicationContext(), "Connected to "
							+ mConnectedDeviceName, Toast.LENGTH_SHORT).show();
					break;
				case MESSAGE_TOAST:
					Toast.makeText(getApplicationContext(), m.getData().getString(TOAST),
							Toast.LENGTH_SHORT).show();	
					break;
				case MESSAGE_SEND_TEST:			
					sendMessageByBluetooth(m.getData().getString(SEND_TEST));
					break;
				case MESSAGE_SEND_NAME:
					sendMessageByBluetooth(m.getData().getString(SEND_NAME));
					break;
				case MESSAGE_SEND_CHOICE:
					sendMessageByBluetooth(m.getData().getString(SEND_CHOICE));
					break;
				}
			}
		};

		// A restored instance is marked closing before its state is loaded. onResume clears the
		// flag.
		if(savedInstanceState==null)
			view.resume(mHandler);
		else{
			view.setClosing(true);
			view.restoreState(savedInstanceState);
			view.resume(mHandler);
		}

		//handle incoming intent
		handleIntent(getIntent());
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
			view.pause();
			// The view is paused here, then resumed and reloaded from preferences in
			// onActivityResult.
			Intent i = new Intent(this, Preferences.class);  
			startActivityForResult(i, SHOW_SETTINGS);  
			return true;  
		case R.id.menu_cancel:
			view.resume(mHandler);  
			return true;
		}

		// false lets other handlers see the unhandled item.
		return false;  
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);  
		switch(requestCode) {  
		case SHOW_SETTINGS:    
			view.resume(mHandler);
			view.updateFromPreferences();
			break;   
		case REQUEST_CONNECT_DEVICE:
			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				// Get the device MAC address
				String address = data.getExtras()
				.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				// Get the BLuetoothDevice object
				BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
				// Attempt to connect to the device
				mService.connect(device); 
			}
			break;
		case REQUEST_ENABLE_BT:
			// When the request to enable Bluetooth returns
			if (resultCode == Activity.RESULT_OK) {
				// Bluetooth is now enabled, so set up a choice
				setupChoiceConnection();
			} else {
				// User did not enable Bluetooth or an error occured
				Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
				finish();
			}
		default: 
			break;
		} 
	}
	//called on console load
	public void onStart(){
		//super call
		super.onStart();

		// On this path onCreate guarantees a non-null adapter. With Bluetooth off, setup waits for
		// REQUEST_ENABLE_BT.
		if(view.getOppID()==MatchPicker.BLUETOOTH){
			// If BT is not on, request that it be enabled.
			// setup() an then be called during onActivityResult
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
				// Otherwise, setup the choice session
			} else {
				// The null check keeps each onStart from replacing a running service.
				if (mService == null) setupChoiceConnection();
			}
		}
	}

	//called on console resume
	public void onResume() {
		//super call
		super.onResume();

		//unpause game objects
		view.setClosing(false);
		// Closing is cleared before the view resumes.
		view.resume(mHandler);

		//reacquire music
		continueMusic = false;

		//get preference values
		final boolean volumeOn = PreferenceManager
				.getDefaultSharedPreferences(this.getApplicationContext())
				.getBoolean("PREF_VOLUME_ON", true);

		// Music starts only when the volume preference is on. It defaults to on.
		if(volumeOn)
			MusicManager.start(this, MusicManager.MUSIC_GAME);//reaquire music

		if(view.getOppID()==MatchPicker.BLUETOOTH){
			// Performing this check in onResume() covers the case in which BT was
			// not enabled during onStart(), so we were paused to enable it...
			// onResume() will be called when ACTION_REQUEST_ENABLE activity returns.
			if (mService != null) {
				// Only if the state is 0 (none), do we know that we haven't started already
				if (mService.getState() == BluetoothService.STATE_NONE) {
					// Start the Bluetooth services
					mService.start();
				}
			}
		}
	}

	//called on console pause
	public void onPause() {
		//super call
		super.onPause();

		//pause game objects
		view.pause();

		//pause music
		if(!continueMusic)
			MusicManager.pause();
	}

	//called on console stop
	public void onStop() {
		//super call
		super.onStop();
	}

	//called on console close
	public void onDestroy(){
		//super call
		super.onDestroy();

		// The service exists only after setupChoiceConnection has run, hence the null check.
		view.destroyAll();

		if (mService != null) mService.stop();
	}

	//overridden methods
	public void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);

		// Same order as onCreate: closing is set before the state loads.
		view.setClosing(true);
		view.restoreState(savedInstanceState);
	}

	protected void onSaveInstanceState(Bundle savedInstanceState){
		super.onSaveInstanceState(savedInstanceState);

		view.saveState(savedInstanceState);
	}

	@Override
	public boolean onSearchRequested(){
		view.pause();
		return super.onSearchRequested();
	}

	protected void onNewIntent(Intent intent){
		// Stored so later getIntent() calls return this intent and not the launch one.
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent){
		// Cheat text matches ignoring case, e.g. "Come To Momma". Inside a Bluetooth match
		// (getOppID() == -1) a search does nothing.
		if(Intent.ACTION_SEARCH.equals(intent.getAction())){
			final String cheat = intent.getStringExtra(SearchManager.QUERY);

			// Cheats only work outside Bluetooth matches
			if(view.getOppID() != MatchPicker.BLUETOOTH){
				if(cheat.equalsIgnoreCase("come to momma")){
					Toast.makeText(getBaseContext(), "Cheat Entered", Toast.LENGTH_SHORT).show();
					view.luckySevensCheat();
				} else if(cheat.equalsIgnoreCase("they call me skipper")){
					Toast.makeText(getBaseContext(), "Cheat Entered", Toast.LENGTH_SHORT).show();
					view.skipToNextLevelCheat();
				} else if(cheat.equalsIgnoreCase("i need a doctor")){
					Toast.makeText(getBaseContext(), "Cheat Entered", Toast.LENGTH_SHORT).show();
					view.restoreLifeCheat();
				}
				else
					Toast.makeText(getBaseContext(), "Incorrect", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends a message.
	 * @param message  A string of text to send.
	 */
	private void sendMessageByBluetooth(String message) {
		// Check that we're actually connected (state 3) before trying anything
		if (mService.getState() != BluetoothService.STATE_CONNECTED) {
			return;
		}

		// Check that there's actually something to send
		if (message.length() > 0) {
			// Get the message bytes and tell the BluetoothService to write
			byte[] send = message.getBytes();
			mService.write(send);

			// Reset out string buffer to zero
			mOutStringBuffer.setLength(0);
		}
	}

	/**
	 * The service reports through mHandler, so its MESSAGE_* values arrive in the handler switch
	 * above.
	 */
	private void setupChoiceConnection() { 

		// Initialize the BluetoothService to perform bluetooth connections
		mService = new BluetoothService(this, mHandler);

		// Initialize the buffer for outgoing messages
		mOutStringBuffer = new StringBuffer("");
	}

	/**
	 * Makes this device discoverable.
	 */
	private void ensureDiscoverable() {
		// Asks only when the device is not already discoverable. The duration is in seconds, so
		// 300 means five minutes.
		if (mBluetoothAdapter.getScanMode() !=
			BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
			Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
			startActivity(discoverableIntent);
		}
	}

	/**
	 * Ad events from the view go to GameAdListener, set in onCreate. These interface methods take
	 * no action.
	 */
	@Override
	public void onFailedToReceiveAd(AdView adView) {

	}

	@Override
	public void onFailedToReceiveRefreshedAd(AdView adView) {

	}

	@Override
	public void onReceiveAd(AdView adView) {

	}

	@Override
	public void onReceiveRefreshedAd(AdView adView) {

	}

	/**
	 * Each override only defers to SimpleAdListener.
	 */
	private class GameAdListener extends SimpleAdListener {

		@Override
		public void onFailedToReceiveAd(AdView adView) {
			super.onFailedToReceiveAd(adView);			
		}

		@Override
		public void onFailedToReceiveRefreshedAd(AdView adView) {
			super.onFailedToReceiveRefreshedAd(adView);
		}

		@Override
		public void onReceiveAd(AdView adView) {
			super.onReceiveAd(adView);
		}

		@Override
		public void onReceiveRefreshedAd(AdView adView) {
			super.onReceiveRefreshedAd(adView);
		}

	}
}
