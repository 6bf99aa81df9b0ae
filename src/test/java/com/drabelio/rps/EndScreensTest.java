/*
 * Robolectric tests of the end-of-match screens: the opponent unlock screen, the mirror finish and
 * the results dialog. Each test seeds the default SharedPreferences, builds the activity, then
 * advances its custom view one frame per onDraw call on an off-screen canvas. After a batch of
 * frames, idling the main looper runs the posted work, such as toasts and activity starts.
 * Assertions pin the exact frame on which the next activity starts, the last vibration length, the
 * toasts shown and private animation fields read by reflection. setUp runs before every test so
 * music state and preferences from earlier tests do not leak in.
 */
package com.drabelio.rps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.drabelio.custom.anim.Anim;
import com.drabelio.custom.anim.GraphicAnim;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class EndScreensTest {
	/**
	 * The 800x480 bitmap matches the w800dp-h480dp mdpi qualifiers, so the pixel positions and
	 * widths asserted below are also dp values.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Registers a 1000 ms, zero-delay media info for any data source so that MediaPlayers
		// created by the screens can be prepared under the Robolectric shadow.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Drops the static music players left by a previous test, so each test starts its own
		// music from scratch.
		MusicManager.release();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Draws all n frames first and idles the looper only once afterwards, so anything posted
	 * during those frames runs together at the end; frame counts in the assertions are counted in
	 * these batches.
	 */
	private static void frames(int n, Runnable frame) {
		for (int i = 0; i < n; i++) frame.run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * DOWN then UP at the same point, both stamped at time 0, then idle so clicks posted by the
	 * view are handled before the caller asserts.
	 */
	private static void tap(View v, float x, float y) {
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call checks a new start; a
	 * null intent here throws rather than failing the assert.
	 */
	private static void assertStarted(android.app.Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
	}

	/**
	 * ShadowVibrator.getMilliseconds gives the length of the most recent vibrate call, or 0 if
	 * none has been made, not a running total.
	 */
	private static ShadowVibrator vibrator(Context c) {
		return shadowOf((Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE));
	}

	/** The unlock screen toasts, shows the next opponent, opens the results, dims and closes. */
	@Test
	public void unlockerOpensResults() {
		// Marks Mop as the opponent just beaten, which the unlock screen reads when it is built.
		prefs.edit().putInt("PREF_MATCH", MatchPicker.MOP).commit();
		MatchUnlocker a = Robolectric.buildActivity(MatchUnlocker.class).setup().get();
		assertEquals("New Opponent Unlocked", ShadowToast.getTextOfLatestToast());
		MatchUnlockerView v = a.findViewById(R.id.match_unlocker_view);
		Runnable f = () -> v.onDraw(canvas);
		// The results screen starts on exactly the 123rd frame: after 122 frames nothing has been
		// started, and one more frame starts WinDialog.
		frames(122, f);
		assertNull(shadowOf(a).getNextStartedActivity());
		frames(1, f);
		assertStarted(a, WinDialog.class);
		// By the time results start, the window has FLAG_DIM_BEHIND set but is not yet finishing;
		// the activity finishes on the next frame.
		assertNotEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		assertFalse(a.isFinishing());
		frames(1, f);
		assertTrue(a.isFinishing());
	}

	/** The unlock screen pictures the opponent after the one beaten; others keep mop. */
	@Test
	public void unlockerPicturesNextOpponent() {
		MatchUnlocker a = Robolectric.buildActivity(MatchUnlocker.class).setup().get();
		// Expected picture per PREF_MATCH value: 0 shows mop, 1 rusty, 2 angie, 3 mirror, and 4
		// falls back to mop.
		int[] next = {R.drawable.mop, R.drawable.rusty, R.drawable.angie, R.drawable.mirror, R.drawable.mop};
		for (int m = 0; m < next.length; m++) {
			prefs.edit().putInt("PREF_MATCH", m).commit();
			// A fresh view is built after each commit and drawn once, so its persona reflects that
			// PREF_MATCH value and not the previous iteration's.
			MatchUnlockerView v = new MatchUnlockerView(a, null);
			v.onDraw(canvas);
			// persona is private, so it is read by reflection; the shadow bitmap records the
			// drawable resource it was decoded from.
			GraphicAnim p = ReflectionHelpers.getField(v, "persona");
			assertEquals(next[m], shadowOf(p.getGraphic().getBitmap()).getCreatedFromResId());
		}
	}

	/** Only taps on the mirror after the fade count; five shatter it, then trophy, toast, results. */
	@Test
	public void mirrorFinishAfterFiveTaps() {
		MirrorFinish a = Robolectric.buildActivity(MirrorFinish.class).setup().get();
		MirrorFinishView v = a.findViewById(R.id.mirror_finish_view);
		ShadowVibrator vib = vibrator(a);
		Runnable f = () -> v.onDraw(canvas);
		frames(1, f);
		// This tap lands during the fade and must not count, which the zero vibration checked
		// below confirms.
		tap(v, 400, 250);
		frames(42, f);
		// After 42 more frames, a tap at x=100 falls off the mirror, so nothing has vibrated yet.
		tap(v, 100, 250);
		assertEquals(0, vib.getMilliseconds());
		// Four counted taps on the mirror each request a 25 ms buzz.
		for (int i = 0; i < 4; i++) tap(v, 400, 250);
		assertEquals(25, vib.getMilliseconds());
		// Frames alone add no vibration between taps.
		frames(5, f);
		assertEquals(25, vib.getMilliseconds());
		// The fifth counted tap shatters the mirror; within two frames a 1000 ms vibration
		// replaces the 25 ms one.
		tap(v, 400, 250);
		frames(2, f);
		assertEquals(1000, vib.getMilliseconds());
		// The win toast appears on the 40th frame after the shatter frames, not the 39th.
		frames(39, f);
		assertFalse(ShadowToast.showedToast("Congratulations, you won!"));
		frames(1, f);
		assertTrue(ShadowToast.showedToast("Congratulations, you won!"));
		// Results start on the 52nd frame after the toast, then the activity finishes one frame
		// later.
		frames(51, f);
		assertNull(shadowOf(a).getNextStartedActivity());
		frames(1, f);
		assertStarted(a, WinDialog.class);
		frames(1, f);
		assertTrue(a.isFinishing());
	}

	/** The bars grow from the previous to the new counts; timeout or tap (vibrating) returns to the picker. */
	@Test
	public void resultsReturnToPicker() {
		// Previous and new values: rounds go from 10 to 12 and rock from 12 to 19, so the bars
		// have a gap to grow across.
		prefs.edit().putInt("PREF_PREV_ROUNDS", 10).putInt("PREF_ROUNDS", 12)
			.putInt("PREF_PREV_ROCK", 12).putInt("PREF_ROCK", 19).commit();
		WinDialog a = Robolectric.buildActivity(WinDialog.class).setup().get();
		WinView v = a.findViewById(R.id.win_view);
		Anim def = ReflectionHelpers.getField(v, "defClip");
		Runnable f = () -> v.onDraw(canvas);
		frames(1, f);
		// After the first frame the defClip bar is 80 px wide; after 21 more it is 360 px, its
		// final width.
		assertEquals(80, def.getWidth());
		frames(21, f);
		assertEquals(360, def.getWidth());
		// Nothing starts within the first 122 frames; the 123rd starts MatchPicker with exactly
		// FLAG_ACTIVITY_CLEAR_TOP and no other flag.
		frames(100, f);
		assertNull(shadowOf(a).getNextStartedActivity());
		frames(1, f);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MatchPicker.class.getName(), i.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, i.getFlags());
		// A tap at (10, 10) also starts the picker and buzzes for 25 ms.
		tap(v, 10, 10);
		assertStarted(a, MatchPicker.class);
		assertEquals(25, vibrator(a).getMilliseconds());
	}

	/** One toast per level gained (two levels give two, an exact threshold one), none without; a refilled bar starts at the left edge and the others keep their fill. */
	@Test
	public void resultsToastEachLevelGained() {
		// Four stats grow so that different numbers of levels are crossed; the 302 frames below
		// are enough for every bar and toast to finish.
		prefs.edit().putInt("PREF_PREV_ROUNDS", 40).putInt("PREF_ROUNDS", 70)
			.putInt("PREF_PREV_PAPER", 15).putInt("PREF_PAPER", 25)
			.putInt("PREF_PREV_SCISSORS", 15).putInt("PREF_SCISSORS", 45)
			.putInt("PREF_PREV_ROCK", 12).putInt("PREF_ROCK", 19).commit();
		WinDialog a = Robolectric.buildActivity(WinDialog.class).setup().get();
		WinView v = a.findViewById(R.id.win_view);
		frames(302, () -> v.onDraw(canvas));
		assertTrue(ShadowToast.showedToast("Life +5"));
		assertTrue(ShadowToast.showedToast("Special +10"));
		assertTrue(ShadowToast.showedToast("Attack +5"));
		assertFalse(ShadowToast.showedToast("Defense +5"));
		// Four toasts in all cover the three checked texts, and none says Defense.
		assertEquals(4, ShadowToast.shownToastCount());
		Anim sp = ReflectionHelpers.getField(v, "spClip"), def = ReflectionHelpers.getField(v, "defClip");
		// The refilled special bar's left edge (centre x minus half its width) is back at 300,
		// while defClip keeps its 360 px fill.
		assertEquals(300, sp.getX() - sp.getWidth() / 2);
		assertEquals(360, def.getWidth());
	}
}
