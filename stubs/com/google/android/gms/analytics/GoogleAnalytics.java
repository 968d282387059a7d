// Stand-in for the analytics service's entry point, not the real service: it hands out trackers
// that only log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Unlike the library, getInstance gives a new object on every call rather than one shared
 * singleton, and newTracker ignores the resource id that the library reads the tracker's settings
 * from.
 */
public final class GoogleAnalytics {
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
