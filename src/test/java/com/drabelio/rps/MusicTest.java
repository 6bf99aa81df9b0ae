/*
 * Robolectric tests for the game's background music, covering the static MusicManager that
 * activities drive and the bound BackgroundMusicService reached through its MDSInterface binder.
 * Each test first sets PREF_VOLUME, a percentage that both paths turn into a 0-1 player volume.
 * The players are read from private fields by reflection and checked through their shadows' state
 * and left and right volumes. setUp and tearDown both release MusicManager, because its players
 * sit in a static map that would otherwise carry one test's tracks into the next.
 */
package com.drabelio.rps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.drabelio.custom.controls.BackgroundMusicService;
import com.drabelio.custom.controls.MDSInterface;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Gives every data source a 1000 ms length and no preparation delay, so the shadow player
		// accepts any track the code opens.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MusicManager.release();
	}

	@After
	public void tearDown() {
		MusicManager.release();
	}

	private void volume(int percent) {
		// commit() writes synchronously, so a volume read right after this call already sees the
		// new percentage.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("PREF_VOLUME", percent).commit();
	}

	private static MediaPlayer track(int which) {
		// Keys are the MUSIC_* track constants; a track that was never started has no entry and
		// yields null.
		Map<Integer, MediaPlayer> players = ReflectionHelpers.getStaticField(MusicManager.class, "players");
		return players.get(which);
	}

	private static void assertVolume(float v, MediaPlayer p) {
		// The 1e-4 tolerance absorbs float rounding, for example 60 / 100 stored as 0.6f.
		assertEquals(v, shadowOf(p).getLeftVolume(), 1e-4);
		assertEquals(v, shadowOf(p).getRightVolume(), 1e-4);
	}

	/** Pauses, unpauses and stops the playing track p through m. */
	private static void pauseUnpauseStop(MDSInterface m, MediaPlayer p) throws Exception {
		m.pause();
		assertEquals(State.PAUSED, shadowOf(p).getState());
		m.unpause();
		assertTrue(p.isPlaying());
		m.stop();
		// PREPARED rather than STOPPED shows that stop() prepares the player again, which is what
		// lets unpause or playFile restart it later.
		assertEquals(State.PREPARED, shadowOf(p).getState());
	}

	/** The results play the looping win track at the set volume, paused on leaving; the picker then plays the menu track. */
	@Test
	public void resultsThenPickerMusic() {
		volume(60);
		ActivityController<WinDialog> win = Robolectric.buildActivity(WinDialog.class).setup();
		MediaPlayer w = track(MusicManager.MUSIC_WIN);
		assertTrue(w.isPlaying());
		assertTrue(w.isLooping());
		assertVolume(0.6f, w);
		win.pause();
		assertFalse(w.isPlaying());
		// The picker is built from the intent WinDialog started, so the menu music comes from the
		// real hand-off between screens.
		Robolectric.buildActivity(MatchPicker.class, shadowOf(win.get()).getNextStartedActivity()).setup();
		assertTrue(track(MusicManager.MUSIC_MENU).isPlaying());
		assertFalse(w.isPlaying());
	}

	/** Start without force keeps the playing track, force switches, -1 resumes; dialogue caps the volume at 5%. */
	@Test
	public void musicSwitchingAndVolumes() {
		volume(80);
		MusicManager.start(ctx, MusicManager.MUSIC_MENU);
		MediaPlayer menu = track(MusicManager.MUSIC_MENU);
		MusicManager.start(ctx, MusicManager.MUSIC_GAME);
		// Without force, starting another track while the menu plays creates no game player at
		// all.
		assertNull(track(MusicManager.MUSIC_GAME));
		assertTrue(menu.isPlaying());
		MusicManager.start(ctx, MusicManager.MUSIC_GAME, true);
		MediaPlayer game = track(MusicManager.MUSIC_GAME);
		assertTrue(game.isPlaying());
		assertFalse(menu.isPlaying());
		// Both players drop to 5%, including the menu player, which is no longer playing.
		MusicManager.pushToBack(ctx);
		assertVolume(0.05f, game);
		assertVolume(0.05f, menu);
		MusicManager.returnFromBack(ctx);
		assertVolume(0.8f, game);
		// At 3%, pushing to the back gives 0.03 rather than 0.05, so the dialogue level is the
		// lower of the setting and 5%.
		volume(3);
		MusicManager.pushToBack(ctx);
		assertVolume(0.03f, game);
		MusicManager.pause();
		assertFalse(game.isPlaying());
		volume(30);
		// MUSIC_PREVIOUS restarts the last forced track, and its volume is read again, so it now
		// plays at 0.3.
		MusicManager.start(ctx, MusicManager.MUSIC_PREVIOUS);
		assertTrue(game.isPlaying());
		assertFalse(menu.isPlaying());
		assertVolume(0.3f, game);
	}

	/** A bound client plays, pauses, unpauses and stops the looping track at PREF_VOLUME/100 through the in-process Stub. */
	@Test
	public void serviceThroughStub() throws Exception {
		volume(70);
		BackgroundMusicService s = Robolectric.buildService(BackgroundMusicService.class).create().get();
		IBinder b = s.onBind(new Intent(ctx, BackgroundMusicService.class));
		MDSInterface m = MDSInterface.Stub.asInterface(b);
		// asInterface finds the Stub as the binder's own local interface, so calls go straight to
		// it with no Parcel.
		assertSame(b, m);
		MediaPlayer p = ReflectionHelpers.getField(s, "player");
		// Looping and volume are already set once create() has run, before any playFile call.
		assertTrue(p.isLooping());
		assertVolume(0.7f, p);
		m.playFile(0);
		assertTrue(p.isPlaying());
		pauseUnpauseStop(m, p);
	}

	/** Each Proxy call crosses a binder to the Stub's transaction; a new track gets a new player and releases the old, the same one keeps it; unpause or playFile after stop() plays again. */
	@Test
	public void serviceThroughProxy() throws Exception {
		volume(20);
		BackgroundMusicService s = Robolectric.buildService(BackgroundMusicService.class).create().get();
		IBinder stub = s.onBind(new Intent());
		StringBuilder codes = new StringBuilder();
		// This plain Binder has no local interface, so asInterface wraps it in a Proxy; each call
		// then arrives here as a transaction code that is recorded and forwarded to the Stub.
		MDSInterface m = MDSInterface.Stub.asInterface(new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				codes.append(code);
				return stub.transact(code, data, reply, flags);
			}
		});
		assertNotSame(stub, m);
		MediaPlayer first = ReflectionHelpers.getField(s, "player");
		m.playFile(0);
		// Asking for track 0 again keeps the player made in create().
		assertSame(first, ReflectionHelpers.getField(s, "player"));
		assertTrue(first.isPlaying());
		m.pause();
		assertEquals(State.PAUSED, shadowOf(first).getState());
		m.playFile(1);
		MediaPlayer p = ReflectionHelpers.getField(s, "player");
		assertNotSame(first, p);
		// END means the old player was released when track 1 replaced it.
		assertEquals(State.END, shadowOf(first).getState());
		assertTrue(p.isPlaying());
		assertVolume(0.2f, p);
		// The chosen track is saved to preferences, with 1 for the last playFile call.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(ctx).getInt(BackgroundMusicService.PREF_MUSIC_TRACK, 0));
		// Checks states as a device does: start() on a stopped player is an error
		shadowOf(p).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		pauseUnpauseStop(m, p);
		m.unpause();
		assertTrue(p.isPlaying());
		m.playFile(1);
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(s, "player")).isPlaying());
		assertEquals(State.END, shadowOf(p).getState());
		// The calls in order are playFile, pause, playFile, pause, unpause, stop, unpause and
		// playFile, so the codes show playFile as 1, pause as 2, unpause as 3 and stop as 4.
		assertEquals("12123431", codes.toString());
		// The Stub does not handle code 99, so transact returns false.
		assertFalse(stub.transact(99, Parcel.obtain(), null, 0));
	}
}
