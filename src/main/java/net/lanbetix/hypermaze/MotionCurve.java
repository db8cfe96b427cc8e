package net.lanbetix.hypermaze;

/** the transient motion path for a camera transition */
class MotionCurve {
	final MazeCamera owner;

	/** the starting position for this curve */
	double startPos;

	/** the time that the second phase of the curve begins */
	double startVel;

	/** the time that the motion ends */
	double endTime;

	/** curve type code, -1 = idle */
	int type;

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
	 * @param type
	 *  the curve type code
	 * @param target
	 *  the target position
	 * @param start
	 *  the initial position
	 * @param trigger
	 *  the initial velocity of the transition
	 */
	void configure(int type, double target, double start, double trigger) {
		startPos = start;
		this.type = type;
		// With no gap and no velocity the curve goes idle. startVel and endTime at -1 make valueAt
		// return MAX_VALUE for every phase of 0 or more.
		if ((start == target) && (trigger == 0)) {
			// disable motion
			this.type = -1;
			startVel = endTime = -1;
		} else {
			// drop the initial velocity, if initially moving away from the target
			if (Math.signum(trigger) == -Math.signum(start-target))
				trigger = 0;

			double v2 = trigger*trigger;

			// compute required time to close the gap
			double t0 = 2*(start - target)/trigger;
			boolean timeDone = false;
			if (t0 > 0) {
				// The constant deceleration from v² = 2·a·d. For example, trigger .01 over a gap
				// of 1 gives 5e-5, above the minimum, so a single phase is used.
				accel = v2/2/(target - start);
				if (Math.abs(accel) > 1.7453292519943293e-05) {
					timeDone = true;
					startVel = -1;
					coeffs[1][0] = target;
					// limit the acceleration time
					if (t0 > 270) {
						// The speed and the time again, from v² = 2·a·d with the raised deceleration.
						accel *= t0 / 270;
						trigger = Math.signum(trigger)*Math.sqrt(2*accel*(target - start));
						t0 = 2*(start - target)/trigger;
					}
					coeffs[1][1] = trigger;
					reversed = false;
				}
			}
			if (!timeDone) {
				// compute parameters for non-linear acceleration
				accel = (start < target) ? -1.7453292519943293e-05 : 1.7453292519943293e-05;
				// The switch point is the midpoint, shifted by v²/(4·accel) to account for the
				// initial velocity.
				double center = (start + target)/2 - v2/4/accel;
				double gap = center - target;  
				double newVel = Math.sqrt(v2 + 2*accel*gap);
				if (accel < 0)
					newVel = -newVel;
				// Despite its name, startVel holds the time of the phase switch. t0 adds the time
				// needed to brake newVel to zero.
				startVel = (newVel - trigger)/accel;
				t0 = startVel + newVel/accel;

				// limit the acceleration time
				if (t0 > 270) {
					// Same computation as above, repeated with the scaled acceleration.
					accel *= t0 / 270;
					center = (start + target)/2 - v2/4/accel;
					gap = center - target;  
					newVel = Math.sqrt(v2 + 2*accel*gap);
					if (accel < 0)
						newVel = -newVel;
					startVel = (newVel - trigger)/accel;
					t0 = startVel + newVel/accel;
				}

				// store the coefficients for both phases
				coeffs[0][0] = target;
				coeffs[0][1] = trigger;
				// Phase two runs with -accel. At the switch time these constants give position
				// center and speed newVel, so the two phases join smoothly.
				coeffs[1][0] = center - startVel*newVel - accel*startVel*startVel/2;
				coeffs[1][1] = newVel + accel*startVel;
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
		// In the single-phase case startVel is -1, so evaluation starts directly in phase two.
		// Past endTime the result is MAX_VALUE, marking the end.
		if (phase < startVel) {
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
