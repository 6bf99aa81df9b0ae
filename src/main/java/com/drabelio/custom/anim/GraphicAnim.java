/*
 * Draws one bitmap on an Android Canvas and animates its position, size, alpha, rotation angle or
 * frame over a time window, using the inherited cur* fields as the values drawn this frame and the
 * new* fields as the resting values each run starts from. A create overload must run first,
 * because every other method reads drawable. Each animation call gets the current time tD and a
 * window tS to tE, does nothing outside it, and asks the shared interpolator for an offset from
 * the resting value before drawing. On the final frame it either commits the target into new* (fa
 * true) or puts cur* back to the resting value (fa false).
 */
package com.drabelio.custom.anim;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class GraphicAnim extends Anim {
	
	
	/**
	 * Decode options shared by every create overload; the constructor marks them purgeable before
	 * any decode can happen.
	 */
	BitmapFactory.Options ops;

	public GraphicAnim(String newS) {
		s = newS;
		ops = new BitmapFactory.Options();
		ops.inPurgeable = true;
	}
	
	/**
	 * Places the bitmap at the origin at full opacity (255), unrotated and at its intrinsic size;
	 * cur and new get equal values so the first animation starts from where the image is drawn.
	 */
	public void create(Resources res, int newGraphic) {
		Bitmap b = BitmapFactory.decodeResource(res, newGraphic ,ops);
		drawable = new BitmapDrawable(res, b);
		curX = 0;
		curY = 0;
		curA = 255;
		curH = drawable.getIntrinsicHeight();
		curW = drawable.getIntrinsicWidth();
		curD = 0;
		newX = 0;
		newY = 0;
		newA = 255;
		newH = drawable.getIntrinsicHeight();
		newW = drawable.getIntrinsicWidth();
		newD = 0;
	}
	/**
	 * Same as the two-argument form, but the centre point starts at (mX, mY).
	 */
	public void create(Resources res, int newGraphic, int mX, int mY) {
		Bitmap b = BitmapFactory.decodeResource(res, newGraphic ,ops);
		drawable = new BitmapDrawable(res, b);
		curX = mX;
		curY = mY;
		curA = 255;
		curH = drawable.getIntrinsicHeight();
		curW = drawable.getIntrinsicWidth();
		curD = 0;
		newX = mX;
		newY = mY;
		newA = 255;
		newH = drawable.getIntrinsicHeight();
		newW = drawable.getIntrinsicWidth();
		newD = 0;
	}
	
	/**
	 * Takes size, alpha and angle from the caller instead of from the bitmap, so the drawn size
	 * can differ from the decoded one; height comes before width in the arguments.
	 */
	public void create(Resources res, int newGraphic, int mX, int mY, int mH, int mW, int mA, int mD) {
		Bitmap b = BitmapFactory.decodeResource(res, newGraphic ,ops);
		drawable = new BitmapDrawable(res, b);
		curX = mX;
		curY = mY;
		curH = mH;
		curW = mW;
		curA = mA;
		curD = mD;
		newX = mX;
		newY = mY;
		newH = mH;
		newW = mW;
		newA = mA;
		newD = mD;
	}


	@Override
	public void set(Canvas c) {
		// Bounds are centred on (curX, curY); integer halving drops a pixel on odd sizes, e.g.
		// curW 101 gives l = curX - 50 and r = curX + 50, a width of 100.
		int l = curX - (curW/2);
		int t = curY - (curH/2);
		int r = curX + (curW/2);
		int b = curY + (curH/2);
		setBounds(l,t,r,b);
		draw(c, curA, curD);
	}
	
	@Override
	public void set(Canvas c, float tD, float tE, float tS, boolean draw) {
		// Times are made relative to tS: with tS 100, tE 200 and tD 150, tCur is 50 of a tDur of
		// 100, and drawing only happens while tCur stays inside 0 to tDur.
		float tCur = tD - tS;
		float tDur = tE - tS;
		if (tCur >= 0 && tCur <= tDur && draw) {
			int l = curX - (curW/2);
			int t = curY - (curH/2);
			int r = curX + (curW/2);
			int b = curY + (curH/2);
			setBounds(l,t,r,b);
			draw(c, curA, curD);
		}
	}

	/**
	 * Jumps straight to (nX, nY) for the whole window. On the last frame, or the first one past it,
	 * fa true makes this the resting position and fa false returns to it.
	 */
	@Override
	public void set(Canvas c, int nX, int nY, float tD, float tE, float tS, boolean draw, boolean fa) {
		// The resting position and size are read before anything changes, so fa false can restore
		// exactly what the run started from.
		float tCur = tD - tS;
		float tDur = tE - tS;
		int FROM_X = newX;
		int FROM_Y = newY;
		int cH = newH;
		int cW = newW;
		int hW = cW/2;
		int hH = cH/2;
		// A frame that steps past tE (a timed AnimControl lagging) still ends the run, once.
		if (tCur > tDur && (fa ? newX != nX || newY != nY : curX != FROM_X || curY != FROM_Y)) tCur = tDur;
		if (tCur >= 0 && tCur <= tDur ) {
			curX = nX;
			curY = nY;
			if (draw) {
				int l = nX - hW;
				int t = nY - hH;
				int r = nX + hW;
				int b = nY + hH;
				setBounds(l,t,r,b);
				draw(c, curA, curD);
			}
			if (tCur == tDur) {
				if (fa) {
					newX = nX;
					newY = nY;
				}
				else {
					curX = FROM_X;
					curY = FROM_Y;
				}
			}
		}
	}
	
	public void set(Canvas c, int nX, int nY, int nH, int nW, int nA, int nD, float tD, float tE, float tS, boolean draw, boolean fa) {
		float tCur = tD - tS;
		float tDur = tE - tS;
		int FROM_X = newX;
		int FROM_Y = newY;
		int cH = newH;
		int cW = newW;
		int cA = newA;
		int cD = newD;
		// drawn at the size it sets
		int hW = nW/2;
		int hH = nH/2;
		// All six values are compared, so any value not yet finished still forces one final frame.
		if (tCur > tDur && (fa ? newX != nX || newY != nY || newH != nH || newW != nW || newA != nA || newD != nD
				: curX != FROM_X || curY != FROM_Y || curH != cH || curW != cW || curA != cA || curD != cD)) tCur = tDur;
		if (tCur >= 0 && tCur <= tDur ) {
			curX = nX;
			curY = nY;
			curH = nH;
			curW = nW;
			curA = nA;
			curD = nD;
			if (draw) {
				int l = nX - hW;
				int t = nY - hH;
				int r = nX + hW;
				int b = nY + hH;
				setBounds(l,t,r,b);
				draw(c, curA, curD);
			}
			if (tCur == tDur) {
				if (fa) {
					newX = nX;
					newY = nY;
					newH = nH;
					newW = nW;
					newA = nA;
					newD = nD;
				}
				else {
					curX = FROM_X;
					curY = FROM_Y;
					curH = cH;
					curW = cW;
					curA = cA;
					curD = cD;
				}
			}
		}
	}
	
	@Override
	public void move(Canvas c, int nX, int nY, float tD, float tE, float tS, boolean draw, boolean fa, String xIn, String yIn) {

		float tCur = tD - tS;
		float tDur = tE - tS;
		// Half sizes come from the size drawn now, so the image keeps its current size while it
		// moves.
		int hW = curW/2;
		int hH = curH/2;
		int FROM_X = newX;
		int FROM_Y = newY;

		// Deltas are taken from the resting point, not from curX, so each frame's offset is
		// absolute; linear example: newX 10, nX 50 and tCur 25 of 100 give dX 40, nX1 10 and curX
		// 20.
		float dY = nY - FROM_Y;
		float dX = nX - FROM_X;
		// A frame that steps past tE (a timed AnimControl lagging) still ends the run, once.
		if (tCur > tDur && (fa ? newX != nX || newY != nY : curX != FROM_X || curY != FROM_Y)) tCur = tDur;
		if (tCur >= 0 && tCur <= tDur ) {
			// prevX and prevY restart at zero only when a frame lands exactly on tS; this method
			// records them but never reads them.
			if (tCur == 0) {
				prevX = 0;
				prevY = 0;
			}

			// The float offset is truncated toward zero by the int cast.
			int nX1 = (int) interpolator.feedInterpolator(xIn, dX, tCur, tDur);
			int nY1 = (int) interpolator.feedInterpolator(yIn, dY, tCur, tDur);
			
			// The offset is added to the resting point, so a run whose first frame lands after
			// tS does not carry the last run's step
			curX = FROM_X;
			curY = FROM_Y;
			curX += nX1;
			curY += nY1;
			
			// Store values for future use
			prevX = nX1;
			prevY = nY1;
			
			if (draw) {
				int l = curX - hW;
				int t = curY - hH;
				int r = curX + hW;
				int b = curY + hH;
				setBounds(l,t,r,b);
				draw(c, curA, curD);
			}

			// fa true makes nX the resting point for later runs; fa false snaps back to FROM so
			// the next run starts from the original place.
			if (tCur == tDur) {
				if (fa) {
					newX = nX;
					newY = nY;
				}
				else {
					curX = FROM_X;
					curY = FROM_Y;
				}
			}
		}
	}
	
	@Override
	public void scale(Canvas c, int nW, int nH, float tD, float tE, float tS, boolean draw, boolean fa, String wIn, String hIn) {

		float tCur = tD - tS;
		float tDur = tE - tS;
		int FROM_H = newH;
		int FROM_W = newW;
		// Half sizes come from the resting size, and the interpolated growth is split evenly
		// across both sides in the bounds below.
		int hW = FROM_W/2;
		int hH = FROM_H/2;
		
		float dH = nH - FROM_H;
		float dW = nW - FROM_W;
		if (tCur > tDur && (fa ? newW != nW || newH != nH : curW != FROM_W || curH != FROM_H)) tCur = tDur;
		if (tCur >= 0 && tCur <= tDur ) {
			if (tCur == 0) {
				prevH = 0;
				prevW = 0;
			}
			
			int nW1 = (int) interpolator.feedInterpolator(wIn, dW, tCur, tDur);
			int nH1 = (int) interpolator.feedInterpolator(hIn, dH, tCur, tDur);

			// Add the offset to the resting size
			curH = FROM_H;
			curW = FROM_W;
			curH += nH1;
			curW += nW1;
			
			// Store values for future use
			prevH = nH1;
			prevW = nW1;
			
			if (draw) {
				// Scales height & Width in place
				// Expands outward at equal rate
				int l = (curX - nW1/2) - (hW);
				int t = (curY - nH1/2) - (hH);
				int r = (curX + nW1/2) + (hW);
				int b = (curY + nH1/2) + (hH);
				setBounds(l,t,r,b);
				draw(c, curA, curD);
			}
			if (tCur == tDur) {
				if (fa) {
					newW = nW;
					newH = nH;
				}
				else {
					curH = FROM_H;
					curW = FROM_W;
				}
			}
		}
	}
	
	public void fade(Canvas c, int nA, float tD, float tE, float tS, boolean draw, boolean fa, String fadeI) {
		float tCur = tD - tS;
		float tDur = tE - tS;
		int hW = curW/2;
		int hH = curH/2;
		// Position and size are copied before drawing; only alpha changes in this method.
		int cX = curX;
		int cY = curY;
		int FROM_A = newA;
		float dA = nA - FROM_A;
		if (tCur > tDur && (fa ? newA != nA : curA != FROM_A)) tCur = tDur;
		if (tCur >= 0 && tCur <= tDur ) {
			if (tCur == 0) {
				prevA = 0;
			}
			
			// Example: resting alpha 255, target 0, linear at tCur 30 of 100 gives dA -255, nA1
			// -76 after truncation, and curA 179.
			int nA1 = (int) interpolator.feedInterpolator(fadeI, dA, tCur, tDur);

			// Add the alpha step to the resting alpha
			curA = FROM_A;
			curA += nA1;
			
			// Store values for future use
			prevA = nA1;
			
			if (draw) {
				int l = cX- (hW);
				int t = cY- (hH);
				int r = cX + (hW);
				int b = cY + (hH);
				setBounds(l,t,r,b);
				draw(c,curA,curD);
			}
			if (tCur == tDur) {
				if (fa) {
					newA = nA;
				}
				else {
					curA = FROM_A;
				}
			}
		}
	}


	public void rotate(Canvas c, int nD, float tD, float tE, float tS, boolean draw, boolean fa, String roI) {
		float tCur = tD - tS;
		float tDur = tE - tS;
		int hW = curW/2;
		int hH = curH/2;
		int cX = curX;
		int cY = curY;
		// The angle is in degrees, as Canvas.rotate takes it in draw(c, a, d); resting 0, target
		// 90, linear at tCur 50 of 100 gives curD 45.
		int FROM_D = newD;
		float dD = nD - FROM_D;
		if (tCur > tDur && (fa ? newD != nD : curD != FROM_D)) tCur = tDur;
		if (tCur >= 0 && tCur <= tDur ) {
			if (tCur == 0) {
				prevD = 0;
			}
			int nD1 = (int) interpolator.feedInterpolator(roI, dD, tCur, tDur);

			// Add the angle step to the resting angle
			curD = FROM_D;
			curD += nD1;
			
			// Store values for future use
			prevD = nD1;
			
			if (draw) {
				int l = cX - hW;
				int t = cY - hH;
				int r = cX + hW;
				int b = cY + hH;
				setBounds(l,t,r,b);
				draw(c,curA,curD);
			}
			if (tCur == tDur) {
				if (fa) {
					newD = nD;
				}
				else {
					curD = FROM_D;
				}
			}
		}
	}
	
	
	// Rotates around the pivot (pX, pY)
	public void rotate(Canvas c, int nD, int pX, int pY, float tD, float tE, float tS, boolean draw, boolean fa, String roI) {
		// Works like the rotate above, except that draw turns the canvas about (pX, pY) instead of
		// the image centre, so the image swings around that point.
		float tCur = tD - tS;
		float tDur = tE - tS;
		int hW = curW/2;
		int hH = curH/2;
		
		int cX = curX;
		int cY = curY;
		
		int FROM_D = newD;
		float dD = nD - FROM_D;
		if (tCur > tDur && (fa ? newD != nD : curD != FROM_D)) tCur = tDur;
		if (tCur >= 0 && tCur <= tDur ) {
			if (tCur == 0) {
				prevD = 0;
			}
			int nD1 = (int) interpolator.feedInterpolator(roI, dD, tCur, tDur);

			// Add the angle step to the resting angle
			curD = FROM_D;
			curD += nD1;
			
			// Store values for future use
			prevD = nD1;
			
			if (draw) {
				int l = cX - hW;
				int t = cY - hH;
				int r = cX + hW;
				int b = cY + hH;
				setBounds(l,t,r,b);
				draw(c,curA,curD, pX, pY);
			}
			if (tCur == tDur) {
				if (fa) {
					newD = nD;
				}
				else {
					curD = FROM_D;
				}
			}
		}
	}

	/**
	 * nG must hold at least one frame, because nG[0] is read unconditionally. The frame shown is
	 * nG[curG], counted from index 0 on every frame.
	 */
	public void reel(Canvas c, BitmapDrawable[] nG, float tD, float tE, float tS, boolean draw, boolean fa, String reI) {
		float tCur = tD - tS;
		float tDur = tE - tS;
		int hW = curW/2;
		int hH = curH/2;
		BitmapDrawable FROM_G = nG[0];
		// dG is the last index, so the interpolator spreads the frames over the window: 5 frames,
		// linear, tCur 50 of 100 gives index 2.
		int dG =  nG.length - 1;
		// With fa true the run counts as finished once drawable is the last frame object; with fa
		// false it counts as finished once curG is back at 0.
		if (tCur > tDur && (fa ? drawable != nG[dG] : curG != 0)) tCur = tDur;
		if (tCur >= 0 && tCur <= tDur ) {
			if (tCur == 0) {
				prevG = 0;
			}

			int nG1 = (int) interpolator.feedInterpolator(reI, dG, tCur, tDur);

			// Add the frame step to the first index
			curG = 0;
			curG += nG1;
			
			// Store values for future use
			prevG = nG1;
			
			// drawable is swapped each frame, so the bounds set below apply to the frame that is
			// shown.
			setGraphic(nG[curG]);
			
			if (draw) {
				int l = curX - hW;
				int t = curY - hH;
				int r = curX + hW;
				int b = curY + hH;
				setBounds(l,t,r,b);
				
				draw(c,curA,curD);
			}
			// With fa true, curG is left at the last index.
			if (tCur == tDur) {
				if (fa) {
					drawable = nG[nG.length - 1];
				}
				else {
					// The first frame is put back so the image looks as it did before the run.
					drawable = FROM_G;
					// Reset CURRENT graphic counter
					curG = 0;
				}
			}
		}

	}
	
	

	@Override
	public void draw(Canvas c) {
		drawable.draw(c);
	}
	/**
	 * Sets the alpha but leaves the bounds and the canvas rotation as they are.
	 */
	public void draw(Canvas c, int a) {
		drawable.setAlpha(a);
		drawable.draw(c);
	}
	public void draw(Canvas c, int a, int d) {
		// save and restore keep the rotation from carrying over to anything drawn on this canvas
		// afterwards.
		c.save();
		drawable.setAlpha(a);
		c.rotate(d, curX, curY);
		drawable.draw(c);
		c.restore();
	}

	/**
	 * Same as the three-argument draw, but the canvas turns about (pX, pY) instead of the image
	 * centre.
	 */
	public void draw(Canvas c, int a, int d, int pX, int pY) {
		c.save();
		drawable.setAlpha(a);
		c.rotate(d, pX, pY);
		drawable.draw(c);
		c.restore();
	}
	
	public void destroy() {
		// Any later call that reads drawable, before a create or setGraphic, throws
		// NullPointerException.
		drawable = null;
	}
	
	public void destroyReel(BitmapDrawable[] bit) {
		// Nulls each element of the caller's array in place, so the array no longer holds the
		// frame drawables.
		for (int i = 0; i < bit.length; i++) {
			bit[i] = null;
		}
	}


	public void setGraphic(Resources res, int newGraphic) {
		// Replaces only the image; position, size and alpha fields stay as they were, so the new
		// image is drawn at the old size.
		drawable = (BitmapDrawable) res.getDrawable(newGraphic);
	}
	
	public void setGraphic(BitmapDrawable newGraphic) {
		drawable = newGraphic;
	}
	public void setBounds(int l, int t, int r, int b) {
		drawable.setBounds(l, t, r, b);
	}
	public void setAlpha(int nA) {
		// Both current and resting alpha are set, so a later fade starts from nA.
		curA = nA;
		newA = nA;
		drawable.setAlpha(curA);
	}

	public void setCurrentGraphicIndex(int nG) {
		// reel overwrites curG at the start of each frame it handles.
		curG = nG;
	}

	public int getCurrentGraphicIndex() {
		return curG;
	}

	public int getPreviousGraphicIndex() {
		return prevG;
	}
	
	public void preScale(int nH, int nW, boolean smooth) {
		drawable.mutate();
		
		Bitmap bit = drawable.getBitmap();
		bit = Bitmap.createScaledBitmap(bit, nW, nH, smooth);
		// nH and nW become both current and resting size, so later bounds use them.
		newH = nH;
		newW = nW;
		curH = nH;
		curW = nW;
	}
	
	public BitmapDrawable[] prepareReel(Resources res, int[] newGraphic) {
		// Loads each resource id into a frame array for reel, in the same order as the ids.
		BitmapDrawable[] bit = new BitmapDrawable[newGraphic.length];
		
		for (int i = 0; i < newGraphic.length; i++) {
			bit[i] = (BitmapDrawable) res.getDrawable(newGraphic[i]);
		}
		
		return bit;
	}


	public BitmapDrawable getGraphic() {
		return drawable;
	}
	
	public int getAlpha() {
		return curA;
	}
	
	public int getNewAlpha() {
		return newA;
	}

}
