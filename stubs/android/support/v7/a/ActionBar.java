// Stand-in for the Android support library's ActionBar (the type ActionBarActivity.h() returns): hands on to android.app.ActionBar.
package android.support.v7.a;

public class ActionBar {
	final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void a(boolean showHomeAsUp) {
		bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}
}
