package com.drabelio.custom.controls;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Debug;
import android.util.Log;

import java.text.DecimalFormat;

/**
 * Verbose-level log helpers that share one tag, plus an on-canvas frame rate readout and heap
 * logging.
 */
public class Debugger {

	private static final String BORDER = "####################";
	private static final String TAG = "CHECK!:";
	
	public void printBorder() {
		Log.v(TAG, BORDER);
	}
	
	public void printInt(String text, int value) {
		Log.v(TAG, text + value);
	}
	
	public void printString(String text) {
		Log.v(TAG, text);
	}
	
	public void printString(String text, String value) {
		Log.v(TAG, text + value);
	}
	
	public void printBoolean(String text, boolean value) {
		Log.v(TAG, text + value);
	}
	
	public void printDouble(String text, double value) {
		Log.v(TAG, text + value);
	}
	
	public void printFloat(String text, float value) {
		Log.v(TAG, text + value);
	}

	private long time;
	private long prevTime;
	
	/**
	 * Call once per frame before displayStats. The gap between the two stored times drives the
	 * frame rate.
	 */
	public void updateTime() {
		prevTime = time;
		time = System.currentTimeMillis();
	}
	
	private long fRate;
	private String fRateString;
	
	/**
	 * Integer milliseconds: frames 20 ms apart give 1000/20 = 50, and 30 ms apart give 33. A zero
	 * or negative gap leaves the previous rate in place.
	 */
	private void getFrameRate(){
		//Get the frame rate.
		//in milliseconds formula = frames per second = 1000 / (time - prevTime)
		if(time - prevTime > 0)
			fRate = 1000/(time - prevTime);
	}

	private int fCount;
	
	private long rSum;
	private long avgFRate;
	private String avgFRateString;
	
	/**
	 * refresh must be nonzero, because fCount%refresh throws ArithmeticException on zero.
	 */
	private void getAverageFrameRate(int refresh){
		///AVERAGE FRAME RATE LOGIC
		rSum+=fRate; //Start collecting frame rate values
		fCount++;  //Count number of frame rate values collected
		// Long division truncates, so a sum of 149 over 3 values gives 49.
		avgFRate = (rSum/fCount);
		//In order to truly average the frame rates, you must average the sum of all frame rates
		//averaged by the amount of frame rate values that were collected...
		if(fCount%refresh==0){
			//Every 'refresh' frames the running sum restarts from the current average

			rSum = avgFRate; //Seed the sum with the current average
			fCount=1;  //The seeded average counts as the first collected value
		}
	}
	
	/**
	 * Every call advances both rates, so call it exactly once per frame. Text baselines sit at
	 * textSize, 2×textSize and 3×textSize, so the three lines stack without overlapping.
	 */
	public void displayStats(Canvas c, String lable, int textSize, int color, int frame, int refresh){
		Paint textPaint = new Paint();
		textPaint.setColor(color);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		
		//GETS FRAME RATE/AVG FRAME RATE
		this.getFrameRate();
		this.getAverageFrameRate(refresh);
		
		//Convert frame rate integer to string		
		fRateString = Long.toString(fRate);	
		avgFRateString = Long.toString(avgFRate);
		
		//Output frame rate and average frame rate
		c.drawText(lable,0,textSize,textPaint);
		c.drawText("Frame Rate = " + fRateString,0,textSize*2,textPaint);
		c.drawText("Average Frame Rate = "+ avgFRateString,0,textSize*3,textPaint);			
	}
	
	public static void logHeap(Class<?> clazz) {
	      // 1048576 bytes is 1024×1024, one megabyte.
	      Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double((1048576));
	      Double available = new Double(Debug.getNativeHeapSize())/1048576.0;
	      Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0;
	      DecimalFormat df = new DecimalFormat();
	      df.setMaximumFractionDigits(2);
	      df.setMinimumFractionDigits(2);

	      Log.v("View", "debug. =================================");
	      Log.v("View", "debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free) in [" + clazz.getName().replaceAll("com.myapp.android.", "")+"]");
	      // These Runtime figures are divided as longs before being wrapped, so they print as
	      // whole megabytes with ".00".
	      Log.v("View", "debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576))+"MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) +"MB free)");
	      // System.gc only requests a collection. The runtime may ignore it.
	      System.gc();
	      System.gc();
	}
	
	
}
