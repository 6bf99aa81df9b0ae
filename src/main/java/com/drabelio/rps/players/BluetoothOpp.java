/*
 * Represents an opponent whose hands are not generated locally. makeChoice returns whatever value
 * is already in the inherited choice field, as stored through setChoice or load, and getHand turns
 * that value into one of the bt images. init gives the same numbers as User.initWithBaseStats but
 * leaves logic unassigned.
 */
package com.drabelio.rps.players;

import android.content.res.Resources;

import com.drabelio.rps.R;

public class BluetoothOpp extends Player {
	public BluetoothOpp(String newS) {
		s = newS;
	}

	@Override
	public void init() {
		icon = R.drawable.crashside;
		maxHp = 100;
		maxSp = 10;
		hp = maxHp;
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
		// No strategy runs here. If nothing has stored a choice, it returns 0, the field's
		// default, which equals NO_CHOICE.
		return choice;
	}

	@Override
	public void special(int call, int choice) {
	}

	@Override
	public String getName(Resources res) {
		// Ignores res and returns an empty string; no name resource is looked up.
		return "";
	}

	@Override
	public int getDialogue(int what) {
		int id;

		switch (what) {
		case 0:
			id = R.string.dialog_bluetooth_intro;
			break;
		case 1:
			id = R.string.dialog_bluetooth_mid;
			break;
		case 2:
			id = R.string.dialog_bluetooth_end;
			break;
		case 3:
			id = R.string.dialog_bluetooth_lost;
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
		icon = R.drawable.crashside;
	}
}
