// Stand-in for the Android support library's ActionBarActivity (obfuscated name e): a FragmentActivity whose h() hands on to the framework action bar.
package android.support.v7.a;

import android.support.v4.app.r;

public class e extends r {
	public ActionBar h() {
		return new ActionBar(getActionBar());
	}
}
