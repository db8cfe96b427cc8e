// Stand-in for the Android support library's FragmentManager (the type FragmentActivity.f() returns): hands on to android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {
	final android.app.FragmentManager manager;

	FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	public android.app.Fragment a(String tag) {
		return manager.findFragmentByTag(tag);
	}
}
