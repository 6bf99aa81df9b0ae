/*
 * Defines an opponent that cycles rock, paper, scissors and has the largest dialogue set among
 * these players. makeChoice writes each hand into the inherited choice field, which getHand turns
 * into Crash artwork. getDialogue maps nine indices to strings in intro, mid, end and lost groups,
 * and the four count methods report the size of each group.
 */
package com.drabelio.rps.players;

import android.content.res.Resources;

import com.drabelio.rps.R;

public class Crash extends Player {
	/**
	 * Three-hand cycle: the fourth call returns ROCK again.
	 */
	private int[] choiceArray = new int[]{ROCK, PAPER, SCISSORS};
	private int choicePos = 0;
	
	public Crash(String newS) {
		s = newS;
	}

	@Override
	public void init() {
		icon = R.drawable.crashside;
		maxHp = 100;
		maxSp = 20;
		hp = maxHp;
		sp = maxSp;
		atk = 20;
		def = 10;
		logic = "Definite Pattern";
	}

	@Override
	public int getHand() {
		int choice = getChoice();
		int id;

		switch (choice) {
		case ROCK:
			id = R.drawable.crashrock;
			break;
		case PAPER:
			id = R.drawable.crashpaper;
			break;
		case SCISSORS:
			id = R.drawable.crashscissors;
			break;
		default:
			id = R.drawable.crashrock;
			break;
		}

		return id;
	}

	@Override
	public int makeChoice() {
		// Resetting before the read keeps choicePos in 0..3 and the array index in 0..2.
		if (choicePos == choiceArray.length) {
			choicePos = 0;
		}
		
		choice = choiceArray[choicePos];
		choicePos++;
		return choice;
	}

	@Override
	public void special(int call, int choice) {
	}

	@Override
	public String getName(Resources res) {
		return res.getString(R.string.crash_name);
	}

	@Override
	public int getDialogue(int what) {
		int id;

		// Indices follow the counts below: 0-1 intro, 2-5 mid, 6-7 end and 8 lost. Anything else
		// yields debug_error.
		switch (what) {
		case 0:
			id = R.string.dialog_crash_intro;
			break;
		case 1:
			id = R.string.dialog_crash_intro2;
			break;
		case 2:
			id = R.string.dialog_crash_mid;
			break;
		case 3:
			id = R.string.dialog_crash_mid2;
			break;
		case 4:
			id = R.string.dialog_crash_mid4;
			break;
		case 5:
			id = R.string.dialog_crash_mid5;
			break;
		case 6:
			id = R.string.dialog_crash_end;
			break;
		case 7:
			id = R.string.dialog_crash_end2;
			break;
		case 8:
			id = R.string.dialog_crash_lost;
			break;
		default:
			id = R.string.debug_error;
			break;
		}

		return id;
	}
	
	@Override
	public int getIntroDialogueCount() {
		return 2;
	}
	
	@Override
	public int getMidDialogueCount() {
		// Four mid lines, at indices 2 through 5 in getDialogue.
		return 4;
	}
	
	@Override
	public int getEndDialogueCount() {
		return 2;
	}
	
	@Override
	public int getLostDialogueCount() {
		return 1;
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
		icon = R.drawable.crashside;
	}
}
