// Replacement of the rate-this-app prompt library: counts launches and keeps the first launch's
// time in SharedPreferences, notes a crash with an uncaught-exception handler, and init() shows the
// given dialog once the launch and day minimums are met (not after a crash unless so told).
package com.rater.prompt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class AppRater {
    private final SharedPreferences prefs;
    private int minLaunches;
    private int minDays;
    private boolean showIfCrashed;
    private AlertDialog.Builder dialog;

    public AppRater(Context context) {
        prefs = context.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
    }

    public AppRater setMinLaunchesUntilPrompt(int launches) {
        minLaunches = launches;
        return this;
    }

    public AppRater setMinDaysUntilPrompt(int days) {
        minDays = days;
        return this;
    }

    public AppRater setShowIfAppHasCrashed(boolean show) {
        showIfCrashed = show;
        return this;
    }

    public AppRater setCustomDialog(AlertDialog.Builder builder) {
        dialog = builder;
        return this;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashNoter(prefs,
                current instanceof CrashNoter ? ((CrashNoter) current).previous : current));

        long now = System.currentTimeMillis();
        int launches = prefs.getInt("launches", 0) + 1;
        long firstLaunch = prefs.getLong("first_launch", now);
        prefs.edit().putInt("launches", launches).putLong("first_launch", firstLaunch).apply();

        if (launches >= minLaunches && now - firstLaunch >= minDays * 86400000L
                && (showIfCrashed || !prefs.getBoolean("crashed", false))) {
            dialog.show();
        }
    }

    private static final class CrashNoter implements Thread.UncaughtExceptionHandler {
        private final SharedPreferences prefs;
        final Thread.UncaughtExceptionHandler previous;

        CrashNoter(SharedPreferences prefs, Thread.UncaughtExceptionHandler previous) {
            this.prefs = prefs;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            prefs.edit().putBoolean("crashed", true).commit();
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        }
    }
}
