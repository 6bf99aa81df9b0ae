/*
 * Robolectric tests of a match on the game screen. start() clears preferences, writes the match,
 * level, speeds, name and volume off, builds Game, and draws one frame. The test then drives
 * GameView by calling onDraw for each frame and sending touch events at positions computed from
 * the view size. Private GameView state (round counters, animation controls, the two players and
 * the dialogue text) is read by reflection through get, num and step. win() and lose() choose a
 * hand against the MOP table, and the shared index mop advances on every call across all matches
 * in a test. tearDown destroys the last controller, so every test must call start at least once.
 */
package com.drabelio.rps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.EditText;

import com.drabelio.custom.anim.AnimControl;
import com.drabelio.custom.anim.ClipAnim;
import com.drabelio.custom.anim.GraphicAnim;
import com.drabelio.custom.anim.TextAnim;
import com.drabelio.rps.players.Player;
import com.drabelio.rps.players.User;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameTest {
	/**
	 * The pick sequence the tests expect from Mop, repeating every four rounds, with 1 rock, 2
	 * paper and 3 scissors.
	 */
	private static final int[] MOP = {2, 3, 2, 1};
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
	private ActivityController<Game> ctl;
	private GameView view;
	/**
	 * animSpeed and typeSpeed are written to PREF_ANIM_SPEED and PREF_TYPE_SPEED by start; a test
	 * changes them before start to change pacing, and typeSpeed defaults to 0.
	 */
	private int mop, animSpeed = 20, typeSpeed;

	@Before
	public void setUp() {
		MusicManager.release();
	}

	@After
	public void tearDown() {
		// Assumes start has run; a test that never calls start leaves ctl null and fails here.
		ctl.pause().stop().destroy();
	}

	/** A match against Mop: intro, rounds with toast, damage and life bars, mid and end dialogue, then the unlock screen. */
	@Test
	public void matchAgainstMop() throws Exception {
		Game game = start(1, 1, "Sam");
		// The match opens on Mop's intro line.
		assertEquals(str(R.string.dialog_mop_intro), this.<TextAnim>get("dText").getText());
		// Skips the intro so the hand buttons take taps.
		next();
		win();
		assertEquals(str(R.string.message_scissors_won) + " " + str(R.string.message_won), ShadowToast.getTextOfLatestToast());
		// One lost round takes the opponent from 100 to 90 HP, and its life bar shrinks below the
		// user's.
		assertEquals(90, opp().getHP());
		assertTrue(this.<ClipAnim>get("oppLifeClip").getWidth() < this.<ClipAnim>get("myLifeClip").getWidth());
		for (int i = 0; i < 4; i++) win();
		// bControl stays at step 2 through five won rounds; the sixth win moves it below 2 as the
		// mid dialogue begins.
		assertEquals(2, step("bControl"));
		win();
		assertTrue(step("bControl") < 2);
		next();
		// Four more wins make ten 10-point hits, taking Mop from 100 HP to 0 and reaching the end
		// dialogue.
		for (int i = 0; i < 4; i++) win();
		assertEquals(str(R.string.dialog_mop_end), this.<TextAnim>get("dText").getText());
		next();
		assertEquals(MatchUnlocker.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		// Beating Mop at level 1 stores level 2.
		assertEquals(2, prefs().getInt("PREF_MATCHLEVEL", 0));
		frames(1);
		assertTrue(game.isFinishing());
	}

	/** The tutorial asks for a name, opens one button at a time and answers rock with scissors, paper with paper, scissors with rock. */
	@Test
	public void tutorialNameLocksAndForcedPicks() throws Exception {
		// An empty name makes the game prompt for one.
		start(0, 0, "");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(prompt).getView()).setText("  Sam ");
		click(prompt, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Sam", prefs().getString("PREF_USER_NAME", null));
		next();
		next();
		// Only rock is open at first, so paper and scissors show no toast; rock then beats the
		// forced scissors.
		pick(2);
		pick(3);
		assertEquals(0, ShadowToast.shownToastCount());
		pick(1);
		assertEquals(str(R.string.message_rock_won) + " " + str(R.string.message_won), ShadowToast.getTextOfLatestToast());
		assertTrue(view.rockLocked && !view.paperLocked && view.scissorsLocked);
		// Rock is now locked, so a second rock press does nothing and the toast count stays at 1.
		pick(1);
		assertEquals(1, ShadowToast.shownToastCount());
		// Paper meets paper for a tie, then scissors meets rock for a loss, after which all three
		// buttons are open.
		pick(2);
		assertEquals(str(R.string.message_tied), ShadowToast.getTextOfLatestToast());
		pick(3);
		assertEquals(str(R.string.message_rock_won) + " " + str(R.string.message_lost), ShadowToast.getTextOfLatestToast());
		assertFalse(view.rockLocked || view.paperLocked || view.scissorsLocked);
		assertTrue(step("bControl") < 2);
		assertEquals(str(R.string.dialog_crash_mid), this.<TextAnim>get("dText").getText());
	}

	/** Default speeds type the dialogue letter by letter and play the animated round, which counts once. */
	@Test
	public void typedDialogueAndAnimatedRound() throws Exception {
		// Speed 10 animates the round, and typeSpeed 1 types the line one letter at a time.
		animSpeed = 10;
		typeSpeed = 1;
		start(1, 1, "Sam");
		frames(3);
		TextAnim line = get("dText");
		// Three frames in, the line is only partly typed.
		assertTrue(line.getChar() > 0 && line.getChar() < line.getLength());
		// A tap near the top-right corner completes the line at once; the following next() then
		// moves on.
		tap(view.getWidth() - 5, 5);
		assertEquals(line.getLength(), line.getChar());
		next();
		// press sends the tap without drawing frames, so aControl is still at step 2 here, and 150
		// frames later it has reached step 1.
		press(3);
		assertEquals(2, step("aControl"));
		frames(150);
		assertEquals(1, step("aControl"));
		assertEquals(str(R.string.message_scissors_won) + " " + str(R.string.message_won), ShadowToast.getTextOfLatestToast());
		// Counters start at 1, so one won scissors round leaves sCount and nCount at 2 despite the
		// many animation frames.
		assertEquals(2, num("sCount"));
		assertEquals(2, num("nCount"));
	}

	/** With animations off a won round takes the single step and counts once; every pairing's winner, count and message; surrender. */
	@Test
	public void roundWinnerCountsAndMessages() throws Exception {
		start(1, 1, "Sam");
		next();
		press(3);
		// With speed 20 the round jumps straight to step 10 of aControl.
		assertEquals(10, step("aControl"));
		frames(32);
		assertEquals(2, num("sCount"));
		assertEquals(2, num("nCount"));
		// rCount stays 1, since rock was not played.
		assertEquals(1, num("rCount"));
		// displayResults is private, so it is called by reflection to score every pairing without
		// drawing frames.
		Method results = GameView.class.getDeclaredMethod("displayResults");
		results.setAccessible(true);
		int[] said = {R.string.message_rock_won, R.string.message_paper_won, R.string.message_scissors_won};
		String[] counts = {"rCount", "pCount", "sCount"};
		Player user = get("user");
		for (int u = 1; u <= 3; u++) {
			for (int o = 1; o <= 3; o++) {
				user.setChoice(u);
				opp().setChoice(o);
				// outcome is 0 for a tie, 1 for a user win and 2 for a loss; for example rock (1)
				// against scissors (3) gives (1-3+3)%3 = 1, a win.
				int before = num(counts[u - 1]), outcome = (u - o + 3) % 3;
				results.invoke(view);
				assertEquals(new int[] {GameView.TIED, GameView.WON, GameView.LOST}[outcome], num("winner"));
				// Only a won round adds 1 to the user's hand counter.
				assertEquals(before + (outcome == 1 ? 1 : 0), num(counts[u - 1]));
				// A decided round names the winning hand (the user's on a win, the opponent's on a
				// loss) followed by the won or lost text.
				assertEquals(outcome == 0 ? str(R.string.message_tied) : str(said[(outcome == 1 ? u : o) - 1]) + " "
						+ str(outcome == 1 ? R.string.message_won : R.string.message_lost), view.getMatchCase());
			}
		}
		// A choice outside 1 to 3 yields the surrender message.
		user.setChoice(8);
		assertEquals(str(R.string.message_surrender), view.getMatchCase());
	}

	/** A first win raises the level, saves stats with the full-HP bonus and unlocks; the Mirror opens MirrorFinish; a replay win keeps the level. */
	@Test
	public void endMatchBranches() throws Exception {
		// Each winBySkipping clears preferences first, so the stored counts and level come from
		// that one skipped match.
		assertEquals(MatchUnlocker.class.getName(), winBySkipping(1, 1));
		assertEquals(2, prefs().getInt("PREF_MATCHLEVEL", 0));
		assertEquals(11, prefs().getInt(User.PREF_ROCK, 0));
		assertEquals(11, prefs().getInt(User.PREF_ROUNDS, 0));
		// Beating the Mirror at level 4 opens MirrorFinish and stores level 5.
		assertEquals(MirrorFinish.class.getName(), winBySkipping(4, 4));
		assertEquals(5, prefs().getInt("PREF_MATCHLEVEL", 0));
		// Replaying match 1 at level 3 goes to the results screen and leaves the level at 3.
		assertEquals(WinDialog.class.getName(), winBySkipping(1, 3));
		assertEquals(3, prefs().getInt("PREF_MATCHLEVEL", 0));
	}

	/** A loss asks once to replay; Yes restarts the match and its mid dialogue shows again; No leaves. */
	@Test
	public void lossAsksReplay() throws Exception {
		Game game = start(1, 1, "Sam");
		next();
		// Six wins and next() move past the mid dialogue before the losing run.
		for (int i = 0; i < 6; i++) win();
		next();
		AlertDialog lost = loseMatch();
		// Extra frames must not show the replay question a second time.
		frames(3);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		click(lost, AlertDialog.BUTTON_POSITIVE);
		// Yes restores the opponent to 100 HP and the dialogue index to 0.
		assertEquals(100, opp().getHP());
		assertEquals(0, num("dCount"));
		next();
		for (int i = 0; i < 6; i++) win();
		// The mid dialogue comes back after six more wins in the restarted match.
		assertTrue(step("bControl") < 2);
		next();
		// No finishes the game activity.
		click(loseMatch(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
	}

	/** Search cheats add 7 to the counts, restore life, knock the opponent out, else say Incorrect; none in a Bluetooth match. */
	@Test
	public void cheats() throws Exception {
		start(1, 1, "Sam");
		next();
		// One lost rock round leaves rCount at 1 and nCount at 2 before the cheat.
		lose();
		cheat("Come To Momma");
		assertEquals("Cheat Entered", ShadowToast.getTextOfLatestToast());
		// The cheat adds 7 to each counter: rCount 1 becomes 8 and nCount 2 becomes 9; the
		// mixed-case query is accepted.
		assertEquals(8, num("rCount"));
		assertEquals(9, num("nCount"));
		Player user = get("user");
		cheat("i need a doctor");
		assertEquals(user.getMaxHP(), user.getHP());
		cheat("they call me skipper");
		assertEquals(0, opp().getHP());
		cheat("open sesame");
		assertEquals("Incorrect", ShadowToast.getTextOfLatestToast());
		// Match -1 is the local match, where cheats are ignored: no new toast and rCount stays at
		// its starting 1.
		start(-1, 0, "Sam");
		int toasts = ShadowToast.shownToastCount();
		cheat("come to momma");
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(1, num("rCount"));
	}

	/** A match survives rotation: counts, dialogue index and HP come back and play goes on. */
	@Test
	public void rotationKeepsMatch() throws Exception {
		start(1, 1, "Sam");
		next();
		win();
		lose();
		// recreate rebuilds the activity, so the view reference must be fetched again.
		ctl.recreate();
		view = ctl.get().findViewById(R.id.game_view);
		frames(1);
		Player user = get("user");
		// One win and one loss leave both players at 90 HP.
		assertEquals(90, user.getHP());
		assertEquals(90, opp().getHP());
		assertEquals(2, num("sCount"));
		assertEquals(3, num("nCount"));
		assertEquals(1, num("dCount"));
		// Play continues after the rebuild, with the round counter moving from 3 to 4.
		pick(1);
		assertEquals(4, num("nCount"));
		// Frames measured in portrait, as a rebuilt activity can get before the landscape lock, then play on.
		RuntimeEnvironment.setQualifiers("w480dp-h800dp-port");
		ctl.configurationChange();
		view = ctl.get().findViewById(R.id.game_view);
		// Lays out and draws at portrait size, then goes back to landscape size before the next
		// pick.
		view.layout(0, 0, 480, 800);
		frames(4);
		view.layout(0, 0, 800, 480);
		pick(1);
		assertEquals(5, num("nCount"));
		GraphicAnim pointer = get("pointer");
		// After the portrait frames the pointer keeps a quarter of its drawable's width.
		assertEquals(view.getResources().getDrawable(R.drawable.pointer).getIntrinsicWidth() / 4, pointer.getWidth());
	}

	/**
	 * Destroys any earlier controller so only one Game runs, then rebuilds from freshly cleared
	 * preferences with the given match, level and name.
	 */
	private Game start(int match, int level, String name) {
		if (ctl != null) ctl.pause().stop().destroy();
		prefs().edit().clear().putInt("PREF_MATCH", match).putInt("PREF_MATCHLEVEL", level).putInt("PREF_ANIM_SPEED", animSpeed)
				.putInt("PREF_TYPE_SPEED", typeSpeed).putString("PREF_USER_NAME", name).putBoolean("PREF_VOLUME_ON", false).commit();
		ctl = Robolectric.buildActivity(Game.class).setup();
		view = ctl.get().findViewById(R.id.game_view);
		frames(1);
		return ctl.get();
	}

	/**
	 * The skipper cheat knocks the opponent out; two frames let the end of the match start its
	 * next activity, whose class name is returned.
	 */
	private String winBySkipping(int match, int level) {
		Game game = start(match, level, "Sam");
		cheat("they call me skipper");
		frames(2);
		return shadowOf(game).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Ten straight losses end the match, and next() passes the end line to reach the replay
	 * question.
	 */
	private AlertDialog loseMatch() {
		for (int i = 0; i < 10; i++) lose();
		next();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clears the shadow canvas's record of draw calls before each frame so it does not pile up
	 * over long runs, and idles the looper after every frame.
	 */
	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(canvas).resetCanvasHistory();
			view.onDraw(canvas);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void tap(double x, double y) {
		// The game reacts to ACTION_UP alone, so no DOWN is sent; two frames follow the tap.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (float) x, (float) y, 0));
		frames(2);
	}

	private void next() {
		frames(2);
		// The top-right corner, 5 px in, advances the dialogue.
		tap(view.getWidth() - 5, 5);
	}

	private void pick(int hand) {
		press(hand);
		// 32 frames let a round finish at speed 20.
		frames(32);
	}

	private void press(int hand) {
		// The three hand buttons sit on a circle around the view centre; at width 800, r = 7200/35
		// - 80 - 20 = 205 - 100 = 105 px.
		int w = view.getWidth(), r = w * 9 / 35 - w / 10 - w / 40;
		// Angles of 1.5π, 5π/6 and π/6 put rock straight above the centre, paper lower left and
		// scissors lower right, since screen y grows downward.
		double a = Math.PI * new double[] {1.5, 5 / 6.0, 1 / 6.0}[hand - 1];
		tap(w / 2 + r * Math.cos(a), view.getHeight() / 2 + r * Math.sin(a));
	}

	private void win() {
		// Plays the hand that beats Mop's next pick: paper (2) gives 2%3+1 = 3, scissors.
		pick(MOP[mop++ % 4] % 3 + 1);
	}

	private void lose() {
		// Plays the hand that loses to Mop's next pick: paper (2) gives (2+1)%3+1 = 1, rock.
		pick((MOP[mop++ % 4] + 1) % 3 + 1);
	}

	private void cheat(String query) {
		// Cheats arrive as ACTION_SEARCH intents carrying the query, delivered through
		// onNewIntent.
		ctl.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@SuppressWarnings("unchecked")
	private <T> T get(String name) throws Exception {
		Field f = GameView.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(view);
	}

	private int num(String name) throws Exception {
		return this.<Integer>get(name);
	}

	private int step(String name) throws Exception {
		return this.<AnimControl>get(name).getStep();
	}

	private Player opp() throws Exception {
		return get("opp");
	}
}
