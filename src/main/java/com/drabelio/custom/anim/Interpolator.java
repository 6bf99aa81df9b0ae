/*
 * Maps a curve name and an elapsed time to an offset along a change of size dV, which GraphicAnim
 * adds to a resting value. tCur runs from 0 to tDur: the linear, accel and decel curves and their
 * mixes give 0 at the start and dV at the end, the reverse curves run from dV down to 0, and
 * boomerang reaches dV at mid-window and returns to 0. Each curve is a private helper, and
 * feedInterpolator only picks one by name.
 */
package com.drabelio.custom.anim;

public class Interpolator {
	/**
	 * Each name has a long and a short form, matched case-sensitively, and any other name falls
	 * back to linear; a null inName throws NullPointerException from the first equals call.
	 */
	public float feedInterpolator(String inName, float dV, float tCur, float tDur) {
		float nV1 = 0;

		// Selects interpolator 
		if (inName.equals("linear") || inName.equals("l")) {
			nV1 = linear(dV, tCur, tDur);
		}
		else if (inName.equals("decel") || inName.equals("d")) {
			nV1 = decel(dV, tCur, tDur, 1);
		}
		else if (inName.equals("accel") || inName.equals("a")) {
			nV1 = accel(dV, tCur, tDur, 1);
		}
		else if (inName.equals("decelaccel") || inName.equals("d-a")) {
			nV1 = decelAccel(dV, tCur, tDur);
		}
		else if (inName.equals("acceldecel") || inName.equals("a-d")) {
			nV1 = accelDecel(dV, tCur, tDur);
		}
		else if (inName.equals("reverse") || inName.equals("r")) {
			nV1 = reverseLinear(dV, tCur, tDur);
		}
		else if (inName.equals("reverseaccel") || inName.equals("r:a")) {
			nV1 = reverseAccel(dV, tCur, tDur, 1);
		}
		else if (inName.equals("reversedecel") || inName.equals("r:d")) {
			nV1 = reverseDecel(dV, tCur, tDur, 1);
		}
		else if (inName.equals("reverseacceldecel") || inName.equals("r:a-d")) {
			nV1 = reverseAccelDecel(dV, tCur, tDur);
		}
		else if (inName.equals("reversedecelaccel") || inName.equals("r:d-a")) {
			nV1 = reverseDecelAccel(dV, tCur, tDur);
		}
		else if (inName.equals("boomerang") || inName.equals("b")) {
			nV1 = boomerang(dV, tCur, tDur);
		}
		else if (inName.equals("overshoot") || inName.equals("o")) {
			nV1 = overshoot(dV, tCur, tDur, 10);
		}
		else {
			nV1 = linear(dV, tCur, tDur);
		}

		return nV1;
	}
	
	// y = dx/m
	private float linear(float d, float x, float m){
		// Example: d 40, m 100 and x 25 give 10.
		float y = (d * x) / m;
		
		return y;
	}

	// y = d/m * (m^p * x)^(1/(p+1))
	private float decel(float d, float x, float m, int p){
		// With p 1 this is d times sqrt(x/m): a quarter of the time covers half the distance, so
		// the motion starts fast and slows down.
		double y = (d / m) * (Math.pow((Math.pow(m, p) * x), (1.0 / (p + 1.0))));
		
		return (float) y;
	}

	// y = (dx/m) * (x/m)^p
	private float accel(float d, float x, float m, int p) {
		// With p 1 this is d times (x/m) squared: half the time covers a quarter of the distance.
		float a = (d * x) / m;
		double y = a * (Math.pow(x, p) / Math.pow(m, p));
		
		return (float) y;
	}

	// y = (d/m/2) * pi * sin(x*(2/m)*pi) + ax
	private float decelAccel(float d, float x, float m) { 
		// The sine term is zero at x 0, m/2 and m, so the curve meets linear at those points and
		// wavers to either side between them.
		double j = 2; 
		double h = (d / m / j) * Math.PI; 
		double k = (j / m) * Math.PI; 
		double a = (d * x) / m; 
		double y = h * Math.sin(k * x) + a; 

		return (float) y; 
	}
	
	// y = (d/m/2) * pi * sin(-1*x*(2/m)*pi) + ax
		private float accelDecel(float d, float x, float m) { 
			// Same as decelAccel with the sign of the sine term flipped.
			double j = 2; 
			double h = (d / m / j) * Math.PI; 
			double k = (j / m) * Math.PI; 
			double a = (d * x) / m; 
			double y = h * Math.sin(-1 * k * x) + a; 

			return (float) y; 
		}
	
	// y = -(ax/m) + a
	private float reverseLinear(float a, float x, float m) {
		// Mirror of linear: a 40, m 100 and x 25 give 30.
		float y = -1.0F * ((a * x) / m) + a;

		return y;
	}

	// y = -1*(d/m * (m^p * x)^(1/(p+1))) + d
	private float reverseDecel(float d, float x, float m, int p) {
		double y = (-1) * ((d / m) * (Math.pow((Math.pow(m, p) * x), (1.0 / (p + 1.0)))))
				+ (d);

		return (float) y;
	}

	// y = -1*((dx/m) * (x/m)^p) + d
	private float reverseAccel(float d, float x, float m, float p) {
		double y = (-1) * (((d * x) / m) * (Math.pow(x, p) / Math.pow(m, p)))
				+ d;

		return (float) y;
	}
	
	// y = -1 * ((d/m/2) * pi * sin(x*(2/m)*pi) + ax) + d
	private float reverseDecelAccel(float d, float x, float m) {
		double j = 2;
		double h = (d / m / j) * Math.PI;
		double k = (j / m) * Math.PI;
		double a = (d * x) / m;
		double y = (-1) * (h * Math.sin(k * x) + a) + d;

		return (float) y;
	}

	// y = -1 * ((d/m/2) * pi * sin(-1*x*(2/m)*pi) + ax) + d
	private float reverseAccelDecel(float d, float x, float m) {
		double j = 2;
		double h = (d / m / j) * Math.PI;
		double k = (j / m) * Math.PI;
		double a = (d * x) / m;
		double y = (-1) * (h * Math.sin((-1) * k * x) + a) + d;

		return (float) y;
	}

	private float boomerang(float d, float x, float m) {
		// Example: d 40 and m 100 give 40 at x 50 and about 28.3 at x 25.
		double y = d * Math.sin(Math.PI * x / m);
		
		return (float) y;
	}
	
	// Parabola y = -s * ((x - u) / u)^2 + s with s = v + a:
	// starts at 0, peaks at s when x = u and ends at a when x = m
	private float overshoot(float a, float x, float m, int v) {
		// The cast truncates v + a toward zero. With a of 0, u comes from 0/0 and is NaN, so y is
		// NaN, which the caller's int cast turns into 0.
		int s = (int) (v + a);
		float u = (float) (-Math.sqrt(s * (s - a)) + s) / (a / m);
		double y = -s * Math.pow((x - u) / u, 2.0) + s;

		return (float) y;
	}
}
