/*
 * Represents the human player, whose combat stats grow from per-hand counts kept in the app's
 * default SharedPreferences. populateStats loads those counts and the stats object, init turns the
 * counts into stats through growth, and saveStats adds gains scaled by the opponent's stats while
 * keeping the old counts under the PREV keys. makeChoice returns whatever choice was stored rather
 * than generating one, and getHand also handles SURRENDER. populateStats must run before init, or
 * init sees zero counts, and before getName, which reads stats.
 */
package com.drabelio.rps.players;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.drabelio.rps.R;

public class User extends Player {
	public static final String PREF_PAPER = "PREF_PAPER";
	public static final String PREF_ROCK = "PREF_ROCK";
	public static final String PREF_ROUNDS = "PREF_ROUNDS";
	public static final String PREF_SCISSORS = "PREF_SCISSORS";
	public static final String PREF_PREV_PAPER = "PREF_PREV_PAPER";
	public static final String PREF_PREV_ROCK = "PREF_PREV_ROCK";
	public static final String PREF_PREV_ROUNDS = "PREF_PREV_ROUNDS";
	public static final String PREF_PREV_SCISSORS = "PREF_PREV_SCISSORS";
	
	/**
	 * Null until populateStats, saveStats or resetStats assigns it.
	 */
	private SharedPreferences stats;
	private int paper = 0;
	private int rock = 0;
	private int rounds = 0;
	private int scissors = 0;
	private int prevRock = 0;
	private int prevPaper = 0;
	private int prevRounds = 0;
	private int prevScissors = 0;
	
	public User(String newS) {
		s = newS;
	}
	
	@Override
	public void init() {
		// The truncated value of growth(10, c, 10) acts as a level: 1 at count 10, 2 at 20 and 3
		// at 40, so 20 rounds give 2*5+100 = 110 hp. Below a count of 8.75 the square-root
		// argument is negative, growth returns NaN and the cast yields 0, so zero counts give the
		// base of 100.
		maxHp = (int) growth(10, rounds, 10) * 5 + 100;
		hp = maxHp;
		maxSp = (int) growth(10, paper, 10) * 10 + 10;
		sp = maxSp;
		atk = (int) growth(10, scissors, 10) * 5 + 20;
		def = (int) growth(10, rock, 10) * 5 + 10;
	}
	
	/**
	 * These are the same numbers init gives when all counts are below 10.
	 */
	public void initWithBaseStats() {
		maxHp = 100;
		hp = maxHp;
		maxSp = 10;
		sp = maxSp;
		atk = 20;
		def = 10;
	}

	@Override
	public int getHand() {
		int choice = getChoice();
		int id;

		switch (choice) {
		case ROCK:
			id = R.drawable.myrock;
			break;
		case PAPER:
			id = R.drawable.mypaper;
			break;
		case SCISSORS:
			id = R.drawable.myscissors;
			break;
		// Among these players, only this one has its own image for SURRENDER.
		case SURRENDER:
			id = R.drawable.mysurrender;
			break;
		default:
			id = R.drawable.myrock;
			break;
		}

		return id;
	}

	@Override
	public int makeChoice() {
		return choice;
	}
	
	public void populateStats(Context context) {
		stats = PreferenceManager.getDefaultSharedPreferences(context);
		
		rock = stats.getInt(PREF_ROCK, 0);
		paper = stats.getInt(PREF_PAPER, 0);
		scissors = stats.getInt(PREF_SCISSORS, 0);
		rounds = stats.getInt(PREF_ROUNDS, 0);
		prevRock = stats.getInt(PREF_PREV_ROCK, 0);
		prevPaper = stats.getInt(PREF_PREV_PAPER, 0);
		prevScissors = stats.getInt(PREF_PREV_SCISSORS, 0);
		prevRounds = stats.getInt(PREF_PREV_ROUNDS, 0);
	}
	
	public void saveStats(Context context, int rockPlayed, int paperPlayed, int scissorsPlayed, int roundsPlayed, int oppAtk, int oppDef, int oppHp, int oppSp) {
		// update the stats
		stats = PreferenceManager.getDefaultSharedPreferences(context);
		// Each gain is the number of hands played times the opponent's stat divided by the
		// player's own stat, truncated. The double casts force floating division: 4 rocks with
		// oppDef 15 and def 10 gain 6.
		int rockGain = (int) ( (double)rockPlayed * ((double)oppDef/def));		
		int paperGain = (int) ( (double)paperPlayed * ((double)oppSp/maxSp));		
		int scissorsGain = (int) ((double)scissorsPlayed * ((double)oppAtk/atk));		
		int roundsGain = (int) ((double)roundsPlayed * ((double)oppHp/maxHp));	
		SharedPreferences.Editor editor = stats.edit();
		// previous stats
		editor.putInt(User.PREF_PREV_ROCK, rock);
		editor.putInt(User.PREF_PREV_PAPER, paper);
		editor.putInt(User.PREF_PREV_SCISSORS, scissors);
		editor.putInt(User.PREF_PREV_ROUNDS, rounds);
		// new stats
		editor.putInt(User.PREF_ROCK, rock+rockGain);
		editor.putInt(User.PREF_PAPER, paper+paperGain);
		editor.putInt(User.PREF_SCISSORS, scissors+scissorsGain);
		editor.putInt(User.PREF_ROUNDS, rounds+roundsGain);
		// commit writes synchronously before returning.
		editor.commit();		
	}
	
	/**
	 * Zeroes all eight stored keys, but the in-memory counts stay as they were until populateStats
	 * runs.
	 */
	public void resetStats(Context context) {
		stats = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = stats.edit();
		editor.putInt(User.PREF_ROCK, 0);
		editor.putInt(User.PREF_PAPER, 0);
		editor.putInt(User.PREF_SCISSORS, 0);
		editor.putInt(User.PREF_ROUNDS, 0);
		// previous stats
		editor.putInt(User.PREF_PREV_ROCK, 0);
		editor.putInt(User.PREF_PREV_PAPER, 0);
		editor.putInt(User.PREF_PREV_SCISSORS, 0);
		editor.putInt(User.PREF_PREV_ROUNDS, 0);
		editor.commit();		
	}
	
	/**
	 * Inverse of inverseGrowth: with increment 10 and threshold 10, a count of 5n² - 5n + 10
	 * returns exactly n; for example, 40 gives 3.
	 */
	public double growth(double increment, double count, double threshold) {
		return (Math.sqrt(8*count - 8*threshold + increment) + Math.sqrt(increment))/(2*Math.sqrt(increment));
	}
	
	/**
	 * Gives the count needed for a level: a level of 3 gives 9*10/2 - 30/2 + 10 = 40.
	 */
	public double inverseGrowth(double increment, double count, double threshold) {
		return Math.pow(count, 2)*increment/2.0 - increment*count/2.0 + threshold;
	}

	@Override
	public void special(int call, int choice) {
	}

	@Override
	public String getName(Resources res) {
		// Reads the PREF_USER_NAME preference; res is unused.
		return stats.getString("PREF_USER_NAME", "");
	}
	
	public int getRockCount() {
		return rock;
	}
	
	public int getPaperCount() {
		return paper;
	}
	
	public int getScissorsCount() {
		return scissors;
	}
	
	public int getRoundsCount() {
		return rounds;
	}
	
	public int getPrevRockCount() {
		return prevRock;
	}
	
	public int getPrevPaperCount() {
		return prevPaper;
	}
	
	public int getPrevScissorsCount() {
		return prevScissors;
	}
	
	public int getPrevRoundsCount() {
		return prevRounds;
	}
	
	/**
	 * The cast truncates toward zero, so a fractional level gives a whole-number count.
	 */
	public int getCountFromInverseGrowth(int increment, double count, int threshold) {
		return (int) inverseGrowth(increment, count, threshold);
	}
	
	public double getVarFromGrowth(int increment, int count, int threshold) {
		return growth(increment, count, threshold);
	}

	@Override
	public int getDialogue(int what) {
		// Returns 0 for every index, and all four dialogue counts below are also 0.
		return 0;
	}
	
	@Override
	public int getIntroDialogueCount() {
		return 0;
	}
	
	@Override
	public int getMidDialogueCount() {
		return 0;
	}
	
	@Override
	public int getEndDialogueCount() {
		return 0;
	}
	
	@Override
	public int getLostDialogueCount() {
		return 0;
	}

	@Override
	public boolean crashIntro() {
		return false;
	}

	@Override
	public boolean crashMid() {
		return false;
	}

	@Override
	public boolean crashEnd() {
		return false;
	}

	@Override
	public boolean crashLost() {
		return false;
	}

	@Override
	public void changeToOpponent() {
		
	}

}
