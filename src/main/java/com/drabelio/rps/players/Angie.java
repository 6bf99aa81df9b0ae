/*
 * Defines an opponent that plays a fixed seven-hand cycle and maps its current choice and its
 * dialogue slots to drawable and string resource ids. makeChoice advances the cycle and stores the
 * hand in the inherited choice field, and getHand then reads that field to pick Angie's artwork.
 * The constructor only sets the key suffix, so init must run to fill in the stats and the icon.
 */
package com.drabelio.rps.players;

import android.content.res.Resources;

import com.drabelio.rps.R;

public class Angie extends Player {
	/**
	 * Read in order and repeated: after the seventh entry, the next call starts again at the first
	 * SCISSORS.
	 */
	private int[] choiceArray = new int[]{SCISSORS, SCISSORS, PAPER, SCISSORS, PAPER, ROCK, PAPER};
	private int choicePos = 0;
	
	public Angie(String newS) {
		s = newS;
	}
	
	@Override
	public void init() {
		icon = R.drawable.angie;
		maxHp = 130;
		maxSp = 40;
		hp = maxHp;
		sp = maxSp;
		atk = 30;
		def = 25;
		logic = "Definite Pattern";
	}

	@Override
	public int getHand() {
		int choice = getChoice();
		int id;

		switch (choice) {
		case ROCK:
			id = R.drawable.angie_rock;
			break;
		case PAPER:
			id = R.drawable.angie_paper;
			break;
		case SCISSORS:
			id = R.drawable.angie_scissors;
			break;
		// NO_CHOICE or any unknown value falls back to the rock image.
		default:
			id = R.drawable.angie_rock;
			break;
		}

		return id;
	}

	@Override
	public int makeChoice() {
		// The wrap test runs before the read, so choicePos can sit at 7 between calls. For
		// example, the eighth call resets it to 0 and returns SCISSORS.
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
		return res.getString(R.string.angie_name);
	}

	@Override
	public int getDialogue(int what) {
		int id;

		switch (what) {
		case 0:
			id = R.string.dialog_angie_intro;
			break;
		case 1:
			id = R.string.dialog_angie_mid;
			break;
		case 2:
			id = R.string.dialog_angie_end;
			break;
		case 3:
			id = R.string.dialog_angie_lost;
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
		icon = R.drawable.angie;
	}
}
