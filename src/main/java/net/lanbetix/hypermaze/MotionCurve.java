package net.lanbetix.hypermaze;

/** the transient motion path for a camera transition */
class MotionCurve {
	final MazeCamera owner;

	/** the end position for this curve */
	double endPos;

	/** the time that the second phase of the curve begins */
	double switchTime;

	/** the time that the motion ends */
	double endTime;

	/** the partner dimension of the turn, -1 = idle */
	int dim;

	/** constant and linear coefficients of the position polynomial, one row for each of the two phases */
	double[][] coeffs;

	/** the acceleration, and half of it */
	double accel, halfAccel;

	/** whether the acceleration changes sign when the second phase begins */
	boolean reversed;

	/** create a new time curve
	 * 
	 * @param cam
	 *  the camera for which this is a curve
	 */
	MotionCurve(MazeCamera cam) {
		owner = cam;
		coeffs = new double[2][2];
	}

	/** initialize this curve to a starting position and arrival target
	 * 
	 * @param dim
	 *  the partner dimension of the turn
	 * @param from
	 *  the initial position
	 * @param to
	 *  the target position
	 * @param speed
	 *  the initial velocity of the transition
	 */
	void configure(int dim, double from, double to, double speed) {
		endPos = to;
		this.dim = dim;
		// With no gap and no velocity the curve goes idle. switchTime and endTime at -1 make valueAt
		// return MAX_VALUE for every phase of 0 or more.
		if ((to == from) && (speed == 0)) {
			// disable motion
			this.dim = -1;
			switchTime = endTime = -1;
		} else {
			// drop the initial velocity, if initially moving away from the target
			if (Math.signum(speed) == -Math.signum(to-from))
				speed = 0;

			double v2 = speed*speed;

			// compute required time to close the gap
			double t0 = 2*(to - from)/speed;
			boolean timeDone = false;
			if (t0 > 0) {
				// The constant deceleration from v² = 2·a·d. For example, speed .01 over a gap
				// of 1 gives 5e-5, above the minimum, so a single phase is used.
				accel = v2/2/(from - to);
				if (Math.abs(accel) > 1.7453292519943293e-05) {
					timeDone = true;
					switchTime = -1;
					coeffs[1][0] = from;
					// limit the acceleration time
					if (t0 > 270) {
						// The speed and the time again, from v² = 2·a·d with the raised deceleration.
						accel *= t0 / 270;
						speed = Math.signum(speed)*Math.sqrt(2*accel*(from - to));
						t0 = 2*(to - from)/speed;
					}
					coeffs[1][1] = speed;
					reversed = false;
				}
			}
			if (!timeDone) {
				// compute parameters for non-linear acceleration
				accel = (to < from) ? -1.7453292519943293e-05 : 1.7453292519943293e-05;
				// The switch point is the midpoint, shifted by v²/(4·accel) to account for the
				// initial velocity.
				double center = (to + from)/2 - v2/4/accel;
				double gap = center - from;  
				double newVel = Math.sqrt(v2 + 2*accel*gap);
				if (accel < 0)
					newVel = -newVel;
				// switchTime holds the time of the phase switch. t0 adds the time
				// needed to brake newVel to zero.
				switchTime = (newVel - speed)/accel;
				t0 = switchTime + newVel/accel;

				// limit the acceleration time
				if (t0 > 270) {
					// Same computation as above, repeated with the scaled acceleration.
					accel *= t0 / 270;
					center = (to + from)/2 - v2/4/accel;
					gap = center - from;  
					newVel = Math.sqrt(v2 + 2*accel*gap);
					if (accel < 0)
						newVel = -newVel;
					switchTime = (newVel - speed)/accel;
					t0 = switchTime + newVel/accel;
				}

				// store the coefficients for both phases
				coeffs[0][0] = from;
				coeffs[0][1] = speed;
				// Phase two runs with -accel. At the switch time these constants give position
				// center and speed newVel, so the two phases join smoothly.
				coeffs[1][0] = center - switchTime*newVel - accel*switchTime*switchTime/2;
				coeffs[1][1] = newVel + accel*switchTime;
				reversed = true;
			}
			endTime = t0;
			halfAccel = accel/2;
		}
	}

	/** compute the position of the point in the animation curve
	 * 
	 * @param phase
	 *  the time into the transition
	 * @return the position at that time, or Double.MAX_VALUE once the motion has ended
	 */
	public double valueAt(long phase) {
		double result = Double.MAX_VALUE;
		// In the single-phase case switchTime is -1, so evaluation starts directly in phase two.
		// Past endTime the result is MAX_VALUE, marking the end.
		if (phase < switchTime) {
			result = coeffs[0][0] + coeffs[0][1]*phase + halfAccel*phase*phase;
		} else if (phase < endTime) {
			if (reversed) {
				// halfAccel is negated in place on the first phase-two call. Phases must therefore
				// be queried in non-decreasing order until configure runs again.
				halfAccel = -halfAccel;
				reversed = false;
			}
			result = coeffs[1][0] + coeffs[1][1]*phase + halfAccel*phase*phase;
		}
		return result;
	}

}
