/*
 * Callbacks that the completion dialog needs from its host activity.
 */
package net.lanbetix.hypermaze;

public interface MazeCompleteListener {
	void onMazeCompleted(int moves);
	com.google.android.gms.common.api.GoogleApiClient getApiClient();
	boolean isSaveGameUpdated();
	boolean isUnknownMaze();
}
