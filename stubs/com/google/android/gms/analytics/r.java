// Stand-in for the analytics service's tracker (short name r), not the real service: each hit
// sent is logged, nothing more.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class r {
    private String screenName;

    public void l(boolean enabled) {
    }

    public void k(boolean enabled) {
    }

    public void r(String screenName) {
        this.screenName = screenName;
    }

    public void a(Map<String, String> hit) {
        Log.i("Analytics", "Hit sent on screen " + screenName + ": " + hit);
    }
}
