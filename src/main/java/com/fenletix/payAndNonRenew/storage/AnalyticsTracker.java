package com.fenletix.payAndNonRenew.storage;

import android.content.Context;

import com.google.android.gms.analytics.g;
import com.google.android.gms.analytics.k;
import com.google.android.gms.analytics.n;
import com.google.android.gms.analytics.o;
import com.google.android.gms.analytics.r;
import com.fenletix.payAndNonRenew.ResString;

public class AnalyticsTracker {
	private r tracker;
	private long startTime = 0;

	private static AnalyticsTracker instance;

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
		g analytics = g.f(context);
		tracker = analytics.ad(ResString.global_tracker);
		tracker.l(true);
        tracker.k(true);
	}

	public void trackScreen(String viewTitle) {
		tracker.r(viewTitle);
		tracker.a(new n().bw());
	}

	public void startTimer() {
		startTime = System.currentTimeMillis();
	}

	public void trackDownloadResult(boolean success) {
		long elapsed = System.currentTimeMillis() - startTime;
		o builder = new o()
			.m("Content Download")
			.b(elapsed);
		if (success) {
			builder.n("Success");
		} else {
			builder.n("Failed");
		}
		tracker.a(builder.bw());
	}

	public void trackBookmarkScreen(String screenName) {
		tracker.a(new k()
			.i("Bookmarks")
			.j("Bookmarked Screen")
			.k(screenName)
			.bw());
	}

	public void trackBookmarkCount(int count, String action) {
		tracker.a(new k()
				.i("Bookmarks")
				.j("Changed Count")
				.k(action)
				.a(count)
				.bw());
	}
}
