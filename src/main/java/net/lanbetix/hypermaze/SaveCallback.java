package net.lanbetix.hypermaze;

import android.content.Context;

// Hypermaze activities that use the SaveManager class should implement this callback.
public interface SaveCallback
{
	/**
	 * SaveSyncTask casts implementations to Activity, so only activities should implement this.
	 */
	void onSaveComplete();
	void onSyncComplete(); // sometimes a sync is done without a save
	// Declaring the getApplicationContext() method inherited from ContextWrapper here
	// allows us to pass the SaveCallback reference in some situations where a Context would
	// be expected, since the implementing activity is also a Context.
	Context getApplicationContext();
}
