/*
 * Base type for every combatant, holding the hand constants, the shared combat stats and the
 * damage rule. Subclasses fill in the stats in init, pick a hand in makeChoice, and report
 * resource ids for hands and dialogue. Other code reads and writes the stats through the public
 * fields or the getters and setters. save and load copy part of the state into a Bundle under keys
 * suffixed with s, so several players can share one Bundle.
 */
package com.drabelio.rps.players;

import android.content.res.Resources;
import android.os.Bundle;

import com.drabelio.rps.R;

public abstract class Player {
	public static final int NO_CHOICE = 0;
	public static final int ROCK = 1;
	public static final int PAPER = 2;
	public static final int SCISSORS = 3;
	public static final int MIRROR = 4;
	public static final int BOMB = 5;
	public static final int LAW = 6;
	public static final int SHOCKER = 7;
	public static final int SURRENDER = 8;
	/**
	 * Each miss code is the negated hand code; for example, ROCK_MISS is -1.
	 */
	public static final int ROCK_MISS = ROCK * -1;
	public static final int PAPER_MISS = PAPER * -1;
	public static final int SCISSORS_MISS = SCISSORS * -1;
	public static final int MIRROR_MISS = MIRROR * -1;
	public static final int BOMB_MISS = BOMB * -1;
	public static final int LAW_MISS = LAW * -1;
	public static final int SHOCKER_MISS = SHOCKER * -1;
	
	/**
	 * Each key is combined with s, so every player's values stay apart within the same Bundle.
	 */
	private static final String KEY_CHOICE = "choice";
	private static final String KEY_HP = "hp";
	private static final String KEY_SP = "sp";
	private static final String KEY_ATK = "atk";
	private static final String KEY_DEF = "def";

	// set in the constructor
	public String s;

	public int icon;
	public int choice;
	public int maxHp;
	public int maxSp;
	public int hp;
	public int sp;
	public int atk;
	public int def;
	public String logic;

	public int getIcon() {
		return icon;
	}

	public int getChoice() {
		return choice;
	}
	
	public int getMaxHP() {
		return maxHp;
	}
	
	/**
	 * Fixed at 100, independent of maxHp.
	 */
	public int getBaseMaxHP() {
		return 100;
	}
	
	public int getHP() {
		return hp;
	}
	
	public int getMaxSP() {
		return maxSp;
	}

	public int getSP() {
		return sp;
	}

	public int getAttack() {
		return atk;
	}
	
	/**
	 * The base version ignores oChoice. damage calls this method, so a subclass can override it to
	 * vary defense by the opponent's hand.
	 */
	public int getDefense(int oChoice) {
		return def;
	}
	
	public String getLogic() {
		return logic;
	}
	
	public void setChoice(int n) {
		choice = n;
	}
	
	public void setMaxHP(int nMaxHp) {
		maxHp = nMaxHp;
	}
	
	public void setMaxSP(int nMaxSp) {
		maxSp = nMaxSp;
	}

	public void setHP(int nHp) {
		hp = nHp;
	}
	
	public void setSP(int nSp) {
		sp = nSp;
	}
	
	public void setAttack(int nAtk) {
		atk = nAtk;
	}
	
	public void setDefense(int nDef) {
		def = nDef;
	}
	
	public abstract void init();
	public abstract int getHand();
	public abstract int makeChoice();
	public abstract void special(int call, int choice);
	public abstract String getName(Resources res);
	public abstract int getDialogue(int what);
	public abstract int getIntroDialogueCount();
	public abstract int getMidDialogueCount();
	public abstract int getEndDialogueCount();
	public abstract int getLostDialogueCount();

	public void damage(int oChoice, int oAttack) {
		int damage = oAttack - getDefense(oChoice);
		// Each hit does at least 5: attack 20 against defense 25 gives -5, which is raised to 5.
		if (damage < 5) {
			damage = 5;
		}
		hp -= damage;
		// hp never goes below 0 here; for example, 3 hp minus 5 ends at 0.
		if (hp < 0) {
			hp = 0;
		}
	}

	public void changeToCrash() {
		icon = R.drawable.crashside;
	}

	public abstract boolean crashIntro();
	public abstract boolean crashMid();
	public abstract boolean crashEnd();
	public abstract boolean crashLost();
	public abstract void changeToOpponent();
	
	public void save(Bundle map) {
		map.putInt(KEY_CHOICE + s, choice);
		map.putInt(KEY_HP + s, hp);
		map.putInt(KEY_SP + s, sp);
		map.putInt(KEY_ATK + s, atk);
		map.putInt(KEY_DEF + s, def);
	}
	
	/**
	 * Bundle.getInt returns 0 for a missing key. maxHp, maxSp, icon and logic are not stored, so
	 * they keep whatever values the object already holds.
	 */
	public void load(Bundle savedState) {
		choice = savedState.getInt(KEY_CHOICE + s);
		hp = savedState.getInt(KEY_HP + s);
		sp = savedState.getInt(KEY_SP + s);
		atk = savedState.getInt(KEY_ATK + s);
		def = savedState.getInt(KEY_DEF + s);
	}
}
