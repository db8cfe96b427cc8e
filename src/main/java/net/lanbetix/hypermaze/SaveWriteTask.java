/*
 * Writes one serialized save packet locally and online through the SaveManager on a background
 * thread, then notifies the activity on the UI thread.
 */
package net.lanbetix.hypermaze;

import android.app.Activity;
import android.os.AsyncTask;

// AsyncTask used to save data to local and cloud sources.
class SaveWriteTask extends AsyncTask<Void, Void, Boolean> {
	
	final Activity activity;
	final byte[] payload;
	final com.google.android.gms.common.api.GoogleApiClient client;
	final int score;
	final SaveManager owner;
	
	SaveWriteTask(SaveManager owner, Activity activity, byte[] payload, 
			com.google.android.gms.common.api.GoogleApiClient client, int score) {
		this.owner = owner;
		this.activity = activity;
		this.payload = payload;
		this.client = client;
		this.score = score;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return writeSaveData(params);
	}
	
	@Override
	protected void onPostExecute(Boolean success) {
		onWriteResult(success);
	}
	
	protected Boolean writeSaveData(Void... params)
	{
		boolean localSuccess = owner.saveLocal(activity, payload);
		boolean onlineSuccess = owner.saveOnline(activity, client, payload, score);
		// True if either write succeeded; the online write runs even when the local one fails.
		return localSuccess || onlineSuccess;
	}
		
	/**
	 * The result is ignored, and the activity must implement SaveCallback or this cast fails.
	 */
	protected void onWriteResult(Boolean success)
	{
		((SaveCallback)(activity)).onSaveComplete();
	}
}
