package com.drabelio.custom.anim;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

// Base class for an anim object, can be used to contain rotate, move, scale, etc
// params and the needed functions to manipulate how those params change

//The idea behind this class is to not only abstract the anim, and attempt to allow for anims
//in pretty much any kind of thread environment, i.e. maything in threads and have runnables
//working together to update the visual state in an independent manner but also to contain all the
//nessesary components to transform it.

//by transformation i mean either the canvas movement, or matrix movement, which helps to reduce
//code in the appl
public abstract class Anim {

	/**
	 * Every key is saved with the suffix s appended, so anims sharing one Bundle need distinct
	 * suffixes or the last one saved overwrites the others. A null s still concatenates, giving
	 * keys that end in "null".
	 */
	private static final String KEY_PREVX = "prevX";
	private static final String KEY_PREVY = "prevY";
	private static final String KEY_PREVH = "prevH";
	private static final String KEY_PREVW = "prevW";
	private static final String KEY_PREVA = "prevA";
	private static final String KEY_PREVD = "prevD";
	private static final String KEY_PREVG = "prevG";
	private static final String KEY_NEWX = "newX";
	private static final String KEY_NEWY = "newY";
	private static final String KEY_NEWH = "newH";
	private static final String KEY_NEWW = "newW";
	private static final String KEY_NEWA = "newA";
	private static final String KEY_NEWD = "newD";
	private static final String KEY_CURX = "curX";
	private static final String KEY_CURY = "curY";
	private static final String KEY_CURH = "curH";
	private static final String KEY_CURW = "curW";
	private static final String KEY_CURA = "curA";
	private static final String KEY_CURD = "curD";
	private static final String KEY_CURG = "curG";



	/**
	 * In ClipAnim.move and scale, prevX, prevY, prevH and prevW hold the displacement applied on
	 * the last frame, not an earlier position. curX minus prevX gives back the position the move
	 * started from.
	 */
	public int prevX; 			//move left/right
	public int prevY; 			//move up/down
	public int prevH; 			//scale up/down
	public int prevW; 			//scale up/down
	public int prevA; 			//alpha
	public int prevD; 			//degrees
	public int prevG; 			//gravity, used for more advance anims

	/**
	 * The new* values are the resting point each move, scale or set starts from. They change only
	 * on the last frame, and only when fillAfter is true.
	 */
	public int newX; 			//to/from move left/right
	public int newY; 			//to/from move up/down
	public int newH; 			//to/from scale up/down
	public int newW; 			//to/from scale up/down
	public int newA; 			//to/from alpha
	public int newD; 			//to/from degrees

	/**
	 * The cur* values are what draw() uses. They are overwritten on every frame inside the active
	 * window.
	 */
	public int curX; 			//current cached move left/right
	public int curY; 			//current cached move up/down
	public int curH; 			//current cached scale up/down
	public int curW; 			//current cached scale up/down
	public int curA; 			//current cached alpha
	public int curD; 			//current cached degrees
	public int curG; 			//another temp var, for advanced uses

	public BitmapDrawable drawable;

	// key shift to suffix if required
	public String s;

	public Canvas scaledBit;

	/**
	 * Each anim has its own interpolator, so two anims never share interpolation state.
	 */
	public Interpolator interpolator = new Interpolator();


	///////////////////////// GENERIC REUQIRED ANIMATION METHODS THAT  ///////////
	///////////////////////// EVERY ANIM SHOULD ADHERE TO			  ///////////
	///////////////////////// MOST OF THESE METHODS WILL BE DEFAULT AND WILL ///////////
	///////////////////////// GET CHANGED TO SPECIFIC USES 			  ///////////

	//i know this is already in the canvas, but i feel its better to configure it like this
	//namely this will allow me to draw using this object's internal state, not the canvas's

	//preforms all the nessesary matrix transformations to the canvas, i.e. pre rotate, etc
	//check with the settings in the object to configure the canvas
	//should correspond with a restore of some kind
	public abstract void set(Canvas c);
	/**
	 * f is the frame count from AnimControl. Frames before delay or after fMax are ignored; only f
	 * in [delay, fMax] does anything.
	 */
	public abstract void set(Canvas c, float f, float fMax, float delay, boolean draw);
	public abstract void set(Canvas c, int toX, int toY, float f, float fMax, float delay, boolean draw, boolean fillAfter);


	//preforms a move, with animation params
	public abstract void move(Canvas c, int toX, int toY, float f, float fMax, float delay, boolean draw, boolean fillAfter, String xInterpolator, String yInterpolator);



	//preforms a scale, with animation params
	public abstract void scale(Canvas c, int toW, int toH, float f, float fMax, float delay, boolean draw, boolean fillAfter, String wInterpolator, String hInterpolator);

	//draws the transformations to the canvas specified internally
	public abstract void draw(Canvas c);


	//Setters
	public void setX(int mX){
		// All three values are written so the new position is drawn at once and is also the start
		// of the next move. prevX is set too; a move counts from newX and does not read it.
		prevX = mX;
		curX = mX;
		newX = mX;
	}
	public void setY(int mY){
		prevY = mY;
		curY = mY;
		newY = mY;
	}
	public void setHeight(int mH){
		prevH = mH;
		curH = mH;
		newH = mH;
	}
	public void setWidth(int mW){
		prevW = mW;
		curW = mW;
		newW = mW;
	}
	public void setDegrees(int mD){
		prevD = mD;
		curD = mD;
		newD = mD;
	}


	//Getters
	public int getX(){ return curX; }
	public int getY(){ return curY; }
	public int getHeight(){ return curH; }
	public int getWidth(){ return curW; }
	public int getDegrees(){ return curD; }
	public int getNewX(){ return newX; }
	public int getNewY(){ return newY; }
	public int getNewHeight(){ return newH; }
	public int getNewWidth(){ return newW; }
	public int getNewDegrees(){ return newD; }
	public int getPrevX(){ return prevX; }
	public int getPrevY(){ return prevY; }
	public int getPrevHeight(){ return prevH; }
	public int getPrevWidth(){ return prevW; }
	public int getPrevDegrees(){ return prevD; }


	//AUTOSAVE FUNCTIONALITY TO PRESERVE THE ANIMATION STATE ON ROTATES
	//save the state of this anim object
	public void save(Bundle map){
		// store the current state of the drawable
        map.putInt(KEY_PREVX + s, prevX);
        // Only the int fields are saved. drawable, scaledBit, s and the interpolator must be
        // rebuilt by the owner after a reload.
        map.putInt(KEY_PREVY + s, prevY);
        map.putInt(KEY_PREVH + s, prevH);
        map.putInt(KEY_PREVW + s, prevW);
        map.putInt(KEY_PREVA + s, prevA);
        map.putInt(KEY_PREVD + s, prevD);
        map.putInt(KEY_PREVG + s, prevG);
        map.putInt(KEY_NEWX + s, newX);
        map.putInt(KEY_NEWY + s, newY);
        map.putInt(KEY_NEWH + s, newH);
        map.putInt(KEY_NEWW + s, newW);
        map.putInt(KEY_NEWA + s, newA);
        map.putInt(KEY_NEWD + s, newD);
        map.putInt(KEY_CURX + s, curX);
        map.putInt(KEY_CURY + s, curY);
        map.putInt(KEY_CURH + s, curH);
        map.putInt(KEY_CURW + s, curW);
        map.putInt(KEY_CURA + s, curA);
        map.putInt(KEY_CURD + s, curD);
        map.putInt(KEY_CURG + s, curG);
	}

	/**
	 * This must run with the same s used by save(). Bundle.getInt returns 0 for a missing key, so
	 * a wrong suffix silently zeroes every field.
	 */
	public void load(Bundle savedState){
		prevX = savedState.getInt(KEY_PREVX + s);
		prevY = savedState.getInt(KEY_PREVY + s);
		prevH = savedState.getInt(KEY_PREVH + s);
		prevW = savedState.getInt(KEY_PREVW + s);
		prevA = savedState.getInt(KEY_PREVA + s);
		prevD = savedState.getInt(KEY_PREVD + s);
		prevG = savedState.getInt(KEY_PREVG + s);
		newX = savedState.getInt(KEY_NEWX + s);
		newY = savedState.getInt(KEY_NEWY + s);
		newH = savedState.getInt(KEY_NEWH + s);
		newW = savedState.getInt(KEY_NEWW + s);
		newA = savedState.getInt(KEY_NEWA + s);
		newD = savedState.getInt(KEY_NEWD + s);
		curX = savedState.getInt(KEY_CURX + s);
		curY = savedState.getInt(KEY_CURY + s);
		curH = savedState.getInt(KEY_CURH + s);
		curW = savedState.getInt(KEY_CURW + s);
		curA = savedState.getInt(KEY_CURA + s);
		curD = savedState.getInt(KEY_CURD + s);
		curG = savedState.getInt(KEY_CURG + s);
	}

}
