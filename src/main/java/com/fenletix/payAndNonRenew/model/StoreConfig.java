/*
 * Holds store-wide settings: fixed service URLs plus the package name and SKU read from the app
 * context.
 */
package com.fenletix.payAndNonRenew.model;

import android.content.Context;

import com.fenletix.payAndNonRenew.StringIds;

public class StoreConfig {
    public static String packageName;
    public static String googlePlaySku;
    public static String handbookServicesUrl = "https://api.meridian-handbook.example/handbookapi/services/index.php";
    public static String contentServicesUrl = "https://api.guide-content.example/guideapi/services/index.php";

    /**
     * Must run before packageName or googlePlaySku is read; both stay null until then.
     */
    public static void init(Context appContext) {
        packageName = appContext.getPackageName();
        googlePlaySku = appContext.getString(StringIds.google_play_sku);
    }
}
