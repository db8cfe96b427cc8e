/*
 * Holds the progress values kept between runs and converts them to and from JSON with a version
 * tag and a check value. toString and load feed the fields into a seeded Random in one fixed
 * order, mixing each value into the next seed. The final nextLong is the stored hash, and load
 * returns true only when its recomputed value matches.
 */
package net.lanbetix.hypermaze;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The SaveData class is a container for the various bits of information that need to be 
// saved between Hypermaze runs. The container also adds in some basic tamper detection.
class SaveData {
	
	public int mazeCount;
	public int maxDims;
	public int maxSize;
	public int maxScore;
	public int cumScore;  // cumulative score
	public float highestEfficiency;
	public boolean[] achievements;
	public long tutorials;
	final SaveManager owner;
	
	SaveData(SaveManager owner) {
		this.owner = owner;
		// Efficiency starts at -1, and the achievement array gets one false slot per Achievement
		// constant.
		highestEfficiency = -1.0f;
		achievements = new boolean[Achievement.values().length];
	}
	
	// Loads save data in JSON format.
	boolean load(byte[] packet)
	{	
	    // Parse JSON data.
		if (packet.length == 0) {
			// An empty packet, like whitespace-only text below, returns false before any field is
			// touched.
			return false;
		}
	    String json = new String(packet);
	    if (json.trim().equals(""))
	    {
	    	return false;
	    }
	    boolean saveDataValid = false;
	    try {
	    	JSONObject root = new JSONObject(json);
	        String version = root.getString("version");
	        // A version other than 1.0 throws a RuntimeException that the JSONException handler
	        // below does not catch.
	        if (!version.equals("1.0"))
	            throw new RuntimeException("Unexpected save data format: " + version);
	        // Fields are assigned as they are read, so a false return can still leave some of them
	        // changed.
	        mazeCount = root.getInt("mazes");
	        // Every hasher step must match toString's step in value and order, or saved data never
	        // verifies.
	        Random hasher = new Random(3602884941420658463L + (mazeCount << 32));
	        maxDims = root.getInt("maxDims");
	        hasher.setSeed(hasher.nextLong() - (maxDims << 48));
	        maxSize = root.getInt("maxSize");
	        hasher.setSeed(hasher.nextLong() ^ (maxSize << 11));
	        maxScore = root.getInt("maxScore");
	        hasher.setSeed(hasher.nextLong() + (maxScore << 59));
	        cumScore = root.getInt("cumScore");
	        hasher.setSeed(hasher.nextLong() - (maxScore << 23));
	        highestEfficiency = (float)root.getDouble("highestEfficiency");
	        hasher.setSeed(hasher.nextLong() ^ (long)(highestEfficiency * 94725200f));
	        JSONArray badges = root.getJSONArray("achievements");
	        // Only as many flags as were stored are read, so later achievements keep their current
	        // values.
	        for (int n=0; n < badges.length(); n++) {
	        	achievements[n] = badges.getBoolean(n);
	        	hasher.setSeed(hasher.nextLong() + (achievements[n] ? 8462 : 7469));
	        }
	        // tutorials defaults to 0 when absent and is not hashed.
	        tutorials = root.optLong("tutorials");
	        // A missing hash key throws JSONException, which ends in a false return.
	        if (root.getLong("hash") == hasher.nextLong()) {
	        	saveDataValid = true;
	        }
	    } catch (JSONException e) {
	        e.printStackTrace();
	        Log.e("MazeRenderer", "Save data has a syntax error: " + json, e);
	    }
	    return saveDataValid;
	}
	
	// Converts the instance data into a JSON string. The string contains a hash value for simple tamper detection.
	@Override
	public String toString() 
	{
		try {
			JSONObject root = new JSONObject();
			root.put("version", "1.0");
			root.put("mazes", mazeCount);
	        // Same seed and steps as load; change both together.
	        Random hasher = new Random(3602884941420658463L + (mazeCount << 32));
			root.put("maxDims", maxDims);
	        hasher.setSeed(hasher.nextLong() - (maxDims << 48));
			root.put("maxSize", maxSize);
	        hasher.setSeed(hasher.nextLong() ^ (maxSize << 11));
			root.put("maxScore", maxScore);
	        hasher.setSeed(hasher.nextLong() + (maxScore << 59));
			root.put("cumScore", cumScore);
	        hasher.setSeed(hasher.nextLong() - (maxScore << 23));
			root.put("highestEfficiency", highestEfficiency);
	        hasher.setSeed(hasher.nextLong() ^ (long)(highestEfficiency * 94725200f));
	        ArrayList<Boolean> list = new ArrayList<Boolean>();
	        for (boolean badge : achievements) {
	        	list.add(badge);
	        	hasher.setSeed(hasher.nextLong() + (badge ? 8462 : 7469));
	        }
			root.put("achievements", new JSONArray(list));
			root.put("tutorials", tutorials);
			root.put("hash", hasher.nextLong());
			return root.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException("Error converting save data to JSON.", e);
		}
	}
	
}
