/*
 * Draws a dialog box as a border-colored rounded rectangle with a fill-colored one inset inside
 * it, then lets a graphic animation and a text animation paint their current frame on top; create
 * must run before type so the paths and colors are set.
 */
package com.drabelio.custom.controls;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.drabelio.custom.anim.GraphicAnim;
import com.drabelio.custom.anim.TextAnim;

public class Dialoguer {
	
	Paint dPaint = new Paint();
	Paint borderPaint = new Paint();
	Path dialog = new Path();
	Path dialogBorder = new Path();
	
	public Dialoguer()
	{}
	
	public void create(int dColor, int bColor, int border, int x0, int y0, int x1, int y1)
	{
        int px=x0,py=y0,px1=x1,py1=y1, radius = 5;
        RectF rectF = new RectF();
        rectF.set(px, py, px1, py1);
        dialogBorder.addRoundRect(rectF, radius, radius, Path.Direction.CW);
		// The inner box shrinks by border on each side, so x0=0, x1=100, border=3 gives 3..97;
		// addRoundRect appends, so calling create again adds more shapes rather than replacing
		// them.
		rectF.set(px+border , py+border , px1-border , py1-border);
        dialog.addRoundRect(rectF, radius, radius, Path.Direction.CW);
		dPaint.setColor(dColor);
		borderPaint.setColor(bColor);
	}
	
	public void type(Canvas canvas, GraphicAnim gAnim, TextAnim textAnim, int cFrame, int maxFrame, int charDelay)
	{
		// Border first, then fill over it, so only a ring of width border stays visible.
		canvas.drawPath(dialogBorder, borderPaint); 
		canvas.drawPath(dialog, dPaint);
		gAnim.set(canvas, cFrame, maxFrame, 0, true);
		
		textAnim.type(canvas, textAnim.getLength(), cFrame, (float) maxFrame, 0, true, true, "");
	}
}
