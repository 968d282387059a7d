/*
 * On startup, calls the base onCreate and then initializes StoreConfig and AnalyticsTracker with
 * this application, in that order; it also holds two public item references.
 */
package com.fenletix.payAndNonRenew;

import android.app.Application;

import com.fenletix.payAndNonRenew.model.ItemRef;

public class AppDelegate extends Application {
    public ItemRef currentItem;
    public ItemRef rootItem;
    @Override
    public void onCreate() {
        super.onCreate();

        com.fenletix.payAndNonRenew.model.StoreConfig.init(this);
        com.fenletix.payAndNonRenew.storage.AnalyticsTracker.init(this);
    }
}
