/*
 * Robolectric tests of the Player rules: damage, each opponent's fixed or random sequence of
 * hands, the User level curve and its inverse, and how User stats are loaded from and saved to
 * SharedPreferences. The hand constants ROCK, PAPER and SCISSORS come from Player's static import.
 * init() is called before each player is used; in userStats it follows populateStats, so the
 * loaded stats set the starting HP.
 */
package com.drabelio.rps.players;

import static com.drabelio.rps.players.Player.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
	/** Damage: attack minus defence, at least 5 per hit (1-4 and negatives too), HP floored at 0. */
	@Test
	public void damage() {
		Angie a = new Angie("o");
		a.init();
		a.damage(ROCK, 45);
		assertEquals(110, a.getHP());
		a.damage(PAPER, 28);
		// PAPER 28 and SCISSORS 10 each cost exactly 5, the minimum per hit.
		assertEquals(105, a.getHP());
		a.damage(SCISSORS, 10);
		assertEquals(100, a.getHP());
		a.damage(ROCK, 500);
		// 500 would push HP below zero, so it is held at 0.
		assertEquals(0, a.getHP());
	}

	/** Opponents' hands: Crash, Mop, Rusty, Angie cycles wrap; Mirror random 1-3, then repeats the hand given at call 2. */
	@Test
	public void choices() {
		Player[] ps = {new Crash("o"), new Mop("o"), new Rusty("o"), new Angie("o")};
		int[][] cycles = {{ROCK, PAPER, SCISSORS}, {PAPER, SCISSORS, PAPER, ROCK},
				{PAPER, SCISSORS, ROCK, SCISSORS, PAPER},
				{SCISSORS, SCISSORS, PAPER, SCISSORS, PAPER, ROCK, PAPER}};
		for (int p = 0; p < ps.length; p++) {
			ps[p].init();
			// Running each cycle twice checks that it wraps back to its first hand.
			for (int i = 0; i < 2 * cycles[p].length; i++) {
				assertEquals(ps[p].getClass() + " " + i, cycles[p][i % cycles[p].length], ps[p].makeChoice());
				assertEquals(cycles[p][i % cycles[p].length], ps[p].getChoice());
			}
		}
		Mirror m = new Mirror("o");
		m.init();
		m.special(1, PAPER);
		Set<Integer> seen = new HashSet<>();
		// If the draws are uniform, 60 of them miss a hand with odds near 3 × (2/3)^60, about
		// 8e-11.
		for (int i = 0; i < 60; i++) seen.add(m.makeChoice());
		assertEquals(Set.of(ROCK, PAPER, SCISSORS), seen);
		m.special(2, SCISSORS);
		assertEquals(SCISSORS, m.makeChoice());
		// Call 3 does not change the hand; Mirror keeps SCISSORS from call 2.
		m.special(3, ROCK);
		assertEquals(SCISSORS, m.makeChoice());
		assertEquals(SCISSORS, m.getChoice());
	}

	/** User levels: growth and inverseGrowth invert each other at thresholds 10, 20, 40. */
	@Test
	public void growth() {
		User u = new User("u");
		int[] at = {10, 20, 40};
		for (int n = 1; n <= 3; n++) {
			// Each level needs twice the count of the last, so levels 1, 2 and 3 need 10, 20 and
			// 40.
			assertEquals(at[n - 1], u.inverseGrowth(10, n, 10), 1e-9);
			assertEquals(n, u.growth(10, at[n - 1], 10), 1e-9);
			// The int round trip from count to level and back must give the same threshold with no
			// rounding drift.
			assertEquals(at[n - 1], u.getCountFromInverseGrowth(10, u.getVarFromGrowth(10, at[n - 1], 10), 10));
		}
		// 9 is just below the first threshold of 10, so it truncates to level 0, as does a count
		// of 0.
		assertEquals(0, (int) u.growth(10, 9, 10));
		assertEquals(0, (int) u.growth(10, 0, 10));
	}

	/** User stats from stored counts (below a threshold keeps the base), and saveStats' scaled, truncated gains with PREF_PREV_*. */
	@Test
	public void userStats() {
		Context c = RuntimeEnvironment.getApplication();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		sp.edit().clear().putInt("PREF_ROUNDS", 30).putInt("PREF_PAPER", 20)
				.putInt("PREF_SCISSORS", 40).putInt("PREF_ROCK", 9).putInt("PREF_PREV_ROCK", 3).commit();
		User u = new User("u");
		u.populateStats(c);
		u.init();
		// HP equals max HP here because init() ran after populateStats.
		assertArrayEquals(new int[] {110, 110, 30, 30, 35, 10},
				new int[] {u.getMaxHP(), u.getHP(), u.getMaxSP(), u.getSP(), u.getAttack(), u.getDefense(ROCK)});
		assertEquals(3, u.getPrevRockCount());
		Angie a = new Angie("o");
		a.init();
		u.damage(ROCK, 100);
		u.saveStats(c, 3, 5, 3, 6, a.getAttack(), a.getDefense(0), a.getMaxHP(), a.getMaxSP());
		String[] keys = {"ROCK", "PAPER", "SCISSORS", "ROUNDS"};
		// The gains are +7, +6, +2 and +7, and each PREV value is the count from before the save,
		// so the stored PREF_PREV_ROCK of 3 becomes 9.
		int[] now = {16, 26, 42, 37}, prev = {9, 20, 40, 30};
		for (int i = 0; i < 4; i++) {
			assertEquals(keys[i], now[i], sp.getInt("PREF_" + keys[i], -1));
			assertEquals(keys[i], prev[i], sp.getInt("PREF_PREV_" + keys[i], -1));
		}
		// Loading again reads back exactly the eight values just saved.
		u.populateStats(c);
		assertArrayEquals(new int[] {16, 26, 42, 37, 9, 20, 40, 30},
				new int[] {u.getRockCount(), u.getPaperCount(), u.getScissorsCount(), u.getRoundsCount(),
						u.getPrevRockCount(), u.getPrevPaperCount(), u.getPrevScissorsCount(), u.getPrevRoundsCount()});
	}
}
