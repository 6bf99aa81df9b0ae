/*
 * Defines an opponent that repeats a remembered hand. Until special is called with call code 2, it
 * picks rock, paper or scissors at random; after that, it returns the choice passed with that call
 * every round. Its hand images are the bt set, and crashIntro and crashLost return true while the
 * other two crash checks return false.
 */
package com.drabelio.rps.players;

import android.content.res.Resources;

import com.drabelio.rps.R;

public class Mirror extends Player {
	/**
	 * NO_CHOICE marks that no hand has been remembered yet.
	 */
	private int lastChoice = NO_CHOICE;
	
	public Mirror(String newS) {
		s = newS;
	}

	@Override
	public void init() {
		icon = R.drawable.mirror;
		maxHp = 150;
		maxSp = 50;
		hp = maxHp;
		sp = maxSp;
		atk = 50;
		def = 30;
		logic = "Conceptual Pattern";
	}

	@Override
	public int getHand() {
		int choice = getChoice();
		int id;

		switch (choice) {
		case ROCK:
			id = R.drawable.btrock;
			break;
		case PAPER:
			id = R.drawable.btpaper;
			break;
		case SCISSORS:
			id = R.drawable.btscissors;
			break;
		default:
			id = R.drawable.btrock;
			break;
		}

		return id;
	}

	@Override
	public int makeChoice() {
		if (lastChoice == NO_CHOICE) {
			// Math.random() is in [0, 1), so 3.0 times it truncates to 0, 1 or 2. Adding 1 gives
			// ROCK, PAPER or SCISSORS.
			choice = (int)(3.0 * Math.random()) + 1;
		} else {
			choice = lastChoice;
		}
		return choice;
	}

	@Override
	public void special(int call, int choice) {
		// Other call codes are ignored, and a later code 2 overwrites the remembered hand.
		switch (call) {
		case 2:
			lastChoice = choice;
			break;
		}

	}

	@Override
	public String getName(Resources res) {
		return res.getString(R.string.mirror_name);
	}

	@Override
	public int getDialogue(int what) {
		int id;

		switch (what) {
		case 0:
			id = R.string.dialog_mirror_intro;
			break;
		case 1:
			id = R.string.dialog_mirror_mid;
			break;
		case 2:
			id = R.string.dialog_mirror_end;
			break;
		case 3:
			id = R.string.dialog_mirror_lost;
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
		return true;
	}

	@Override
	public void changeToOpponent() {
		icon = R.drawable.mirror;
	}
}
