/*
 * Two callbacks to the host: showDetails with an item's bundle, and refreshDetails without one.
 */
package net.lanbetix.hypermaze;

import android.os.Bundle;

/**
 * Implemented by the host of ExtraListFragment.
 */
public interface ExtraListListener {
	void showDetails(Bundle args);
	void refreshDetails();
}
