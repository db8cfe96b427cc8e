package net.lanbetix.hypermaze;

import java.util.Random;

/** a marker to break a cell wall */
class Marker {
	final TimedRound owner;

	/** the position along the line */
	float pos;

	/** the current speed, per millisecond */
	float speed;

	/** the acceleration magnitude. 0 for constant speed */
	float accel;

	/** the position beyond which the marker counts as arrived */
	float target;

	/** an internal flag indicating that the target has been reached */
	boolean reached;

	Random random;

	/** create a new marker with specified line position and target offset
	 * 
	 * @param owner
	 *  the round that animates this marker
	 * @param initPos
	 *  the initial position along the line
	 * @param target
	 *  the target position
	 * @param rand
	 *  a generator for random accelerations of the marker
	 */
	Marker(TimedRound owner, int initPos, float target, Random rand) {
		this.owner = owner;
		this.pos = initPos;
		this.target = target;
		this.random = rand;
	}

	/** set the acceleration to a random forward, backward or zero value */
	public void randomizeAccel() {
		// nextInt(3) - 1 gives -1, 0 or 1: backward, none or forward at the standard magnitude.
		accel = (random.nextInt(3) - 1)*2.7777778e-06f;
	}

	/** restore the default forward acceleration */
	public void resetAccel() {
		// 2.7777778e-06 per ms² takes a marker from rest to baseSpeed (0.0027777778 per ms) in
		// 1000 ms.
		accel = 2.7777778e-06f;
	}

	/** update speed and position
	 * @param time
	 *  the elapsed time since the last frame in milliseconds
	 * @return whether the marker has passed its target
	 */
	boolean advance(long time) {
		// Speed is held within 0..baseSpeed, so a marker never moves backward; negative
		// acceleration only slows it.
		speed += accel * time;
		if (speed > TimedRound.baseSpeed)
			speed = TimedRound.baseSpeed;
		else if (speed < 0)
			speed = 0;
		pos += speed*time;

		// reached latches once set; advance never clears it.
		if (pos > target)
			reached = true;
		// The cap at 249 is applied after the target check, so it cannot prevent reaching a target
		// below 249.
		if (pos > 249f)
			pos = 249f; 
		return reached;
	}

	/** @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "pos=" + pos + "  speed=" + speed + "  accel=" + accel;
	}
}
