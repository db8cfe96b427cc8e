package net.lanbetix.hypermaze;

import android.app.Activity;
import android.os.AsyncTask;

// AsyncTask used to exchange save data between local and cloud sources.
class SaveSyncTask extends AsyncTask<Void, Void, Boolean> {
	
	final com.google.android.gms.common.api.GoogleApiClient client;
	/**
	 * Cast to Activity before uploading, so the callback must also be an Activity.
	 */
	final SaveCallback callback;
	final SaveManager owner;
	SaveData localData;
	SaveData remoteData;

	SaveSyncTask(SaveManager owner, SaveCallback callback, com.google.android.gms.common.api.GoogleApiClient client) {
		this.owner = owner;
		this.callback = callback;
		this.client = client;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return syncSaveData(params);
	}
	
	@Override
	protected void onPostExecute(Boolean success) {
		onSyncResult(success);
	}
	
	/**
	 * Runs on the background thread. A candidate replaces owner.data only if its cumScore is
	 * strictly higher, so ties keep the data already loaded, and remote is compared against the
	 * result after local. Always returns true.
	 */
	protected Boolean syncSaveData(Void... params)
	{
		localData = owner.readLocalSave(callback);
		remoteData = owner.readCloudSave(client);
		
		// Favor the data with the highest cumulative score when it comes to deciding which to
		// restore to our main SaveManager.data.
		if (localData != null) {
			if (localData.cumScore > owner.data.cumScore) {
				owner.data = localData;
			}
		}
		if (remoteData != null && remoteData.cumScore > owner.data.cumScore) {
			owner.data = remoteData;
		}
		else if (remoteData == null || remoteData.cumScore < owner.data.cumScore) {
			// Local data is newer; overwrite the remote data.
			byte[] packet = owner.data.toString().getBytes();
			owner.saveOnline((Activity)(callback), client, packet, owner.data.cumScore);
		}
		return true;
	}

	/**
	 * Runs on the UI thread; success is ignored.
	 */
	protected void onSyncResult(Boolean success)
	{
		callback.onSyncComplete();
	}
}
