/*
 * Holds a Paint and animates its ARGB colour frame by frame. It keeps three sets of per-channel
 * values: the committed start (new*), the shown value (cur*) and the last interpolated step
 * (prev*). create or setColor seed the start and shown colour. colorize is called once per frame
 * with a frame counter; it sets each channel to the start plus an interpolated share of the
 * distance to the target, then writes the result into the Paint. save and load copy every int
 * field and the text through a Bundle, under keys that end in this instance's suffix.
 */
package com.drabelio.custom.anim;

import android.graphics.Paint;
import android.os.Bundle;

public class PaintAnim {
	private static final String KEY_PREVX = "prevX";
	private static final String KEY_PREVY = "prevY";
	private static final String KEY_NEWX = "newX";
	private static final String KEY_NEWY = "newY";
	private static final String KEY_CURX = "curX";
	private static final String KEY_CURY = "curY";

	private static final String KEY_PREVC = "prevC";
	private static final String KEY_NEWC = "newC";
	private static final String KEY_CURC = "curC";
	
	private static final String KEY_PREV_SIZE = "prevSize";
	private static final String KEY_NEW_SIZE = "newSize";
	private static final String KEY_CUR_SIZE = "curSize";

	private static final String KEY_PREVA = "prevA";
	private static final String KEY_PREVR = "prevR";
	private static final String KEY_PREVG = "prevG";
	private static final String KEY_PREVB = "prevB";
	private static final String KEY_NEWA = "newA";
	private static final String KEY_NEWR = "newR";
	private static final String KEY_NEWG = "newG";
	private static final String KEY_NEWB = "newB";
	private static final String KEY_CURA = "curA";
	private static final String KEY_CURR = "curR";
	private static final String KEY_CURG = "curG";
	private static final String KEY_CURB = "curB";
	
	private static final String KEY_TEXT = "text";

	// Appended to every bundle key so several instances can share one bundle
	private String suffix;
	
	public int prevX, prevY, newX, newY, curX, curY;
	public int prevC, newC, curC, prevSize, newSize, curSize;
	public int prevA, prevR, prevG, prevB, newA, newR, newG, newB, curA, curR, curG, curB;

	public String text;

    /**
     * Used by colorize for all four channels; each call gets the channel distance, the frame
     * inside the window and the window length.
     */
    public Interpolator interpolator = new Interpolator();

    public Paint paint = new Paint();
    
    public PaintAnim(String suffix) {
    	this.suffix = suffix;
    }
    
    /**
     * Seeds both the start and the shown colour, so the first colorize animates away from this
     * colour; the prev values are left as they were.
     */
    public void create(int a, int r, int g, int b) {
    	paint.setARGB(a, r, g, b);
		newA = a;
		newR = r;
		newG = g;
		newB = b;
		curA = a;
		curR = r;
		curG = g;
		curB = b;
	}
    
    /**
     * Call once per frame with a rising f. Frames are shifted by delay, so with f=15, fMax=25 and
     * delay=5 the run sees mF=10 of mFMax=20, and frames with f below 5 do nothing. Each channel
     * takes its own interpolator name.
     */
    public void colorize(int toA, int toR, int toG, int toB, 
			float f, float fMax, float delay, boolean fillAfter, 
			String aInterpolator, String rInterpolator, String gInterpolator, String bInterpolator) {
		
		float mF = f - delay;
		float mFMax = fMax - delay;
		
		// The start is the committed new colour, not cur, so a fillAfter run leads straight into
		// the next colorize from its target.
		int FROM_A = newA;
		int FROM_R = newR;
		int FROM_G = newG;
		int FROM_B = newB;
		
		// Distances are signed: a fade of alpha from 255 to 0 gives dA of -255.
		float dA = toA - FROM_A;
		float dR = toR - FROM_R;
		float dG = toG - FROM_G;
		float dB = toB - FROM_B;
		
		// A frame that steps past fMax (a timed AnimControl lagging) still ends the run, once.
		if(mF > mFMax && (fillAfter ? newA != toA || newR != toR || newG != toG || newB != toB
				: curA != FROM_A || curR != FROM_R || curG != FROM_G || curB != FROM_B)) mF = mFMax;
		if(mF >= 0 && mF <= mFMax) {
			// The first frame of the window clears the step history.
			if(mF == 0) {
				prevA = 0;
				prevR = 0;
				prevG = 0;
				prevB = 0;
			}	
			
			int stepA = (int) interpolator.feedInterpolator(aInterpolator, dA, mF, mFMax);
			int stepR = (int) interpolator.feedInterpolator(rInterpolator, dR, mF, mFMax);
			int stepG = (int) interpolator.feedInterpolator(gInterpolator, dG, mF, mFMax);
			int stepB = (int) interpolator.feedInterpolator(bInterpolator, dB, mF, mFMax);
			
			// cur is the start plus this frame's step, also when the first frame lands after delay.
			// With start 100 and step 50, cur is 150.
			curA = FROM_A + stepA;
			curR = FROM_R + stepR;
			curG = FROM_G + stepG;
			curB = FROM_B + stepB;
			
			prevA = stepA;
			prevR = stepR;
			prevG = stepG;
			prevB = stepB;

            paint.setARGB(curA, curR, curG, curB);
			
			// On the last frame, fillAfter commits the target as the next start; otherwise the
			// shown values return to the start. Either way the overshoot check above stops firing.
			// The Paint keeps the colour set just before this.
			if(mF == mFMax) {
				if (fillAfter) {
					newA = toA;
					newR = toR;
					newG = toG;
					newB = toB;
				} else {
					curA = FROM_A;
					curR = FROM_R;
					curG = FROM_G;
					curB = FROM_B;
				}
			}	
		}
	}
    
	/**
	 * The reference is stored, not copied, so later colour changes write into the given Paint
	 * object itself.
	 */
	public void setPaint (Paint mP) {
		paint = mP;
	}
	
	/**
	 * Changes alpha only and commits it as the start, so the next colorize fades alpha from this
	 * value.
	 */
	public void setAlpha(int mA) {
		curA = mA;
		newA = mA;
		paint.setAlpha(curA);
	}
	
	/**
	 * Moves both the start and the shown colour and updates the paint at once, like create.
	 */
	public void setColor(int a, int r, int g, int b) {
		curA = a;
		curR = r;
		curB = b;
		curG = g;
		newA = a;
		newR = r;
		newB = b;
		newG = g;
		paint.setARGB(a, r, g, b);
	}
	
	public Paint getPaint() {
		return paint;
	}

	public int getAlpha() {
		return curA;
	}
	
	/**
	 * Each key is the constant plus the suffix, e.g. "curA" with suffix "1" becomes "curA1"; load
	 * must use the same suffix to find it.
	 */
	public void save(Bundle map) {
		map.putString(KEY_TEXT + suffix, text);
		map.putInt(KEY_PREVX + suffix, prevX);
		map.putInt(KEY_PREVY + suffix, prevY);
		map.putInt(KEY_PREVC + suffix, prevC);
		map.putInt(KEY_PREV_SIZE + suffix, prevSize);
		
		map.putInt(KEY_NEWX + suffix, newX);
		map.putInt(KEY_NEWY + suffix, newY);
		map.putInt(KEY_NEWC + suffix, newC);
		map.putInt(KEY_NEW_SIZE + suffix, newSize);
		
		map.putInt(KEY_CURX + suffix, curX);
		map.putInt(KEY_CURY + suffix, curY);
		map.putInt(KEY_CURC + suffix, curC);
		map.putInt(KEY_CUR_SIZE + suffix, curSize);
		
		map.putInt(KEY_PREVA + suffix, prevA);
		map.putInt(KEY_PREVR + suffix, prevR);
		map.putInt(KEY_PREVG + suffix, prevG);
		map.putInt(KEY_PREVB + suffix, prevB);
		
		map.putInt(KEY_NEWA + suffix, newA);
		map.putInt(KEY_NEWR + suffix, newR);
		map.putInt(KEY_NEWG + suffix, newG);
		map.putInt(KEY_NEWB + suffix, newB);
		
		map.putInt(KEY_CURA + suffix, curA);
		map.putInt(KEY_CURR + suffix, curR);
		map.putInt(KEY_CURG + suffix, curG);
		map.putInt(KEY_CURB + suffix, curB);
		
	}

	/**
	 * Missing keys read back as 0, and as null for text, since those are the Bundle defaults.
	 */
	public void load(Bundle savedState) {
		text = savedState.getString(KEY_TEXT + suffix);
		prevX = savedState.getInt(KEY_PREVX + suffix);
		prevY = savedState.getInt(KEY_PREVY + suffix);
		prevC = savedState.getInt(KEY_PREVC + suffix);
		prevSize = savedState.getInt(KEY_PREV_SIZE + suffix);
		
		newX = savedState.getInt(KEY_NEWX + suffix);
		newY = savedState.getInt(KEY_NEWY + suffix);
		newC = savedState.getInt(KEY_NEWC + suffix);
		newSize = savedState.getInt(KEY_NEW_SIZE + suffix);
		
		curX = savedState.getInt(KEY_CURX + suffix);
		curY = savedState.getInt(KEY_CURY + suffix);
		curC = savedState.getInt(KEY_CURC + suffix);
		curSize = savedState.getInt(KEY_CUR_SIZE + suffix);
		
		prevA = savedState.getInt(KEY_PREVA + suffix);
		prevR = savedState.getInt(KEY_PREVR + suffix);
		prevG = savedState.getInt(KEY_PREVG + suffix);
		prevB = savedState.getInt(KEY_PREVB + suffix);
		
		newA = savedState.getInt(KEY_NEWA + suffix);
		newR = savedState.getInt(KEY_NEWR + suffix);
		newG = savedState.getInt(KEY_NEWG + suffix);
		newB = savedState.getInt(KEY_NEWB + suffix);
		
		curA = savedState.getInt(KEY_CURA + suffix);
		curR = savedState.getInt(KEY_CURR + suffix);
		curG = savedState.getInt(KEY_CURG + suffix);
		curB = savedState.getInt(KEY_CURB + suffix);
		// the paint shows the restored colour before the next colorize
		paint.setARGB(curA, curR, curG, curB);
	}
}
