// Stand-in for the Android support library's FragmentActivity: a framework Activity whose support fragment
// manager is the framework's own.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
	public android.app.FragmentManager getSupportFragmentManager() {
		return getFragmentManager();
	}
}
