/*
 * Animates a block of text on an Android Canvas: its position, alpha, ARGB colour, text size and
 * how many characters are shown. Each animation method is called once per frame with a frame
 * counter f, a window end fMax and a delay. It adds an interpolated offset to the resting value
 * (the new* fields), stores the result in the cur* fields and the paint, and optionally draws. On
 * the window's last frame, fillAfter makes the target the new resting value; otherwise the shown
 * value snaps back. Drawing wraps the text at spaces to fit maxW, over at most eight lines, and
 * reveals characters up to curC.
 */
package com.drabelio.custom.anim;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Each animated value has two copies: new* is the resting value every run starts from, and cur* is
 * what draw uses. Every frame recomputes cur* as the resting value plus an offset, so frames do
 * not compound.
 */
public class TextAnim extends PaintAnim
{
	/**
	 * Line height as a multiple of the current text size; line n is drawn (n - 1) * lSpacing *
	 * curSize below curY.
	 */
	private float lSpacing;
	/**
	 * Wrap width, compared against paint.measureText in getBreakChar.
	 */
	private int maxW;
	
	public TextAnim(String newS)
	{
		super(newS);
	}
	
	/**
	 * Gives the paint and both value sets the same starting state, so the text rests where it is
	 * shown. start is the number of characters revealed at first, used as an end index into
	 * string.
	 */
	public void create(String string, int x, int y, int a, int r, int g, int b, 
					   int size, int start, int maxWidth, float lineSpacing, 
					   boolean needsAntiAlias, Paint.Align align)
	{
		paint.setAntiAlias(needsAntiAlias);
		paint.setTextSize(size);
		paint.setTextAlign(align);
		paint.setARGB(a, r, g, b);
	
		text = string;
		
		newX = x;
		newY = y;
		newA = a;
		newR = r;
		newG = g;
		newB = b;
		newC = start;
		newSize = size;
		
		curX = x;
		curY = y;
		curA = a;
		curR = r;
		curG = g;
		curB = b;
		curC = start;
		curSize = size;
		
		maxW = maxWidth;
		lSpacing = lineSpacing;
	}

	public void set(Canvas c)
	{
		draw(c);
	}
	
	public void set(Canvas c, float f, float fMax, float delay, boolean draw)
	{
		// The window runs from f = delay to f = fMax; subtracting delay from both sides turns mF
		// <= mFMax into f <= fMax.
		float mF = f - delay;
		float mFMax = fMax - delay;
		
		if((mF >= 0) && (mF <= mFMax))
		{
			if(draw) draw(c);
		}
	}
	
	public void set(Canvas c, int x, int y, int size, float f, float fMax, float delay, 
					boolean draw, boolean fillAfter)
	{
		float mF = f - delay;
		float mFMax = fMax - delay;
		
		// Targets and fallbacks come from the resting values, which change only at the end of a
		// fillAfter run.
		int FROM_X = newX;
		int FROM_Y = newY;
		int FROM_SIZE = newSize;
		
		// Unlike move, this jumps straight to the target values on every frame in the window;
		// newX, newY and newSize stay the resting values.
		// A frame that steps past fMax (a timed AnimControl lagging) still ends the run, once.
		if(mF > mFMax && (fillAfter ? newX != x || newY != y || newSize != size
				: curX != FROM_X || curY != FROM_Y || curSize != FROM_SIZE)) mF = mFMax;
		if((mF >= 0) && (mF <= mFMax))
		{
			curX = x;
			curY = y;
			curSize = size;
			paint.setTextSize(curSize);
			
			if(draw) draw(c);
			
			// The last frame decides: fillAfter keeps the target as the resting state; otherwise
			// the shown values revert, so the jump lasts only for the window.
			if(mF == mFMax)
			{
				if(fillAfter)
				{
					newX = x;
					newY = y;
					newSize = size;
				}
				else
				{
					curX = FROM_X;
					curY = FROM_Y;
					curSize = FROM_SIZE;
				}
				paint.setTextSize(curSize);
			}
		}
	}
	
	public void move(Canvas c, int toX, int toY, float f, float fMax, float delay, 
			 		 boolean draw, boolean fillAfter, String xInterpolator, String yInterpolator)
	{
		// With delay 10 and fMax 30, a frame at f = 20 gives mF 10 of mFMax 20, half way through
		// the run.
		float mF = f - delay;
		float mFMax = fMax - delay;
		
		int FROM_X = newX;
		int FROM_Y = newY;
		
		float dY = (toY - FROM_Y);
		float dX = (toX - FROM_X);
		
		// A frame that steps past fMax (a timed AnimControl lagging) still ends the run, once.
		if(mF > mFMax && (fillAfter ? newX != toX || newY != toY : curX != FROM_X || curY != FROM_Y)) mF = mFMax;
		if((mF >= 0) && (mF <= mFMax))
		{			
			if(mF == 0)
			{
				prevX = 0;
				prevY = 0;		
			}
			
			// The interpolator turns the full distance into this frame's offset; the int cast
			// truncates toward zero, so an offset of 0.9 shows as no movement.
			int stepX = (int)interpolator.feedInterpolator(xInterpolator, dX, mF, mFMax);
			int stepY = (int)interpolator.feedInterpolator(yInterpolator, dY, mF, mFMax);
			
			// The offset is added to the start point, so a run whose first frame lands after delay
			// does not carry the last run's offsets.
			curX = FROM_X + stepX;
			curY = FROM_Y + stepY;
			
			prevX = stepX;
			prevY = stepY;
			
			if(draw) draw(c);
			
			if(mF == mFMax)
			{
				if(fillAfter)
				{
					newX = toX;
					newY = toY;
				}
				else
				{
					curX = FROM_X;
					curY = FROM_Y;	
				}
			}
		}
	}
	
	public void fade(Canvas c, int toA, float f, float fMax, float delay, 
			 		 boolean draw, boolean fillAfter, String aInterpolator)
	{
		float mF = f - delay;
		float mFMax = fMax - delay;
		
		int FROM_A = newA;
		
		float dA = (toA - FROM_A);
		
		// Same overshoot rule as move: with fillAfter the run is unfinished while newA differs
		// from toA, otherwise while curA differs from FROM_A.
		if(mF > mFMax && (fillAfter ? newA != toA : curA != FROM_A)) mF = mFMax;
		if((mF >= 0) && (mF <= mFMax))
		{	
			if(mF == 0) prevA = 0;

			int stepA = (int)interpolator.feedInterpolator(aInterpolator, dA, mF, mFMax);
			
			curA = FROM_A + stepA;
			
			prevA = stepA;
			
			// Only alpha is written, so the paint keeps the RGB set by create or colorize.
			paint.setAlpha(curA);
			
			if(draw) draw(c);
			
			if(mF == mFMax)
			{
				if(fillAfter)
				{
					newA = toA;
				}
				else
				{
					curA = FROM_A;
				}
			}
		}
	}
	
	public void colorize(Canvas c, int toA, int toR, int toG, int toB, float f, 
						 float fMax, float delay, boolean draw, boolean fillAfter, 
						 String aInterpolator, String rInterpolator, 
						 String gInterpolator, String bInterpolator)
	{
		float mF = f - delay;
		float mFMax = fMax - delay;
		
		int FROM_A = newA;
		int FROM_R = newR;
		int FROM_G = newG;
		int FROM_B = newB;
		
		float dA = (toA - FROM_A);
		float dR = (toR - FROM_R);
		float dG = (toG - FROM_G);
		float dB = (toB - FROM_B);
		
		// The run counts as unfinished if any one of the four channels has not reached its end
		// state.
		if(mF > mFMax && (fillAfter ? newA != toA || newR != toR || newG != toG || newB != toB
				: curA != FROM_A || curR != FROM_R || curG != FROM_G || curB != FROM_B)) mF = mFMax;
		if((mF >= 0) && (mF <= mFMax))
		{
			if(mF == 0)
			{
				prevA = 0;
				prevR = 0;
				prevG = 0;
				prevB = 0;
			}
			
			int stepA = (int)interpolator.feedInterpolator(aInterpolator, dA, mF, mFMax);
			int stepR = (int)interpolator.feedInterpolator(rInterpolator, dR, mF, mFMax);
			int stepG = (int)interpolator.feedInterpolator(gInterpolator, dG, mF, mFMax);
			int stepB = (int)interpolator.feedInterpolator(bInterpolator, dB, mF, mFMax);
			
			curA = FROM_A + stepA;
			curR = FROM_R + stepR;
			curG = FROM_G + stepG;
			curB = FROM_B + stepB;
			
			prevA = stepA;
			prevR = stepR;
			prevG = stepG;
			prevB = stepB;
			
			paint.setARGB(curA, curR, curG, curB);
			
			if(draw) draw(c);
			
			if(mF == mFMax)
			{
				if(fillAfter)
				{
					newA = toA;
					newR = toR;
					newG = toG;
					newB = toB;
				}
				else
				{
					curA = FROM_A;
					curR = FROM_R;
					curG = FROM_G;
					curB = FROM_B;
				}
			}
		}
	}
	
	public void scale(Canvas c, int toSize, float f, float fMax, float delay, 
			 		  boolean draw, boolean fillAfter, String sInterpolator)
	{
		float mF = f - delay;
		float mFMax = fMax - delay;
		
		int FROM_SIZE = newSize;
		
		float dS = (toSize - FROM_SIZE);
		
		if(mF > mFMax && (fillAfter ? newSize != toSize : curSize != FROM_SIZE)) mF = mFMax;
		if((mF >= 0) && (mF <= mFMax))
		{
			if(mF == 0) prevSize = 0;

			int stepS = (int)interpolator.feedInterpolator(sInterpolator, dS, mF, mFMax);
			
			curSize = FROM_SIZE + stepS;
			
			prevSize = stepS;
			
			// Text size sets both the glyphs and the line spacing, since draw offsets each line by
			// lSpacing * curSize.
			paint.setTextSize(curSize);
			
			if(draw) draw(c);
			
			if(mF == mFMax)
			{
				if(fillAfter)
				{
					newSize = toSize;
				}
				else
				{
					// This revert also resets the paint, because scale changed its text size
					// during the run.
					curSize = FROM_SIZE;
					paint.setTextSize(curSize);
				}
			}
		}
	}
	
	/**
	 * curC is the end index of the drawn text across the whole string, not within one line.
	 */
	public void type(Canvas c, int toChar, float f, float fMax, float delay, 
			 		 boolean draw, boolean fillAfter, String cInterpolator)
	{
		float mF = f - delay;
		float mFMax = fMax - delay;
		
		int FROM_CHAR = newC;
		
		float dC = (toChar - FROM_CHAR);
		
		if(mF > mFMax && (fillAfter ? newC != toChar : curC != FROM_CHAR)) mF = mFMax;
		if((mF >= 0) && (mF <= mFMax))
		{
			if(mF == 0) prevC = 0;
			
			int stepC = (int)interpolator.feedInterpolator(cInterpolator, dC, mF, mFMax);
			
			curC = FROM_CHAR + stepC;
		
			prevC = stepC;
			
			if(draw) draw(c);
			
			if(mF == mFMax)
			{
				if(fillAfter)
				{
					newC = toChar;
				}
				else
				{
					curC = FROM_CHAR;
				}
			}
		}
	}
	
	public void type(Canvas c, int toChar, float f, int fSpeed, float delay, 
			 		 boolean draw, boolean fillAfter, String cInterpolator)
	{
		int FROM_CHAR = newC;
	
		// Duration follows from the number of characters and the typing speed
		float dC = (toChar - FROM_CHAR);
		// fMax is the frame count at fSpeed characters per frame: typing from 0 to 40 at speed 2
		// gives 20, and with delay 5 mFMax is 15, so typing runs from f 5 to f 20. The division is
		// in float, so fSpeed 0 throws nothing: fMax becomes infinite and the run never ends, or
		// NaN when dC is also 0, and then no frame passes the window test.
		float fMax = (dC / fSpeed);
		float mF = f - delay;
		float mFMax = fMax - delay;
		
		if(mF > mFMax && (fillAfter ? newC != toChar : curC != FROM_CHAR)) mF = mFMax;
		if((mF >= 0) && (mF <= mFMax))
		{
			if(mF == 0) prevC = 0;
			
			// Passing mFMax - 1 as the duration lets the interpolator reach the full count one
			// frame early. The last frame then lies past that duration, and the clamp below keeps
			// curC from exceeding toChar.
			int stepC = (int)interpolator.feedInterpolator(cInterpolator, dC, mF, (mFMax - 1.0f));
			
			curC = FROM_CHAR + stepC;
			
			prevC = stepC;
			
			curC = curC > toChar ? toChar : curC;
			
			if(draw) draw(c);
			
			if(mF == mFMax)
			{
				if(fillAfter)
				{
					newC = toChar;
				}
				else
				{
					curC = FROM_CHAR;
				}
			}
		}
	}
	
	/**
	 * Finds the first line whose end index is at least curC, draws every earlier line whole and
	 * the current line only up to curC. If curC is past the end of line eight, nothing is drawn.
	 * Each getEndChar call rewraps from the start of the text.
	 */
	public void draw(Canvas c)
	{	
		if(curC <= getEndChar(1))
		{
			typeLine(c, 1);
		}
		else if(curC <= getEndChar(2))
		{
			drawLine(c, 1);
			typeLine(c, 2);
		}
		else if(curC <= getEndChar(3))
		{
			drawLine(c, 1);
			drawLine(c, 2);
			typeLine(c, 3);
		}
		else if(curC <= getEndChar(4))
		{
			drawLine(c, 1);
			drawLine(c, 2);
			drawLine(c, 3);
			typeLine(c, 4);
		}
		else if(curC <= getEndChar(5))
		{
			drawLine(c, 1);
			drawLine(c, 2);
			drawLine(c, 3);
			drawLine(c, 4);
			typeLine(c, 5);
		}
		else if(curC <= getEndChar(6))
		{
			drawLine(c, 1);
			drawLine(c, 2);
			drawLine(c, 3);
			drawLine(c, 4);
			drawLine(c, 5);
			typeLine(c, 6);
		}
		else if(curC <= getEndChar(7))
		{
			drawLine(c, 1);
			drawLine(c, 2);
			drawLine(c, 3);
			drawLine(c, 4);
			drawLine(c, 5);
			drawLine(c, 6);
			typeLine(c, 7);
		}
		else if(curC <= getEndChar(8))
		{
			drawLine(c, 1);
			drawLine(c, 2);
			drawLine(c, 3);
			drawLine(c, 4);
			drawLine(c, 5);
			drawLine(c, 6);
			drawLine(c, 7);
			typeLine(c, 8);
		}			
	}
	
	/**
	 * Chooses lines as draw does, but lays every line along the same path with zero offsets.
	 */
	public void drawToPath(Canvas c, Path path)
	{	
		if(curC <= getEndChar(1))
		{
			typeLineToPath(c, path, 1);
		}
		else if(curC <= getEndChar(2))
		{
			drawLineToPath(c, path, 1);
			typeLineToPath(c, path, 2);
		}
		else if(curC <= getEndChar(3))
		{
			drawLineToPath(c, path, 1);
			drawLineToPath(c, path, 2);
			typeLineToPath(c, path, 3);
		}
		else if(curC <= getEndChar(4))
		{
			drawLineToPath(c, path, 1);
			drawLineToPath(c, path, 2);
			drawLineToPath(c, path, 3);
			typeLineToPath(c, path, 4); 
		}
		else if(curC <= getEndChar(5))
		{
			drawLineToPath(c, path, 1);
			drawLineToPath(c, path, 2);
			drawLineToPath(c, path, 3);
			drawLineToPath(c, path, 4);
			typeLineToPath(c, path, 5);
		}
		else if(curC <= getEndChar(6))
		{
			drawLineToPath(c, path, 1);
			drawLineToPath(c, path, 2);
			drawLineToPath(c, path, 3);
			drawLineToPath(c, path, 4);
			drawLineToPath(c, path, 5);
			typeLineToPath(c, path, 6);
		}
		else if(curC <= getEndChar(7))
		{
			drawLineToPath(c, path, 1);
			drawLineToPath(c, path, 2);
			drawLineToPath(c, path, 3);
			drawLineToPath(c, path, 4);
			drawLineToPath(c, path, 5);
			drawLineToPath(c, path, 6);
			typeLineToPath(c, path, 7);
		}
		else if(curC <= getEndChar(8))
		{
			drawLineToPath(c, path, 1);
			drawLineToPath(c, path, 2);
			drawLineToPath(c, path, 3);
			drawLineToPath(c, path, 4);
			drawLineToPath(c, path, 5);
			drawLineToPath(c, path, 6);
			drawLineToPath(c, path, 7);
			typeLineToPath(c, path, 8);
		}			
	}
	
	public boolean isFinishedTyping()
	{
		// True only when curC equals the length exactly, so a larger curC also gives false.
		return (curC == text.length());
	}
	
	/**
	 * drawText takes a start and an end index, so this draws from the line's start up to curC.
	 * When curC sits on the space just after the previous line, start equals curC and nothing is
	 * drawn.
	 */
	public void typeLine(Canvas c, int line)
	{
		c.drawText(text, getStartChar(line), curC, 
				   curX, curY + ((line - 1) * lSpacing * curSize), paint);
	}
	
	public void drawLine(Canvas c, int line)
	{
		c.drawText(text, getStartChar(line), getEndChar(line), 
				   curX, curY + ((line - 1) * lSpacing * curSize), paint);
	}
	
	public void typeLineToPath(Canvas c, Path p, int line)
	{
		// drawTextOnPath takes a start index and a character count
		int startChar = getStartChar(line);
		c.drawTextOnPath(text.toCharArray(), startChar, curC - startChar, p, 0, 0, paint);
	}
	
	public void drawLineToPath(Canvas c, Path p, int line)
	{
		int startChar = getStartChar(line);
		c.drawTextOnPath(text.toCharArray(), startChar, getEndChar(line) - startChar, p, 0, 0, paint);
	}
	
	// Returns the index of the space at which the line starting at offset wraps
	public int getBreakChar(int offset)
	{
		// offset is the previous break, the index of a space, so later lines are measured with
		// that leading space. prevSpace starts below offset, and a space at offset itself only
		// raises it to offset; either way prevSpace <= offset means no fitting break has been
		// found yet.
		int cOffset = offset;
		int prevSpace = offset - 1;
		int breakChar = 0;
		
		// If the rest fits, the line runs to the end. Once the text is used up, later calls also
		// return the length, since the empty remainder measures 0.
		if(paint.measureText(text, offset, text.length()) > maxW)
		{	
			while(breakChar == 0)
			{
				// indexOf returns -1 when no space remains, which fails the range check below and
				// ends the loop.
				int space = text.indexOf(' ', cOffset);
				cOffset = space + 1;
				
				if((space >= offset) && (space <= text.length()))
				{					
					if((paint.measureText(text, offset, space)) > maxW)
					{
						// The line ends at the last space whose prefix fits. If the first word
						// already overflows, it ends after that word.
						breakChar = prevSpace <= offset ? space : prevSpace;
					}
					else
					{
						prevSpace = space;
					}
				}
				else
				{
					// no space left: a line of one word runs to the end of the text
					breakChar = prevSpace <= offset ? text.length() : prevSpace;
				}
			}
		}
		else
		{
			breakChar = text.length();
		}
		
		return breakChar;
	}
	
	public int getEndChar(int line)
	{
		if(line > 0)
		{
			int breakSum = 0;
			
			for(int l = 0; l <= line - 1; l ++)
			{
				breakSum = getBreakChar(breakSum);	
			}
			
			return breakSum;
		}
		
		return 0;
	}
	
	public int getStartChar(int line)
	{
		// A line starts one past the previous line's break, which skips the space. Past the last
		// line this gives text.length() + 1.
		if(line > 1)
		{	
			int breakSum = 0;
			
			for(int l = 0; l <= line - 2; l ++)
			{
				breakSum = getBreakChar(breakSum);
			}
			
			return (breakSum + 1);
		}
		
		return 0;
	}
	
	public String getText(){ return text; }
	public int getLength(){ return text.length(); }
	public int getX(){ return curX; }
	public int getY(){ return curY; }
	@Override
	public int getAlpha(){ return curA; }
	public int getChar(){ return curC; }
	public int getSize(){ return curSize; }
	public int getNewX(){ return newX; }
	public int getNewY(){ return newY; }
	public int getNewAlpha(){ return newA; }
	public int getNewChar(){ return newC; }
	public int getNewSize(){ return newSize; }
	
	public void setText(String mT){ text = mT; }
	/**
	 * Setters move the resting value too, so the next run starts from the value set here.
	 */
	public void setX(int mX){ curX = mX; newX = mX; }
	public void setY(int mY){ curY = mY; newY = mY; }
	public void setChar(int mC){ curC = mC; newC = mC; }
	/**
	 * The paint is updated as well, because glyphs are drawn at the paint's size while curSize
	 * sets the line spacing.
	 */
	public void setSize(int mS){ curSize = mS; newSize = mS; paint.setTextSize(mS); }
}
