// Stand-in for the Android support library's FragmentActivity (obfuscated name r): hands on to android.app.Activity.
package android.support.v4.app;

import android.app.Activity;

public class r extends Activity {
	public FragmentManager f() {
		return new FragmentManager(getFragmentManager());
	}
}
