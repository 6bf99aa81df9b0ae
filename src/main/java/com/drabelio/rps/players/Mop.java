/*
 * Defines an opponent that loops through a four-hand pattern and stores each hand in the inherited
 * choice field so getHand can show the matching mop image. The stats set in init equal Crash's. It
 * is the one cycling opponent whose crashIntro returns true.
 */
package com.drabelio.rps.players;

import android.content.res.Resources;

import com.drabelio.rps.R;

public class Mop extends Player {
	/**
	 * PAPER appears twice, so it makes up half of Mop's hands: over eight calls the sequence is P,
	 * S, P, R, P, S, P, R.
	 */
	private int[] choiceArray = new int[]{PAPER, SCISSORS, PAPER, ROCK};
	private int choicePos = 0;
	
	public Mop(String newS) {
		s = newS;
	}
	
	@Override
	public void init() {
		icon = R.drawable.mop;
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
			id = R.drawable.moprock;
			break;
		case PAPER:
			id = R.drawable.moppaper;
			break;
		case SCISSORS:
			id = R.drawable.mopscissors;
			break;
		// Unknown values, including NO_CHOICE, show the rock image.
		default:
			id = R.drawable.moprock;
			break;
		}

		return id;
	}

	@Override
	public int makeChoice() {
		// Because the wrap happens before the read, the fifth call resets choicePos to 0 and
		// returns PAPER.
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
		return res.getString(R.string.mop_name);
	}

	@Override
	public int getDialogue(int what) {
		int id;

		switch (what) {
		case 0:
			id = R.string.dialog_mop_intro;
			break;
		case 1:
			id = R.string.dialog_mop_mid;
			break;
		case 2:
			id = R.string.dialog_mop_end;
			break;
		case 3:
			id = R.string.dialog_mop_lost;
			break;
		default:
			id = R.string.debug_error;
			break;
		}

		return id;
	}
	
	@Override
	public int getIntroDialogueCount() {
		return 1;
	}
	
	@Override
	public int getMidDialogueCount() {
		return 1;
	}
	
	@Override
	public int getEndDialogueCount() {
		return 1;
	}
	
	@Override
	public int getLostDialogueCount() {
		return 1;
	}

	@Override
	public boolean crashIntro() {
		return true;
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
		icon = R.drawable.mop;
	}
}
