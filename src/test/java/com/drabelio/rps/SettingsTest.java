/*
 * Robolectric tests that drive the Preferences screen the way a user would, by clicking list rows
 * and the buttons of the dialogs they open, and then check the stored SharedPreferences and what
 * their readers return. click finds a preference's row, taps it and returns the newest dialog.
 * press and seek then act on that dialog, and each step idles the main looper so posted work runs
 * before the checks. setUp clears all preferences, so each test starts from the defaults the
 * screen writes.
 */
package com.drabelio.rps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.os.Looper;
import android.preference.*;
import android.widget.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private SharedPreferences prefs;
	private Preferences act;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MusicManager.release();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().clear().commit();
	}

	private ShadowAlertDialog click(String key) {
		ListView l = act.getListView();
		int i = 0;
		while (l.getItemAtPosition(i) != act.findPreference(key)) i++;
		l.performItemClick(null, i, i);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog keeps the last dialog shown, so after a checkbox row, which opens
		// none, this returns an earlier dialog or null.
		return d == null ? null : shadowOf(d);
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void seek(String key, int value) {
		((SeekBar) click(key).getView()).setProgress(value);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	/** Settings opens from the picker's menu, stores the readers' defaults, and each setting changed there reaches its reader in the type it reads. */
	@Test
	public void settingsReachTheGame() {
		MatchPicker picker = Robolectric.buildActivity(MatchPicker.class).setup().get();
		assertTrue(shadowOf(picker).clickMenuItem(R.id.menu_preferences));
		act = Robolectric.buildActivity(Preferences.class, shadowOf(picker).getNextStartedActivityForResult().intent).setup().get();
		// Opening the screen stored the defaults, so the volume reads 0.4 with PREF_VOLUME never
		// set by the test.
		assertEquals(0.4f, MusicManager.getMusicVolume(act), 0);
		assertEquals(10, prefs.getInt("PREF_ANIM_SPEED", 0));
		assertEquals(1, prefs.getInt("PREF_TYPE_SPEED", 0));
		assertEquals("", prefs.getString("PREF_USER_NAME", null));
		String[] checks = {"PREF_VOLUME_ON", "PREF_VIBRATE_ON", "PREF_TOAST_WINNER", "PREF_SHOW_FPS"};
		for (int k = 0; k < 4; k++) {
			// The fallback passed to getBoolean is the opposite of the expected value, so the
			// check passes only if the screen really stored the key; the first three start true
			// and PREF_SHOW_FPS starts false.
			assertEquals(checks[k], k < 3, prefs.getBoolean(checks[k], k == 3));
			click(checks[k]);
			assertEquals(checks[k], k == 3, prefs.getBoolean(checks[k], k < 3));
		}
		seek("PREF_VOLUME", 70);
		seek("PREF_ANIM_SPEED", 15);
		seek("PREF_TYPE_SPEED", 5);
		((EditText) click("PREF_USER_NAME").getView().findViewById(android.R.id.edit)).setText("Ann");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0.7f, MusicManager.getMusicVolume(act), 0);
		assertEquals(15, prefs.getInt("PREF_ANIM_SPEED", 0));
		assertEquals(5, prefs.getInt("PREF_TYPE_SPEED", 0));
		assertEquals("Ann", prefs.getString("PREF_USER_NAME", null));
	}

	/** Reset asks first (No keeps), Yes clears progress and name but not settings and goes home; user stats and about show their dialogs. */
	@Test
	public void resetStatsAbout() {
		String[] progress = {"PREF_ROCK", "PREF_PAPER", "PREF_SCISSORS", "PREF_ROUNDS", "PREF_MATCHLEVEL"};
		SharedPreferences.Editor e = prefs.edit().putString("PREF_USER_NAME", "Ann").putInt("PREF_VOLUME", 70);
		for (String k : progress) e.putInt(k, 3);
		e.commit();
		act = Robolectric.buildActivity(Preferences.class).setup().get();
		ShadowAlertDialog d = click("PREF_USER_STATS");
		assertEquals("User Stats", d.getTitle().toString());
		// The user stats message starts with the stored name, here "Ann".
		assertTrue(d.getMessage().toString().startsWith("Username: Ann\nLife: "));
		d = click("PREF_ABOUT");
		assertEquals("About", d.getTitle().toString());
		assertEquals(act.getString(R.string.about), d.getMessage().toString());
		click("PREF_RESET_USER");
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(3, prefs.getInt("PREF_MATCHLEVEL", 0));
		// No keeps the progress and starts no activity.
		assertNull(shadowOf(act).getNextStartedActivity());
		click("PREF_RESET_USER");
		press(AlertDialog.BUTTON_POSITIVE);
		for (String k : progress) assertEquals(k, 0, prefs.getInt(k, -1));
		assertEquals(70, prefs.getInt("PREF_VOLUME", 0));
		Intent home = shadowOf(act).getNextStartedActivity();
		assertEquals(".Main", home.getComponent().getShortClassName());
		// The home intent carries exactly FLAG_ACTIVITY_CLEAR_TOP.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
		// The name is cleared as well, so the message now shows an empty username.
		assertTrue(click("PREF_USER_STATS").getMessage().toString().startsWith("Username: \n"));
	}
}
