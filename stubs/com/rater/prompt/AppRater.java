// Replacement of the rate-this-app prompt library: counts launches and keeps the first launch's
// time in SharedPreferences, notes a crash with an uncaught-exception handler, and init() shows the
// given dialog once the launch and day minimums are met (not after a crash unless so told, nor
// once declined or rated). It gives the dialog's buttons their actions: rate (the store page),
// decline, or remind later (the counts start again).
package com.rater.prompt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;

public class AppRater {
    private final Context context;
    private final SharedPreferences prefs;
    private int minLaunches;
    private int minDays;
    private boolean showIfCrashed;
    private AlertDialog.Builder dialog;

    public AppRater(Context context) {
        this.context = context;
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

        if (launches >= minLaunches && now - firstLaunch >= minDays * DateUtils.DAY_IN_MILLIS
                && (showIfCrashed || !prefs.getBoolean("crashed", false)) && !prefs.getBoolean("dont_show", false)) {
            final AlertDialog shown = dialog.show();
            for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                setAction(shown, which);
            }
        }
    }

    /** Rate it and No thanks stop later prompts; Remind me later starts the counts again. */
    private void setAction(final AlertDialog shown, final int which) {
        shown.getButton(which).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                }
                if (which == DialogInterface.BUTTON_NEUTRAL) prefs.edit().remove("launches").remove("first_launch").apply();
                else prefs.edit().putBoolean("dont_show", true).apply();
                shown.dismiss();
            }
        });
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
