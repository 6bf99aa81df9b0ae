/*
 * Robolectric tests of the opponent picker, the opponent info screen and the sponsor step. setUp
 * clears preferences so every test starts at level 0 with default settings, and it sets up media
 * info and music as in the other tests. PICS and KEYS list the six slots in the same order. Views
 * and strings are looked up by name from KEYS: "mop" gives mopButton, mop_name and
 * mop_description. Started activities are consumed one at a time, and buzz reads the last
 * vibration length.
 */
package com.drabelio.rps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.*;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MatchPickerTest {
	/**
	 * Index i in both arrays is slot i, which is also the PREF_MATCH value stored when that slot
	 * opens.
	 */
	private static final int[] PICS = {R.drawable.crash, R.drawable.mop, R.drawable.rusty, R.drawable.angie, R.drawable.mirror, R.drawable.marketman};
	private static final String[] KEYS = {"crash", "mop", "rusty", "angie", "mirror", "market"};
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MusicManager.release();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().clear().commit();
	}

	private static int pic(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	/**
	 * getIdentifier returns 0 for an unknown name, and the lookup that uses it then finds no view.
	 */
	private static int res(Activity a, String name, String type) {
		return a.getResources().getIdentifier(name, type, a.getPackageName());
	}

	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getShortClassName();
	}

	private static long buzz(Activity a) {
		return shadowOf(a.getSystemService(Vibrator.class)).getMilliseconds();
	}

	private static boolean playing() throws Exception {
		Field f = MusicManager.class.getDeclaredField("players");
		f.setAccessible(true);
		return ((MediaPlayer) ((Map<?, ?>) f.get(null)).get(0)).isPlaying();
	}

	/** Per level 0-5, open slots show the opponent, open OppInfo (25 ms); locked show curtain_end then curtain, say "Locked" (250 ms). */
	@Test
	public void slotsFollowMatchLevel() {
		for (int level = 0; level <= 5; level++) {
			prefs.edit().putInt("PREF_MATCHLEVEL", level).commit();
			MatchPicker picker = Robolectric.buildActivity(MatchPicker.class).setup().get();
			for (int i = 0; i < 6; i++) {
				// Slots up to the level are open; slot level+1 shows curtain_end and later slots
				// curtain, so level 2 opens slots 0 to 2, shows curtain_end on 3 and curtain on 4
				// and 5.
				boolean open = i <= level;
				Button b = picker.findViewById(res(picker, KEYS[i] + "Button", "id"));
				assertEquals(level + "/" + i, open ? PICS[i] : i == level + 1 ? R.drawable.curtain_end : R.drawable.curtain, pic(b.getBackground()));
				// Clears toasts so a "Locked" toast from the previous slot cannot satisfy the null
				// check for an open slot.
				ShadowToast.reset();
				b.performClick();
				assertEquals(open ? ".OppInfo" : null, next(picker));
				assertEquals(open ? null : "Locked", ShadowToast.getTextOfLatestToast());
				assertEquals(open ? 25 : 250, buzz(picker));
				// -9 is a default no slot uses, so a missing write fails.
				if (open) assertEquals(i, prefs.getInt("PREF_MATCH", -9));
			}
		}
	}

	/** Resume rereads the level; music keeps playing into OppInfo and on Back, a plain pause stops it; vibrate off stays silent. */
	@Test
	public void resumeAndMusic() throws Exception {
		// With vibrate off, the OppInfo click below buzzes for 0 ms.
		prefs.edit().putBoolean("PREF_VIBRATE_ON", false).commit();
		ActivityController<MatchPicker> c = Robolectric.buildActivity(MatchPicker.class).setup();
		assertTrue(playing());
		// A plain pause stops the music.
		c.pause();
		assertFalse(playing());
		prefs.edit().putInt("PREF_MATCHLEVEL", 1).commit();
		// The level written while paused is read again on resume, so Mop's slot shows his picture.
		c.resume();
		Button mop = c.get().findViewById(R.id.mopButton);
		assertEquals(R.drawable.mop, pic(mop.getBackground()));
		mop.performClick();
		assertEquals(".OppInfo", next(c.get()));
		assertEquals(0, buzz(c.get()));
		// Pausing after starting OppInfo keeps the music playing, and so does pausing after Back,
		// which finishes the picker.
		c.pause();
		assertTrue(playing());
		c.resume().get().onBackPressed();
		c.pause();
		assertTrue(playing());
		assertTrue(c.get().isFinishing());
	}

	/** OppInfo shows each slot's picture, name, description and Stats; Fight opens Sponsor; the market's buy says "Coming Soon!". */
	@Test
	public void oppInfo() {
		for (int i = 0; i < 6; i++) {
			prefs.edit().putInt("PREF_MATCH", i).commit();
			OppInfo o = Robolectric.buildActivity(OppInfo.class).setup().get();
			assertEquals(PICS[i], pic(((ImageView) o.findViewById(R.id.opp_image)).getDrawable()));
			assertEquals(o.getString(res(o, KEYS[i] + "_name", "string")), ((TextView) o.findViewById(R.id.opp_info_title)).getText().toString());
			assertEquals(o.getString(res(o, KEYS[i] + "_description", "string")), ((TextView) o.findViewById(R.id.opp_description)).getText().toString());
			View stats = o.findViewById(R.id.opp_stats_button), fight = o.findViewById(R.id.fight_button);
			// Slots 0 to 4 get a Stats dialog whose message begins with the name and a life line,
			// and Fight starts Sponsor and finishes OppInfo.
			if (i < 5) {
				stats.performClick();
				ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
				assertEquals("Stats", d.getTitle().toString());
				assertTrue(d.getMessage().toString().startsWith("Name: " + o.getString(res(o, KEYS[i] + "_name", "string")) + "\nLife: "));
				fight.performClick();
				assertEquals(".Sponsor", next(o));
				assertTrue(o.isFinishing());
			} else {
				// The market slot hides Stats, shows the buy picture on Fight, and answers "Coming
				// Soon!" without starting anything.
				assertEquals(View.GONE, stats.getVisibility());
				assertEquals(R.drawable.buy, pic(fight.getBackground()));
				fight.performClick();
				assertEquals("Coming Soon!", ShadowToast.getTextOfLatestToast());
				assertNull(next(o));
			}
			// Every Fight press, in either branch, buzzes for 25 ms.
			assertEquals(25, buzz(o));
		}
	}

	/** Sponsor, started by Fight, gets no ad from the ad service and starts the game. */
	@Test
	public void sponsorStartsGame() {
		// Preferences are cleared, so OppInfo runs with PREF_MATCH unset.
		OppInfo o = Robolectric.buildActivity(OppInfo.class).setup().get();
		o.findViewById(R.id.fight_button).performClick();
		// Sponsor is built from the exact intent OppInfo started, then starts Game and finishes.
		Sponsor s = Robolectric.buildActivity(Sponsor.class, shadowOf(o).getNextStartedActivity()).setup().get();
		assertEquals(".Game", next(s));
		assertTrue(s.isFinishing());
	}
}
