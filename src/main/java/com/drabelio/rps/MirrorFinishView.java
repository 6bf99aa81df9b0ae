/*
 * Plays the end-of-match animation on a SurfaceView. The mirror and the "Finish Him!" text fade
 * in, the player taps the mirror five times to crack it, the shards fall away, a trophy grows to
 * the centre, and a win dialog opens. A GameThread keeps locking the view's surface and calling
 * onDraw, which measures the canvas on its first call and then draws whichever step the
 * AnimControl holds. Progress and vibration requests go out as empty messages to the Handler given
 * to resume. onTouchEvent feeds taps to the draw thread through the shared shatter counter and
 * touchable flag. The thread starts only once resume has run and the surface exists, and pause or
 * loss of the surface stops it.
 */
package com.drabelio.rps;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drabelio.custom.anim.AnimControl;
import com.drabelio.custom.anim.GraphicAnim;
import com.drabelio.custom.anim.TextAnim;

public class MirrorFinishView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Draw loop that runs off the UI thread. Each pass locks the outer view's holder, lets onDraw
	 * paint, and posts the frame with no delay between passes, so AnimControl frame counts advance
	 * once per drawn frame.
	 */
	class GameThread extends Thread {
		private SurfaceHolder mSurfaceHolder;
		private Handler mHandler;
		private Context mContext;

		/**
		 * Volatile so the loop sees the flag when pause sets it from another thread.
		 */
		private volatile boolean done;
		private boolean postMessage;
		
		public GameThread(SurfaceHolder surfaceHolder, Context context,
				Handler handler) {
			// Get handles to some important objects
			mSurfaceHolder = surfaceHolder;
			mHandler = handler;
			mContext = context;
			
			done = false;
		}

		@Override
		public void run() {
			Canvas c;
			// Checked once per pass, so after done is set the current frame finishes and is posted
			// before run returns.
			while (!done) {
				c = mHolder.lockCanvas();
				onDraw(c);
				mHolder.unlockCanvasAndPost(c);
			}
		}
		
		/**
		 * Sets done and blocks the caller until run returns, so no frame is drawn once this method
		 * has returned.
		 */
		public void requestExitAndWait() {
            done = true;
            try {
                join();
            } catch (InterruptedException ex) {
            }
		}
		
        /* Callback invoked when the surface dimensions change. */
        public void onWindowResize(int w, int h) {
        }

	}
	
	 /** Handle to the surface manager object we interact with */
    private SurfaceHolder mHolder;
    /**
     * hasSurface follows surfaceCreated and surfaceDestroyed so resume knows whether the thread
     * may start now. needsMeasurement stays true until the first onDraw has measured the canvas.
     */
    private boolean hasSurface;
    private boolean needsMeasurement;
    
    /** Message handler that receives the animation's progress messages */
    private Handler mHandler;

    /** Context handed to the drawing thread */
    private Context mContext;
    
    /** The thread that actually draws the animation */
	private GameThread _thread;
	
	/**
	 * Canvas height and width and their halves, filled on the first onDraw; every position below
	 * is derived from them.
	 */
	private int h, w, cW, cH;
    /**
     * Drawn sizes of the mirror and the trophy, each keeping its drawable's aspect ratio (see
     * setUpGraphics).
     */
    private int gH, gW, trophyH, trophyW;
	
	private Resources res;

	private GraphicAnim mirror, trophy, shatterFull;
	private GraphicAnim shatter1, shatter2, shatter3, shatter4, shatter5, 
	shatter6, shatter7, shatter8, shatter9;

	/**
	 * Holds the current animation step and frame count; drawGraphics branches on the step and
	 * advances both.
	 */
	private AnimControl aControl;
	
	/**
	 * shatter counts the mirror taps that onTouchEvent accepts, and step 1 uses it as progress out
	 * of shatterMax.
	 */
	private int shatterMax = 5, shatter;
	
	/**
	 * Set on the first frame of step 1, so taps made before then are ignored.
	 */
	private boolean touchable = false;
	
	private TextAnim text;
	
	Bitmap  background;
	
	private MatchPicker mPicker;
	
	
	/**
	 * Two-argument constructor, the one Android calls when the view is inflated from a layout.
	 */
	public MirrorFinishView(Context context, AttributeSet attrs) {
		super(context, attrs);

		 mContext = context; // Hold on to the context
		

         initMainView();
	}
	
	/**
	 * Loads mirror and trophy drawables here because setUpGraphics reads their intrinsic sizes
	 * before re-creating them at the measured positions.
	 */
	protected void initMainView() {
	        // Register our interest in hearing about surface changes.
	        mHolder = getHolder();
	        mHolder.addCallback(this);
	        needsMeasurement = true;
	        
	        mPicker = new MatchPicker();
	        
	        aControl = new AnimControl("a");
	                
	        setFocusable(true); // make sure we get key events
	        
	        res = getResources();

	        hasSurface = false;

	        
	        BitmapFactory.Options ops = new BitmapFactory.Options();
							// Lets the system drop the decoded pixels under memory pressure and
							// decode them again when they are needed.
							ops.inPurgeable = true;
	        background = BitmapFactory.decodeResource(res,R.drawable.black,ops);
	        
	        mirror = new GraphicAnim("mirror");
	        shatterFull = new GraphicAnim("shatterFull");

	        shatter1 = new GraphicAnim("shatter1");
	        shatter2 = new GraphicAnim("shatter2");
	        shatter3 = new GraphicAnim("shatter3");
	        shatter4 = new GraphicAnim("shatter4");
	        shatter5 = new GraphicAnim("shatter5");
	        shatter6 = new GraphicAnim("shatter6");
	        shatter7 = new GraphicAnim("shatter7");
	        shatter8 = new GraphicAnim("shatter8");
	        shatter9 = new GraphicAnim("shatter9");
	        
	        trophy = new GraphicAnim("trophy");
	        
	        text = new TextAnim("text");
	        
	        aControl.init(0);
	        
	        mirror.create(res, R.drawable.mirror_frame);
	        trophy.create(res, R.drawable.gold_cup);
	}
	
	/** Stop the animation */
    public void pause() {
    	if (_thread != null) {
            // The thread is dropped because a finished Thread cannot be started again; resume
            // builds a new one.
            _thread.requestExitAndWait();
            _thread = null;
        }
    }
    
    /** Start the animation */
    public void resume(Handler handler) {
            mHandler = handler;
    	// With a thread already present this only swaps the handler that drawGraphics posts to. If
    	// the surface does not exist yet, surfaceCreated starts the new thread instead.
    	if (_thread == null) {
            _thread = new GameThread(mHolder, mContext, mHandler);
            
            if (hasSurface == true) {
                _thread.start();
            }
    	}
    	
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, 
            int height) {
        if (_thread != null) {
            // onWindowResize is empty and needsMeasurement is never set again, so the layout
            // measured on the first frame is kept after a size change.
            _thread.onWindowResize(width, height);
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, start our animation thread
        hasSurface = true; //  to begin animating.
        if (_thread != null) {
            _thread.start();
        }
    }

    /* Callback invoked when the Surface has been destroyed and must no longer
     * be touched. WARNING: after this method returns, the Surface/Canvas must
     * never be touched again! */
    public void surfaceDestroyed(SurfaceHolder holder) {
        // we have to tell thread to shut down & wait for it to finish
        hasSurface = false;
        // pause joins the draw thread, so no lockCanvas call can happen after this callback
        // returns.
        pause();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
       
        // events when touching the screen
        int eventaction = event.getAction();
        
        boolean processed = false;

        switch (eventaction) {

        // Consuming ACTION_DOWN is what makes Android deliver the matching ACTION_UP to this view.
        case MotionEvent.ACTION_DOWN:
            processed = true;
                      break;

        case MotionEvent.ACTION_UP:                
            int x = (int)event.getX();
            int y = (int)event.getY();
            
            // The bounds treat mirror.getX/getY as the centre, matching the centre coordinates
            // passed in setUpGraphics. Example: centre (400,250) and size 345x460 give x 228..572
            // and y 20..480.
            int mL = mirror.getX() - mirror.getWidth() / 2;
            int mT = mirror.getY() - mirror.getHeight() / 2;
            int mR = mirror.getX() + mirror.getWidth() / 2;
            int mB = mirror.getY() + mirror.getHeight() / 2;
            
            // Taps count only once step 1 has set touchable, and only inside the mirror. Each hit
            // posts BTN_VIBRATE and adds one to shatter. Step 1 ends when shatter reaches shatterMax
            // (5).
            if(x >= mL && x <= mR && y >= mT && y <= mB && touchable == true){
            	mHandler.sendEmptyMessage(MirrorFinish.BTN_VIBRATE);
            	shatter++;
            }

            processed = true;
            break; 
            
        default:
            break;

        }

        return processed;
    }
    
    /**
     * Releases the mirror, the trophy and every shard graphic, then asks the runtime to finalize
     * and collect. Call it only after pause has stopped the draw thread, since drawGraphics keeps
     * using these objects.
     */
    public void destroyAll(){
    	mirror.destroy();
    	trophy.destroy();
        shatter1.destroy();
        shatter2.destroy();
        shatter3.destroy();
        shatter4.destroy();
        shatter5.destroy();
        shatter6.destroy();
        shatter7.destroy();
        shatter8.destroy();
        shatter9.destroy();
        shatterFull.destroy();
        
        System.runFinalization();
        System.gc();
    }
    
    /* Callback invoked when the view is redrawn */
    protected void onDraw(Canvas canvas) {
    	// The first frame only measures and builds the graphics and draws nothing. Every later
    	// frame paints the scaled background first and then the animation step.
    	if (needsMeasurement) {
    		
            h = canvas.getHeight();
            w = canvas.getWidth();
            cH = h / 2;
            cW = w / 2;
            
            setUpGraphics(canvas);
            
            needsMeasurement = false;
        }
    	else{
            
        	canvas.clipRect(0, 0, w, h);
            canvas.drawBitmap(background, 0,0,null);
            
            drawGraphics(canvas);
	   
    	}
    }
    
    // sizes and positions based on the measured canvas
	private void setUpGraphics(Canvas canvas){
		
		 //Scale the background    
    	  background = Bitmap.createScaledBitmap(background, w, h, false);
    	  
    	  // The mirror is 20 px shorter than the canvas, and its width keeps the drawable's ratio;
    	  // multiplying before dividing keeps integer precision. Example: h 480 and a 300x400
    	  // drawable give gH 460 and gW 345.
    	  gH = h - 20;
    	  gW = mirror.getGraphic().getIntrinsicWidth() * gH / mirror.getGraphic().getIntrinsicHeight();
    	
      	  trophyH = gH/2;
      	  trophyW = trophy.getGraphic().getIntrinsicWidth() * trophyH / trophy.getGraphic().getIntrinsicHeight();
      	  
      	  
      	  // A centre y of h - gH/2 puts the mirror's bottom edge on the canvas bottom with 20 px
      	  // free above. shatterFull and every shard share this box so they line up.
      	  mirror.create(res, R.drawable.mirror_frame,  cW, h - gH/2, gH, gW, 0, 0);
      	  shatterFull.create(res, R.drawable.shatter_full,  cW, h - gH/2, gH, gW, 0, 0);
      	  

        	  shatter1.create(res, R.drawable.shatter1,  cW, h - gH/2, gH, gW, 255, 0);
        	  shatter2.create(res, R.drawable.shatter2,  cW, h - gH/2, gH, gW, 255, 0);
        	  shatter3.create(res, R.drawable.shatter3,  cW, h - gH/2, gH, gW, 255, 0);
        	  shatter4.create(res, R.drawable.shatter4,  cW, h - gH/2, gH, gW, 255, 0);
        	  shatter5.create(res, R.drawable.shatter5,  cW, h - gH/2, gH, gW, 255, 0);
        	  shatter6.create(res, R.drawable.shatter6,  cW, h - gH/2, gH, gW, 255, 0);
        	  shatter7.create(res, R.drawable.shatter7,  cW, h - gH/2, gH, gW, 255, 0);
        	  shatter8.create(res, R.drawable.shatter8,  cW, h - gH/2, gH, gW, 255, 0);
        	  shatter9.create(res, R.drawable.shatter9,  cW, h - gH/2, gH, gW, 255, 0);
      	  
      	  // The trophy is half the mirror's height, centred gH*2/7 above the bottom. With h 480
      	  // and gH 460 that is y 349.
      	  trophy.create(res, R.drawable.gold_cup, cW, h - gH*2/7, trophyH, trophyW, 0, 0);
      	 
      	  text.create("Finish Him!", cW, h / 12, 0, 255, 
  				0, 0, (h / 10), 11, w, 1.2f, true, Paint.Align.CENTER);
      	
      	text.getPaint().setFakeBoldText(true);
      	
      	// Loaded from the app's assets; setUpGraphics runs once per view, so the font is loaded
      	// once.
      	Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "ShowG.TTF");
      	text.getPaint().setTypeface(tf);
	}
	
	/**
	 * Draws one frame of the sequence chosen by aControl.getStep(). Steps 0, 2 and 3 advance by
	 * frame count, step 1 only by taps, and step 4 lasts a single frame.
	 */
	private void drawGraphics(Canvas canvas){
		// animation dealing with game ending
		if(aControl.getStep() == 0){
			if(aControl.getFrame() == 0) aControl.setNewTime();

      	  	shatterFull.fade(canvas, 255, aControl.getFrame(), 40.0f, 0.0f, true, true, "a");
			mirror.fade(canvas, 255, aControl.getFrame(), 40.0f, 0.0f, true, true, "a");
			text.fade(canvas, 255, aControl.getFrame(), 40.0f, 20.0f, true, true, "");			
			
			
			aControl.nextFrame();
			
			// nextFrame runs before this check, so the step draws frames 0 through 40, 41 frames
			// in all, before moving on.
			if(aControl.getFrame() >= 41) aControl.next();
 
		}
		else if(aControl.getStep() == 1){

			if(!touchable) touchable = true;
			

	      	  // Passing shatter and shatterMax where other steps pass the frame and its total ties
	      	  // shard motion to counted taps rather than to time. The offsets spread the shards a
	      	  // few pixels around the mirror centre.
	      	  shatter1.move(canvas, mirror.getX() + 6, mirror.getY() - 14, shatter, shatterMax, 
	      			  0.0f, false, true, "", "");
			
      	  	shatter2.move(canvas, mirror.getX() - 6, mirror.getY() - 14, shatter, shatterMax, 
      	  			0.0f, false, true, "", "");

      	  	shatter3.move(canvas, mirror.getX() - 14, mirror.getY() - 6, shatter, shatterMax, 
      	  			0.0f, false, true, "", "");

      	  	shatter4.move(canvas, mirror.getX() - 14, mirror.getY() + 6, shatter, shatterMax, 
      	  			0.0f, false, true, "", "");

      	  	shatter5.move(canvas, mirror.getX() - 8, mirror.getY() + 8, shatter, shatterMax, 
      	  			0.0f, false, true, "", "");

      	  	shatter6.move(canvas, mirror.getX(), mirror.getY(), shatter, shatterMax, 
      	  			0.0f, false, true, "", "");

      	  	shatter7.move(canvas, mirror.getX() + 8, mirror.getY() + 8, shatter, shatterMax, 
      	  			0.0f, false, true, "", "");

      	  	shatter8.move(canvas, mirror.getX() + 14, mirror.getY() + 6, shatter, shatterMax, 
      	  			0.0f, false, true, "", "");
			  	
      	  	shatter9.move(canvas, mirror.getX() + 14, mirror.getY() - 6, shatter, shatterMax, 
      	  			0.0f, false, true, "", "");
		  	
		  	
						  	
		   // The shard sizes also follow the tap count, toward the mirror size less 20 px in each
		   // dimension.
		   shatter1.scale(canvas, gW - 20, gH - 20, shatter, shatterMax, 0.0f, true, true, "", "");
		   shatter2.scale(canvas, gW - 20, gH - 20, shatter, shatterMax, 0.0f, true, true, "", "");
		   shatter3.scale(canvas, gW - 20, gH - 20, shatter, shatterMax, 0.0f, true, true, "", "");
		   shatter4.scale(canvas, gW - 20, gH - 20, shatter, shatterMax, 0.0f, true, true, "", "");
		   shatter5.scale(canvas, gW - 20, gH - 20, shatter, shatterMax, 0.0f, true, true, "", "");
		   shatter6.scale(canvas, gW - 20, gH - 20, shatter, shatterMax, 0.0f, true, true, "", "");
		   shatter7.scale(canvas, gW - 20, gH - 20, shatter, shatterMax, 0.0f, true, true, "", "");
		   shatter8.scale(canvas, gW - 20, gH - 20, shatter, shatterMax, 0.0f, true, true, "", "");
		   shatter9.scale(canvas, gW - 20, gH - 20, shatter, shatterMax, 0.0f, true, true, "", "");
		  	
			mirror.set(canvas);
			text.set(canvas);
			
			// Only onTouchEvent raises shatter, so this step waits for the fifth accepted tap with
			// no time limit.
			if(shatter >= shatterMax) aControl.next();

			
		}
		else if(aControl.getStep() == 2){

			// Only at frame 0, so LONG_VIBRATE is posted once for this step.
			if(aControl.getFrame() == 0){
				
				mHandler.sendEmptyMessage(MirrorFinish.LONG_VIBRATE);

			}
			
			// The text fades to 0 while the trophy fades to 255, over the same 40-frame count the
			// step runs.
			text.fade(canvas, 0, aControl.getFrame(), 40.0f, 0.0f, true, true, "");
			
			trophy.fade(canvas, 255, aControl.getFrame(), 40.0f, 0.0f, true, true, "");
			
			shatter1.fade(canvas, 0, aControl.getFrame(), 40.0f, 20.0f, false, true, "");
		  	shatter2.fade(canvas, 0, aControl.getFrame(), 40.0f, 20.0f, false, true, "");
		  	shatter3.fade(canvas, 0, aControl.getFrame(), 40.0f, 20.0f, false, true, "");
		  	shatter4.fade(canvas, 0, aControl.getFrame(), 40.0f, 20.0f, false, true, "");
		  	shatter5.fade(canvas, 0, aControl.getFrame(), 40.0f, 20.0f, false, true, "");
		  	shatter6.fade(canvas, 0, aControl.getFrame(), 40.0f, 20.0f, false, true, "");
		  	shatter7.fade(canvas, 0, aControl.getFrame(), 40.0f, 20.0f, false, true, "");
		  	shatter8.fade(canvas, 0, aControl.getFrame(), 40.0f, 20.0f, false, true, "");
		  	shatter9.fade(canvas, 0, aControl.getFrame(), 40.0f, 20.0f, false, true, "");
			
			// The target (cW, h + gH) lies below the canvas bottom, so the shards head off-screen.
			// The two float arguments differ by 20 for every shard, and only the offset changes,
			// from 0 for shatter6 to 16 for shatter1, which staggers them.
			shatter1.move(canvas, cW, h + gH, aControl.getFrame(), 36.0f, 16.0f, false, true, "", "");
			shatter2.move(canvas, cW, h + gH, aControl.getFrame(), 34.0f, 14.0f, false, true, "", "");
			shatter3.move(canvas, cW, h + gH, aControl.getFrame(), 30.0f, 10.0f, false, true, "", "");
			shatter4.move(canvas, cW, h + gH, aControl.getFrame(), 28.0f, 8.0f, false, true, "", "");
			shatter5.move(canvas, cW, h + gH, aControl.getFrame(), 22.0f, 2.0f, false, true, "", "");
			shatter6.move(canvas, cW, h + gH, aControl.getFrame(), 20.0f, 0.0f, false, true, "", "");
			shatter7.move(canvas, cW, h + gH, aControl.getFrame(), 24.0f, 4.0f, false, true, "", "");
			shatter8.move(canvas, cW, h + gH, aControl.getFrame(), 26.0f, 6.0f, false, true, "", "");
			shatter9.move(canvas, cW, h + gH, aControl.getFrame(), 32.0f, 12.0f, false, true, "", "");
			
			shatter1.set(canvas);
			shatter2.set(canvas);
			shatter3.set(canvas);
			shatter4.set(canvas);
			shatter5.set(canvas);
			shatter6.set(canvas);
			shatter7.set(canvas);
			shatter8.set(canvas);
			shatter9.set(canvas);
			
			
			mirror.set(canvas);
			
			aControl.nextFrame();
			
			if(aControl.getFrame() >= 41){
				aControl.next();
				// TOAST is posted once, when the step changes.
				mHandler.sendEmptyMessage(MirrorFinish.TOAST);
				
			}
		}
		else if(aControl.getStep() == 3){
			mirror.set(canvas);

			// The trophy grows to trophyW*2 by trophyH*2 while moving to the canvas centre (cW,
			// cH), both using 30 as the float total. The step itself continues until frame 51.
			trophy.scale(canvas, trophyW * 2, trophyH * 2, aControl.getFrame(), 30.0f, 0.0f, false, true, "", "");
			trophy.move(canvas, cW, cH, aControl.getFrame(), 30.0f, 0.0f, false, true, "", "");
			
			trophy.set(canvas);
			
			aControl.nextFrame();
			
			if(aControl.getFrame() >= 51) aControl.next();
		}
		else if(aControl.getStep() == 4){
			
			
			// Posts MATCH_WON and opens WinDialog from the draw thread through the view's context.
			mHandler.sendEmptyMessage(MirrorFinish.MATCH_WON);
            
			Intent i = new Intent(getContext(), WinDialog.class);
            
			getContext().startActivity(i);
			
			// Advancing right away keeps MATCH_WON and the WinDialog start to a single time.
			// Otherwise they would repeat every frame.
			aControl.next();

			
		}
		else{
			// After the last step this posts CLOSE on every frame until the thread is stopped.
			mHandler.sendEmptyMessage(MirrorFinish.CLOSE);
		}
			
			

	}
	 

}
