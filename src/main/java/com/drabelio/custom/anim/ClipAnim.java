package com.drabelio.custom.anim;

import android.graphics.Canvas;

//
// for clip animatign.
// This affects the clip field to the canvas. Call set to apply the clip rectangle to the canvas
// define how much of the picture your visable at a given moment. this will NOT resize the bitmap.
public class ClipAnim  extends Anim{

	//constructor, sets the key suffix
	public ClipAnim(String newS){
		s = newS;
	}


	//defines the drawable anim
	public void create(int mX, int mY, int mH, int mW, int mD){

		//the current settings are the same as the new settings, this is so we know what were gonna animate from
		curX = mX;
		// prev* values are left as they were. move() and scale() count from new*, not from them.
		curY = mY;
		curH = mH;
		curW = mW;
		curD = mD;
		newX = mX;
		newY = mY;
		newH = mH;
		newW = mW;
		newD = mD;

	}

	@Override
	public void set(Canvas c){
		draw(c);
	}

	@Override
	public void set(Canvas c, float f, float fMax, float delay, boolean draw){
		// new frame calcualtions...
		float mF = f-delay;
		// The frame is shifted by delay. With delay 10, fMax 40 and f 25, this is frame 15 of 30.
		float mFMax = fMax-delay;

		if ((mF>=0) && (mF<=mFMax)){
			if (draw) draw(c);
		}
	}


	@Override
	public void set(Canvas c, int x, int y, float f, float fMax, float delay, boolean draw, boolean fillAfter){

		// new frame calcualtions...
		float mF = f-delay;
		float mFMax = fMax-delay;

		// The start point is captured before cur* changes, so it can be restored when fillAfter is
		// false.
		int FROM_X = newX;
		int FROM_Y = newY;

		// A frame that steps past fMax (a timed AnimControl lagging) still ends the run, once.
		if (mF > mFMax && (fillAfter ? newX != x || newY != y : curX != FROM_X || curY != FROM_Y)) mF = mFMax;

		if ((mF>=0) && (mF<=mFMax)){

			curX = x;
			curY = y;
			if (draw) draw(c);

			if (mF == mFMax){
				if (fillAfter){
					newX = x;
					newY = y;
				}
				else{
					curX = FROM_X;
					curY = FROM_Y;
				}
			}
		}
	}


	/**
	 * This is an int overload, not an override. It writes all five values at once.
	 */
	public void set(Canvas c, int x, int y, int h, int w, int degrees, int f, int fMax, int delay, boolean draw, boolean fillAfter){

		// new frame calcualtions...
		int mF = f-delay;
		int mFMax = fMax-delay;

		int FROM_X = newX;
		int FROM_Y = newY;
		int FROM_H = newH;
		int FROM_W = newW;
		int FROM_D = newD;

		if (mF > mFMax && (fillAfter ? newX != x || newY != y || newH != h || newW != w || newD != degrees
				: curX != FROM_X || curY != FROM_Y || curH != FROM_H || curW != FROM_W || curD != FROM_D)) mF = mFMax;

		if ((mF>=0) && (mF<=mFMax)){

			curX = x;
			curY = y;
			curH = h;
			curW = w;
			curD = degrees;

			if (draw) draw(c);
			if (mF == mFMax){

				if (fillAfter){
					newX = x;
					newY = y;
					newH = h;
					newW = w;
					newD = degrees;
				}
				else{
					curX = FROM_X;
					curY = FROM_Y;
					curH = FROM_H;
					curW = FROM_W;
					curD = FROM_D;
				}
			}
		}
	}

	// move the animaiton, based on the defined canvas, time, and where it starts
	@Override
	public void move(Canvas c, int toX, int toY, float f, float fMax, float delay, boolean draw, boolean fillAfter, String xInterpolator, String yInterpolator){

		// new frame calcualtions...
		float mF = f-delay;
		float mFMax = fMax-delay;

		// get the dynamic FROM_X and Y
		int FROM_X = newX;
		int FROM_Y = newY;

		//determine the displacements
		float dY = toY - FROM_Y ;
		float dX = toX - FROM_X;

		// A frame that steps past fMax (a timed AnimControl lagging) still ends the run, once.
		if (mF > mFMax && (fillAfter ? newX != toX || newY != toY : curX != FROM_X || curY != FROM_Y)) mF = mFMax;

		//if this frame is one to draw, move and draw
		if ((mF>=0f) && (mF<=mFMax)){
			//reset the cached displacement on the first frame
			if (mF==0.0f){
				prevX = 0;
				prevY = 0;
			}

			//use interpolator here to calculate how much to move based on the current frame
			int stepX = (int)interpolator.feedInterpolator(xInterpolator, dX, mF, mFMax);
			int stepY = (int)interpolator.feedInterpolator(yInterpolator, dY, mF, mFMax);

			// the displacement is counted from the start point, so a run whose first frame is past 0
			// does not subtract a step cached by setX or an earlier run
			curX = FROM_X + stepX;
			curY = FROM_Y + stepY;

			// cache the current frame
			prevX = stepX;
			prevY = stepY;

			if (draw) draw(c);

			// On the last frame, either keep the target as the next start point or snap back to
			// the start.
			if (mF==mFMax){
				if (fillAfter){
					newX = toX;
					newY = toY;
				}
				else {
					curX = FROM_X;
					curY = FROM_Y;
				}
			}
		}
	}

	// scale to pecified destination
	@Override
	public void scale(Canvas c, int toW, int toH, float f, float fMax, float delay, boolean draw, boolean fillAfter, String wInterpolator, String hInterpolator){

		// new frame calcualtions...
		float mF = f-delay;
		float mFMax = fMax-delay;

		// Works like move(), using newW/newH as the start point and prevW/prevH as the cached
		// step.
		int FROM_H = newH;
		int FROM_W = newW;


		//determine the displacements
		float dH = toH - FROM_H ;
		float dW =toW - FROM_W;

		if (mF > mFMax && (fillAfter ? newW != toW || newH != toH : curW != FROM_W || curH != FROM_H)) mF = mFMax;

		//if this frame is one to draw, scale and draw
		if ((mF>=0) && (mF<=mFMax)){
			//reset the cached displacement on the first frame
			if (mF==0){
				prevH = 0;
				prevW = 0;
			}
			//use interpolator here to calculate how much to scale based on the current frame
			int stepW = (int)interpolator.feedInterpolator(wInterpolator, dW, mF, mFMax);
			int stepH = (int)interpolator.feedInterpolator(hInterpolator, dH, mF, mFMax);


			// counted from the start size, as in move()
			curH = FROM_H + stepH;
			curW = FROM_W + stepW;

			// cache the current frame
			prevH = stepH;
			prevW = stepW;

			if (draw) draw(c);

			if (mF==mFMax){
				if (fillAfter){
					newW = toW;
					newH = toH;
				}
				else {
					curH = FROM_H;
					curW = FROM_W;
				}
			}
		}
	}


	@Override
	public void draw(Canvas c){
		//build the clip dimensions from the given parameters
		int l = curX - curW/2;
		int t = curY - curH/2;
		int r = curX + curW/2;
		int b = curY + curH/2;

		//clip the canvas to the rectangle centered on the current position
		c.clipRect(l, t, r, b);
	}


	// clip the canvas to the given rectangle
	public void draw(Canvas c, int l, int t, int r, int b){
		c.clipRect(l, t, r, b);
	}


	// draw rotated about the center of the object
	//will rotate the matrix first by the provided degrees, then turn it back, so only the clip
	// stays rotated
	public void draw(Canvas c, int degrees){
		c.rotate(degrees, curX, curY);
		draw(c);
		c.rotate(-degrees, curX, curY);
	}


	//draw rotated about specified coord
	//will rotate the matrix first by the provided degrees about the pX, pY point
	public void draw(Canvas c, int degrees, int pX, int pY){
		c.rotate(degrees, pX, pY);
		draw(c);
		c.rotate(-degrees, pX, pY);
	}
}
