/*
 * Robolectric tests of the home screen drawn by MainView. open() stores a match level with volume
 * on, builds Main and draws two frames so positions and tap boxes are set. Taps are DOWN/UP pairs,
 * aimed either at an animation's x and y or at the middle of a box kept in four int fields with L,
 * R, T and B suffixes. Started activities are consumed one at a time from the shadow activity.
 * Whether music plays is read from MusicManager's static players map at key 0.
 */
package com.drabelio.rps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.*;
import android.media.MediaPlayer;
import android.os.*;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import com.drabelio.custom.anim.GraphicAnim;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/**
	 * An 800x480 canvas, which puts the screen's horizontal centre at 400 in the layout checks.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
	private SharedPreferences prefs;
	private ActivityController<Main> ctl;
	private Main main;
	private MainView view;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MusicManager.release();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private void open(int level) {
		prefs.edit().putInt("PREF_MATCHLEVEL", level).putBoolean("PREF_VOLUME_ON", true).commit();
		ctl = Robolectric.buildActivity(Main.class).setup();
		main = ctl.get();
		view = main.findViewById(R.id.main_view);
		frames(2);
	}

	/**
	 * Unlike the other test classes, frames here never idle the looper.
	 */
	private void frames(int n) {
		while (n-- > 0) view.onDraw(canvas);
	}

	private static Object get(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private int i(String name) throws Exception {
		return (int) get(MainView.class, view, name);
	}

	private GraphicAnim anim(String name) throws Exception {
		return (GraphicAnim) get(MainView.class, view, name);
	}

	/**
	 * Idling after the pair lets clicks and starts posted by the view run before the caller
	 * asserts.
	 */
	private void tap(int x, int y) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(String name) throws Exception {
		GraphicAnim a = anim(name);
		tap(a.getX(), a.getY());
	}

	private void tapBox(String b) throws Exception {
		// The middle of the box named by prefix b, with integer division; for example "volume"
		// reads volumeL, volumeR, volumeT and volumeB.
		tap((i(b + "L") + i(b + "R")) / 2, (i(b + "T") + i(b + "B")) / 2);
	}

	private String next() {
		Intent i = shadowOf(main).getNextStartedActivity();
		return i == null ? null : i.getComponent().getShortClassName();
	}

	private static boolean playing() throws Exception {
		// Fails if key 0 holds no MediaPlayer, so music must have been started first.
		return ((MediaPlayer) ((Map<?, ?>) get(MusicManager.class, null, "players")).get(0)).isPlaying();
	}

	/** Logo, rays, Play, Settings and Volume laid out; the rays turn; Settings opens; menu Preferences pauses the view, Cancel resumes it. */
	@Test
	public void homeScreen() throws Exception {
		open(0);
		assertEquals(400, anim("logo").getX());
		assertEquals(400, anim("play").getY());
		// Settings lies wholly left of Play and Volume wholly right of it.
		assertTrue(i("settingsR") < 400 - anim("play").getWidth() / 2);
		assertTrue(i("volumeL") > 400 + anim("play").getWidth() / 2);
		int d = anim("sunburst").getDegrees();
		frames(10);
		// Ten frames turn the sunburst to a larger angle.
		assertTrue(anim("sunburst").getDegrees() > d);
		tapBox("settings");
		assertEquals(".Preferences", next());
		assertEquals(25, shadowOf(main.getSystemService(Vibrator.class)).getMilliseconds());
		shadowOf(main).clickMenuItem(R.id.menu_preferences);
		assertEquals(".Preferences", shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getShortClassName());
		// The Preferences menu item clears the view's _thread, and Cancel sets a new one while
		// returning true.
		assertNull(get(MainView.class, view, "_thread"));
		assertTrue(shadowOf(main).clickMenuItem(R.id.menu_cancel));
		assertNotNull(get(MainView.class, view, "_thread"));
	}

	/** Volume flips PREF_VOLUME_ON and pauses / restarts the menu music; Main's resume obeys the stored choice. */
	@Test
	public void volumeToggle() throws Exception {
		open(0);
		assertTrue(playing());
		tapBox("volume");
		assertFalse(prefs.getBoolean("PREF_VOLUME_ON", true));
		assertFalse(playing());
		// A pause and resume keeps music off, since the stored choice is false.
		ctl.pause().resume();
		assertFalse(playing());
		// Two frames after the resume before Volume is tapped again.
		frames(2);
		tapBox("volume");
		assertTrue(prefs.getBoolean("PREF_VOLUME_ON", false));
		assertTrue(playing());
	}

	/** Menu Cancel after the line-up puts Play back, shown and working, as a pause and resume does. */
	@Test
	public void cancelAfterLineUp() throws Exception {
		// Level 2 makes Play line up Tournament and Local match instead of starting the picker.
		open(2);
		tap("play");
		frames(12);
		shadowOf(main).clickMenuItem(R.id.menu_cancel);
		frames(2);
		// After Cancel and two frames, Play is fully opaque again and lines up the buttons once
		// more.
		assertEquals(255, anim("play").getAlpha());
		tap("play");
		frames(12);
		assertEquals(360, anim("tournament").getY());
		tap("tournament");
		assertEquals(".MatchPicker", next());
	}

	/** Play opens the match picker at level 0 keeping the music; later it lines up Tournament and Local match (PREF_MATCH -1, game, music paused). */
	@Test
	public void play() throws Exception {
		open(0);
		tap("play");
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(".MatchPicker", i.getComponent().getShortClassName());
		// At level 0, Play starts MatchPicker with only FLAG_ACTIVITY_SINGLE_TOP, and music keeps
		// playing through the pause.
		assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, i.getFlags());
		ctl.pause();
		assertTrue(playing());
		open(2);
		tap("play");
		// At level 2, Play starts nothing; twelve frames slide the buttons to y 360 and 432.
		assertNull(next());
		frames(12);
		assertEquals(360, anim("tournament").getY());
		assertEquals(432, anim("localMatch").getY());
		tap("localMatch");
		assertEquals(".Game", next());
		// Local match stores PREF_MATCH -1, starts Game, and pauses the music on pause.
		assertEquals(-1, prefs.getInt("PREF_MATCH", 0));
		ctl.pause();
		assertFalse(playing());
		ctl.resume();
		frames(2);
		tap("play");
		frames(12);
		tap("tournament");
		assertEquals(".MatchPicker", next());
	}
}
