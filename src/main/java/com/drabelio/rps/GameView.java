package com.drabelio.rps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drabelio.custom.anim.AnimControl;
import com.drabelio.custom.anim.ClipAnim;
import com.drabelio.custom.anim.GraphicAnim;
import com.drabelio.custom.anim.PaintAnim;
import com.drabelio.custom.anim.TextAnim;
import com.drabelio.custom.controls.Debugger;
import com.drabelio.rps.players.Angie;
import com.drabelio.rps.players.BluetoothOpp;
import com.drabelio.rps.players.Crash;
import com.drabelio.rps.players.Mirror;
import com.drabelio.rps.players.Mop;
import com.drabelio.rps.players.Player;
import com.drabelio.rps.players.Rusty;
import com.drabelio.rps.players.User;

/**
 * A SurfaceView whose inner GameThread calls onDraw in a loop. The first measured pass only lays
 * things out. After that, each frame draws the step held by aControl (the round animation) and
 * then the step held by bControl (the dialog box). cControl paces the tutorial pointer and the
 * waiting text, and tControl walks the bluetooth handshake in setChoiceMaker.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	// GameView states
	public static final int LOST = 0,
							TIED = 1,
							WON = 2;
	// state keys
	private static final String KEY_USERCHOICE = "userChoice",
								KEY_RCOUNT = "rCount",
								KEY_PCOUNT = "pCount",
								KEY_SCOUNT = "sCount",
								KEY_NCOUNT = "nCount",
								KEY_FCOUNT = "fCount",
								KEY_DCOUNT = "dCount",
								KEY_BTNTOUCHABLE = "btnTouchable",
								KEY_OPPNAME = "oppName";
	// game biz logic
	private int call = 1, // user game call to opp.special(...)
				oppChoice,
				cW, // screen center x
				cH, // screen center y
				w, // surface width
				h, // surface height
				r, // ring radius (shared radius for all three buttons)
				rCount = 1, // rock wins
				pCount = 1, // paper wins
				sCount = 1, // scissors wins
				nCount = 1, // number games played
				aSpeed,
				tSpeed;
	int btnHalf, // button radius
		ringHalf,
		crashW, // crash image dimensions and position
		crashH,
		crashX,
		crashY,
		mCW, // life bar dimensions and position
		mCH,
		mX,
		oX,
		lifeW,
		lifeH,
		handH,
		rX, // rock position
		rY,
		pX, // paper position
		pY,
		sX, // scissors position
		sY;
	/**
	 * In bluetooth play whichever side chooses second finishes the round, and both flags are
	 * cleared when that happens.
	 */
	private boolean oppReady, // used to sync userReady and opponent
					userReady, // user's ready status
					needsClosing, // aids clunkless shut-down/pause
					hasSurface; // tracks who is ready for rendering
	private double	rockTheta, // angular positions
					paperTheta, //
					scissorsTheta, //
					mHpRatio,
					oHpRatio;
	/**
	 * onTouchEvent tests these flags for every opponent, but only the tutorial sets them and swaps
	 * in the locked graphics.
	 */
	boolean scissorsLocked, // button locks scissors
			paperLocked, // button locked paper
			rockLocked, // button locked rock
			surrenderLocked, // button locked for surrender
			randomLocked; // button locked for random
	// there are basically two types of players: user and AI
	private User user; // user is a special player
	private Player opp; // opp is the AI
	// game objects
	private TextAnim dText, // dialog text
					 fText, // tutorial text and instructions
					 continueText; // 'press to continue' text
	private GraphicAnim oppIcon, // animated graphics
						rock,
						paper,
						scissors,
						rockBtn,
						paperBtn,
						scissorsBtn,
						myHand,
						oppHand,
						pointer;
	private ClipAnim myLifeClip, // animated clipping objects
					 oppLifeClip;
	PaintAnim cover; // background fade
	private AnimControl 	aControl, // master animation controller
							bControl, // dialog animation controller
							cControl, // cursor animation controller
							tControl; // tutorial animation controller
	// bitmaps
	private Bitmap 	background, // background image
					life,
					mirrorFore; // forground image for mirror match
	private Debugger debug;
	private Resources res;
	private MatchPicker mPicker; // gets instance of player, provides persistent players data
	BitmapFactory.Options ops;
	private boolean vibrateOn, // user preference flags
					midTextCalled, // ensures mid-match dialog is drawn only once
					lostCalled, // ensures the loss dialog is asked for only once a match
					toastWinner,
					typeOn,
					animOn,
					showFPS;
	private String userName, // player names
				   oppName; // opponent name
	// user ids
	private int userChoice, // user's move
				oppID,
				winner, // see constant values
				dCount, // determines dialog count
				endCount,
				midCount,
				lostCount,
				introCount,
				fCount; // tutorial counts and check
	private Path mirrorClipPath;
	Path dialog,
		 dialogBorder;
	/**
	 * adCall is cleared each time a choice finishes, so SHOW_ADS goes out at most once until the
	 * next choice.
	 */
	private boolean adCall, // prevents multiple ad calls
					btnTouchable, // button response to user touch
					screenTouchable, // ignore any unintended screen taps
					needsMeasurement; // ensures measurment operations are done at most once
	private Context mContext;
	Paint 	rectPaint, // paint for lifebar outlines etc.
			dPaint, // paint for dialog box
			borderPaint, // paint for dialog box border
			namePaint; // paints user names
	private GameThread _thread;
	private Handler mHandler;
	private SurfaceHolder mHolder;

	// constructor
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initGameView();
	}
/******* initializations *******/
	protected void initGameView() {
		// instantiate holder, add callback
		mHolder = this.getHolder();
        mHolder.addCallback(this);
        // objects that won't change
        debug = new Debugger();
        aControl = new AnimControl("a");
        bControl = new AnimControl("b");
        cControl = new AnimControl("c");
        tControl = new AnimControl("t");
        // get opponent ID
        user = new User("user");
        mPicker = new MatchPicker();
        oppID = mPicker.getMatch(mContext);
        // instantiate players
        getOpponent(oppID);
        // instantiate graphics
        oppIcon = new GraphicAnim("oppIcon");
        rock = new GraphicAnim("rock");
        paper = new GraphicAnim("paper");
        scissors = new GraphicAnim("scissors");
        rockBtn = new GraphicAnim("rockBtn");
        paperBtn = new GraphicAnim("paperBtn");
        scissorsBtn = new GraphicAnim("scissorsBtn");
        myHand = new GraphicAnim("myHand");
        oppHand = new GraphicAnim("oppHand");
        pointer = new GraphicAnim("pointer");
        // clipping objects for life bars
        myLifeClip = new ClipAnim("myLifeClip");
        oppLifeClip = new ClipAnim("oppLifeClip");
        // instantiate text objects
        dText = new TextAnim("dText");
        continueText = new TextAnim("continueText");
        fText = new TextAnim("fText");
        // background fade out
        cover = new PaintAnim("cover"); // empty transparent image with setAlpha()
        // create paint and path objects
        dPaint = new Paint();
        borderPaint = new Paint();
        dialog = new Path();
        dialogBorder = new Path();
        needsMeasurement = true;
        setFocusable(true); // make sure we get key events
        res = getResources();
        hasSurface = false;
        // purgeable bitmaps so the background can be recycled
        ops = new BitmapFactory.Options();
        ops.inPurgeable = true;
        background = getBackground(oppID, background);
        life = BitmapFactory.decodeResource(res, R.drawable.life_fill, ops);
        // mirrorFore and mirrorClipPath exist only for oppID 4, so every use below sits behind an
        // oppID == 4 check.
        if (oppID == MatchPicker.MIRROR) { // mirror match
        	mirrorFore = BitmapFactory.decodeResource(res, R.drawable.mirror_foreground, ops);
        	mirrorClipPath = new Path();
        }
        // populate buttons and hands
        rock.create(res, R.drawable.rock);
        paper.create(res, R.drawable.paper);
        scissors.create(res, R.drawable.scissors);
        rockBtn.create(res, R.drawable.btn);
        paperBtn.create(res, R.drawable.btn);
        scissorsBtn.create(res, R.drawable.btn);
        pointer.create(res, R.drawable.pointer);
        myHand.create(res, user.getHand());
        oppHand.create(res, opp.getHand());
        // prepare players
        user.populateStats(mContext);
        user.init();
        opp.init();
        oppName = opp.getName(res);
        if (opp.crashIntro()) {
        	opp.changeToCrash();
        	oppIcon.create(res, opp.getIcon());
        } else {
        	oppIcon.create(res, opp.getIcon());
        }
        // fCount -1 makes floatText show the waiting message during bluetooth play.
        if (oppID == MatchPicker.BLUETOOTH) { // bluetooth
        	user.initWithBaseStats();
        	fCount = -1;
        }
        // dialogue boundaries
        introCount = opp.getIntroDialogueCount();
        midCount = introCount + opp.getMidDialogueCount();
        endCount = midCount + opp.getEndDialogueCount();
        lostCount = endCount + opp.getLostDialogueCount();
        // Must run before the first onDraw, which reads userName and aSpeed.
        updateFromPreferences();
        aControl.init(0);
        bControl.init(0);
        cControl.init(0);
        tControl.init(0);
	}
	/** onDraw gets called after surfaceCreated() */
	@Override
	public void onDraw(Canvas canvas) {
		if (needsMeasurement == true) {
			// on the first run through
			if (oppID == MatchPicker.CRASH && userName.equals("")) {
				mHandler.sendEmptyMessage(Game.USERNAME_PROMPT);
			}
			// get new width and height, compute dependent dimentions
        	w = this.getWidth();
        	h = this.getHeight();
        	cH = h/2;
        	cW = w/2;
        	// Sizes follow the width. For w = 800: ringHalf = 7200/35 = 205, btnHalf = 80, r = 205
        	// - 80 - 20 = 105.
        	ringHalf = w*9/35;
        	btnHalf = w/10;
        	r = ringHalf - btnHalf - btnHalf/4;
        	// button thetas for orbit around center -- rock is up and start value for go clockwise
        	rockTheta = 2*Math.PI*3/4;
            paperTheta = 2*Math.PI*5/12;
            scissorsTheta = 2*Math.PI/12;
            // convert angular positions to coordinates
	        rY = cH + (int) (r*Math.sin(rockTheta)); // note that rY must be larger as the angle increases
	        rX = cW + (int) (r*Math.cos(rockTheta));
	        pY = cH + (int) (r*Math.sin(paperTheta));
	        pX = cW + (int) (r*Math.cos(paperTheta));
	        sY = cH + (int) (r*Math.sin(scissorsTheta));
	        sX = cW + (int) (r*Math.cos(scissorsTheta));
			// resize and set background and foreground
	        background = Bitmap.createScaledBitmap(background, w, h, false);
	        // create clipping path for mirror match
	        if (oppID == MatchPicker.MIRROR) {
			    mirrorFore = Bitmap.createScaledBitmap(mirrorFore, w, h, false);
			    // The oval is defined in a 480 x 320 reference frame and scaled to the surface;
			    // the products are formed in int before widening to float. Its height is 376/320
			    // of the screen, so it runs past the top and bottom edges. For h = 480: center y
			    // 294, height 564.
			    float clipY = h*196/320, //  define an oval to use as a clip path
			    clipX = w*347/480,
			    clipH = h*376/320,
			    clipW = w*210/480;
			    RectF oval = new RectF();
			    oval.set(clipX - clipW/2, clipY - clipH/2, clipX + clipW/2, clipY + clipH/2);
			    mirrorClipPath.addOval(oval, Path.Direction.CW); // clipPath will cut out everything on its path
	        }
        	// size all buttons and pointer
        	rock.preScale(btnHalf*2, btnHalf*2, false);
        	paper.preScale(btnHalf*2, btnHalf*2, false);
        	scissors.preScale(btnHalf*2, btnHalf*2, false);
        	rockBtn.preScale(btnHalf*2, btnHalf*2, false);
        	paperBtn.preScale(btnHalf*2, btnHalf*2, false);
        	scissorsBtn.preScale(btnHalf*2, btnHalf*2, false);
        	int pointerW = pointer.getGraphic().getIntrinsicWidth()/4; // pointer at 1/4 of its intrinsic size
        	int pointerH = pointer.getGraphic().getIntrinsicHeight()/4;
        	pointer.preScale(pointerH, pointerW, false);
        	pointer.setX(cW*1/3);
        	pointer.setY(rY);
        	// size and position crash icon square half in bottom right corner
        	crashW = oppIcon.getGraphic().getIntrinsicWidth()*3/4; // crash at 3/4 of its intrinsic size
        	crashH = oppIcon.getGraphic().getIntrinsicHeight()*3/4;
        	oppIcon.preScale(crashH, crashW, false);
        	// The icon is placed half its scaled size in from the right and bottom edges.
        	crashX = w - crashW/2;
        	crashY = h - crashH/2;
        	oppIcon.setX(crashX);
        	oppIcon.setY(crashY);
        	oppIcon.setHeight(crashH);
        	oppIcon.setWidth(crashW);
        	// measure for lifeBar
        	mX = cW/2;
        	lifeH = h/16;
        	mCH = lifeH/2;
        	lifeW = cW*2/3;
        	mCW = lifeW/2;
        	oX = w - cW/2;
        	// set life bar clip locations and dimensions
        	myLifeClip.create(mX, mCH, lifeH, lifeW, 0);
        	oppLifeClip.create(oX, mCH, lifeH, lifeW, 0);
        	// measure for hand
        	handH = h*8/25;
        	// size life bar
        	life = Bitmap.createScaledBitmap(life, lifeW, lifeH, false);
        	// create rectPaint
        	rectPaint = new Paint();
        	rectPaint.setColor(Color.BLACK);
        	rectPaint.setStrokeWidth(2);
        	rectPaint.setStyle(Paint.Style.STROKE);
        	// initialize cover
        	cover.create(255, 0, 0, 0);
        	// create namePaint for life bar text
        	namePaint = new Paint();
        	namePaint.setColor(Color.BLACK);
    		namePaint.setTextSize(lifeH*3/4);
    		namePaint.setAntiAlias(true);
    		namePaint.setFakeBoldText(true);
        	// create paths for dialog box
	        RectF rectf = new RectF();
	        // The local r shadows the ring radius field; inside this block r is the dialog's right
	        // edge.
	        int l, // rectangle boundaries
	            t,
	            r,
	            b,
	            offset;
	        l = 0;
	        t = h/2;
	        r = w;
	        b = h;
	        // offset is both the inset of the inner box and the corner radius of both boxes.
	        offset = 5;
	        rectf.set(l, t, r, b);
	        dialogBorder.addRoundRect(rectf, offset, offset, Path.Direction.CW); // outter -- border
	        rectf.set(l + offset, t + offset, r - offset, b - offset);
	        dialog.addRoundRect(rectf, offset, offset, Path.Direction.CW); // inner -- box
	        // create paint for dialog box
	        dPaint.setColor(Color.DKGRAY);
	        dPaint.setAlpha(150);
	        // create paint for dialog border
	        borderPaint.setColor(Color.LTGRAY);
	        borderPaint.setAlpha(150);
	        // create tutorial text -- size and place text
	        fText.create("", cW, h*11/12, 255, 0, 0, 0, lifeH, 0, w, 1.2f, true, Align.CENTER);
	        fText.getPaint().setFakeBoldText(true);
	        // set the custom font
	        Typeface tf = Typeface.createFromAsset(this.getContext().getAssets(), "ShowG.TTF");
	        fText.getPaint().setTypeface(tf);
	        // create dialog text
	        dText.create(mContext.getString(opp.getDialogue(dCount)),
	        		     10, // left margin
	        		     cH + 5 + lifeH*17/20, // upper margin
	        		     255,
	        		     255,
	        		     255,
	        		     255,
	        		     lifeH*17/20, // text size
	        		     0, // number of initially dislayed characters
	        		     w - crashW - 5, // padding at right before crash icon
	        		     1.2f, // describes line space
	        		     true, // true for linear space
	        		     Align.LEFT);
	        // create continue test
	        String cont = mContext.getString(R.string.dialog_continue); // create outside create so it can be used to measure text to center it
	        // x is the middle of the text area left of the icon, plus the 10 pixel left margin
	        // that dText uses.
	        continueText.create(cont,
	        			        (w-crashW-5)/2 + 10, // 10 adds back in the left margin
	        			        h - lifeH*17/20,
	        			        255,
	        			        255,
	        			        0,
	        			        0,
	        			        lifeH*17/20,
	        			        cont.length(),
	        			        w - crashW - 5,
	        			        1.0f,
	        			        true,
	        			        Align.CENTER);
	        // ratio between HP bar and life bar
	        mHpRatio = (double) lifeW / (double) user.getMaxHP();
	        oHpRatio = (double) lifeW / (double) opp.getMaxHP();
	     // if there will be no match introduction (no dialog) start the choice maker
	        if (introCount == 0) {
	        	bControl.setStep(2);
	        	aControl.setStep(1);
	        }
	        // Only a landscape measurement ends the measuring branch; for bluetooth no message is
	        // posted.
	        if (w > h) {
	        	needsMeasurement = false;
	        	// not for the bluetooth match
	        	if (oppID != MatchPicker.BLUETOOTH) {
	        		mHandler.sendEmptyMessage(Game.END_LOAD);
	        	}
	        }
		} else { // end what will only be run on the first measured pass
/******* draw game *******/
	        // clip canvas and draw background
			canvas.clipRect(0, 0, w, h);
			canvas.drawBitmap(background, 0, 0, null); // holding our place
	        // draw graphics
	        switch (aControl.getStep()) {
	        case -2: // skip to termination screen
			    mHandler.sendEmptyMessage(Game.CLOSE);
			    break;
	        case -1:
	        	endMatch(canvas, 0);
		        break;
	        case 0:
	        	setCover(canvas);
	        	break;
		    case 1:
			    setChoiceMaker(canvas, 0);
			    break;
		    case 2:
	    	    fadeAndMoveIn(canvas, aSpeed);
			    break;
	        case 3:
			    wait(canvas, aSpeed/3);
	        	break;
		    case 4:
			    setButtons(canvas, aSpeed/2);
			    bounceHands(canvas, aSpeed/2);
			    break;
		    case 5:
			    setButtons(canvas, aSpeed/2);
			    bounceHands(canvas, aSpeed/2);
			    break;
		    case 6:
			    fadeButtons(canvas, aSpeed/2);
			    moveHandsUp(canvas, aSpeed/2);
			    break;
		    case 7:
			    // The round is resolved once, on the first frame of the step; later frames only
			    // animate.
			    if (aControl.getFrame() == 0) {
			    	// set players choice
	                user.setChoice(userChoice);
	                // fCount was already raised when the choice was made. So the forced picks
	                // answer the user's rock with scissors, paper with paper, and scissors with
	                // rock, and the tutorial shows a win, a tie and a loss in that order.
	                if (oppID == MatchPicker.CRASH) { // if tutorial
	                    switch (fCount) { // get opp choice from AI
	                    case 1:
	                    	opp.setChoice(Player.SCISSORS); // scissors
	                    	break;
	                    case 2:
	                    	opp.setChoice(Player.PAPER); // paper
	                    	break;
	                    case 3:
	                    	opp.setChoice(Player.ROCK); // rock
	                    	break;
	                    default:
	                    	opp.makeChoice();
	                    }
	                } else { // if there is an opponent
		                if (oppID == MatchPicker.BLUETOOTH) { // bluetooth
		                	opp.setChoice(oppChoice);
		                } else { // any other opp
		                    opp.makeChoice();
		                }
	                }
	                opp.special(call, user.getChoice());
	                // compute winner and update stats
	    	        this.displayResults();
	                // process attack
	                if (winner != TIED) { // because a tied match has no winner
	                    if (winner == LOST) {
	                        user.damage(opp.getChoice(), opp.getAttack());
	                    } else {
	                        opp.damage(user.getChoice(), user.getAttack());
	                    }
	                }
	                // update hands for later display -- in case of disconnect
	                myHand.setGraphic(res, user.getHand());
	                oppHand.setGraphic(res, opp.getHand());
			    }
		        // Taps are ignored from here until setChoiceMaker reopens the buttons.
		        btnTouchable = false;
		        moveHandsDown(canvas, aSpeed/2);
			    break;
		    case 8:
		    	if (aControl.getFrame() == 0) {
		    		// leave hand image as is
		    		mHandler.sendEmptyMessage(Game.SHOW_WIN);
		    	}
		    	scaleWinner(canvas, aSpeed);
			    break;
		    case 9:
		    	fadeAndMoveOut(canvas, aSpeed);
		    	break;
		    // Single-step round used when aSpeed is 0. It resolves at frame 0 and shows the result
		    // for 30 frames through setEnd.
		    case 10:
		    	if (aControl.getFrame() == 0) {
			    	// set players choice
	                user.setChoice(userChoice);
	                if (oppID == MatchPicker.CRASH) { // if tutorial
	                    switch (fCount) { // get opp choice from AI
	                    case 1:
	                    	opp.setChoice(Player.SCISSORS); // scissors
	                        break;
	                    case 2:
	                    	opp.setChoice(Player.PAPER); // paper
	                        break;
	                    case 3:
	                    	opp.setChoice(Player.ROCK); // rock
	                        break;
	                    default:
	                    	opp.makeChoice();
	                    }
	                } else { // if there is an opponent
		                if (oppID == MatchPicker.BLUETOOTH) { // bluetooth
		                	opp.setChoice(oppChoice); // already set
		                } else { // any other opp
		                    opp.makeChoice();
		                }
	                }
	                opp.special(call, user.getChoice());
	                // compute winner and update stats
	    	        this.displayResults();
		            mHandler.sendEmptyMessage(Game.SHOW_WIN);
	                // process attack
	                if (winner != TIED) { // because a tied match has no winner
	                    if (winner == LOST) {
	                        user.damage(opp.getChoice(), opp.getAttack());
	                    } else {
	                        opp.damage(user.getChoice(), user.getAttack());
	                    }
	                }
	                // update hands for later display -- in case of disconnect
	                myHand.setGraphic(res, user.getHand());
	                // For choice 8 the hand height is rescaled to keep the new graphic's aspect
	                // ratio at the current width; an intrinsic 200 x 300 at width 100 gives height
	                // 150.
	                if (userChoice == Player.SURRENDER) {
		                myHand.setHeight((int) (myHand.getGraphic().getIntrinsicHeight()*
		                				 ((float) myHand.getWidth()/
		                				 myHand.getGraphic().getIntrinsicWidth()) ));
	                }
	                oppHand.setGraphic(res, opp.getHand());
		    	}
		    	// Frame 30 is the last frame that setEnd(…, 30) draws before it finishes.
		    	if (aControl.getFrame() == 30 && userChoice == Player.SURRENDER) {
		    		mHandler.sendEmptyMessage(Game.CLOSE);
		        }
		        setEnd(canvas, 30);
		    	break;
	        }
	        // draw dialog box elements
	        switch (bControl.getStep()) {
	        // bControl step 0 types or shows the line, step 1 shows it with the flashing continue
	        // prompt, and step 2 and above draw no dialog.
	        case 0:
		        if (typeOn) {
			        drawDialog(canvas);
			        typeDialog(canvas, tSpeed);
			        setDialog(canvas);
		        } else {
		        	// draw full text
		        	drawDialog(canvas);
		        	// Without typing, the whole line shows at once and the step advances on the
		        	// same frame.
		        	if (bControl.getFrame() == 0) {
		        		dText.setChar(dText.getLength());
		        	}
			        setDialog(canvas);
		        	bControl.next();
		        }
		        break;
	        case 1:
	        	// draw half variation
		        setCover(canvas);
		        drawDialog(canvas);
		        setDialog(canvas);
		        pressToContinueFlashing(canvas, 40); // last frame determines speed
		        break;
	        default:
	        	break;
	        }
	        if (showFPS) {
	            debug.displayStats(canvas, "RPS Tester", 18, Color.WHITE, (int) aControl.getFrame(), 100);
	        }
		} // end onDraw()
	}

@Override
public boolean onTouchEvent(MotionEvent event) {
	synchronized (mHolder) {
		boolean response = false;
		switch (event.getAction()) {
		// Returning true on down is what makes Android deliver the matching up event.
		case MotionEvent.ACTION_DOWN:
			response = true;
			break;
		case MotionEvent.ACTION_UP: {
			// measure position of event x and y
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
			// rock bounds
            int rockLeft = rock.getX() - rock.getWidth()/2,
            		rockRight = rock.getX() + rock.getWidth()/2,
            		rockTop = rock.getY() - rock.getHeight()/2,
            		rockBottom = rock.getY() + rock.getHeight()/2;
			// paper bounds
            int paperLeft = paper.getX() - paper.getWidth()/2,
            		paperRight = paper.getX() + paper.getWidth()/2,
            		paperTop = paper.getY() - paper.getHeight()/2,
            		paperBottom = paper.getY() + paper.getHeight()/2;
			// scissors bounds
            int scissorsLeft = scissors.getX() - scissors.getWidth()/2,
            		scissorsRight = scissors.getX() + scissors.getWidth()/2,
            		scissorsTop = scissors.getY() - scissors.getHeight()/2,
            		scissorsBottom = scissors.getY() + scissors.getHeight()/2;
			// Each test uses the graphic's current center and size, so the target follows it as it
			// moves. Rock is tested first and wins where boxes overlap. A tap also needs
			// btnTouchable and no lock.
			if ( (touchX >= rockLeft && touchX <= rockRight) && (touchY >= rockTop && touchY <= rockBottom) && btnTouchable && !rockLocked) { // rock
				// if for bluetooth
				if (oppID == MatchPicker.BLUETOOTH && oppReady && aControl.getStep() == 1) {
					userChoice = Player.ROCK;
					oppReady = false;
					userReady = false;
					sendChoice(); // send it first then...
					aControl.setFinished(true); // do the right thing...
				} else if (oppID == MatchPicker.BLUETOOTH &&
						   aControl.getStep() == 1 &&
						   !oppName.equals("")) {
					// Bluetooth, user chooses first: this needs a non-empty oppName, and the round
					// waits until testForSecondInput finishes it.
					userChoice = Player.ROCK;
					userReady = true;
					mHandler.sendEmptyMessage(Game.HIDE_ADS);
					sendChoice(); // send it first then...
				} else if (oppID != MatchPicker.BLUETOOTH) { // any other opp in queue
					userChoice = Player.ROCK;
					aControl.setFinished(true);
				}
				// Posted for a tap on this button even when none of the branches above applied.
				mHandler.sendEmptyMessage(Game.BTN_VIBRATE);
			} else if ( (touchX >= paperLeft && touchX <= paperRight) &&
					    (touchY >= paperTop && touchY <= paperBottom) &&
					    btnTouchable && !paperLocked ) { // paper
				if (oppID == MatchPicker.BLUETOOTH && oppReady && aControl.getStep() == 1) {
					userChoice = Player.PAPER;
					oppReady = false;
					userReady = false;
					sendChoice(); // send it first then...
					aControl.setFinished(true); // do the right thing...
				} else if (oppID == MatchPicker.BLUETOOTH &&
						   aControl.getStep() == 1 &&
						   !oppName.equals("")) {
					userChoice = Player.PAPER;
					userReady = true;
					mHandler.sendEmptyMessage(Game.HIDE_ADS);
					sendChoice(); // send it first then...
				} else if (oppID != MatchPicker.BLUETOOTH) { // any other opp
					userChoice = Player.PAPER;
					aControl.setFinished(true);
				}
				mHandler.sendEmptyMessage(Game.BTN_VIBRATE);
			} else if ( (touchX >= scissorsLeft && touchX <= scissorsRight) &&
					    (touchY >= scissorsTop && touchY <= scissorsBottom) &&
					    btnTouchable && !scissorsLocked ) { // scissors
				if (oppID == MatchPicker.BLUETOOTH && oppReady && aControl.getStep() == 1) {
					userChoice = Player.SCISSORS;
					oppReady = false;
					userReady = false;
					sendChoice(); // send it first then...
					aControl.setFinished(true); // do the right thing...
				} else if (oppID == MatchPicker.BLUETOOTH &&
						   aControl.getStep() == 1 &&
						   !oppName.equals("")) {
					userChoice = Player.SCISSORS;
					userReady = true;
					mHandler.sendEmptyMessage(Game.HIDE_ADS);
					sendChoice(); // send it first then...
				} else if (oppID != MatchPicker.BLUETOOTH) {
					userChoice = Player.SCISSORS;
					aControl.setFinished(true);
				}
				mHandler.sendEmptyMessage(Game.BTN_VIBRATE);
			} else if (screenTouchable) {
				bControl.setFinished(true);
				mHandler.sendEmptyMessage(Game.BTN_VIBRATE);
			}
			/* implicitly ignore a touch if not close to any of the buttons, and
			   not on the dialog screen */
			response = true;
		} // end ACTION_UP
		} // end switch
		return response;
	}
}

/*  No need to do anything here-- since we're dealing with a fixed-size
 *	surface, the surface will be the same width and height */
@Override
public void surfaceChanged(SurfaceHolder holder, int format,
							   int width, int height) {
	if (_thread != null) {
		_thread.onWindowResize(width, height);
	}
}

@Override
public void surfaceCreated(SurfaceHolder holder) {
	// Whichever of this and resume happens last starts the thread, so it starts only once both the
	// surface and the handler exist.
	hasSurface = true;
	if (_thread != null) {
		_thread.start();
	}
}

@Override
public void surfaceDestroyed(SurfaceHolder holder) {
	// pause joins the drawing thread before the surface goes away, so no frame is drawn on a
	// released surface.
	hasSurface = false;
	pause();
}

public void setClosing(boolean needsClosing) {
	this.needsClosing = needsClosing;
}

public boolean needsClosing() {
	return needsClosing;
}
/***** end GameView overrides *****/
/***** start Game API *****/
// creates the drawing thread, started once the surface exists
public void resume(Handler handler) {
	mHandler = handler;
	if (_thread == null) {
		// A Thread can be started only once, so pause drops it and resume builds a new one.
		_thread = new GameThread(mHolder, mContext, mHandler);
		if (hasSurface) {
			_thread.start();
		}
	}
}

// stops the drawing thread and waits for it to end
public void pause() {
	if (_thread != null) {
		_thread.requestExitAndWait();
		_thread = null;
	}
}

// saves state independent of stopping the thread
public Bundle saveState(Bundle map) {
	synchronized (mHolder) { // blocks other threads from accessing the objects accessed in saveState()
		// Stops the loop from drawing until restoreState clears it. With a null map nothing is
		// saved and null is returned.
		needsClosing = true;
		if (map != null) {
			aControl.save(map);
			bControl.save(map);
			cControl.save(map);
			oppIcon.save(map);
			rock.save(map);
			paper.save(map);
			scissors.save(map);
			rockBtn.save(map);
			paperBtn.save(map);
			scissorsBtn.save(map);
			myHand.save(map);
			oppHand.save(map);
			myLifeClip.save(map);
			oppLifeClip.save(map);
			pointer.save(map);
			user.save(map);
			opp.save(map);
			dText.save(map);
			continueText.save(map);
			fText.save(map);
			cover.save(map);
	        // game vars
			map.putInt(KEY_USERCHOICE, userChoice);
			map.putInt(KEY_RCOUNT, rCount);
			map.putInt(KEY_PCOUNT, pCount);
			map.putInt(KEY_SCOUNT, sCount);
			map.putInt(KEY_NCOUNT, nCount);
			map.putInt(KEY_FCOUNT, fCount);
			map.putInt(KEY_DCOUNT, dCount);
			map.putBoolean(KEY_BTNTOUCHABLE, btnTouchable);
			// String.valueOf stores a null name as the text "null".
			map.putString(KEY_OPPNAME, String.valueOf(oppName));
		}
		return map;
	}
}

// restores state independent of starting the thread
public synchronized void restoreState(Bundle savedState) {
	synchronized (mHolder) {
		// first to be sure of state variables
		pause(); // worrying about that race condition again
		aControl.load(savedState);
		bControl.load(savedState);
		cControl.load(savedState);
		oppIcon.load(savedState);
		rock.load(savedState);
        paper.load(savedState);
        scissors.load(savedState);
        rockBtn.load(savedState);
        paperBtn.load(savedState);
        scissorsBtn.load(savedState);
        myHand.load(savedState);
        oppHand.load(savedState);
        pointer.load(savedState);
        myLifeClip.load(savedState);
        oppLifeClip.load(savedState);
        user.load(savedState);
        opp.load(savedState);
        dText.load(savedState);
        continueText.load(savedState);
        fText.load(savedState);
        cover.load(savedState);
        // game vars
        userChoice = savedState.getInt("userChoice");
        rCount = savedState.getInt(KEY_RCOUNT);
        pCount = savedState.getInt(KEY_PCOUNT);
        sCount = savedState.getInt(KEY_SCOUNT);
        nCount = savedState.getInt(KEY_NCOUNT);
        fCount = savedState.getInt(KEY_FCOUNT);
        dCount = savedState.getInt(KEY_DCOUNT);
        btnTouchable = savedState.getBoolean(KEY_BTNTOUCHABLE);
        oppName = savedState.getString(KEY_OPPNAME);
        // rebuild player hands
        myHand.setGraphic(res, user.getHand());
        oppHand.setGraphic(res, opp.getHand());
        needsClosing = false;
        // A restore inside the intro dialogue returns to the cover step. Otherwise play resumes at
        // the choice step, with the tutorial locks rebuilt from fCount.
        if (dCount < opp.getIntroDialogueCount()) {
        	aControl.setStep(0);
        } else {
            aControl.setStep(1);
            prepLocksForTutorial();
            prepButtonLocks();
        }
	}
}
/******* determines game winner and update player stats *******/
private void displayResults() {
    // compute winner
	if (user.getChoice() == opp.getChoice()) {
        winner = TIED;
    } else if (user.getChoice() == Player.ROCK && opp.getChoice() == Player.PAPER) { // Rock: 1, Paper: 2, Scissors: 3
        winner = LOST;
    } else if (user.getChoice() == Player.PAPER && opp.getChoice() == Player.SCISSORS) {
        winner = LOST;
    } else if (user.getChoice() == Player.SCISSORS && opp.getChoice() == Player.ROCK) {
        winner = LOST;
    } else if (user.getChoice() == Player.ROCK && opp.getChoice() == Player.SCISSORS) {
        winner = WON;
        rCount++;
    } else if (user.getChoice() == Player.PAPER && opp.getChoice() == Player.ROCK) {
        winner = WON;
        pCount++;
    } else if (user.getChoice() == Player.SCISSORS && opp.getChoice() == Player.PAPER) {
        winner = WON;
        sCount++;
    }
    // always increment nCount
    nCount++;
}
/******* get ready for next match *******/
public void resetMatch() {
	// visible
    rock.setAlpha(255);
    paper.setAlpha(255);
    scissors.setAlpha(255);
    rockBtn.setAlpha(255);
    paperBtn.setAlpha(255);
    scissorsBtn.setAlpha(255);
    myHand.setAlpha(255);
    oppHand.setAlpha(255);
    // invisible -- set hit points to max
    user.setHP(user.getMaxHP());
    opp.setHP(opp.getMaxHP());
    adjustedLifeBars();
    cover.setAlpha(255);
    aControl.reset();
    bControl.reset();
    btnTouchable = false;
    screenTouchable = true;
    dCount = 0;
    midTextCalled = false;
    lostCalled = false;
    if (opp.crashIntro()) {
        opp.changeToCrash();
    } else if (opp.crashLost() && !opp.crashIntro()) {
    	opp.changeToOpponent(); // keep opp hands animation up to date
    }
    oppIcon.setGraphic(res, opp.getIcon());
    fCount = 0;
    // reset dialog text
    dText.setText(res.getString(opp.getDialogue(dCount)));
    // Counters restart at 1, matching their field defaults.
    rCount = 1;
    pCount = 1;
    sCount = 1;
    nCount = 1;
}
/******* test if match has a winner *******/
public String getMatchCase() {
	String str = "";
	// Equal choices are tested first, so two 8s read as tied; choice 8 against any hand gives the
	// surrender message.
	if (user.getChoice() == opp.getChoice()) {
        str = res.getString(R.string.message_tied);
    } else if (user.getChoice() == Player.ROCK && opp.getChoice() == Player.PAPER) { // R:1, P:2, S:3
        str = res.getString(R.string.message_paper_won) + " "
              + res.getString(R.string.message_lost);
    } else if (user.getChoice() == Player.PAPER && opp.getChoice() == Player.SCISSORS) {
        str = res.getString(R.string.message_scissors_won) + " "
              + res.getString(R.string.message_lost);
	} else if (user.getChoice() == Player.SCISSORS && opp.getChoice() == Player.ROCK) {
        str = res.getString(R.string.message_rock_won) + " "
              + res.getString(R.string.message_lost);
	} else if (user.getChoice() == Player.ROCK && opp.getChoice() == Player.SCISSORS) {
        str = res.getString(R.string.message_rock_won) + " "
              + res.getString(R.string.message_won);
	} else if (user.getChoice() == Player.PAPER && opp.getChoice() == Player.ROCK) {
        str = res.getString(R.string.message_paper_won) + " "
              + res.getString(R.string.message_won);
	} else if (user.getChoice() == Player.SCISSORS && opp.getChoice() == Player.PAPER) {
        str = res.getString(R.string.message_scissors_won) + " "
              + res.getString(R.string.message_won);
	} else if (user.getChoice() == Player.SURRENDER) {
		str = res.getString(R.string.message_surrender);
	} else {
		str = res.getString(R.string.debug_error);
	}
	return str;
}
/******* checks if user displays finished turn signal *******/
public void testForSecondInput() {
	// If the user already chose, this completes the pair and finishes the round.
	if (userReady) { // was second to finish
		aControl.setFinished(true);
		userReady = false;
		oppReady = false;
	}
}
/******* getters *******/
public boolean isVibrateOn() {
	return vibrateOn;
}

public boolean toastWinner() {
	return toastWinner;
}

public void updateFromPreferences() {
    Context context = getContext();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // aSpeed is the frame count of the main animations. The default 10 gives (101 - 50)/2 = 25, 20
    // gives 0 and turns animations off, and 0 gives 50. Above 20 the value goes negative (21 gives
    // -2) and animOn stays true, since only exactly 0 turns it off.
    int aTemp = prefs.getInt("PREF_ANIM_SPEED", 10);
    aSpeed = (101 - aTemp * 5)/2;
    animOn = (aSpeed == 0 ? false : true);
    tSpeed = prefs.getInt("PREF_TYPE_SPEED", 1);
    // Type speeds 0 and 10 both show each dialog line whole.
    typeOn = (tSpeed == 0 || tSpeed == 10 ? false : true);
    vibrateOn = prefs.getBoolean("PREF_VIBRATE_ON", true);
    toastWinner = prefs.getBoolean("PREF_TOAST_WINNER", true);
    showFPS = prefs.getBoolean("PREF_SHOW_FPS", false);
    userName = prefs.getString("PREF_USER_NAME", "");
}

/**
 * Leaves the view unable to draw, so the drawing thread has to be stopped first.
 */
public void destroyAll() {
	// release bitmaps
    background = null;
    mirrorFore = null;
    rock.destroy();
    paper.destroy();
    scissors.destroy();
    rockBtn.destroy();
    paperBtn.destroy();
    scissorsBtn.destroy();
    myHand.destroy();
    oppHand.destroy();
    oppIcon.destroy();
    pointer.destroy();
    life = null;
	// nullify all -- Activity is terminating
    rock = null;
    paper = null;
    scissors = null;
    rockBtn = null;
    paperBtn = null;
    scissorsBtn = null;
    myHand = null;
    oppHand = null;
    oppIcon = null;
    pointer = null;
	// free up some memory
	System.runFinalization();
	System.gc();
}

/******* setters *******/
// get opponent type
private void getOpponent(int ID) {
	// IDs: -1 bluetooth, 0 tutorial, 1 to 4 the ladder of opponents with 4 last; any other ID gets
	// a User.
	switch (ID) {
	case MatchPicker.BLUETOOTH: opp = new BluetoothOpp("bluetooth"); // bluetooth, no AI
		     break;	
     case MatchPicker.CRASH: opp = new Crash("crash"); // tutorial
	         break;
     case MatchPicker.MOP: opp = new Mop("spar"); // sparring program
	         break;
     case MatchPicker.RUSTY: opp = new Rusty("rusty"); // rookie AI
	         break;
     case MatchPicker.ANGIE: opp = new Angie("angie"); // blocker AI
	         break;
     case MatchPicker.MIRROR: opp = new Mirror("mirror"); // clone of user
	         break;
	 default: opp = new User("error"); // should never be default
	}
}

/**
 * The passed bitmap is replaced, never reused.
 */
private Bitmap getBackground(int oppID, Bitmap background) {
	switch (oppID) {
	case MatchPicker.MIRROR: background = BitmapFactory.decodeResource(res, R.drawable.mirror_background, ops);
	        break;
	default: background = BitmapFactory.decodeResource(res, R.drawable.background, ops);
	}
	return background;
}

public void saveUserStats(Context cont) {
	user.saveStats(cont,
			rCount, pCount, sCount, nCount,
			opp.getAttack(), opp.getDefense(0),
			opp.getMaxHP(), opp.getMaxSP());
}

public int getOppID() {
	return oppID;
}

/***************** field methods ************************/

public void sendTest() {
	// setChoiceMaker sends this on every frame while tControl is at step 0; setTestComplete moves
	// tControl to 1 and sends once more.
	Message msg = mHandler.obtainMessage(Game.MESSAGE_SEND_TEST);
	Bundle bundle = new Bundle();
	// prepare message for sending
    bundle.putString("sendTest", "test");
    msg.setData(bundle);
	mHandler.sendMessage(msg);
}

public void sendName() {
	Message msg = mHandler.obtainMessage(Game.MESSAGE_SEND_NAME);
	Bundle bundle = new Bundle();
	// prepare message for sending
    bundle.putString("sendName", "name_" + user.getName(res) + "_"); // ends with _ to deal with pauses in the message
    msg.setData(bundle);
	mHandler.sendMessage(msg);
	// setChoiceMaker calls this on every frame while tControl is at step 1; advancing tControl
	// ends the resending.
	tControl.next();
}

private void sendChoice() {
	Message msg = mHandler.obtainMessage(Game.MESSAGE_SEND_CHOICE);
	Bundle bundle = new Bundle();
	// prepare message for sending
	bundle.putString("sendChoice", "choice_" + Integer.toString(userChoice) + "_"); // ends with _ to deal with pauses in the message
    msg.setData(bundle);
	mHandler.sendMessage(msg);
}

public void setOpponentName(String oppName) {
	this.oppName = oppName;
}

public void setOpponentChoice(int oppChoice) {
	this.oppChoice = oppChoice;
}

public void setTestComplete() {
	tControl.setStep(1);
	sendTest();
}

public void setOpponentReady(boolean ready) {
	oppReady = ready;
}

/***************** end handler getters ************************/

public void luckySevensCheat() {
	rCount += 7;
	pCount += 7;
	sCount += 7;
	nCount += 7;
}

public void restoreLifeCheat() {
	user.setHP(user.getMaxHP());
	// fMax 0 makes the clips jump straight to the restored size.
	animateLifeBars(new Canvas(), 0);
}

public void skipToNextLevelCheat() {
	opp.setHP(0);
	animateLifeBars(new Canvas(), 0);
	// With opp at 0 HP and step -1, endMatch treats it as a win on the next frame.
	aControl.setStep(-1);
}

/******* game-play anim methods *******/
/* Can't create or initialize things that are going to change on every class call here.
 * They should be created in initGameView and then updated along with all the rest of the state
 * stuff in restoreState().
 */
private void setChoiceMaker(Canvas c, int fMax) {
	// Runs every frame of step 1 with fMax 0, so hands and buttons sit at their resting spots at
	// once.
	if (cover.getAlpha() > 0) {
		fadeCover(c);
	}
    if (oppID == MatchPicker.MIRROR) {
    	c.drawBitmap(mirrorFore, 0, 0, null);
    }
    if (oppID == MatchPicker.CRASH) {
	    // Both players at full HP means a new match, so the tutorial starts over.
	    if (opp.getHP() == opp.getMaxHP() && user.getHP() == user.getMaxHP()) { // reset during the next match
	        fCount = 0;
	    }
    	// Only rock is open at the start of the tutorial.
    	if (fCount == 0) { // start of tutorial
	        paper.setGraphic(res, R.drawable.paperlocked);
	        scissors.setGraphic(res, R.drawable.scissorslocked);
	        rockLocked = false;
	        paperLocked = true;
	        scissorsLocked = true;
	        randomLocked = true;
	        surrenderLocked = true;
	        prepButtonLocks();
        }
    }
    if (oppID == MatchPicker.BLUETOOTH) { // manage bluetooth comm. sequence
    	switch (tControl.getStep()) {
    	case 0:
    		sendTest(); // next step happens with setTestComplete()
    		break;
    	case 1:
    		sendName();
    		break;
    	}
    }
    if (oppID == MatchPicker.BLUETOOTH && userReady && !oppReady) { // display waiting message
    	floatText(c, 30);
        cControl.nextFrame(); // get frame
        // Frames run 0 to 30 and then wrap, so the text cycles every 31 frames.
        if (cControl.getFrame() >= 31) {
        	cControl.reset();
        }
    }
    if (oppID == MatchPicker.CRASH) { // tutorial
    	if (fCount <= 2) {
    		if (cControl.getFrame() == 0) {
        		cControl.setNewTime();
        	}
        	if (cControl.getFrame() > 31) {
        		cControl.setFrame(31);
        	}
        	floatText(c, 30);
            point(c, 30);
            cControl.nextFrame(); // advance frame
            if (cControl.getFrame() >= 31) {
            	cControl.reset();
            }
        } else if (bControl.getStep() > 1 && !adCall && dCount == midCount) {
        	// post-match dialog message has been read
	        adCall = true; // prevent multiple calls
        	mHandler.sendEmptyMessage(Game.SHOW_ADS);
        }
    }
    // reset hands and buttons
    user.setChoice(Player.NO_CHOICE);
    opp.setChoice(Player.NO_CHOICE);
    myHand.setGraphic(res, user.getHand());
    oppHand.setGraphic(res, opp.getHand());
    setButtonsUnpressed();
    // manage lifebars
    if (user.getHP() == user.getMaxHP() && opp.getHP() == opp.getMaxHP()) {
        c.drawBitmap(life, mX - mCW, 0, null); // x, y, paint=null
        c.drawBitmap(life, oX - mCW, 0, null);
        c.drawRect(mX - mCW, 0, mX + mCW, mCH*2, rectPaint);
        c.drawRect(oX - mCW, 0, oX + mCW, mCH*2, rectPaint);
        // draw player names in life bars
        int mNameCW = (int) (namePaint.measureText(userName)/2), // get width for centering
        	oNameCW = (int) (namePaint.measureText(oppName)/2);
        c.drawText(userName, mX - mNameCW, lifeH*3/4, namePaint); // last value is baseline
        c.drawText(oppName, oX - oNameCW, lifeH*3/4, namePaint);
    } else {
        setAdjustedLifeBars(c);
    }
    // measure proper width to height ratio for hand
    int mWProp = myHand.getGraphic().getIntrinsicWidth()*handH/myHand.getGraphic().getIntrinsicHeight();
    int oWProp = oppHand.getGraphic().getIntrinsicWidth()*handH/oppHand.getGraphic().getIntrinsicHeight();
    // move in the hands
    myHand.set(c, 					   // Canvas c
            -myHand.getWidth()/2, 	   // pseudoParent x
            cH, 					   // pseudoParent y
            handH, 					   // pseudoParent h
            mWProp, 				   // minimum w
            255, 					   // alpha
            0, 						   // angle
            aControl.getFrame(), 	   // current frame
            fMax, 					   // number of frames
            0, 						   // angle to stop on -- not used here
            true,					   // expand from center
            true);					   // make match pseudoParent
    oppHand.set(c,
            w+oppHand.getWidth()/2,
            cH,
            handH,
            oWProp,
            255,
            0,
            aControl.getFrame(),
            fMax,
            0,
            true,
            true);
    rockBtn.set(c, rX, rY, btnHalf*2, btnHalf*2, 255, 0, aControl.getFrame(), fMax, 0, true, true);
    paperBtn.set(c, pX, pY, btnHalf*2, btnHalf*2, 255, 0, aControl.getFrame(), fMax, 0, true, true);
    scissorsBtn.set(c, sX, sY, btnHalf*2, btnHalf*2, 255, 0, aControl.getFrame(), fMax, 0, true, true);
    rock.set(c, rX, rY, btnHalf*2, btnHalf*2, 255, 0, aControl.getFrame(), fMax, 0, true, true);
    paper.set(c, pX, pY, btnHalf*2, btnHalf*2, 255, 0, aControl.getFrame(), fMax, 0, true, true);
    scissors.set(c, sX, sY, btnHalf*2, btnHalf*2, 255, 0, aControl.getFrame(), fMax, 0, true, true);
    // display text
    if (bControl.getStep() >= 2) {
    	btnTouchable = true;
    } else {
    	btnTouchable = false;
    }
    // Raising fCount to 4 makes this fire once; the reset dialog shows the next line.
    if (oppID == MatchPicker.CRASH && fCount == 3) { // done with tutorial
    	fCount++;
        bControl.reset(); // next step will display ready signal
    } else if (opp.getHP() < opp.getMaxHP()/2 && dCount == introCount && !midTextCalled) { // mid match dialog
    	midTextCalled = true;
        if (opp.crashMid()) {
            opp.changeToCrash();
            oppIcon.setGraphic(res, opp.getIcon());
        } else if (opp.crashIntro() && !opp.crashMid()) {
            opp.changeToOpponent(); // keep opp hands animation up to date
            oppIcon.setGraphic(res, opp.getIcon());
        }
        bControl.reset(); // skip to next bControl step
    }
    if (oppID != MatchPicker.CRASH && bControl.getStep() > 1 && !adCall) {
        adCall = true; // prevent multiple calls
    	mHandler.sendEmptyMessage(Game.SHOW_ADS);
    }
    // drive event (synchronize players choices)
    if (aControl.isFinished()) {
    	adCall = false;
    	mHandler.sendEmptyMessage(Game.HIDE_ADS);
    	// note that this is also run in zero second mode (animations off)
    	if (animOn) {
    		aControl.next();
    	} else { // must be (aSpeed == 0) to turn off animations
        	aControl.setStep(10);
        }
	    aControl.setFinished(false);
	    opp.special(call, user.getChoice());
	    call++; // advance counter
	    // fCount is raised here, at choice time; steps 7 and 10 read the raised value.
	    if (oppID == MatchPicker.CRASH && fCount <= 2) { // fCount is incremented here
	        fCount++;
	        cControl.reset(); // so we can use the same thing to move the next pointer
	        prepareNextPointers();
	    }
	}
}

/***** anim moves are written as calulations and so must be
 *     performed on every frame to stay synced
 ***********************************************************/
private void fadeAndMoveIn(Canvas c, int fMax) {
	// A surrender (choice 8) is applied on the first frame: the hand graphic changes and results
	// are counted before anything moves.
	if (aControl.getFrame() == 0) {
		aControl.setNewTime(); // compensate for built up time
		if (userChoice == Player.SURRENDER) {
			user.setChoice(userChoice);
	        myHand.setGraphic(res, user.getHand());
            myHand.setHeight((int) (myHand.getGraphic().getIntrinsicHeight()*
            				 ((float) myHand.getWidth()/
            				 myHand.getGraphic().getIntrinsicWidth()) ));
	        displayResults();
		}
	}
	if (userChoice == Player.SURRENDER && aControl.getFrame() == aSpeed/2) {
		mHandler.sendEmptyMessage(Game.SHOW_WIN);
	}
    if (aControl.getFrame() > fMax + 1) { // slip one frame so that we don't micro-sleep
	    aControl.setFrame(fMax + 1);
	}
    myHand.move(c, 						// Canvas c
    		 myHand.getWidth()/2 - 5, 	// pseudoParent x
	         cH, 						// pseudoParent y
	         aControl.getFrame(), 		// current frame
	         fMax, 					 	// number of frames
	         aSpeed/3, 					// about how many frames to stop before end
	         true, 						// stop on x
	         true, 						// stop on y
	         "", 						// scale modifer -- don't pacekge y grow factor in here!
	         "");						// destination reduction factor on y;
	if (oppID == MatchPicker.MIRROR) {
		// The opponent's hand is clipped to the oval and the foreground is drawn over it
		// afterwards; save and restore must wrap only that hand.
		c.save();
		c.clipPath(mirrorClipPath);
	}
    oppHand.move(c, w-oppHand.getWidth()/2 + 5, cH, aControl.getFrame(), fMax, aSpeed/3, true, true, "", "");
	if (oppID == MatchPicker.MIRROR) {
		c.restore();
		c.drawBitmap(mirrorFore, 0, 0, null);
	}
    // draw button image for pressed button
    showButtonPressed();
	// basically the same updates as setChoiceMaker
    setLifeBars(c);
    // move button images in from outside screen edges
    int rockX = cW;
    // Buttons end in a row along the bottom. They are scaled to w/6 with centers at h - w/12, so
    // their lower edges touch the screen bottom. For w = 800, x is 400, 240 and 560.
    int paperX = cW/2 + btnHalf/2; // scaled button is 1/3 wide instead of 1/2
    int scissorsX = w*3/4 - btnHalf/2;
    // Scale and move finish at half the step, so the buttons rest for the second half.
    rockBtn.scale(c, w/6, w/6, aControl.getFrame(), fMax/2, 0, false, true, "", "");
    paperBtn.scale(c, w/6, w/6, aControl.getFrame(), fMax/2, 0, false, true, "", "");
    scissorsBtn.scale(c, w/6, w/6, aControl.getFrame(), fMax/2, 0, false, true, "", "");
    rock.scale(c, w/6, w/6, aControl.getFrame(), fMax/2, 0, false, true, "", "");
    paper.scale(c, w/6, w/6, aControl.getFrame(), fMax/2, 0, false, true, "", "");
    scissors.scale(c, w/6, w/6, aControl.getFrame(), fMax/2, 0, false, true, "", "");
    rockBtn.move(c, rockX, h - w/12, aControl.getFrame(), fMax/2, 0, false, true, "", "");
    paperBtn.move(c, paperX, h - w/12, aControl.getFrame(), fMax/2, 0, false, true, "", "");
    scissorsBtn.move(c, scissorsX, h - w/12, aControl.getFrame(), fMax/2, 0, false, true, "", "");
    rockBtn.set(c, aControl.getFrame(), fMax, 0, true);
    scissorsBtn.set(c, aControl.getFrame(), fMax, 0, true);
    paperBtn.set(c, aControl.getFrame(), fMax, 0, true);
    rock.set(c, rockBtn.getX(), rockBtn.getY(), aControl.getFrame(), fMax, 0, true, true);
    paper.set(c, paperBtn.getX(), paperBtn.getY(), aControl.getFrame(), fMax, 0, true, true);
    scissors.set(c, scissorsBtn.getX(), scissorsBtn.getY(), aControl.getFrame(), fMax, 0, true, true);
    aControl.nextFrame();
    // Each animation step ends once the frame passes fMax; the clamp at the top keeps a late frame
    // from going beyond it.
    if (aControl.getFrame() >= fMax + 1) {
    	aControl.next();
    }
}

private void wait(Canvas c, int fMax) { // need to add a pause to ensure buttons disapear before hands
	if (aControl.getFrame() > fMax + 1) {
		aControl.setFrame(fMax + 1);
	}
    myHand.set(c); // just set up hands
	if (oppID == MatchPicker.MIRROR) {
		c.save();
		c.clipPath(mirrorClipPath);
	}
    oppHand.set(c);
	if (oppID == MatchPicker.MIRROR) {
		c.restore();
		c.drawBitmap(mirrorFore, 0, 0, null);
	}
    showButtonPressed();
	// basically the same updates as setChoiceMaker
    setLifeBars(c);
    setButtons(c, fMax);
    aControl.nextFrame();
    if (aControl.getFrame() >= fMax + 1) {
    	aControl.next();
    	// For a surrender, CLOSE is posted when the pause ends.
    	if (userChoice == Player.SURRENDER) {
    		mHandler.sendEmptyMessage(Game.CLOSE); 
    	}
    }
}

private void bounceHands(Canvas c, int fMax) { // need to add a pause to ensure buttons disapear before hands
	if (aControl.getFrame() > fMax + 1) {
		aControl.setFrame(fMax + 1);
	}
    myHand.move(c, myHand.getWidth()/2 - 5, 0, aControl.getFrame(), fMax, 0, true, false, "", "b");
	if (oppID == MatchPicker.MIRROR) {
		c.save();
		c.clipPath(mirrorClipPath);
	}
    oppHand.move(c, w-oppHand.getWidth()/2 + 5, 0, aControl.getFrame(), fMax, 0, true, false, "", "b");
	if (oppID == MatchPicker.MIRROR) {
		c.restore();
		c.drawBitmap(mirrorFore, 0, 0, null);
	}
    showButtonPressed();
	// basically the same updates as setChoiceMaker
    setLifeBars(c);
    setButtons(c, fMax);
    aControl.nextFrame();
    if (aControl.getFrame() >= fMax + 1) {
    	aControl.next();
    }
}

private void moveHandsUp(Canvas c, int fMax) {
	if (aControl.getFrame() > fMax + 1) {
		aControl.setFrame(fMax + 1);
	}
    myHand.move(c, myHand.getWidth()/2 - 5, -cH, aControl.getFrame(), fMax, 0, true, true, "", "");
	if (oppID == MatchPicker.MIRROR) {
		c.save();
		c.clipPath(mirrorClipPath);
	}
    oppHand.move(c, w-oppHand.getWidth()/2 + 5, -cH, aControl.getFrame(), fMax, 0, true, true, "", "");
	if (oppID == MatchPicker.MIRROR) {
		c.restore();
		c.drawBitmap(mirrorFore, 0, 0, null);
	}
    // draw button image for pressed button
    showButtonPressed();
	// basically the same updates as setChoiceMaker
    setLifeBars(c);
    aControl.nextFrame();
    if (aControl.getFrame() >= fMax + 1) {
    	aControl.next();
    }
}

private void moveHandsDown(Canvas c, int fMax) {
	if (aControl.getFrame() > fMax + 1) {
		aControl.setFrame(fMax + 1);
	}
    myHand.move(c, myHand.getWidth()/2 - 5, cH, aControl.getFrame(), fMax, 0, true, true, "", "");
	if (oppID == MatchPicker.MIRROR) {
		c.save();
		c.clipPath(mirrorClipPath);
	}
    oppHand.move(c, w-oppHand.getWidth()/2 + 5, cH, aControl.getFrame(), fMax, 0, true, true, "", "");
	if (oppID == MatchPicker.MIRROR) {
		c.restore();
		c.drawBitmap(mirrorFore, 0, 0, null);
	}
    // draw button image for pressed button
    showButtonPressed();
	// basically the same updates as setChoiceMaker
    setLifeBars(c);
    aControl.nextFrame();
    if (aControl.getFrame() >= fMax + 1) {
    	aControl.next();
    }
}

private void scaleWinner(Canvas c, int fMax) {
    if (aControl.getFrame() > fMax + 1) {
	    aControl.setFrame(fMax + 1);
	}
    // determine winner
    if (winner == WON) { // fade losing hand and scale winner 2:1
        // The winning hand grows to twice cW, the full screen width, keeping its aspect ratio.
        int myH = (myHand.getGraphic().getIntrinsicHeight()*cW)/myHand.getGraphic().getIntrinsicWidth();
        int myW = cW;
        // fade losing hand out
        myHand.fade(c, 0, aControl.getFrame(), fMax-aSpeed/6, 0, false, true, "");
        myHand.scale(c, myW*2, myH*2, aControl.getFrame(), fMax, 0, true, true, "", "");
        if (oppID == MatchPicker.MIRROR) { // deal with mirror match
        	c.save();
        	c.clipPath(mirrorClipPath);
        }
        // The losing hand finishes fading aSpeed/3 frames before the step ends.
        oppHand.fade(c, 0, aControl.getFrame(), fMax-aSpeed/3, 0, true, true, "");
        if (oppID == MatchPicker.MIRROR) {
        	c.restore();
        	c.drawBitmap(mirrorFore, 0, 0, null);
        }
    } else if (winner == LOST) { // fade losing image and scale winner 2:1
        myHand.fade(c, 0, aControl.getFrame(), fMax-aSpeed/3, 0, true, true, "");
        if (oppID == MatchPicker.MIRROR) { // deal with mirror match
        	c.save();
        	c.clipPath(mirrorClipPath);
        }
        int oppH = (oppHand.getGraphic().getIntrinsicHeight()*cW)/oppHand.getGraphic().getIntrinsicWidth();
        int oppW = cW;
        oppHand.fade(c, 0, aControl.getFrame(), fMax-aSpeed/6, 0, false, true, "");
        oppHand.scale(c, oppW*2, oppH*2, aControl.getFrame(), fMax, 0, true, true, "", "");
        if (oppID == MatchPicker.MIRROR) {
        	c.restore();
        	c.drawBitmap(mirrorFore, 0, 0, null);
        }
    } else { // tied match anim
        myHand.set(c, myHand.getWidth()/2 - 5, cH, aControl.getFrame(), fMax, 0, true, true);
        if (oppID == MatchPicker.MIRROR) {
        	c.save();
        	c.clipPath(mirrorClipPath);
        }
        oppHand.set(c, w-oppHand.getWidth()/2 + 5, cH, aControl.getFrame(), fMax, 0, true, true);
        if (oppID == MatchPicker.MIRROR) {
        	c.restore();
        	c.drawBitmap(mirrorFore, 0, 0, null);
        }
    }
    // basically the same updates as setChoiceMaker
    animateLifeBars(c, fMax);
    setLifeBars(c);
    // one block includes several calls to update
    aControl.nextFrame();
    if (aControl.getFrame() >= fMax + 1) {
        // When a player is out of HP the round loop stops. A user who lost jumps to the last
        // dialogue line (index 7 with the counts 3, 2, 2, 1), and both controllers reset.
        if (user.getHP() <= 0 || opp.getHP() <= 0) {
            if (user.getHP() <= 0) { // user lost
                dCount = lostCount - 1; // lostCount includes lost dialogue
                dText.setText(mContext.getString(opp.getDialogue(dCount)));
                if (opp.crashLost()) {
                    opp.changeToCrash();
                    oppIcon.setGraphic(res, opp.getIcon());
                } else if (opp.crashMid() && !opp.crashLost()) {
                    opp.changeToOpponent(); // keep opp hands animation up to date
                    oppIcon.setGraphic(res, opp.getIcon());
                }
            }
            bControl.reset();
            aControl.reset();
        } else {
        	// These locks match prepLocksForTutorial for the same fCount.
        	resetButtons(c, fMax+1);
            if (oppID == MatchPicker.CRASH) { // update tutorial locks
            	if (fCount == 1) {
		            paperLocked = false; // hand X is now the one that moves
		            rockLocked = true;
		            scissorsLocked = true;
		            surrenderLocked = true;
		            randomLocked = true;
            	} else if (fCount == 2) {
		            scissorsLocked = false; 
		            rockLocked = true;
		            paperLocked = true;
		            surrenderLocked = true;
		            randomLocked = true;
            	} else if (fCount == 3) {
		            paperLocked = false;
		            rockLocked = false;
		            scissorsLocked = false;
		            surrenderLocked = false;
		            randomLocked = false;
            	}
            }
            prepButtonLocks();
            aControl.next(); // starts next match with fade in anim
        }
    }
}

private void fadeAndMoveOut(Canvas c, int fMax) {
    if (aControl.getFrame() > fMax + 1) {
	    aControl.setFrame(fMax + 1);
	}
    myHand.move(c, -myHand.getWidth()/2, cH, aControl.getFrame(), fMax-aSpeed*2/3, 0, true, true, "", "");
	if (oppID == MatchPicker.MIRROR) {
		c.save();
		c.clipPath(mirrorClipPath);
	}
    oppHand.move(c, w+oppHand.getWidth()/2, cH, aControl.getFrame(), fMax-aSpeed*2/3, 0, true, true, "", "");
	if (oppID == MatchPicker.MIRROR) {
		c.restore();
		c.drawBitmap(mirrorFore, 0, 0, null);
	}
    // basically the same updates as setChoiceMaker
	setButtonsUnpressed();
	setLifeBars(c);
    // fading out the key areas avoids having to animate the buttons moving into the center
    rockBtn.fade(c, 255, aControl.getFrame(), fMax, fMax-1, true, true, "");
    paperBtn.fade(c, 255, aControl.getFrame(), fMax, fMax-1, true, true, "");
    scissorsBtn.fade(c, 255, aControl.getFrame(), fMax, fMax-1, true, true, "");
    rock.fade(c, 255, aControl.getFrame(), fMax, fMax-1, true, true, "");
    paper.fade(c, 255, aControl.getFrame(), fMax, fMax-1, true, true, "");
    scissors.fade(c, 255, aControl.getFrame(), fMax, fMax-1, true, true, "");
    // one block includes several calls to update
    aControl.nextFrame();
    if (aControl.getFrame() >= fMax + 1) {
    	// start next match, clear hands etc. for stability
        call = 1;
        user.setChoice(Player.NO_CHOICE);
        opp.setChoice(Player.NO_CHOICE);
        myHand.create(res, user.getHand());
        oppHand.create(res, opp.getHand());
        aControl.reset();
        // get ready for match begin
        aControl.setStep(1);
    }
}

private void setEnd(Canvas c, int fMax) {
    if (aControl.getFrame() > fMax + 1) {
	    aControl.setFrame(fMax + 1);
	}
    if (aControl.getFrame() == 0) {
        myHand.setGraphic(res, user.getHand());
        oppHand.setGraphic(res, opp.getHand());
    }
    // move in opposing hands
    myHand.set(c, myHand.getWidth()/2 - 5, cH, aControl.getFrame(), fMax, 0, true, false);
	if (oppID == MatchPicker.MIRROR) {
		c.save();
		c.clipPath(mirrorClipPath);
	}
    oppHand.set(c, w-oppHand.getWidth()/2 + 5, cH, aControl.getFrame(), fMax, 0, true, false);
	if (oppID == MatchPicker.MIRROR) {
		c.restore();
		c.drawBitmap(mirrorFore, 0, 0, null);
	}
    // basically the same updates as setChoiceMaker
    animateLifeBars(c, 1);
    setLifeBars(c);
    // one block includes several calls to update
    aControl.nextFrame();
    if (aControl.getFrame() >= fMax + 1) {
    	// reset everything in preparation to move in hands
        if (user.getHP() <= 0 || opp.getHP() <= 0) {
            if (user.getHP() <= 0) { // user lost
                dCount = lostCount - 1;
                dText.setText(mContext.getString(opp.getDialogue(dCount)));
                if (opp.crashLost()) {
                    opp.changeToCrash();
                    oppIcon.setGraphic(res, opp.getIcon());
                } else if (opp.crashMid() && !opp.crashLost()) {
                    opp.changeToOpponent(); // keep opp hands animation up to date
                    oppIcon.setGraphic(res, opp.getIcon());
                }
            }
            bControl.reset();
            aControl.reset();
        } else {
            // No fade-in: the round restarts straight at the choice step.
            aControl.setStep(1); // starts next match with no fade in anim
            call = 1;
            prepLocksForTutorial();
            prepButtonLocks();
        }
    }
}

private void endMatch(Canvas c, int fMax) {
    if (aControl.getFrame() > fMax + 1) {
	    aControl.setFrame(fMax + 1);
	}
	if (oppID == MatchPicker.MIRROR) {
       	c.drawBitmap(mirrorFore, 0, 0, null);
	}
	if (user.getHP() <= 0) { // user lost
		if (oppID != MatchPicker.BLUETOOTH) {
            	if (!lostCalled) mHandler.sendEmptyMessage(Game.MATCH_LOST);
            	lostCalled = true;
        } else {
            mHandler.sendEmptyMessage(Game.CLOSE);
        }
    } else { // user won
		if (oppID != MatchPicker.BLUETOOTH) {
            // Winning at full HP adds 10 to each counter, and winning at half HP or more adds 5.
            if (user.getHP() == user.getMaxHP()) { // reward users who win with full HP
	    		rCount += 10;
	    		pCount += 10;
	    		sCount += 10;
	    		nCount += 10;
    		} else if (user.getHP() >= user.getMaxHP()/2) { // reward users who win with half HP
                rCount += 5;
	    		pCount += 5;
	    		sCount += 5;
	    		nCount += 5;
    		}
	        // save user stats
			this.saveUserStats(mContext);                               
		}
		// A first win against this opponent unlocks oppID + 1. Opponent 4 is the last, and
		// bluetooth never changes the level in this branch.
		if (mPicker.getMatchLevel(mContext) <= oppID) { // this is the next opponent new to the player
	       	if (oppID != MatchPicker.BLUETOOTH && oppID != MatchPicker.MIRROR) {
				mPicker.setMatchLevel(mContext, oppID + 1);
		    	mHandler.sendEmptyMessage(Game.MATCH_UNLOCKED);
		    } else if (oppID != MatchPicker.BLUETOOTH) { // mirror match is last opp
		    	mPicker.setMatchLevel(mContext, oppID + 1);
		    	mHandler.sendEmptyMessage(Game.MIRROR_FINISH);
		    } else { // oppID == -1, bluetooth won
            	mHandler.sendEmptyMessage(Game.CLOSE);						
		    }
	    } else { // user won previous matches
			if (oppID != MatchPicker.BLUETOOTH) {
		    	mHandler.sendEmptyMessage(Game.MATCH_WON);
	            // launch you won dialog 
	            Intent i = new Intent(getContext(), WinDialog.class);
	            getContext().startActivity(i);
		    } else {
            	mHandler.sendEmptyMessage(Game.CLOSE);
		    }
	    }
	    // Step -2 posts CLOSE on each following frame.
	    aControl.setStep(-2);
    }
}
/***** anim methods ********/
private void drawDialog(Canvas c) {
	// draw border first
	c.drawPath(dialogBorder, borderPaint);
	c.drawPath(dialog, dPaint);
	oppIcon.set(c);
}

private void typeDialog(Canvas c, int fSpeed) {
    // DIALOG_START marks the start of typing a line.
    if (bControl.getFrame() == 0) {
        mHandler.sendEmptyMessage(Game.DIALOG_START);
    }
    screenTouchable = true; // at this point you're going to accept/expect input from the screen
    dText.type(c, dText.getLength(), bControl.getFrame(), fSpeed, 0, false, true, "");
    bControl.nextFrame();
    // A tap during typing shows the whole line and moves to the continue prompt; otherwise the
    // prompt follows when typing completes.
    if (bControl.isFinished()) {
        bControl.setFinished(false);
        bControl.next(); // await ready signal step
        dText.setChar(dText.getLength());
    } else if (dText.isFinishedTyping()) {
        bControl.next();
    }
}

private void setDialog(Canvas c) { // draws fully typed dialog when called without updating frame
    dText.set(c);
}

private void pressToContinueFlashing(Canvas c, int fMax) {
	screenTouchable = true;
	continueText.colorize(c, 0, 255, 0, 0, bControl.getFrame(), fMax, 0, true, false, "b", "b", "b", "b");
    bControl.nextFrame();
    // The prompt colour cycles every 41 frames.
    if (bControl.getFrame() >= fMax + 1) {
        bControl.setFrame(0); // hang it up but do not set step or state
    }
    if (bControl.isFinished()) {
    	// test for match ending dialog
    	if (dCount == introCount-1) { // last intro dialog
    		aControl.next();
    		bControl.next();
	        mHandler.sendEmptyMessage(Game.DIALOG_END);
    	} else if (dCount == midCount-1) { // last mid dialog
            bControl.next();
	        mHandler.sendEmptyMessage(Game.DIALOG_END);
    	} else if (dCount == endCount-1) { // last end dialog
    		aControl.setStep(-1);
            bControl.next();
	        mHandler.sendEmptyMessage(Game.DIALOG_END);
    	} else if (dCount == lostCount-1) { // lost dialog finished
    		aControl.setStep(-1); // skip end animations and move to level complete screen
	        bControl.next();
	        mHandler.sendEmptyMessage(Game.DIALOG_END);
    	} else {
            bControl.reset(); // redraws dialog
    	}
        bControl.setFinished(false);
        screenTouchable = false;
        btnTouchable = true;
        continueText.setColor(255, 255, 0, 0);
        // grab next dialog line
        dCount++;
        dText.setChar(0);
        dText.setText(mContext.getString(opp.getDialogue(dCount)));
    }
}

private void setCover(Canvas c) {
	// In the choice step setChoiceMaker draws the foreground itself after the cover, so it is not
	// drawn twice.
	if (oppID == MatchPicker.MIRROR && aControl.getStep() != 1 &&
		mirrorFore != null) {
		c.drawBitmap(mirrorFore, 0, 0, null);
	}
	c.drawPaint(cover.getPaint());
}

private void fadeCover(Canvas c) {
	int coverA = cover.getAlpha();
	if (!animOn) {	
		coverA = 0;
	} else {
		// Alpha drops 25 per frame: from 255 it reaches 5 after ten frames and 0 on the eleventh.
		// With animations off it clears at once.
		if (coverA > 0) {
			coverA -= 25;
		} else {
			coverA = 0;
		}
		if (coverA < 0) {
			coverA = 0;
		}
	}
	cover.setAlpha(coverA);
	setCover(c);
}

private void floatText(Canvas c, int fMax) {
	// An fCount outside -1 to 2 gives an empty line.
	String str = "";
	switch (fCount) {
	case -1: str = mContext.getString(R.string.message_waiting);
		     break;
    case 0: str = mContext.getString(R.string.message_click_rock);
	        break;
    case 1: str = mContext.getString(R.string.message_click_paper);
	        break;
    case 2: str = mContext.getString(R.string.message_click_scissors);
	        break;
	}
    fText.setText(str);
    fText.setChar(str.length());
    fText.set(c);
}

private void point(Canvas c, int fMax) {
    if (cControl.getFrame() == 0) {
        prepareNextPointers();
    }
    // 90 degrees points at rock; the paper and scissors angles come from prepareNextPointers.
    switch (fCount) {
    case 0: pointer.setDegrees(90);
            if (animOn) {
            	pointer.move(c, cW*4/7, rY, cControl.getFrame(), fMax, 0, true, false, "b", "");
            } else {
            	pointer.set(c, cW*4/7, rY, cControl.getFrame(), fMax, 0, true, false);
            }
            break;
    case 1: if (animOn) {
            	pointer.move(c, pX - cW/3, pY - cW/3, cControl.getFrame(), fMax, 0, true, false, "b", "b");
            } else {
            	pointer.set(c, pX - cW/3, pY - cW/3, cControl.getFrame(), fMax, 0, true, false);
            }
            break;
    case 2: if (animOn) {
            	pointer.move(c, sX + cW/3, sY - cW/3, cControl.getFrame(), fMax, 0, true, false, "b", "b");
            } else {
            	pointer.set(c, sX + cW/3, sY - cW/3, cControl.getFrame(), fMax, 0, true, false);
            }
            break;
    }
}

/**
 * Start points for the paper and scissors pointers, set when a pointer cycle begins.
 */
private void prepareNextPointers() {
    if (fCount == 1) { // next hand is paper
        pointer.setDegrees(135);
        pointer.setX(cW/4);
        pointer.setY(cH - cW/2);
    } else if (fCount == 2) { // next hand is scissors
        pointer.setDegrees(225);
        pointer.setX(w - cW/4);
        pointer.setY(cH - cW/2);
    }
}

private void setButtons(Canvas c, int fMax) {
	rockBtn.set(c, aControl.getFrame(), fMax, 0, true);
	paperBtn.set(c, aControl.getFrame(), fMax, 0, true);
	scissorsBtn.set(c, aControl.getFrame(), fMax, 0, true);
	rock.set(c, aControl.getFrame(), fMax, 0, true);
	paper.set(c, aControl.getFrame(), fMax, 0, true);
	scissors.set(c, aControl.getFrame(), fMax, 0, true);
}

private void fadeButtons(Canvas c, int fMax) {
    rockBtn.fade(c, 0, aControl.getFrame(), fMax, 0, true, true, "");
    paperBtn.fade(c, 0, aControl.getFrame(), fMax, 0, true, true, "");
    scissorsBtn.fade(c, 0, aControl.getFrame(), fMax, 0, true, true, "");
    rock.fade(c, 0, aControl.getFrame(), fMax, 0, true, true, "");
    paper.fade(c, 0, aControl.getFrame(), fMax, 0, true, true, "");
    scissors.fade(c, 0, aControl.getFrame(), fMax, 0, true, true, "");
}

private void prepButtonLocks() {
    // Only the tutorial swaps graphics; onTouchEvent checks the lock flags regardless.
    if (oppID == MatchPicker.CRASH) {
        if (!rockLocked) {
	        rock.setGraphic(res, R.drawable.rock);
        } else {
	        rock.setGraphic(res, R.drawable.rocklocked);
        }
        if (!paperLocked) {
	        paper.setGraphic(res, R.drawable.paper);
        } else {
	        paper.setGraphic(res, R.drawable.paperlocked);
        }
        if (!scissorsLocked) {
	        scissors.setGraphic(res, R.drawable.scissors);
        } else {
	        scissors.setGraphic(res, R.drawable.scissorslocked);
        }
    }
}

private void prepLocksForTutorial() {
    if (oppID == MatchPicker.CRASH) {
    	if (fCount == 1) {
            paperLocked = false; // hand X is now the one that moves
            rockLocked = true;
            scissorsLocked = true;
            randomLocked = true;
            surrenderLocked = true;
    	} else if (fCount == 2) {
            scissorsLocked = false; 
            rockLocked = true;
            paperLocked = true;
            randomLocked = true;
            surrenderLocked = true;
    	} else if (fCount == 3) { // done with tutorial
            paperLocked = false;
            rockLocked = false;
            scissorsLocked = false;
            randomLocked = false;
            surrenderLocked = false;
    	}
    }
}

private void resetButtons(Canvas c, int fMax) {
    rockBtn.set(c, rX, rY, btnHalf*2, btnHalf*2, 255, 0, aControl.getFrame(), fMax, 0, false, true);
    paperBtn.set(c, pX, pY, btnHalf*2, btnHalf*2, 255, 0, aControl.getFrame(), fMax, 0, false, true);
    scissorsBtn.set(c, sX, sY, btnHalf*2, btnHalf*2, 255, 0, aControl.getFrame(), fMax, 0, false, true);
    rock.set(c, rX, rY, btnHalf*2, btnHalf*2, 255, 0, aControl.getFrame(), fMax, 0, false, true);
    paper.set(c, pX, pY, btnHalf*2, btnHalf*2, 255, 0, aControl.getFrame(), fMax, 0, false, true);
    scissors.set(c, sX, sY, btnHalf*2, btnHalf*2, 255, 0, aControl.getFrame(), fMax, 0, false, true);
}

private void animateLifeBars(Canvas c, int fMax) {
    // The clip width is HP times the ratio, and its center shifts by half the lost width, so the
    // user bar keeps its left edge and the opponent bar its right edge. For w = 800, ratio 2.66,
    // user at 60 of 100: width 159, center 146, left edge still near 67.
    double mW = (mHpRatio * (double) user.getHP()),
           oW = (oHpRatio * (double) opp.getHP()),
           m_aX = (w/4 - ((double) (user.getMaxHP() - user.getHP()) * mHpRatio)/2), // aX is anchor X
           o_aX = (w*3/4 + ((double) (opp.getMaxHP() - opp.getHP()) * oHpRatio)/2);
    myLifeClip.scale(c, (int) mW, lifeH, aControl.getFrame(), fMax, 0, false, true, "", "");
    oppLifeClip.scale(c, (int) oW, lifeH, aControl.getFrame(), fMax, 0, false, true, "", "");
    myLifeClip.move(c, (int) m_aX, mCH, aControl.getFrame(), fMax, 0, false, true, "", "");
    oppLifeClip.move(c, (int) o_aX, mCH, aControl.getFrame(), fMax, 0, false, true, "", "");
}

private void setLifeBars(Canvas c) {
	// user life bar
    c.save();
    myLifeClip.set(c);
    c.drawBitmap(life, mX - mCW, 0, null);
    c.restore();
    // opp life bar
    c.save();
    oppLifeClip.set(c);
    c.drawBitmap(life, oX - mCW, 0, null);
    c.restore();
    c.drawRect(mX - mCW, 0, mX + mCW, mCH*2, rectPaint);
    c.drawRect(oX - mCW, 0, oX + mCW, mCH*2, rectPaint);
    // draw player names in life bars
    int mNameCW = (int) (namePaint.measureText(userName)/2), // get width for centering
    	oNameCW = (int) (namePaint.measureText(oppName)/2);
    c.drawText(userName, mX - mNameCW, lifeH*3/4, namePaint); // last of these three is baseline
    c.drawText(oppName, oX - oNameCW, lifeH*3/4, namePaint);
}

private void adjustedLifeBars() {
    double mW = mHpRatio * (double) user.getHP(),
    	   oW = oHpRatio * (double) opp.getHP(),
    	   m_aX = (w/4 - ((double) (user.getMaxHP() - user.getHP()) * mHpRatio)/2),
    	   o_aX = (w*3/4 + ((double) (opp.getMaxHP() - opp.getHP()) * oHpRatio)/2);
    myLifeClip.setX((int) m_aX);
    oppLifeClip.setX((int) o_aX);
    myLifeClip.setWidth((int) mW);
    oppLifeClip.setWidth((int) oW);
}

private void setAdjustedLifeBars(Canvas c) {
    double mW = mHpRatio * (double) user.getHP(),
    	   oW = oHpRatio * (double) opp.getHP(),
    	   m_aX = (w/4 - ((double) (user.getMaxHP() - user.getHP()) * mHpRatio)/2),
    	   o_aX = (w*3/4 + ((double) (opp.getMaxHP() - opp.getHP()) * oHpRatio)/2);
    myLifeClip.setX((int) m_aX);
    oppLifeClip.setX((int) o_aX);
    myLifeClip.setWidth((int) mW);
    oppLifeClip.setWidth((int) oW);
    setLifeBars(c);
}

private void showButtonPressed() {
    switch (userChoice) { // 1:rock, 2:paper, 3:scissors
    case Player.ROCK: rockBtn.setGraphic(res, R.drawable.btn_pressed);
            paperBtn.setGraphic(res, R.drawable.btn);
            scissorsBtn.setGraphic(res, R.drawable.btn);
            break;
    case Player.PAPER: paperBtn.setGraphic(res, R.drawable.btn_pressed);
            rockBtn.setGraphic(res, R.drawable.btn);
            scissorsBtn.setGraphic(res, R.drawable.btn);
            break;
    case Player.SCISSORS: scissorsBtn.setGraphic(res, R.drawable.btn_pressed);
            rockBtn.setGraphic(res, R.drawable.btn);
            paperBtn.setGraphic(res, R.drawable.btn);
            break;
    // Choice 8 shows no button pressed.
    case Player.SURRENDER: rockBtn.setGraphic(res, R.drawable.btn);
    		paperBtn.setGraphic(res, R.drawable.btn);
    		scissorsBtn.setGraphic(res, R.drawable.btn);
    		break;
    }
}

private void setButtonsUnpressed() {
    rockBtn.setGraphic(res, R.drawable.btn);
    paperBtn.setGraphic(res, R.drawable.btn);
    scissorsBtn.setGraphic(res, R.drawable.btn);
}
/*****************************************************************************
 * Thread that will display and animate the game
 ****************************************************************************/
class GameThread extends Thread {

	private boolean postMessage;
	// Message handler used by thread
	private Handler mHandler;
	// Reference to the View and the context
	private SurfaceHolder mSurfaceHolder;
	private Context mContext;
	// Flag to stop the loop, set by the UI thread
	private volatile boolean done;

	public GameThread(SurfaceHolder surfaceHolder, Context context,
			Handler handler) {
		this.mSurfaceHolder = surfaceHolder;
		this.mHandler = handler;
		this.mContext = context;
		done = false;
	}

	@Override
	public void run() {
		// While needsClosing is set the loop keeps running but draws nothing; only done ends it.
		while (!this.done) {
			if (!GameView.this.needsClosing()) {
				Canvas canvas = null;
				canvas = GameView.this.mHolder.lockCanvas();
				// Touch and saveState hold mHolder too, so they never change the game mid-frame.
				synchronized (GameView.this.mHolder) {
					onDraw(canvas);
				}
				GameView.this.mHolder.unlockCanvasAndPost(canvas);
				debug.updateTime();
			}
		}
	}

	// Requests the thread to exit and waits for it to exit.
	public void requestExitAndWait() {
		// join blocks the caller until run returns; an interrupt ends the wait early.
		this.done = true;

		try {
			join();
		} catch (InterruptedException ignore) {
		}
	}

	// Resizes the surface.
	public void onWindowResize(int w, int h) {
	}

} // end class GameThread

} // end class GameView
