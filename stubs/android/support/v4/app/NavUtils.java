// Stand-in for the Android support library's NavUtils: hands on to the framework's navigate-up.
package android.support.v4.app;

import android.app.Activity;

public class NavUtils {
	/**
	 * A missing parent goes on to navigateUpTo here, unlike the support class, which throws
	 * IllegalArgumentException.
	 */
	public static void navigateUpFromSameTask(Activity activity) {
		// navigateUpTo answers false when the parent is not in the task; this activity closes all the same.
		if (!activity.navigateUpTo(activity.getParentActivityIntent())) {
			activity.finish();
		}
	}
}
