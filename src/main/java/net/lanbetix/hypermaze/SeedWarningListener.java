package net.lanbetix.hypermaze;

// Instances of the activity showing the seed warning dialog are notified
// when the user clicks the OK button.
public interface SeedWarningListener {
	/**
	 * Sent only from the OK button; Cancel sends nothing.
	 */
	void onSeedWarningConfirmed();
}
