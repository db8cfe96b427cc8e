/*
 * Creates one Google Analytics instance and tracker when the process starts and keeps them in
 * static fields for app-wide use, with local dispatch every 1800 seconds.
 */
package net.lanbetix.hypermaze;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class HypermazeApplication extends Application
{
	public static GoogleAnalytics analytics;
	public static Tracker tracker;
	
	@Override
	public void onCreate()
	{
		analytics = GoogleAnalytics.getInstance(this);
		analytics.setLocalDispatchPeriod(1800);
		tracker = analytics.newTracker("UA-00000000-0");
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
	}
}
