/*
 * Draws an animated main menu on a SurfaceView from a background thread and turns taps into
 * Handler messages. The constructor loads every graphic through prepareAll. resume creates a
 * GameThread, which starts once a surface exists, and each loop pass locks the canvas, calls
 * onDraw and posts the frame. onDraw runs the layout pass (setUpGraphics) until it sees a
 * landscape canvas, and only then draws the background and the animated menu. Touch handling and
 * drawing share the pControl step: a Play tap marks it finished, which drawGraphics turns into the
 * line-up animation.
 */
package com.drabelio.rps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drabelio.custom.anim.AnimControl;
import com.drabelio.custom.anim.GraphicAnim;

public class MainView extends SurfaceView implements SurfaceHolder.Callback {

	// graphic/image objects
	private Bitmap background;
	private GraphicAnim sunburst, play, localMatch, tournament, volume, logo;
	private Drawable settings;
	private Context mContext;
	private Resources r;
	private BitmapDrawable[] vOnReel, vOffReel;
	/**
	 * Frame resources for the volume reels; each list starts and ends on the plain volume image,
	 * so a finished reel rests on the still icon.
	 */
	private int[] vOn = {R.drawable.volume, R.drawable.volume_on1, R.drawable.volume_on2, 
			R.drawable.volume_on3, R.drawable.volume},
			vOff = {R.drawable.volume, R.drawable.volume_off1, R.drawable.volume_off2,
					R.drawable.volume_off3, R.drawable.volume};
	
	// background/measurement vars
	private int w, h;
	/**
	 * Half the canvas height and width, recomputed on every frame in onDraw; every layout size
	 * below is derived from them.
	 */
	private int cH;
	private int cW;
	
	// animation controls
	private AnimControl aControl, vControl, pControl;
	
	// play
	private int playL, playT, playR, playB;
	private int logoL, logoT, logoR, logoB;
	private int logoW, logoH;
	
	// settings
	private int settingsL, settingsT, settingsR, settingsB;
	
	// volume
	private int volumeL, volumeT, volumeR, volumeB;
	/**
	 * Mirrors the stored "PREF_VOLUME_ON" value and picks which reel drawGraphics plays.
	 */
	private boolean volumeOn;
	
	// general
	private Handler mHandler;
	private GameThread _thread;
	/**
	 * Set by the surface callbacks; resume starts a new thread only when this is true, otherwise
	 * surfaceCreated starts it.
	 */
	private boolean hasSurface;
	/**
	 * Stays true until a landscape frame has been laid out, and resume sets it again so layout
	 * reruns after returning.
	 */
	private boolean needsMeasurement;
	private SurfaceHolder mHolder;
	private SharedPreferences prefs;

 	public MainView(Context context, AttributeSet attrs) { 	
    	super(context, attrs); 
    	mContext = context;
    	initMainView();
 	}
  
 	/**
 	 * The three AnimControls must exist before prepareAll, because prepareAll calls
 	 * pControl.setStep(0).
 	 */
 	protected void initMainView() {
 		mHolder = getHolder();
 		mHolder.addCallback(this);
 		needsMeasurement = true;
 		setFocusable(true);
 		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
 		r = this.getResources();
 		hasSurface = false;
 		aControl = new AnimControl("a");
 		vControl = new AnimControl("v");
 		pControl = new AnimControl("p");
 		prepareAll();
 		aControl.init(0);
 		vControl.init(0);
 		pControl.init(0);
 	}
 	
 	/**
 	 * The Handler receives every menu message. A thread is created only when none exists.
 	 */
 	public void resume(Handler handler) {
 		mHandler = handler;
 		if (_thread == null) {
 			_thread = new GameThread();
 			if (hasSurface) { _thread.start(); } // if surface exists start thread
 		}
 		needsMeasurement = true;
 		resetVolumeGraphic();
 	}
 	
 	/**
 	 * Dropping the reference lets the next resume build a fresh GameThread, since a Java Thread
 	 * cannot be started twice.
 	 */
 	public void pause() {
 		if (_thread != null) {
 			_thread.requestExitAndWait(); // ends thread
 			_thread = null;
 		}
 	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (_thread != null) {
			_thread.onWindowResize(width, height);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (_thread != null) _thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// hasSurface is cleared first so a later resume does not start drawing without a surface.
		hasSurface = false;
		pause();	
	}

 	class GameThread extends Thread {
 		
 		/**
 		 * volatile so the write made by requestExitAndWait on another thread is seen by the loop.
 		 */
 		private volatile boolean done;

 		public GameThread() {
 			done = false;
 		}

 		@Override
 		public void run() {
 			// There is no delay between passes, so the animations advance one step per drawn
 			// frame.
 			while (!done) {
 				Canvas c = mHolder.lockCanvas();
 				onDraw(c);
 				mHolder.unlockCanvasAndPost(c);
 			}
	 	}

 		public void onWindowResize(int w, int h) {
 		
 		}

	 	/**
	 	 * If join is interrupted the exception is swallowed and the caller returns, possibly
	 	 * before the loop has ended.
	 	 */
	 	public void requestExitAndWait() {
 			done = true;
 			try {
 				join(); // wait for the thread to finish
 			} catch (InterruptedException ex) {}
 		}
 	}
	 
	/**
	 * Example: a 1920x1080 canvas gives cW 960 and cH 540. While the canvas is portrait, each
	 * frame only reruns the layout and draws nothing.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		h = canvas.getHeight();
		w = canvas.getWidth();
		cH = h / 2;
		cW = w / 2;
		
		if (needsMeasurement) {
			setUpGraphics();
			if (w > h) needsMeasurement = false;
		} else {
			canvas.drawBitmap(background, 0, 0, null);
			drawGraphics(canvas);
		}
	}
	 
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// ACTION_DOWN is consumed (returns true) so that the matching ACTION_UP is delivered.
		// Every other action returns false.
		int action = e.getAction();
		if (action == MotionEvent.ACTION_DOWN) {}
		else if (action == MotionEvent.ACTION_UP) {
			int x = (int) e.getX(); 
			int y = (int) e.getY();
			
			// boundaries
			int playLeft = play.getX() - play.getWidth() / 2;
			int playTop = play.getY() - play.getHeight() / 2;
			int playRight = play.getX() + play.getWidth() / 2;
			int playBottom = play.getY() + play.getHeight() / 2;
			int tourLeft = tournament.getX() - tournament.getWidth() / 2;
			int tourTop = tournament.getY() - tournament.getHeight() / 2;
			int tourRight = tournament.getX() + tournament.getWidth() / 2;
			int tourBottom = tournament.getY() + tournament.getHeight() / 2;
			int localLeft = localMatch.getX() - localMatch.getWidth() / 2;
			int localTop = localMatch.getY() - localMatch.getHeight() / 2;
			int localRight = localMatch.getX() + localMatch.getWidth() / 2;
			int localBottom = localMatch.getY() + localMatch.getHeight() / 2;
			
			// With PREF_MATCHLEVEL at 0 the match picker opens directly; any other value marks
			// pControl finished, and drawGraphics step 0 then starts the line-up.
			if (x >= playLeft && x <= playRight && y >= playTop && y <= playBottom) {
				mHandler.sendEmptyMessage(Main.BTN_VIBRATE);
				if (prefs.getInt("PREF_MATCHLEVEL", 0) == 0) mHandler.sendEmptyMessage(Main.LAUNCH_MATCH_PICKER);
				else pControl.setFinished(true);
			} 
			// Until the line-up runs, the tournament and local boxes sit below the canvas, so taps
			// cannot reach them.
			if (x >= tourLeft && x <= tourRight && y >= tourTop && y <= tourBottom) {
				mHandler.sendEmptyMessage(Main.BTN_VIBRATE);
				mHandler.sendEmptyMessage(Main.LAUNCH_MATCH_PICKER);
			} 
			// Settings and volume are tested only when the tap misses the local-match box.
			if (x >= localLeft && x <= localRight && y >= localTop && y <= localBottom) {
					mHandler.sendEmptyMessage(Main.BTN_VIBRATE);
					mHandler.sendEmptyMessage(Main.LAUNCH_LOCAL_MATCH);
			} else if (x >= settingsL && x <= settingsR && y >= settingsT && y <= settingsB) {
					mHandler.sendEmptyMessage(Main.BTN_VIBRATE);
				mHandler.sendEmptyMessage(Main.LAUNCH_PREFS);
			} else if (x >= volumeL && x <= volumeR && y >= volumeT && y <= volumeB) {
				mHandler.sendEmptyMessage(Main.BTN_VIBRATE);
				if (volumeOn) {
					volumeOn = false;
					mHandler.sendEmptyMessage(Main.PAUSE_MUSIC);
					volume.setGraphic(r, R.drawable.volume);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("PREF_VOLUME_ON", false);
					editor.commit();
				} else {
					volumeOn = true;
					mHandler.sendEmptyMessage(Main.START_MUSIC);
					volume.setGraphic(r, R.drawable.volume);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("PREF_VOLUME_ON", true);
					editor.commit();
				}
				volume.setCurrentGraphicIndex(0);
				vControl.reset();
			}
		} else {
			return false;
		}
		
		return true;
	}
	
	private void setUpGraphics() {
		// Scales the bitmap decoded in prepareAll and replaces it on every measurement frame.
		background = Bitmap.createScaledBitmap(background, w, h, false);
		
		// logo
		logoH = cH * 9 / 10;
		// Example with h 1080: logoH is 486 and the logo is centred at y 405, three-eighths of the
		// screen height.
		int logoY = cH * 3 / 4;
		
		// The sunburst is a square 2.5 times the screen height, centred on the logo.
		sunburst.setWidth(5 * h / 2);
		sunburst.setHeight(5 * h / 2);
		sunburst.setX(cW);
		sunburst.setY(logoY);
		
		// Keeps the logo's aspect ratio at the chosen height.
		logoW = logoH * logo.getGraphic().getIntrinsicWidth() / logo.getGraphic().getIntrinsicHeight();
		logo.setHeight(logoH);
		logo.setWidth(logoW);
		logo.setX(cW);
		logo.setY(logoY);
		
		// play
		int newY = h - cH / 3;
		
		int playH = cH * 3 / 10;
		// Scales play's current size to the new height, keeping its ratio.
		int playW = play.getWidth() * playH / play.getHeight();
		
		int btH = cH / 6;
		int btW = tournament.getWidth() * btH / tournament.getHeight();
		int blocalW = localMatch.getWidth() * btH / localMatch.getHeight();
		
		play.setWidth(playW);
		play.setHeight(playH);
		play.setX(cW);
		play.setY(newY);
		// Play is back at its start and shown, so the line-up starts again from step 0.
		play.setAlpha(255);
		pControl.setStep(0);
		
		// tournament and local match start hidden below the screen
		tournament.setWidth(btW);
		tournament.setHeight(btH);
		tournament.setX(cW);
		// A centre btH below the bottom edge puts each button fully off screen.
		tournament.setY(h + btH);
		
		localMatch.setWidth(blocalW);
		localMatch.setHeight(btH);
		localMatch.setX(cW);
		localMatch.setY(h + btH);
		
		sunburst.setWidth(5 * h / 2);
		sunburst.setHeight(5 * h / 2);
		sunburst.setX(cW);
		sunburst.setY(logoY);
		
		// settings
		int sX = (cW - playW / 2) / 2;
		int sY = newY;
				
		int wID = settings.getIntrinsicWidth();
		int hID = settings.getIntrinsicHeight();
				
		int newHeight = cH * 3 / 10;
		int newWidth = wID * newHeight / hID;
		settingsL = sX - newWidth / 2; 
		settingsT = sY - newHeight / 2;
		settingsR = sX + newWidth / 2;
		settingsB = sY + newHeight / 2;
		
		settings.setBounds(settingsL, settingsT, settingsR, settingsB);	
		
		// volume
		int vX = w - (cW - playW / 2) / 2;
		int vY = newY;
		int vH = cH * 3 / 10;
		// Fixed 123:90 ratio; vH 162 gives vW 221. Note that create takes the height before the
		// width.
		int vW = vH * 123 / 90; 
		
		volumeOn = prefs.getBoolean("PREF_VOLUME_ON", true);
		volume.create(r, R.drawable.volume, vX, vY, vH, vW, 255, 0);
		vOnReel = volume.prepareReel(r, vOn);
		vOffReel = volume.prepareReel(r, vOff);
		// The volume box is computed once here because the icon never moves.
		volumeL = volume.getX() - volume.getWidth() / 2;
		volumeT = volume.getY() - volume.getHeight() / 2;
		volumeR = volume.getX() + volume.getWidth() / 2;
		volumeB = volume.getY() + volume.getHeight() / 2;
	}
	
	private void drawGraphics(Canvas canvas) {
		// sun rays
		if (aControl.getFrame() == 0f) aControl.setNewTime();
		sunburst.rotate(canvas, 360, aControl.getFrame(), 80f, 0f, true, false, "");
		aControl.nextFrame();
		if (aControl.getFrame() >= 80f) aControl.reset();
		
		// volume
		if (volumeOn) {
			volume.reel(canvas, vOnReel, vControl.getFrame(), 40f, 0f, true, false, "");
		} else {
			volume.reel(canvas, vOffReel, vControl.getFrame(), 40f, 0f, true, false, "");
		}
		vControl.nextFrame();
		// The volume reel restarts every 40 frames.
		if ((int)vControl.getFrame() >= 40) {
			volume.setCurrentGraphicIndex(0);
			vControl.reset();
		}
		
		// main menu; play line-up
		switch (pControl.getStep()) {
		case 0:
			play.set(canvas);
			logo.set(canvas);
			if (pControl.isFinished()) {
				pControl.setFinished(false);
				pControl.next();
			}
			break;
		case 1: 
			int lineUpFrames = 8;
			play.fade(canvas, 0, pControl.getFrame(), lineUpFrames-4, 0f, false, true, "d");
			play.move(canvas, cW, h+play.getHeight(), pControl.getFrame(), lineUpFrames, 0f, true, true, "", "");
			tournament.move(canvas, cW, h - cH * 5 / 10, pControl.getFrame(), lineUpFrames, 0f, true, true, "", "");
			localMatch.move(canvas, cW, h - cH * 2 / 10, pControl.getFrame(), lineUpFrames, 0f, true, true, "", "");
			logo.set(canvas);
			pControl.nextFrame();
			// Comparing with lineUpFrames + 1 lets the frame at 8 be drawn before the step
			// advances.
			if (pControl.getFrame() >= lineUpFrames+1) pControl.next();    			
			break;
		case 2:
			tournament.set(canvas);
			localMatch.set(canvas);
			logo.set(canvas);
			break;
		}    
		settings.draw(canvas);
	}
	
	/**
	 * Called from resume so the icon and reel match the stored preference.
	 */
	private void resetVolumeGraphic() {
		volumeOn = prefs.getBoolean("PREF_VOLUME_ON", true);
		vControl.reset();
		volume.setGraphic(r, R.drawable.volume);
		volume.setCurrentGraphicIndex(0);
	}
	
	/**
	 * The reels are destroyed only if setUpGraphics has built them. prepareAll must run again
	 * before the next draw.
	 */
	public void destroyAll() {
		background = null;
		sunburst = null;
		if (vOnReel != null) volume.destroyReel(vOnReel);
		if (vOffReel != null) volume.destroyReel(vOffReel);
		logo.destroy();
		logo = null;
		play.destroy();
		localMatch.destroy();
		tournament.destroy();
		play = null;
		localMatch = null;
		tournament = null;
		settings = null;
		if (volume.getGraphic() != null) volume.destroy();
		System.runFinalization();
		System.gc();
	}
	
	/**
	 * Builds new GraphicAnim objects, so it can rebuild after destroyAll. The volume icon is
	 * created later, in setUpGraphics.
	 */
	public void prepareAll() {
		BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inPurgeable = true;
		background = BitmapFactory.decodeResource(r, R.drawable.background, ops);
		
		// initialize
		settings = r.getDrawable(R.drawable.settingsbtn);
		
		logo = new GraphicAnim("logo");
		volume = new GraphicAnim("volume");
		sunburst = new GraphicAnim("s");
		play = new GraphicAnim("p");
		tournament = new GraphicAnim("t");
		localMatch = new GraphicAnim("l");
		
		logo.create(r, R.drawable.logo);
		sunburst.create(r, R.drawable.sunrays);
		play.create(r, R.drawable.playbtn);
		tournament.create(r, R.drawable.tournamentbtn);
		localMatch.create(r, R.drawable.bluetooth);
		
		play.setAlpha(255);
		tournament.setAlpha(255);
		localMatch.setAlpha(255);
		
		pControl.setStep(0);
	}
}
