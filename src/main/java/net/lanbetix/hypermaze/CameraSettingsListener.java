/*
 * Host side of the camera settings dialog: it receives axis swaps, ship-based toggles and gesture
 * modes.
 */
package net.lanbetix.hypermaze;

public interface CameraSettingsListener
{
	public void applyCameraSettings(int row, int col, Axis axis, int dim);
	public void setShipBased(boolean shipBased);
	public void setGestureMode(int mode);
}
