/*
 * Shows SettingsFragment as the whole content, under an action bar whose up arrow returns to the
 * parent activity.
 */
package net.lanbetix.hypermaze;

import android.os.Bundle;
import android.view.MenuItem;

/**
 * Hosts SettingsFragment, which casts its activity to the support FragmentActivity for its nags.
 */
public class SettingsActivity extends android.support.v7.app.ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Only on first creation; after a recreation the fragment manager restores the fragment,
		// and replacing it again would lose its state.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingsFragment())
				.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
