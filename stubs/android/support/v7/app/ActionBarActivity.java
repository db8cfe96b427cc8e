// Stand-in for the Android support library's ActionBarActivity: a FragmentActivity whose support action bar is
// the framework's own.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
	public android.app.ActionBar getSupportActionBar() {
		return getActionBar();
	}
}
