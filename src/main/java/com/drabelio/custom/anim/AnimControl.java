package com.drabelio.custom.anim;

import android.os.Bundle;

// parent class that handles the specifics of animating. calling next frame will cause the change
// in time, and will determine how long the animation has elped, and wheter to advance to the next
// stage or not. It builds on top of the anim objects, which can be rotate/move/fade, adding the
// power of combining those anim objects to produces more complex animations

public class AnimControl {

	/**
	 * Keys get the suffix appended, so several controllers can save into one Bundle without
	 * clashing.
	 */
	private static final String KEY_ANIMSTEP =  "animStep";
	private static final String KEY_ANIMFINISHED =  "animFinished";
	private static final String KEY_FRAME =  "frame";
	private static final String KEY_FPS =  "fps";
	private static final String KEY_CURT =  "curT";
	private static final String KEY_NEWT =  "newT";

	private int animStep; //step to start the animation from
	private boolean animFinished = false;
	/**
	 * When fps > 0 this comes from long division, so it is always a whole number. With fps 30,
	 * 1000/30 = 33 ms per frame, and 100 ms elapsed gives frame 3.
	 */
	private float frame; //the locked frame to use to determine interpolations
	private int fps;
	private boolean adjustmentNeeded;

	//times
	private long curT;
	private long newT;

	// key shift to avoid colisions
	String suffix;

	public AnimControl(String mSuffix){
		suffix = mSuffix;
	}

	// reset and prepare the class for use
	public void reset(){
		animStep = 0;
		frame = 0;
		animFinished = false;
		newT = System.currentTimeMillis();
	}
	//initialize for use
	public void init(int desiredFPS){
		// 0 means one frame per nextFrame() call. Values above 1000 make 1000 / fps zero and the
		// division in nextFrame throws ArithmeticException.
		fps = desiredFPS;
	}


	// call this to build a new frame number, i.e. dont call unless you want to progress one frame
	public void nextFrame(){
		if (fps == 0){
			//fps == 0 is a frame rate independent animation, so just increase 1 frame each time
			frame = frame + 1;
		}
		else{
			//determine which frame were on by first determining how much time has elapsed
			long time  = System.currentTimeMillis();

			// handle the case of re-loading this where the lifecycle adds some lag to the anims
			if (adjustmentNeeded){
				// shift the start time so the elapsed time saved before the reload is kept
				long oldCurT = curT;
				// Keeps the elapsed time saved before the reload. If curT 5000 and newT 3000 were
				// saved, and time is 90000 at the first call, newT becomes 88000 and the 2000 ms
				// continue.
				long oldNewT = newT;
				curT = time;
				newT = time - (oldCurT - oldNewT);
				adjustmentNeeded = false;
			}

			// The adjustment runs only on a timed (fps != 0) call. With fps 0 the flag simply
			// stays set.
			curT = time;

			//determine the current frame
			frame = (curT-newT) / (1000 / fps);
		}
	}

	// call this to increase the step in the anim
	//this will reset the frame and advance the next anim step. Call nextFrame or next.
	public void next(){
		// Starting a new step restarts the clock, so the frame counts from 0 again.
		frame = 0;
		newT =  System.currentTimeMillis();
		animStep +=1;
		animFinished = false;
	}

	// sets the new time to be this moment
	public void setNewTime(){ newT =  System.currentTimeMillis();	}

	/**
	 * Same as next() without advancing animStep or clearing animFinished.
	 */
	public void repeatCurrentStep(){
		frame = 0;
		newT =  System.currentTimeMillis();
	}

	// getters
	public boolean isFinished(){ return animFinished; }
	public int getStep(){ return animStep; }
	public float getFrame(){ return frame; }

	//setters
	public void setStep(int n){
		animStep = n;
		frame = 0;
		newT =  System.currentTimeMillis();
	}
	public void setFrame(float f){ frame = f; }
	/**
	 * Unboxing a null Boolean here throws NullPointerException.
	 */
	public void setFinished(Boolean b){
		if (b)animFinished = true;
		else animFinished = false;
	}

	//SAVING STATE FUNCTIONALITY TO PRESERVE ACTIVITY LIFE CYCLE
    //save the state of this anim object
    public void save(Bundle map){
        // store the current state of the drawable
        map.putInt(KEY_ANIMSTEP + suffix, animStep);
        map.putBoolean(KEY_ANIMFINISHED + suffix, animFinished);
        map.putFloat(KEY_FRAME + suffix, frame);
        map.putInt(KEY_FPS + suffix, fps);
        map.putLong(KEY_CURT + suffix, curT);
        map.putLong(KEY_NEWT + suffix, newT);
    }

    /**
     * Missing keys load as 0 or false, and the saved fps is reused instead of init().
     */
    public void load(Bundle savedState){
        animStep = savedState.getInt(KEY_ANIMSTEP + suffix);
        animFinished = savedState.getBoolean(KEY_ANIMFINISHED + suffix);
        frame = savedState.getFloat(KEY_FRAME + suffix);
        fps = savedState.getInt(KEY_FPS + suffix);
        curT = savedState.getLong(KEY_CURT + suffix);
        newT = savedState.getLong(KEY_NEWT + suffix);

        // need to run a time adjustment the next time progress is called since well need to
        // adjust the times now that we know the system time is running with in actual time
        adjustmentNeeded = true;

    }

}
