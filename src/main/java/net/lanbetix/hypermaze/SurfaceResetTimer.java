package net.lanbetix.hypermaze;

import android.os.CountDownTimer;

/*
 * SurfaceResetTimer - after one second, releases the surface's worker unless the surface is active
 */
class SurfaceResetTimer extends CountDownTimer {
	final AppSurfaceView surface;

	public SurfaceResetTimer(AppSurfaceView surface) {
		super(1000, 1000);
		this.surface = surface;
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		// empty by design
	}

	@Override
	public void onFinish() {
		// Releases only if the surface is still inactive after the second; nulling worker prevents
		// a second release.
		if (surface.worker != null  &&  !surface.active) {
			surface.worker.release();
			surface.worker = null;
		}
	}
}
