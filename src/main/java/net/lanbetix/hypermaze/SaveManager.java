/*
 * Reads, merges and writes the player's record. readLocalSave and readCloudSave both pass bytes
 * through parse, which yields null for a missing or rejected save. recordGame and markTutorialDone
 * update the in-memory data and hand its serialized bytes to a SaveWriteTask, and syncSaves runs a
 * SaveSyncTask. Every cloud call first checks that the client is non-null and connected, so the
 * class works offline against the local file alone.
 */
package net.lanbetix.hypermaze;

import android.app.Activity;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Keeps the player's record (data): a private file on the device and, while signed in, the cloud
 * save, both in SaveData's tamper-hashed form. The higher cumulative score wins on a sync.
 */
class SaveManager {

	static final String SAVE_FILE = "savegame.json";
	static final String SNAPSHOT_NAME = "hypermaze";
	// Achievement thresholds by index: dimensions, maze size, score.
	static final int[] THRESHOLDS = {4, 5, 6, 7, 100, 200, 500, 1000, 100, 200, 500, 1000};

	SaveData data;

	SaveManager(MazeRenderer renderer) {
		data = new SaveData(this);
	}

	// Syncs the local and cloud saves; the callback's onSyncComplete follows.
	void syncSaves(SaveCallback callback, GoogleApiClient client) {
		new SaveSyncTask(this, callback, client).execute();
	}

	SaveData readLocalSave(SaveCallback callback) {
		try (InputStream in = callback.getApplicationContext().openFileInput(SAVE_FILE)) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies the whole stream; read returns -1 at the end, which the > 0 test stops on.
			for (int len; (len = in.read(buf)) > 0; ) {
				bytes.write(buf, 0, len);
			}
			return parse(bytes.toByteArray());
		} catch (IOException e) {
			// A missing file also raises an IOException here, so a first run reads as no save.
			return null;
		}
	}

	SaveData readCloudSave(GoogleApiClient client) {
		if (!isConnected(client)) {
			return null;
		}
		return parse(Games.store.load(client, SNAPSHOT_NAME));
	}

	// A save that fails its hash, or is not a save at all, is rejected.
	private SaveData parse(byte[] packet) {
		if (packet == null) {
			return null;
		}
		SaveData loaded = new SaveData(this);
		try {
			// A load that reports false and one that throws both give null, so callers see a
			// single failure case.
			return loaded.load(packet) ? loaded : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	boolean saveOnline(Activity activity, GoogleApiClient client, byte[] packet, int score) {
		if (!isConnected(client)) {
			return false;
		}
		// The score goes to the leaderboard even if the snapshot save fails; only the save's
		// result is returned.
		boolean saved = Games.store.save(client, SNAPSHOT_NAME, packet);
		Games.store.submitScore(client, activity.getString(R.string.leaderboard_score), score);
		return saved;
	}

	boolean saveLocal(Activity activity, byte[] payload) {
		// MODE_PRIVATE replaces any earlier file, so each write holds the whole record.
		try (FileOutputStream out = activity.openFileOutput(SAVE_FILE, Context.MODE_PRIVATE)) {
			out.write(payload);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	void recordGame(Activity activity, GoogleApiClient client, Maze maze, float efficiency, int score) {
		// Counters accumulate and records keep their maxima before the write is queued, so the
		// getters reflect this game at once.
		data.mazeCount++;
		data.cumScore += score;
		data.maxDims = Math.max(data.maxDims, maze.getDims().length);
		data.maxSize = Math.max(data.maxSize, maze.getGraphSize());
		data.highestEfficiency = Math.max(data.highestEfficiency, efficiency);
		data.maxScore = Math.max(data.maxScore, score);
		// Earned achievements are unlocked online again while connected, so ones earned offline
		// reach the cloud too.
		for (Achievement achievement : Achievement.values()) {
			int ix = achievement.getIndex();
			// Indexes 0 to 3 test maxDims, 4 to 7 maxSize and 8 to 11 maxScore: index 5 needs a
			// size of at least 200.
			int best = ix < 4 ? data.maxDims : ix < 8 ? data.maxSize : data.maxScore;
			if (best >= THRESHOLDS[ix]) {
				data.achievements[ix] = true;
				if (isConnected(client)) {
					Games.store.unlock(client, activity.getString(achievement.getNameRes()));
				}
			}
		}
		new SaveWriteTask(this, activity, data.toString().getBytes(), client, data.cumScore).execute();
	}

	// Marks a tutorial done and saves; the activity's onSaveComplete follows in any case.
	void markTutorialDone(Activity activity, GoogleApiClient client, int tutorialIx) {
		// One bit per tutorial in a long, so indexes run from 0 to 63; setting a bit that is
		// already set changes nothing but still saves.
		data.tutorials |= 1L << tutorialIx;
		new SaveWriteTask(this, activity, data.toString().getBytes(), client, data.cumScore).execute();
	}

	boolean isTutorialDone(int tutorialIx) {
		return (data.tutorials & (1L << tutorialIx)) != 0;
	}

	boolean isDimensionRecord(Maze maze) {
		return maze.getDims().length > data.maxDims;
	}

	boolean isSizeRecord(Maze maze) {
		return maze.getGraphSize() > data.maxSize;
	}

	boolean isEfficiencyRecord(Maze maze, float efficiency) {
		return efficiency > data.highestEfficiency;
	}

	boolean isScoreRecord(int score) {
		return score > data.maxScore;
	}

	int getGamesPlayed() {
		return data.mazeCount;
	}

	int getCumulativeScore() {
		return data.cumScore;
	}

	int getMaxDimensions() {
		return data.maxDims;
	}

	int getMaxSize() {
		return data.maxSize;
	}

	float getHighestEfficiency() {
		return data.highestEfficiency;
	}

	int getMaxScore() {
		return data.maxScore;
	}

	private static boolean isConnected(GoogleApiClient client) {
		return client != null && client.isConnected();
	}
}
