/*
 * Shows the preference screen and, while the fragment is resumed, watches for four paid display
 * options being switched on. When one is ticked but its MazeRenderer.wallOptions entry is false, a
 * purchase nag dialog is shown unless the matching nag preference holds false. The checkbox itself
 * is left ticked.
 */
package net.lanbetix.hypermaze;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

public class SettingsFragment extends PreferenceFragment
implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public void onCreate(Bundle state)
	{
		super.onCreate(state);
		addPreferencesFromResource(R.xml.preferences);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so changes are watched only while the screen is
		// in the foreground.
		getPreferenceScreen().getSharedPreferences().
			registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().
			unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key)
	{
		// Wall labels and colours map to wallOptions 0 and 1; the HUD and panel map to 5 and 6.
		// Other keys are ignored.
		if (key.equals("pref_wall_labels"))
		{
			checkWallLabelsPurchase(key, 0);
		}
		else if (key.equals("pref_wall_colours"))
		{
			checkWallLabelsPurchase(key, 1);
		}
		else if (key.equals("pref_hud"))
		{
			checkNavaidsPurchase(key, 5);
		}
		else if (key.equals("pref_panel"))
		{
			checkNavaidsPurchase(key, 6);
		}
	}
	
	private void checkWallLabelsPurchase(String key, int opt)
	{
		CheckBoxPreference cbp = (CheckBoxPreference)findPreference(key);
		if (cbp.isChecked() && !MazeRenderer.wallOptions[opt])
		{
			String nag = "wall_labels_nag"; // same for both keys
			SharedPreferences sharedPref = PreferenceManager.
					getDefaultSharedPreferences(getActivity().getApplicationContext());
			// The nag preference defaults to true, so the dialog appears until something stores
			// false under that key.
			if (sharedPref.getBoolean(nag, true))
			{
				new WallLabelsNagDialog().show(((android.support.v4.app.FragmentActivity)getActivity()).getSupportFragmentManager(), "purchase");
			}
		}
	}
	
	private void checkNavaidsPurchase(String key, int opt)
	{
		CheckBoxPreference cbp = (CheckBoxPreference)findPreference(key);
		if (cbp.isChecked() && !MazeRenderer.wallOptions[opt])
		{
			String nag = "navaids_nag"; // same for both keys
			SharedPreferences sharedPref = PreferenceManager.
					getDefaultSharedPreferences(getActivity().getApplicationContext());
			if (sharedPref.getBoolean(nag, true))
				new NavaidsNagDialogFragment().show(((android.support.v4.app.FragmentActivity)getActivity()).getSupportFragmentManager(), "purchase_navaids");
		}
	}
	
	
}
