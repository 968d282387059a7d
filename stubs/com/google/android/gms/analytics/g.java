// Stand-in for the analytics service's entry point (short name g), not the real service: it
// hands out trackers that only log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public final class g {
    public static g f(Context context) {
        return new g();
    }

    public r ad(int trackerXml) {
        return new r();
    }
}
