/*
 * Builds a chooser intent for a support email whose body is prefilled with device, app, storage,
 * content and subscription details. The details are read from SubscriptionPrefs, ContentManager
 * and StorageInfo at the moment of the call.
 */
package com.fenletix.payAndNonRenew.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import com.fenletix.payAndNonRenew.model.StorageInfo;
import com.fenletix.payAndNonRenew.storage.ContentManager;
import com.fenletix.payAndNonRenew.storage.SubscriptionPrefs;

import java.text.DateFormat;
import java.util.concurrent.TimeUnit;

public class FeedbackIntents {

    /**
     * An empty header still leaves the leading %n, so the message opens with a blank line.
     */
    public static Intent createDefaultFeedbackIntent(Context context) {
        return createFeedbackIntent(context, "");
    }

    public static Intent createFeedbackIntent(Context context, String header) {
        SubscriptionPrefs prefs = SubscriptionPrefs.getInstance(context);
        ContentManager contentManager = ContentManager.getInstance(context);
        String contentVer = contentManager.getCurrentVersion();
        String serverContentDate = prefs.getServerContentDate();
        String freeSpace = StorageInfo.getAvailableSpace();
        String diskSpace = StorageInfo.getTotalSpace();
        String expirationDate = DateFormat.getDateTimeInstance().format(prefs.getExpirationDate());
        String pkgName = context.getPackageName();
        String pkgVer = "Unknown";
        try {
            // Looks up the app's own package. If the lookup fails, the version stays "Unknown".
            pkgVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {}
        String subType = "";
        // Subscription type 0 is reported as Google Play billing. Any other value puts the stored
        // access key into the message.
        if(prefs.getSubscriptionType() == 0){
            subType = "Subscripton is via Google Play IAB";
        }else{
            subType = "Subscriber Code: " + prefs.getAccessKey();
        }
        String dateStr = "";
        // The same formatted expiration date is used either way; only the wording depends on
        // isSubscriptionActive.
        if(prefs.isSubscriptionActive()){
            dateStr = "Subscription valid until " + expirationDate;
        }else{
            dateStr = "Subscription expired on " + expirationDate;
        }
        // elapsedRealtime counts from boot and includes time spent asleep.
        long uptimeInMillis = SystemClock.elapsedRealtime();
        String sysUptime = formatUptime(uptimeInMillis);
        String message = String.format("%s%nDevice Stats:%n%s, %s%n%s, %s%nContent Date: %s%nDisk Free/Total: %s/%s%nSystem Uptime: %s%n%s%n%s%n",
                header, Build.MODEL, Build.VERSION.RELEASE, pkgName, pkgVer,
                contentVer, freeSpace, diskSpace, sysUptime, subType, dateStr);
        // An update is reported only when both values are known, the server date is not empty and
        // it differs from the installed version string.
        boolean hasContentUpdate = (contentVer != null && serverContentDate != null &&
                !serverContentDate.isEmpty() && !serverContentDate.equals(contentVer));
        if(hasContentUpdate){
            message += "Content Update is Available:\n";
            message += serverContentDate;
        }
        message += "\n\n";
        // ACTION_SENDTO with bare "mailto:" data limits the chooser to apps that handle email.
        Intent mailto = new Intent(Intent.ACTION_SENDTO)
                .setData(Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, new String[]{"techsupport@meridian-handbook.example"})
                .putExtra(Intent.EXTRA_SUBJECT, "Meridian Handbook App Feedback")
                .putExtra(Intent.EXTRA_TEXT, message);
        return Intent.createChooser(mailto, "Send mail via:");
    }

    /**
     * Seconds are dropped. For example, 90,061,000 ms is 1 day, 1 hour, 1 minute and 1 second,
     * giving "1 Days 01 Hours 01 Minutes".
     */
    private static String formatUptime(long milliseconds){
        long days = TimeUnit.MILLISECONDS.toDays(milliseconds);
        milliseconds -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        milliseconds -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        return String.format("%d Days %02d Hours %02d Minutes", days, hours, minutes);
    }
}
