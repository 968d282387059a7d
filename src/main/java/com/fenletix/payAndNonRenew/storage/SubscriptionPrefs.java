/*
 * Gathers subscription, login and user-state values in three private SharedPreferences files.
 * standardDefaults holds expiry and download flags, AccessCodeVerificationData holds credentials
 * and server verification JSON, and SG_USER_STATE holds the tutorial flag. Each getter reads
 * straight from its file with a fallback default. Each setter writes one key with apply(), so the
 * new value is visible in memory at once while the disk write happens in the background. The
 * singleton keeps the first Context it is given.
 */
package com.fenletix.payAndNonRenew.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenletix.payAndNonRenew.IdResources;

import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionPrefs {
    // static
    public static final int SUBSCRIPTION_RECURR = 0;
    public static final int SUBSCRIPTION_ACTIVE = 1;
    public static final int SUBSCRIPTION_TEST = 2;
    public static final int SUBSCRIPTION_NONE = 3;

    private static SubscriptionPrefs instance;

    public static SubscriptionPrefs getInstance(Context c) {
        if (instance == null) {
            instance = new SubscriptionPrefs(c);
        }
        return instance;
    }

	private Context context;

    private SharedPreferences defaultPrefs;
    private SharedPreferences accessPrefs;
    private SharedPreferences userStatePrefs;

    private SubscriptionPrefs(Context c) {
        context = c;
        defaultPrefs = context.getSharedPreferences("standardDefaults", Context.MODE_PRIVATE);
        accessPrefs = context.getSharedPreferences("AccessCodeVerificationData", Context.MODE_PRIVATE);
        userStatePrefs = context.getSharedPreferences("SG_USER_STATE", Context.MODE_PRIVATE);
    }

    /**
     * Stays active through the expiration instant itself. With no stored date the default of 0 is
     * the epoch, so the subscription reads as expired unless the doesNotExpire resource is set.
     */
    public Boolean isSubscriptionActive() {
        return getExpirationDate().compareTo(new Date()) >= 0;
    }

    public Boolean wasNotifiedOfExpiration() {
        return defaultPrefs.getBoolean("SG_WAS_NOTIFIED_OF_EXPIRATION", false);
    }

    public void setNotifiedOfExpiration(Boolean newValue) {
        defaultPrefs.edit().putBoolean("SG_WAS_NOTIFIED_OF_EXPIRATION", newValue).apply();
    }

    public Date getExpirationDate() {
        // subscriptions that never expire get a far-future date
        return context.getResources().getBoolean(IdResources.subscription_doesNotExpire) ?
                new GregorianCalendar(2088,7,18).getTime() :
                new Date(defaultPrefs.getLong("SG_EXPIRATION_DT", 0));
    }

    public void setExpirationDate(Date newDate) {
        defaultPrefs.edit().putLong("SG_EXPIRATION_DT", newDate.getTime()).apply();
    }

    /**
     * An unset type reads as 0, which equals SUBSCRIPTION_RECURR, not SUBSCRIPTION_NONE.
     */
    public int getSubscriptionType() {
        return defaultPrefs.getInt("SG_SUBSCRIPTION_TYPE", 0);
    }

    public void setSubscriptionType(int subscriptionType) {
        defaultPrefs.edit().putInt("SG_SUBSCRIPTION_TYPE", subscriptionType).apply();
    }

    public boolean shouldTryDownloadLater() {
        return defaultPrefs.getBoolean("SG_TRY_DOWNLOAD_LATER", false);
    }

    public void setTryDownloadLater(boolean shouldTry) {
        defaultPrefs.edit().putBoolean("SG_TRY_DOWNLOAD_LATER", shouldTry).apply();
    }

    public void setContentDownloaded(boolean downloaded) {
        defaultPrefs.edit().putBoolean("SG_CONTENT_DOWNLOADED", downloaded).apply();
    }

    public void setActivationInvalid(Boolean newValue) {
        defaultPrefs.edit().putBoolean("SG_ACTIVATION_INVALID", newValue).apply();
    }

    /**
     * Null until a server content date has been stored.
     */
    public String getServerContentDate() {
        return defaultPrefs.getString("SG_SERVER_CONTENT_DT", null);
    }

    public void setServerContentDate(String published) {
        defaultPrefs.edit().putString("SG_SERVER_CONTENT_DT", published).apply();
    }

    // accessPrefs

    public String getAccessKey() {
        return accessPrefs.getString("AccessKeyPref", "");
    }

    /**
     * Logged in means a non-empty access key; a stored username and password do not count here.
     */
    public boolean isLoggedIn() {
        return !getAccessKey().isEmpty();
    }

    public void setAccessKey(String newKey) {
        accessPrefs.edit().putString("AccessKeyPref", newKey).apply();
    }

    /**
     * Unlike getAccessKey, which falls back to an empty string, this returns null when unset;
     * getPassword behaves the same way.
     */
    public String getUsername() {
        return accessPrefs.getString("Username", null);
    }

    public void setUsername(String newUsername) {
        accessPrefs.edit().putString("Username", newUsername).apply();
    }

    public String getPassword() {
        return accessPrefs.getString("Password", null);
    }

    public void setPassword(String newPassword) {
        accessPrefs.edit().putString("Password", newPassword).apply();
    }

    /**
     * A missing or unparseable entry becomes an empty object, so isInstitutional() reads false and
     * getRemainingInstalls() reads 0.
     */
    private JSONObject readVerificationData() {
        JSONObject verificationData;
        try {
            String jsonStr = accessPrefs.getString("AccessKeyVerificationDataPref", null);
            verificationData = jsonStr != null ? new JSONObject(jsonStr) : new JSONObject();
        } catch (JSONException je) {
            verificationData = new JSONObject(); 
        }
        return verificationData;
    }

    public void setVerificationData(JSONObject newValue) {
        accessPrefs.edit().putString("AccessKeyVerificationDataPref", newValue.toString()).apply();
    }

    /**
     * Only an is_institutional value of exactly 1 counts; a missing key or any other number gives
     * false.
     */
    public boolean isInstitutional() {
        return readVerificationData().optInt("is_institutional", 0) == 1;
    }

    public int getRemainingInstalls() {
        return readVerificationData().optInt("remaining_installs", 0);
    }

    // user info
    
    public Boolean hasViewedTutorial() {
        return userStatePrefs.getBoolean("SG_HAS_VIEWED_TUTORIAL", false);
    }

    /**
     * This is a one-way flag, since nothing here clears it.
     */
    public void markTutorialViewed() {
        userStatePrefs.edit().putBoolean("SG_HAS_VIEWED_TUTORIAL", true).apply();
    }

}
