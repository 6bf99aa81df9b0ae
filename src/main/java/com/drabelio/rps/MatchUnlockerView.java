/*
 * Plays the unlock animation on a SurfaceView: a GameThread repeatedly locks the canvas, calls
 * onDraw and posts the result until asked to stop. resume creates the thread and the surface
 * callbacks start and stop it, so it runs only once resume has run and a surface exists. The first
 * onDraw only measures the canvas and places the portrait of the opponent after the stored match.
 * Later frames fade that portrait in, then signal MATCH_WON, start WinDialog, and finally send
 * CLOSE to the hosting activity's handler.
 */
package com.drabelio.rps;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drabelio.custom.anim.AnimControl;
import com.drabelio.custom.anim.GraphicAnim;

/*Main View*/
public class MatchUnlockerView extends SurfaceView implements SurfaceHolder.Callback {
	
	class GameThread extends Thread {
		
		/**
		 * volatile so the write made by requestExitAndWait on another thread is seen by the draw
		 * loop.
		 */
		private volatile boolean done;
		private boolean postMessage;
		private Handler mHandler;
		private Context mContext;
		private SurfaceHolder mSurfaceHolder;
        
        public GameThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {
            // get handles to some important objects
            mSurfaceHolder = surfaceHolder;
            mHandler = handler;
            mContext = context;
            done = false;
        }

        @Override
        public void run() {
        	while(!done) {
                // Each pass locks, draws and posts one frame before done is checked again.
                Canvas canvas = mHolder.lockCanvas();
                onDraw(canvas);            
	            mHolder.unlockCanvasAndPost(canvas);            
        	}
        }
		public void requestExitAndWait() {
			// Stop the draw loop and wait for this thread to end
			 done =true;
	         try {
	             // Blocks the caller until the current frame finishes and run returns; an
	             // interrupt ends the wait early and is ignored.
	             join();
	         } catch (InterruptedException ex) { }
	     }
		
		public void onWindowResize(int w, int h) {
            
        }
	}
	
	private Handler mHandler;
	private Context mContext;
	private GameThread _thread;
	
	private SurfaceHolder mHolder;
    private MatchPicker mPicker;
	private int halfHeight;
	private int halfWidth;
	private int viewHeight;
	private int viewWidth;
	private int opp;
	private int graphicHeight;
	private int graphicWidth;
	/**
	 * These codes must match the cases in the hosting activity's handler.
	 */
	private final int MATCH_WON = 2;//Arbitrary
	private final int CLOSE = 0;
	private AnimControl aControl;
	private GraphicAnim persona;
	private boolean hasSurface;
	private boolean needsMeasurement;
	private Resources res;
	
	/**
	 * Constructor used when the view is inflated from a layout.
	 */
	public MatchUnlockerView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		mContext = context;//context
		initMainView();
	}
	
	protected void initMainView(){
		mHolder = getHolder();
        mHolder.addCallback(this);
        needsMeasurement = true;
        // A bare MatchPicker is used only to read PREF_MATCH through this view's context.
        mPicker = new MatchPicker();
        aControl = new AnimControl("a");        
        opp = mPicker.getMatch(mContext); 
        setFocusable(true);
        res = getResources();
        hasSurface = false;
        // persona starts with the mop drawable so setUpGraphics can read an intrinsic size before
        // the real opponent is chosen.
        persona = new GraphicAnim("persona");//Animation to play
        aControl.init(0);//Initialize animation control
        persona.create(res, R.drawable.mop);
	}
	
	/**
	 * Stores the handler, then creates a thread only if none exists; if the surface is not there
	 * yet, surfaceCreated starts it later.
	 */
	public void resume(Handler handler) {
		mHandler = handler;//Calls game thread
        if (_thread == null) {
            // Start game thread  
            _thread = new GameThread(mHolder, mContext, mHandler);
            if (hasSurface == true)
                _thread.start();
        }
	}
	
	public void pause() {
        // Pause the game loop
        if (_thread != null) {
            // The thread is stopped, joined and dropped, because a Java Thread cannot be started
            // twice and the next resume needs a new one.
            _thread.requestExitAndWait();
            _thread = null;
        }
	}
	
	@Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // great we have new size
        if (_thread != null) {
            _thread.onWindowResize(width, height);
        }
	}
	
	@Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The new Surface is created
        hasSurface = true;
        // Starts a thread that resume created before the surface existed.
        if (_thread != null) {
            _thread.start();            
        }
	}
	
	@Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface is not used anymore
        hasSurface = false;
        // The draw loop must stop before the surface goes away, since it locks that surface's
        // canvas.
        pause();
	}
	
	@Override
    protected void onDraw(Canvas canvas) {		
		
		// The first frame only records sizes and builds the graphic; nothing is drawn until the
		// next frame.
		if(needsMeasurement == true){
			//Make sizes
			viewHeight = canvas.getHeight();			
			viewWidth = canvas.getWidth();
			
			halfHeight = viewHeight/2;
			halfWidth = viewWidth/2;	
			this.setUpGraphics(canvas);
			needsMeasurement = false;
		}else{
			canvas.clipRect(0, 0, viewWidth, viewHeight);//Clip visible area for redraw 	
	    	this.drawGraphics(canvas);
		}          
	}
	private void setUpGraphics(Canvas canvas){
		
		
		graphicHeight = viewHeight -20;//20 spacing
		// Width keeps the current drawable's aspect ratio. Example: a 480-px-high view gives
		// graphicHeight 460, a 300x600 drawable then gives width 300*460/600 = 230, and the centre
		// y is 480 - 230 = 250.
		graphicWidth = (persona.getGraphic().getIntrinsicWidth()*graphicHeight)/persona.getGraphic().getIntrinsicHeight();	
		
		// Each case shows the opponent after the stored match; for MIRROR, MARKET or any other
		// value no case runs and persona keeps the mop graphic from initMainView.
		switch(opp){
		case MatchPicker.CRASH:		
			persona.create(res, R.drawable.mop,halfWidth,(viewHeight) -(graphicHeight/2),graphicHeight,graphicWidth,0,0);
			break;
		case MatchPicker.MOP:			
			persona.create(res, R.drawable.rusty,halfWidth,(viewHeight) -(graphicHeight/2),graphicHeight,graphicWidth,0,0);
			break;
		case MatchPicker.RUSTY:
			persona.create(res, R.drawable.angie,halfWidth,(viewHeight) -(graphicHeight/2),graphicHeight,graphicWidth,0,0);
			break;
		case MatchPicker.ANGIE:	
			persona.create(res, R.drawable.mirror,halfWidth,(viewHeight) -(graphicHeight/2),graphicHeight,graphicWidth,0,0);
			break;
		}
		
	}
	
	private void drawGraphics(Canvas canvas){
		// Step 0 draws the portrait each frame until the frame count reaches 121, then advances.
		if(aControl.getStep()==0){//Display opponent a momentarily
			if(aControl.getFrame()==0){//set start time on 1st iteration of animation
				aControl.setNewTime();
			}
	    	persona.fade(canvas, 255, aControl.getFrame(), 120, 0, false, true, "a");//Fade In	       
	        persona.set(canvas, aControl.getFrame(), 160, 0, true);/*Slow Scroll*/		
	        aControl.nextFrame();	        
	    	if(aControl.getFrame() >= 121){//Run for arbitrary time
	    		aControl.next();
	    	}
	    }else if(aControl.getStep() == 1){//Display win message
	    	// Step 1 runs once: it dims the host window, opens WinDialog and advances.
	    	mHandler.sendEmptyMessage(MATCH_WON);
	    	Intent i = new Intent(this.getContext(), WinDialog.class);			
			getContext().startActivity(i);
	    	aControl.next();	    
	    }else{
	    	// Every later frame sends CLOSE again until the thread stops.
	    	mHandler.sendEmptyMessage(CLOSE);//Send Close Signal
	    }
	}
	
	public void destroyAll(){
        persona.destroy();
        
        // Requests finalization and a collection after the animation is released.
        System.runFinalization();
        System.gc();      
    }
}
