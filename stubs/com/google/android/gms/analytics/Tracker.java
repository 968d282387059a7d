// Stand-in for the analytics service's tracker, not the real service: each hit sent is logged,
// nothing more.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
    private String screenName;

    public void enableExceptionReporting(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * This only logs the hit, where the library queues it for sending to Google Analytics, and the
     * two enable methods above do nothing at all.
     */
    public void send(Map<String, String> hit) {
        Log.i("Analytics", "Hit sent on screen " + screenName + ": " + hit);
    }
}
