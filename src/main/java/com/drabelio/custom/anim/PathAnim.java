/*
 * Builds an Android Path, either from point arrays as straight or cubic segments or as one shape
 * fitted in a box around a center. It draws the path on a Canvas while a frame counter lies inside
 * a delayed window. The point-based builder also records the points' bounding-box width, height
 * and center. Both builders append to the one Path held here. save and load move the stored box
 * numbers through a Bundle under suffixed keys; the path geometry itself is not written.
 */
package com.drabelio.custom.anim;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;

public class PathAnim {
	private static final String KEY_NEWW = "newW";
	private static final String KEY_NEWH = "newH";
	private static final String KEY_NEWX = "newX";
	private static final String KEY_NEWY = "newY";
	private static final String KEY_CURW = "curW";
	private static final String KEY_CURH = "curH";
	private static final String KEY_CURX = "curX";
	private static final String KEY_CURY = "curY";

	private int newW, newH, newX, newY;
	private int curW, curH, curX, curY;

	private Interpolator interpolator = new Interpolator();

    private Path path = new Path();

	private String suffix;

	public PathAnim(String suffix) {
		this.suffix = suffix;
	}

	/*
	 * Builds the path through the given points and stores the bounding box size and center.
	*/
	public void create(int x[], int y[], boolean curved, boolean close) {
		// Expects x and y of equal length and, when curved is set, at least three points, since
		// x[1] and x[2] are read.
		int l = x[0];
		int t = y[0];
		int r = x[0];
		int b = y[0];
    	path.moveTo(x[0], y[0]);
    	if (curved) path.cubicTo(x[0], y[0], x[1], y[1], x[2], y[2]);
    	// Curved example with 7 points: the first cubic ends at point 2, i=3 adds a cubic through
    	// points 3 to 5, i=5 and i=6 add lines, and i=1, 2 and 4 add nothing. Every point still
    	// widens the box.
    	for (int i = 1; i < x.length; i++) {
    		if (!curved) path.lineTo(x[i], y[i]);
    		else if (i + 2 >= x.length) path.lineTo(x[i], y[i]);
    		else if (i % 3 == 0) path.cubicTo(x[i], y[i], x[i + 1], y[i + 1], x[i + 2], y[i + 2]);

    		if (x[i] < l) l = x[i];
    		if (y[i] < t) t = y[i];
    		if (x[i] > r) r = x[i];
    		if (y[i] > b) b = y[i];
    	}
    	if(close) path.close();
		curW = r - l;
		curH = b - t;
		// Integer division: l=10 and r=25 give a width of 15 and a center of 17.
		curX = curW / 2 + l;
		curY = curH / 2 + t;
    }
    public void create(String pathType, int cX, int cY, int w, int h, int rX, int rY, int startAngle, int sweepAngle, Path.Direction dir) {
    	// Halves round toward zero, so w=5 around cX=10 spans 8 to 12. An unknown pathType adds
    	// nothing, and this builder does not update the stored box.
    	int l = cX - w / 2;
    	int t = cY - h / 2;
    	int r = cX + w / 2;
    	int b = cY + h / 2;
    	RectF rect = new RectF();
    	rect.set(l, t, r, b);

    	if (pathType.equals("arc")) path.addArc(rect, startAngle, sweepAngle);
    	else if (pathType.equals("oval")) path.addOval(rect, dir);
    	else if (pathType.equals("rect")) path.addRect(rect, dir);
    	else if (pathType.equals("round_rect")) path.addRoundRect(rect, rX, rY, dir);    	
    }
    public void set(Canvas c, Paint paint, int f, int fMax, int delay, boolean draw) {
    	int mF = f - delay;
		int mFMax = fMax - delay;
		// Draws only while f lies from delay to fMax; for example, f=3 with a delay of 5 is
		// skipped.
		if(mF >= 0 && mF <= mFMax) if (draw) draw(c, paint);
    }
    
    public void draw(Canvas c, Paint p) {
    	c.drawPath(path, p);
    }
    
    public void setPath(Path mP) {
	    	path = mP;
    }
    
    public Path getPath() {
    	return path;
	}
	
	public void save(Bundle map) {
		map.putInt(KEY_NEWX + suffix, newX);
		map.putInt(KEY_NEWY + suffix, newY);
		map.putInt(KEY_NEWW + suffix, newW);
		map.putInt(KEY_NEWH + suffix, newH);

		map.putInt(KEY_CURX + suffix, curX);
		map.putInt(KEY_CURY + suffix, curY);
		map.putInt(KEY_CURW + suffix, curW);
		map.putInt(KEY_CURH + suffix, curH);
	}

	public void load(Bundle savedState) {
		newX = savedState.getInt(KEY_NEWX + suffix);
		newY = savedState.getInt(KEY_NEWY + suffix);
		newW = savedState.getInt(KEY_NEWW + suffix);
		newH = savedState.getInt(KEY_NEWH + suffix);

		curX = savedState.getInt(KEY_CURX + suffix);
		curY = savedState.getInt(KEY_CURY + suffix);
		curW = savedState.getInt(KEY_CURW + suffix);
		curH = savedState.getInt(KEY_CURH + suffix);
	}

}
