/*
 * Wraps a single Google Analytics tracker in a process-wide instance. init() creates that instance
 * and getInstance() returns it, failing if init() was never called. Screen views, bookmark events
 * and a download timing are all sent through it, and the timing needs startTimer() to be called
 * before trackDownloadResult().
 */
package com.fenletix.payAndNonRenew.storage;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenletix.payAndNonRenew.ResString;

public class AnalyticsTracker {
	private Tracker tracker;
	private long startTime = 0;

	private static AnalyticsTracker instance;

	/**
	 * Each call replaces the existing instance with a new tracker.
	 */
	public static void init(Context context) {
		instance = new AnalyticsTracker(context);
	}

	public static AnalyticsTracker getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Must call Analytics.init()");
		}
		return instance;
	}

	private AnalyticsTracker(Context context) {
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
		tracker = analytics.newTracker(ResString.global_tracker);
		tracker.enableExceptionReporting(true);
        tracker.enableAutoActivityTracking(true);
	}

	public void trackScreen(String viewTitle) {
		tracker.setScreenName(viewTitle);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public void startTimer() {
		startTime = System.currentTimeMillis();
	}

	/**
	 * Elapsed is the time since the last startTimer() call. For example, starting at 10000 ms and
	 * finishing at 13500 ms sends a value of 3500, labelled Success or Failed.
	 */
	public void trackDownloadResult(boolean success) {
		long elapsed = System.currentTimeMillis() - startTime;
		HitBuilders.TimingBuilder builder = new HitBuilders.TimingBuilder()
			.setCategory("Content Download")
			.setValue(elapsed);
		if (success) {
			builder.setLabel("Success");
		} else {
			builder.setLabel("Failed");
		}
		tracker.send(builder.build());
	}

	public void trackBookmarkScreen(String screenName) {
		tracker.send(new HitBuilders.EventBuilder()
			.setCategory("Bookmarks")
			.setAction("Bookmarked Screen")
			.setLabel(screenName)
			.build());
	}

	/**
	 * The new total goes in the event value, and the action string, such as Created or Deleted,
	 * goes in the label.
	 */
	public void trackBookmarkCount(int count, String action) {
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Bookmarks")
				.setAction("Changed Count")
				.setLabel(action)
				.setValue(count)
				.build());
	}
}
