/*
 * Draws an animated results screen on a SurfaceView: a typed title and four labelled bars that
 * grow from each stat's previous stored count toward its current one, with each bar restarting
 * from empty when it fills. initMainView reads the counts from default SharedPreferences and
 * derives each bar's start and end thresholds through User. The inner render thread repeatedly
 * locks the holder's canvas and calls onDraw, and surface callbacks plus resume/pause start and
 * stop that thread. Vibrate, toast and close requests go to the Handler given to resume as empty
 * messages.
 */
package com.drabelio.rps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drabelio.custom.anim.AnimControl;
import com.drabelio.custom.anim.ClipAnim;
import com.drabelio.custom.anim.TextAnim;
import com.drabelio.rps.players.User;

public class WinView extends SurfaceView implements SurfaceHolder.Callback {
	
	/**
	 * Message codes sent through mHandler with sendEmptyMessage; the receiving Handler decides
	 * what each code does.
	 */
	private final int CLOSE = 0;
	private final int BTN_VIBRATE = 1;
	private final int HP_TOAST = 2;
	private final int SP_TOAST = 3;
	private final int ATK_TOAST = 4;
	private final int DEF_TOAST = 5;
	
	private final String TITLE = "MATCH RESULTS";

	/**
	 * Render loop: each pass locks the outer view's holder, draws one frame through onDraw and
	 * posts it, with no sleep between frames.
	 */
	class GameThread extends Thread {

		private SurfaceHolder mSurfaceHolder;

		private Handler mHandler;

		private Context mContext;

		/**
		 * Volatile so the write from requestExitAndWait on another thread is seen by the run loop.
		 */
		private volatile boolean done;		
		
		private boolean postMessage;


		public GameThread(SurfaceHolder surfaceHolder, Context context,	Handler handler) {


			mSurfaceHolder = surfaceHolder;

			mHandler = handler;

			mContext = context;

			done = false;

						
		}

		@Override
		public void run() {
			while (!done) {
				Canvas canvas = mHolder.lockCanvas();
				WinView.this.onDraw(canvas);
				mHolder.unlockCanvasAndPost(canvas);
				
			}
		}

		// Call to stop the thread.
		public void requestExitAndWait() {
			// join blocks the caller until the current frame finishes and run returns; an
			// interrupt ends the wait early and is ignored.
			done = true;
			try {
				join();
			} catch (InterruptedException ex) {
			}
		}

		/* Callback invoked when the surface dimensions change. */
		public void onWindowResize(int w, int h) {}

	}

	/** Handle to the surface manager object we interact with */
	private SurfaceHolder mHolder;

	/**
	 * Replaced by a new thread on each resume after pause, because a finished Thread cannot be
	 * started again.
	 */
	private GameThread _thread;

	/**
	 * Lets resume and surfaceCreated agree on who starts the thread, whichever happens last.
	 */
	private boolean hasSurface;

	private AnimControl aControl;	
	
	private Bitmap background;
	
	private Paint fillRectPaint;
	private Paint emptyRectPaint;
	private Paint namePaint;
	
	
	/**
	 * True until the first onDraw, which then computes the layout from the real canvas size.
	 */
	private boolean needsMeasurement;
	
	
	private ClipAnim hpClip;
	private ClipAnim spClip;
	private ClipAnim atkClip;
	private ClipAnim defClip;
	
	/**
	 * from/to hold the counts at the start and end of the span each bar currently shows; prev and
	 * the plain letters hold the previous and current counts. N feeds the Life bar, P Special, S
	 * Attack and R Defense.
	 */
	private int fromR;
	private int fromP;
	private int fromS;
	private int fromN;
	private int toR;
	private int toP;
	private int toS;
	private int toN;
	private int prevR;
	private int prevP;
	private int prevS;
	private int prevN;
	private int r;
	private int p;
	private int s;
	private int n;
	/**
	 * Step offsets added to the level derived from the previous count; testNeedsRefreshing bumps
	 * one each time its bar fills, moving that bar's span one step on.
	 */
	private int rCount = 1;
	private int pCount = 1;
	private int sCount = 1;
	private int nCount = 1;
	
	/**
	 * Pixels per unit of count in each bar's current span; W fields are target widths and X fields
	 * target centre x positions.
	 */
	private double defRatio;
	private double spRatio;
	private double atkRatio;
	private double hpRatio;
	
	private double defW;
	private double spW;
	private double atkW;
	private double hpW;
	
	private double defX;
	private double spX;
	private double atkX;
	private double hpX;
	
	private TextAnim title;
	
	private int tSpeed;
	private boolean typeOn;
	
	private int h;
	private int w;
	private int cH;
	private int cW;
	
	private int hpY;
	private int spY;
	private int atkY;
	private int defY;
	
	private int rectX;
	
	private int rectW;
	private int rectH;
	private int fMax;
	
	private int hpDelay;
	private int spDelay;
	private int defDelay;
	private int atkDelay;
	private Context mContext;
	
	private User user;
	
	/**
	 * Set only by resume, so touch input and the draw steps that send messages need resume to have
	 * run first.
	 */
	private Handler mHandler;
	
	private boolean readyToClose;
	
	public WinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initMainView();
	}

	/**
	 * Reads all counts and preferences up front, so the first frame can lay out the bars without
	 * more disk reads.
	 */
	protected void initMainView() {
		
		mHolder = getHolder();

		mHolder.addCallback(this);
		
		user = new User("win_user");
		hpClip = new ClipAnim("hp_clip");
		spClip = new ClipAnim("sp_clip");
		atkClip = new ClipAnim("atk_clip");
		defClip = new ClipAnim("def_clip");
		
		title = new TextAnim("title");
		
		needsMeasurement = true;
		
		setFocusable(true);
		Resources res = getResources();
		
		readyToClose = true;
		
		hasSurface = false;
		
		aControl = new AnimControl("a");
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		
		tSpeed = sp.getInt("PREF_TYPE_SPEED", 1);

		// speeds 0 and 10 show the title at once instead of typing it
		if(tSpeed == 0 || tSpeed == 10){
			typeOn = false;
		} else {
			typeOn = true;
		}
		aControl.init(0);
		
		background = BitmapFactory.decodeResource(res, R.drawable.background);		

		user.populateStats(mContext);
		
		r = sp.getInt("PREF_ROCK", 0);
		p = sp.getInt("PREF_PAPER", 0);
		s = sp.getInt("PREF_SCISSORS", 0);
		n = sp.getInt("PREF_ROUNDS", 0);
		prevR = sp.getInt("PREF_PREV_ROCK", 0);
		prevP = sp.getInt("PREF_PREV_PAPER", 0);
		prevS = sp.getInt("PREF_PREV_SCISSORS", 0);
		prevN = sp.getInt("PREF_PREV_ROUNDS", 0);
		
		// The start of each span is the count for the level obtained from the previous count via
		// User's growth helpers.
		fromR = user.getCountFromInverseGrowth(10, (int)user.getVarFromGrowth(10, prevR, 10), 10);
		
		fromP = user.getCountFromInverseGrowth(10, (int)user.getVarFromGrowth(10, prevP, 10), 10);
		
		fromS = user.getCountFromInverseGrowth(10, (int)user.getVarFromGrowth(10, prevS, 10), 10);
		
		fromN = user.getCountFromInverseGrowth(10, (int)user.getVarFromGrowth(10, prevN, 10), 10);
		
		// Counts below 10 start their bar span at zero.
		if(r < 10){
			fromR = 0;
		}
		if(p < 10){
			fromP = 0;
		}
		if(s < 10){
			fromS = 0;
		}
		if(n < 10){
			fromN = 0;
		}
		
		// The end of each span is one step (the counter, 1 here) beyond the start level.
		toR = user.getCountFromInverseGrowth(10, (int)user.getVarFromGrowth(10, prevR, 10)+rCount, 10);
		toP = user.getCountFromInverseGrowth(10, (int)user.getVarFromGrowth(10, prevP, 10)+pCount, 10);
		toS = user.getCountFromInverseGrowth(10, (int)user.getVarFromGrowth(10, prevS, 10)+sCount, 10);
		toN = user.getCountFromInverseGrowth(10, (int)user.getVarFromGrowth(10, prevN, 10)+nCount, 10);

		// Frame budget for the growth animation: ten frames per round played since the previous
		// result, e.g. n=15 and prevN=12 give 30 frames.
		fMax = ((n-prevN) * 10);
		
		// A span that would be empty starts at zero instead, so toR - fromR, used as a divisor in
		// setUpGraphics, is nonzero whenever the end count is nonzero.
		if(fromR == toR){
			fromR = 0;
		}
		if(fromP == toP){
			fromP = 0;
		}
		if(fromS == toS){
			fromS = 0;
		}
		if(fromN == toN){
			fromN = 0;
		}
		
		// Counters become 2 so that testNeedsRefreshing, which uses count-1 and count, first
		// rebuilds this same span.
		rCount ++;
		pCount ++;
		sCount ++;
		nCount ++;
		
	}
	
	/**
	 * Starts rendering at once only if the surface already exists; otherwise surfaceCreated starts
	 * the thread created here.
	 */
	public void resume(Handler mHandler) {
		this.mHandler = mHandler;
		if (_thread == null) {
			_thread = new GameThread(mHolder, mContext, mHandler);
			if (hasSurface == true){
				_thread.start();
				
			}
		}

	}
	
	/**
	 * Blocks until the render thread has left its loop, then drops it so the next resume builds a
	 * fresh one.
	 */
	public void pause(){
		if (_thread != null){
			_thread.requestExitAndWait();
			_thread = null;
		}

	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (_thread != null) {
			_thread.onWindowResize(width, height);
		}
	}

	/*
	 * Callback invoked when the Surface has been created and is ready to be
	 * used.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		// Start the thread running when the surface is created.
		hasSurface = true;
		
		// No thread exists before the first resume or after pause, in which case resume starts one
		// later.
		if(_thread != null){
			_thread.start();
		}			
	}

	/*
	 * Callback invoked when the Surface has been destroyed and must no longer
	 * be touched. WARNING: after this method returns, the Surface/Canvas must
	 * never be touched again!
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		// Stops the render loop before returning, since the loop would otherwise keep locking the
		// dead surface.
		pause();
		
	}
	
	
	/**
	 * Any tap closes the screen: the release sends a vibrate request and then a close request.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		boolean handled = false;

		int eventCode = event.getAction();

		switch (eventCode){

			// Consuming the press is what makes Android deliver the matching ACTION_UP to this
			// view.
			case MotionEvent.ACTION_DOWN:
				handled = true;
				break;
	
	
			case MotionEvent.ACTION_UP:
	
				if(readyToClose){
					mHandler.sendEmptyMessage(BTN_VIBRATE);
					mHandler.sendEmptyMessage(CLOSE);
				}

	
				handled = true;
				break;
		}

		return handled;
	}
	
	/**
	 * Called from the render thread, not by the normal view invalidation path.
	 */
	@Override
	protected void onDraw(Canvas canvas){
		
		
		h = canvas.getHeight();
		w = canvas.getWidth();
		cH = h / 2;
		cW = w / 2;
		
		// The first call only measures and builds the layout; nothing is drawn onto that canvas.
		if(needsMeasurement == true){
			
			setUpGraphics();
			needsMeasurement = false;
		}else {
			// Background is redrawn over the whole canvas each frame, so nothing from earlier
			// frames remains.
			canvas.clipRect(0, 0, w, h);
			canvas.drawBitmap(background, 0, 0, null);
			drawGraphics(canvas);
		}
		
		
	}
	
	/**
	 * Lays out the four bars centred at 5/8 of the width, each half the width wide. For w=800:
	 * rectW=400, rectX=500, so bars span x 300 to 700; rows sit at 3/8, 4/8, 5/8 and 6/8 of the
	 * height, each h/14 tall.
	 */
	private void setUpGraphics(){
		
		background = Bitmap.createScaledBitmap(background, w, h, false);
		
		
		rectH = h/14;
		rectW = cW;
		rectX = (w*5)/8;

		hpY = (h*3)/8;
		
		spY = (h*4)/8;

		atkY = (h*5)/8;

		defY = (h*6)/8;
		
		
		// Worked example for one bar: from=10, to=20, rectW=400 gives 40 px per unit.
		defRatio = (double) rectW/(toR-fromR);
		spRatio = (double) rectW/(toP-fromP);
		atkRatio = (double) rectW/(toS-fromS);
		hpRatio = (double) rectW/(toN-fromN);
		
		// Clips start at the previous count's width, e.g. prevN=12 gives (12-10)*40 = 80 px,
		// centred at 300+40 = 340.
		hpW = (prevN-fromN)*hpRatio;
		spW = (prevP-fromP)*spRatio;
		atkW = (prevS-fromS)*atkRatio;
		defW = (prevR-fromR)*defRatio;
		
		hpX = (rectX-rectW/2)+(hpW/2);
		spX = (rectX-rectW/2)+(spW/2);
		atkX = (rectX-rectW/2)+(atkW/2);
		defX = (rectX-rectW/2)+(defW/2);
		
		hpClip.create((int)hpX, hpY, rectH, (int)hpW, 0);
		spClip.create((int)spX, spY, rectH, (int)spW, 0);
		atkClip.create((int)atkX, atkY, rectH, (int)atkW, 0);
		defClip.create((int)defX, defY, rectH, (int)defW, 0);
		
		// Targets for the animation use the current counts, e.g. n=15 gives 200 px centred at
		// 300+100 = 400.
		hpW = (n-fromN)*hpRatio;
		spW = (p-fromP)*spRatio;
		atkW = (s-fromS)*atkRatio;
		defW = (r-fromR)*defRatio;
		
		hpX = (rectX-rectW/2)+(hpW/2);
		spX = (rectX-rectW/2)+(spW/2);
		atkX = (rectX-rectW/2)+(atkW/2);
		defX = (rectX-rectW/2)+(defW/2);
		
		fillRectPaint = new Paint();
		fillRectPaint.setColor(0xff00ff00);//remember the first two digits control transparency
		emptyRectPaint = new Paint();
		emptyRectPaint.setColor(0xff000000);//remember the first two digits control transparency
		
		namePaint = new Paint();
		namePaint.setColor(0xff000000);
		namePaint.setTextSize((rectH*3)/4);
        namePaint.setAntiAlias(true);
        Typeface tvf = Typeface.createFromAsset(getContext().getAssets(), "ShowG.TTF");
        namePaint.setTypeface(tvf);
		
		// Title is centred horizontally at cW, a quarter of the height down, sized from the bar
		// height.
		title.create(TITLE, cW, (h*2)/8, 0xff, 0x00, 0x00, 0x00, rectH, 0, (w*3)/4, 1.2f, true, Paint.Align.CENTER);
		title.getPaint().setFakeBoldText(true);
		title.getPaint().setTypeface(tvf);
		
	}
	
	/**
	 * Step 0 grows the bars and types the title for fMax+1 frames; step 1 holds the final picture
	 * and then requests close.
	 */
	private void drawGraphics(Canvas canvas){
		
 		if(aControl.getStep() == 0) {

 			// Frame 0 marks the start time for the animation.
 			if(aControl.getFrame()==0){
 				aControl.setNewTime();
 			}

 			animateBars(canvas, fMax);
 			// Must follow animateBars so a bar that reached full width this frame is reset before
 			// setBars draws it.
 			testNeedsRefreshing(canvas, fMax);
 			setBars(canvas);
 			if(typeOn){
 				title.type(canvas, TITLE.length(), aControl.getFrame(), tSpeed, 0, false, true, "");
 			}else {
 				title.setChar(TITLE.length());
 			}
 			title.set(canvas);
			canvas.drawText("Life", w / 8,  hpY + namePaint.getTextSize()/2, namePaint);
			canvas.drawText("Special", w / 8, spY + namePaint.getTextSize()/2, namePaint);
			canvas.drawText("Attack", w / 8,  atkY + namePaint.getTextSize()/2, namePaint);
			canvas.drawText("Defense", w / 8,  defY + namePaint.getTextSize()/2, namePaint);
 			aControl.nextFrame();
 			// With fMax=30 the growth step ends after the frame counter reaches 31.
 			if(aControl.getFrame()>=fMax+1){
 				aControl.next();
 			}

 		}else if(aControl.getStep() == 1){
 			// The still frame is shown until the frame counter reaches 101, then a single CLOSE is
 			// sent and the step advances past both branches.
 			aControl.nextFrame();
 			setBars(canvas);
 			title.set(canvas);
			canvas.drawText("Life", w / 8,  hpY + namePaint.getTextSize()/2, namePaint);
			canvas.drawText("Special", w / 8, spY + namePaint.getTextSize()/2, namePaint);
			canvas.drawText("Attack", w / 8,  atkY + namePaint.getTextSize()/2, namePaint);
			canvas.drawText("Defense", w / 8,  defY + namePaint.getTextSize()/2, namePaint);

 			
 			if(aControl.getFrame() >= 101){
 				mHandler.sendEmptyMessage(CLOSE);
 				aControl.next();

 			}
 		}

	}
	
	/**
	 * Recomputes each span from the current counters, then for every bar whose clip has reached
	 * the full width, empties it, moves its span one step on and starts it growing toward the
	 * current count in the new span.
	 */
	private void testNeedsRefreshing(Canvas c, int fMax){
		
		fromR = user.getCountFromInverseGrowth(10, (int)user.getVarFromGrowth(10, prevR, 10)+rCount-1, 10);
		fromP = user.getCountFromInverseGrowth(10, (int)user.getVarFromGrowth(10, prevP, 10)+pCount-1, 10);
		fromS = user.getCountFromInverseGrowth(10, (int)user.getVarFromGrowth(10, prevS, 10)+sCount-1, 10);
		fromN = user.getCountFromInverseGrowth(10, (int)user.getVarFromGrowth(10, prevN, 10)+nCount-1, 10);

		toR = user.getCountFromInverseGrowth(10, (int)user.getVarFromGrowth(10, prevR, 10)+rCount, 10);
		toP = user.getCountFromInverseGrowth(10, (int)user.getVarFromGrowth(10, prevP, 10)+pCount, 10);
		toS = user.getCountFromInverseGrowth(10, (int)user.getVarFromGrowth(10, prevS, 10)+sCount, 10);
		toN = user.getCountFromInverseGrowth(10, (int)user.getVarFromGrowth(10, prevN, 10)+nCount, 10);
		
		


		// Example: a Life span of 10..20 that fills at 400 px is rebuilt over the next span, and
		// the bar restarts from the left edge at width 0.
		if(hpClip.getWidth() >= rectW){
			hpRatio = (double) rectW/(toN-fromN);
			hpW = (n-fromN)*hpRatio;
			hpClip.setWidth(0);
			hpX = (rectX-rectW/2)+(hpW/2);
			hpClip.setX(rectX-rectW/2);
			
			// Recording the frame as the bar's delay lets its scale and move restart from this
			// point rather than from frame 0.
			hpDelay = (int)aControl.getFrame();
			mHandler.sendEmptyMessage(BTN_VIBRATE);
			mHandler.sendEmptyMessage(HP_TOAST);
			hpClip.scale(c, (int)hpW, rectH, aControl.getFrame(), fMax, hpDelay, false, true, "", "");
			hpClip.move(c, (int)hpX, hpY, aControl.getFrame(), fMax, hpDelay, false, true, "", "");
			// Advancing the counter moves the next recomputed span one step further for this bar
			// only.
			nCount ++;
		}
		if(spClip.getWidth() >= rectW){
			spRatio = (double) rectW/(toP-fromP);
			spW = (p-fromP)*spRatio;
			spClip.setWidth(0);
			spX = (rectX-rectW/2)+(spW/2);
			spClip.setX(rectX-rectW/2);
			
			spDelay = (int)aControl.getFrame();
			mHandler.sendEmptyMessage(BTN_VIBRATE);
			mHandler.sendEmptyMessage(SP_TOAST);
			spClip.scale(c, (int)spW, rectH, aControl.getFrame(), fMax, spDelay, false, true, "", "");
			spClip.move(c, (int)spX, spY, aControl.getFrame(), fMax, spDelay, false, true, "", "");
			pCount ++;
		}
		if(atkClip.getWidth() >= rectW){
			atkRatio = (double) rectW/(toS-fromS);
			atkW = (s-fromS)*atkRatio;
			atkClip.setWidth(0);
			atkX = (rectX-rectW/2)+(atkW/2);
			atkClip.setX(rectX-rectW/2);		
			
			atkDelay = (int)aControl.getFrame();
			mHandler.sendEmptyMessage(BTN_VIBRATE);
			mHandler.sendEmptyMessage(ATK_TOAST);
			atkClip.scale(c, (int)atkW, rectH, aControl.getFrame(), fMax, atkDelay, false, true, "", "");
			atkClip.move(c, (int)atkX, atkY, aControl.getFrame(), fMax, atkDelay, false, true, "", "");
			sCount ++;
		}
		if(defClip.getWidth() >= rectW){
			defRatio = (double) rectW/(toR-fromR);
			defW = (r-fromR)*defRatio;
			defClip.setWidth(0);
			defX = (rectX-rectW/2)+(defW/2);
			defClip.setX(rectX-rectW/2);
			
			defDelay = (int)aControl.getFrame();
			mHandler.sendEmptyMessage(BTN_VIBRATE);
			mHandler.sendEmptyMessage(DEF_TOAST);
			defClip.scale(c, (int)defW, rectH, aControl.getFrame(), fMax, defDelay, false, true, "", "");
			defClip.move(c, (int)defX, defY, aControl.getFrame(), fMax, defDelay, false, true, "", "");
			rCount ++;
		}
		
	}
	
	/**
	 * Applies each bar's scale and move for the current frame toward the targets held in the W and
	 * X fields.
	 */
	private void animateBars(Canvas c, int fMax){
		hpClip.scale(c, (int)hpW, rectH, aControl.getFrame(), fMax, hpDelay, false, true, "", "");
		spClip.scale(c, (int)spW, rectH, aControl.getFrame(), fMax, spDelay, false, true, "", "");
		atkClip.scale(c, (int)atkW, rectH, aControl.getFrame(), fMax, atkDelay, false, true, "", "");
		defClip.scale(c, (int)defW, rectH, aControl.getFrame(), fMax, defDelay, false, true, "", "");
		
		hpClip.move(c, (int)hpX, hpY, aControl.getFrame(), fMax, hpDelay, false, true, "", "");
		spClip.move(c, (int)spX, spY, aControl.getFrame(), fMax, spDelay, false, true, "", "");
		atkClip.move(c, (int)atkX, atkY, aControl.getFrame(), fMax, atkDelay, false, true, "", "");
		defClip.move(c, (int)defX, defY, aControl.getFrame(), fMax, defDelay, false, true, "", "");
		
		
	}
	
	/**
	 * Draws each bar as a black track inset by 1 px, then the green fill over the same area
	 * clipped by that bar's ClipAnim, so only the clip's width shows green.
	 */
	private void setBars(Canvas c){
		
		c.drawRect(rectX - rectW / 2 + 1, hpY - rectH / 2 + 1, rectX + rectW / 2 - 1, hpY + rectH / 2 - 1, emptyRectPaint);
		c.drawRect( rectX - rectW / 2 + 1, spY - rectH / 2 + 1, rectX + rectW / 2 - 1, spY + rectH / 2 - 1, emptyRectPaint);
		c.drawRect( rectX - rectW / 2 + 1, atkY - rectH / 2 + 1, rectX + rectW / 2 - 1, atkY + rectH / 2 - 1, emptyRectPaint);
		c.drawRect( rectX - rectW / 2 + 1, defY - rectH / 2 + 1, rectX + rectW / 2 - 1, defY + rectH / 2 - 1, emptyRectPaint);

		// save and restore confine each bar's clip to its own fill; without them the clips would
		// add up and hide later bars.
		c.save();
		hpClip.set(c);
		c.drawRect( rectX - rectW / 2 + 1, hpY - rectH / 2 + 1, rectX + rectW / 2 - 1, hpY + rectH / 2 - 1, fillRectPaint);
		c.restore();
		c.save();
		spClip.set(c);
		c.drawRect( rectX - rectW / 2 + 1, spY - rectH / 2 + 1, rectX + rectW / 2 - 1, spY + rectH / 2 - 1, fillRectPaint);
		c.restore();
		c.save();
		atkClip.set(c);
		c.drawRect( rectX - rectW / 2 + 1, atkY - rectH / 2 + 1, rectX + rectW / 2 - 1, atkY + rectH / 2 - 1, fillRectPaint);
		c.restore();
		c.save();
		defClip.set(c);
		c.drawRect( rectX - rectW / 2 + 1, defY - rectH / 2 + 1, rectX + rectW / 2 - 1, defY + rectH / 2 - 1, fillRectPaint);
		c.restore();
		
	}
	
	/**
	 * Drops the background bitmap reference and asks the runtime to finalize and collect.
	 */
	public void destroyAll(){
		background = null;
		System.runFinalization();
		System.gc();
	}
	
	
}
