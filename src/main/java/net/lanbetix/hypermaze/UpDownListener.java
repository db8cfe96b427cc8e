package net.lanbetix.hypermaze;

/*
 * UpDownListener: implemented by listeners to up/down events 
 */
public interface UpDownListener {
	
	/**
	 * Called after the displayed value changes; old and new values differ by one.
	 */
	public void onValueChanged(UpDown upDown, int oldValue, int newValue);
}
