package com.drabelio.custom;

import static org.junit.Assert.*;

import android.content.res.Resources;
import android.graphics.*;
import android.os.Bundle;
import com.drabelio.custom.anim.*;
import com.drabelio.custom.controls.*;
import com.drabelio.rps.R;
import com.drabelio.custom.anim.Interpolator;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.drabelio.custom.")
public class AnimLibraryTest {
	static class Rec extends Canvas {
		List<String> t = new ArrayList<>();
		@Override public void drawText(String s, float x, float y, Paint p) { t.add(s + "@" + (int) y); }
		@Override public void drawText(String s, int a, int b, float x, float y, Paint p) { drawText(s.substring(a, b), x, y, p); }
	}

	Resources res = RuntimeEnvironment.getApplication().getResources();
	Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
	Canvas c = new Canvas(bmp);

	static void tick(int ms) { ShadowSystemClock.advanceBy(Duration.ofMillis(ms)); }

	/** A GraphicAnim from a real drawable moves over AnimControl frames onto a bitmap and rests at the target. */
	@Test
	public void graphicAnimMovesOverAnimControlFrames() {
		GraphicAnim g = new GraphicAnim("g");
		g.create(res, R.drawable.rock, 60, 60);
		AnimControl ac = new AnimControl("c");
		ac.init(0);
		ac.reset();
		for (; ac.getFrame() <= 10; ac.nextFrame()) g.move(c, 200, 120, ac.getFrame(), 10, 0, true, true, "d", "a");
		assertEquals(new Rect(150, 70, 250, 170), g.getGraphic().getBounds());
		assertEquals(200, g.getNewX());
		assertEquals(120, g.getY());
		assertNotEquals(0, Color.alpha(bmp.getPixel(200, 120)));
	}

	/** Every Interpolator curve and alias hits its start, mid and end values; reverses mirror their curve; unknown is linear; overshoot peaks at 110. */
	@Test
	public void interpolatorCurves() {
		Interpolator in = new Interpolator();
		String[] n = {"linear l", "decel d", "accel a", "decelaccel d-a", "acceldecel a-d", "reverse r", "reverseaccel r:a",
				"reversedecel r:d", "reverseacceldecel r:a-d", "reversedecelaccel r:d-a", "boomerang b", "overshoot o", "zz"};
		float[][] v = {{0, 30, 100}, {0, 54.77f, 100}, {0, 9, 100}, {0, 44.94f, 100}, {0, 15.06f, 100}, {100, 70, 0}, {100, 91, 0},
				{100, 45.23f, 0}, {100, 84.94f, 0}, {100, 55.06f, 0}, {0, 80.9f, 0}, {0, 69.13f, 100}, {0, 30, 100}};
		for (int i = 0; i < n.length; i++)
			for (String s : n[i].split(" ")) {
				assertEquals(s, v[i][0], in.feedInterpolator(s, 100, 0, 10), 0.05);
				assertEquals(s, v[i][1], in.feedInterpolator(s, 100, 3, 10), 0.05);
				assertEquals(s, v[i][2], in.feedInterpolator(s, 100, 10, 10), 0.05);
			}
		float max = 0;
		for (int t = 0; t <= 1000; t++) max = Math.max(max, in.feedInterpolator("o", 100, t / 100f, 10));
		assertEquals(110, max, 0.1);
	}

	/** AnimControl counts frames per call or by time, restarts them on next/repeat/setStep, and save/load keeps its state and elapsed time under its suffix. */
	@Test
	public void animControlFramesStepsAndSaveLoad() {
		AnimControl a = new AnimControl("a");
		a.init(0);
		a.reset();
		a.nextFrame();
		a.nextFrame();
		assertEquals(2, a.getFrame(), 0);
		a.setFinished(true);
		a.next();
		assertEquals(0, a.getFrame(), 0);
		assertEquals(1, a.getStep());
		assertFalse(a.isFinished());
		a.nextFrame();
		a.setFinished(true);
		a.repeatCurrentStep();
		assertEquals(0, a.getFrame(), 0);
		assertEquals(1, a.getStep());
		a.setStep(4);
		a.init(30);
		tick(100);
		a.nextFrame();
		assertEquals(3, a.getFrame(), 0);
		Bundle b = new Bundle();
		a.save(b);
		AnimControl o = new AnimControl("o");
		o.init(10);
		o.reset();
		o.save(b);
		AnimControl r = new AnimControl("a");
		r.load(b);
		assertEquals(4, r.getStep());
		assertTrue(r.isFinished());
		assertEquals(3, r.getFrame(), 0);
		tick(60000);
		r.nextFrame();
		assertEquals(3, r.getFrame(), 0);
		tick(100);
		r.nextFrame();
		assertEquals(6, r.getFrame(), 0);
	}

	/** GraphicAnim.scale draws bounds of the current size, centred, and commits; fade and move with fillAfter false return to rest. */
	@Test
	public void graphicAnimScaleFadeMove() {
		GraphicAnim g = new GraphicAnim("g");
		g.create(res, R.drawable.rock, 100, 100);
		for (int f = 0; f <= 10; f++) {
			g.scale(c, 60, 40, f, 10, 0, true, true, "l", "d");
			Rect r = g.getGraphic().getBounds();
			assertEquals(g.getWidth(), r.width(), 1);
			assertEquals(g.getHeight(), r.height(), 1);
		}
		assertEquals(new Rect(70, 80, 130, 120), g.getGraphic().getBounds());
		assertEquals(40, g.getNewHeight());
		for (int f = 0; f <= 10; f++) {
			g.fade(c, 0, f, 10, 0, true, false, "l");
			if (f == 5) assertEquals(128, g.getAlpha());
		}
		assertEquals(255, g.getAlpha());
		for (int f = 0; f <= 10; f++) g.move(c, 150, 20, f, 10, 0, true, false, "l", "l");
		assertEquals(new Rect(120, 0, 180, 40), g.getGraphic().getBounds());
		assertEquals(100, g.getX());
		assertEquals(100, g.getNewY());
	}

	/** ClipAnim, TextAnim and PaintAnim move, scale, fade, colour and type over their frame window, commit with fillAfter true and revert with false. */
	@Test
	public void clipTextPaintAnims() {
		ClipAnim cl = new ClipAnim("c");
		cl.create(50, 50, 20, 40, 0);
		for (int f = 0; f <= 6; f++) cl.move(c, 80, 90, f, 6, 2, false, true, "l", "a");
		for (int f = 0; f <= 4; f++) {
			cl.scale(c, 60, 10, f, 4, 0, false, false, "a", "a");
			if (f == 2) assertEquals(45, cl.getWidth());
		}
		c.save();
		cl.set(c);
		assertEquals(new Rect(60, 80, 100, 100), c.getClipBounds());
		c.restore();
		assertEquals(80, cl.getNewX());

		Paint p = new Paint();
		p.setTextSize(20);
		TextAnim t = new TextAnim("t");
		t.create("rock paper scissors", 10, 40, 255, 0, 0, 0, 20, 0, (int) p.measureText("rock paper") + 1, 1.2f, false, Paint.Align.LEFT);
		Rec rc = new Rec();
		for (int f = 0; f <= 10; f++) t.type(rc, t.getLength(), f, 10f, 0, f % 5 == 0, true, "l");
		assertEquals(List.of("@40", "rock pape@40", "rock paper@40", "scissors@64"), rc.t);
		assertTrue(t.isFinishedTyping());
		t.setChar(0);
		for (int f = 0; f <= 9; f++) t.type(rc, 19, f, 2, 0, false, true, "l");
		assertEquals(19, t.getChar());
		for (int f = 0; f <= 4; f++) t.fade(rc, 0, f, 4, 0, false, false, "l");
		assertEquals(255, t.getAlpha());
		for (int f = 0; f <= 4; f++) t.scale(rc, 30, f, 4, 0, false, true, "l");
		assertEquals(30, t.getNewSize());
		assertEquals(30, t.paint.getTextSize(), 0);

		PaintAnim pa = new PaintAnim("p");
		pa.create(255, 0, 0, 0);
		for (int f = 0; f <= 10; f++) pa.colorize(255, 200, 100, 0, f, 10, 0, true, "l", "l", "d", "l");
		assertEquals(Color.argb(255, 200, 100, 0), pa.getPaint().getColor());
		for (int f = 0; f <= 10; f++) pa.colorize(0, 0, 0, 0, f, 10, 0, false, "l", "l", "l", "l");
		assertEquals(255, pa.getAlpha());
		assertEquals(200, pa.curR);
	}

	/** With timed frames a run whose first frame lands after its delay starts from its resting point, and one whose last frame is skipped still ends at its target. */
	@Test
	public void timedFramesSkippingTheFirstOrLastFrame() {
		ClipAnim cl = new ClipAnim("c");
		cl.create(50, 50, 20, 40, 0);
		GraphicAnim g = new GraphicAnim("g");
		g.create(res, R.drawable.rock, 100, 100);
		for (int f = 0; f <= 4; f++) {
			cl.move(c, 80, 50, f, 4, 0, false, true, "l", "l");
			cl.scale(c, 60, 20, f, 4, 0, false, true, "l", "l");
			g.move(c, 150, 100, f, 4, 0, true, true, "l", "l");
		}
		AnimControl ac = new AnimControl("t");
		ac.init(10);
		ac.reset();
		for (int ms : new int[] {600, 500}) {
			tick(ms);
			ac.nextFrame();
			cl.move(c, 100, 50, ac.getFrame(), 9, 5, false, true, "l", "l");
			cl.scale(c, 80, 20, ac.getFrame(), 9, 5, false, true, "l", "l");
			g.move(c, 200, 100, ac.getFrame(), 9, 5, true, true, "l", "l");
			if (ac.getFrame() == 6) {
				assertEquals(85, cl.getX());
				assertEquals(65, cl.getWidth());
				assertEquals(162, g.getX());
			}
		}
		assertEquals(11, ac.getFrame(), 0);
		assertEquals(100, cl.getNewX());
		assertEquals(80, cl.getNewWidth());
		assertEquals(100, cl.getX());
		assertEquals(200, g.getNewX());
	}

	/** GraphicAnim's full set draws at the size it sets; a pivot rotation draws at the alpha a fade has reached. */
	@Test
	public void graphicAnimSizedSetAndPivotAlpha() {
		GraphicAnim g = new GraphicAnim("g");
		g.create(res, R.drawable.rock, 100, 100);
		g.set(c, 100, 100, 40, 60, 255, 0, 0, 0, 0, true, true);
		assertEquals(new Rect(70, 80, 130, 120), g.getGraphic().getBounds());
		g.fade(c, 0, 5, 10, 0, false, false, "l");
		g.rotate(c, 90, 0, 0, 0, 10, 0, true, false, "l");
		assertEquals(128, g.getGraphic().getAlpha());
	}

	/** TextAnim wraps a first word wider than the line, or a line with no space, after that word; a new size reaches the paint; PaintAnim.load shows the saved colour. */
	@Test
	public void textSizeWrapAndRestoredColour() {
		Paint p = new Paint();
		p.setTextSize(20);
		TextAnim t = new TextAnim("t");
		t.create("scissors cut paper", 10, 40, 255, 0, 0, 0, 20, 0, (int) p.measureText("paper") + 1, 1.2f, false, Paint.Align.LEFT);
		t.setChar(t.getLength());
		Rec rc = new Rec();
		t.draw(rc);
		assertEquals(List.of("scissors@40", "cut@64", "paper@88"), rc.t);
		t.setText("rockrockrockrock");
		t.setChar(t.getLength());
		rc.t.clear();
		t.draw(rc);
		assertEquals(List.of("rockrockrockrock@40"), rc.t);
		t.set(rc, 10, 40, 30, 0, 10, 0, false, true);
		assertEquals(30, t.paint.getTextSize(), 0);

		PaintAnim pa = new PaintAnim("p");
		pa.create(255, 200, 100, 0);
		Bundle b = new Bundle();
		pa.save(b);
		PaintAnim back = new PaintAnim("p");
		back.load(b);
		assertEquals(Color.argb(255, 200, 100, 0), back.getPaint().getColor());
	}

	/** PathAnim draws its shapes only inside its frame window; Dialoguer paints rim, body, graphic and typed text. */
	@Test
	public void pathAnimAndDialoguerDraw() {
		Paint red = new Paint();
		red.setColor(Color.RED);
		PathAnim pa = new PathAnim("p");
		pa.create(new int[] {10, 60, 60, 10}, new int[] {10, 10, 60, 60}, false, true);
		pa.set(c, red, 11, 10, 0, true);
		assertEquals(0, bmp.getPixel(35, 35));
		pa.set(c, red, 5, 10, 0, true);
		assertEquals(Color.RED, bmp.getPixel(35, 35));
		PathAnim q = new PathAnim("q");
		q.create("oval", 150, 50, 40, 40, 0, 0, 0, 0, Path.Direction.CW);
		q.draw(c, red);
		assertEquals(Color.RED, bmp.getPixel(150, 50));
		assertEquals(0, bmp.getPixel(168, 68));

		Bitmap db = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		Dialoguer d = new Dialoguer();
		d.create(Color.BLUE, Color.WHITE, 4, 0, 0, 200, 100);
		GraphicAnim g = new GraphicAnim("g");
		g.create(res, R.drawable.icon, 170, 70);
		TextAnim t = new TextAnim("t");
		t.create("hello there", 10, 30, 255, 0, 0, 0, 20, 0, 200, 1, false, Paint.Align.LEFT);
		d.type(new Canvas(db), g, t, 5, 10, 0);
		assertEquals(Color.WHITE, db.getPixel(1, 50));
		assertEquals(Color.BLUE, db.getPixel(100, 50));
		assertNotEquals(Color.BLUE, db.getPixel(170, 70));
		assertEquals(5, t.getChar());
	}

	/** Debugger.displayStats shows label, frame rate and an average that stays at the real rate after each refresh. */
	@Test
	public void debuggerFpsReadout() {
		Debugger d = new Debugger();
		Rec rc = new Rec();
		d.updateTime();
		for (int i = 0; i < 7; i++) {
			tick(20);
			d.updateTime();
			rc.t.clear();
			d.displayStats(rc, "fps", 10, Color.WHITE, i, 3);
			assertEquals(List.of("fps@10", "Frame Rate = 50@20", "Average Frame Rate = 50@30"), rc.t);
		}
		tick(40);
		d.updateTime();
		d.displayStats(rc, "fps", 10, Color.WHITE, 7, 3);
		d.updateTime();
		d.displayStats(rc, "fps", 10, Color.WHITE, 8, 3);
		assertEquals(List.of("Frame Rate = 25@20", "Average Frame Rate = 33@30"), rc.t.subList(rc.t.size() - 2, rc.t.size()));
	}
}
