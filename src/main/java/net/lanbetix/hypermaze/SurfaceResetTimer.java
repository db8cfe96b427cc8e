package net.lanbetix.hypermaze;

import android.os.CountDownTimer;

/*
 * SurfaceResetTimer - after one second, a press that has not dragged opens its camera's settings dialog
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
		// A long press: nulling activeTarget keeps the release from also acting as a tap.
		if (surface.activeTarget != null  &&  !surface.dragged) {
			surface.activeTarget.showDimensionDialog();
			surface.activeTarget = null;
		}
	}
}
