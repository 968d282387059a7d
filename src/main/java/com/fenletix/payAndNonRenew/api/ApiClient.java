package com.fenletix.payAndNonRenew.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.b.a.aa;
import com.b.a.ab;
import com.b.a.ad;
import com.b.a.ae;
import com.b.a.af;
import com.b.a.ag;
import com.b.a.f;
import com.b.a.i;
import com.fenletix.payAndNonRenew.billing.Purchase;
import com.fenletix.payAndNonRenew.model.StoreConfig;
import com.fenletix.payAndNonRenew.support.BitmapUtils;

import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used for hitting the server apis
 */
public class ApiClient {

    /**
     * Content type for the JSON bodies built in verifyAccessKey and replenishKey.
     */
    public static final aa JSON_MEDIA_TYPE = aa.dt("application/json; charset=utf-8");
    private static ab httpClient = new ab();

    static {
        // Runs once when the class loads, so every request below shares this client, the hostname
        // verifier and LoggingInterceptor.
        httpClient.a(new TrustAllHostnameVerifier());
        httpClient.qB().add(new LoggingInterceptor());
    }

    /**
     * Nothing is returned; the outcome reaches only the log, through TransactionCallback. Purchase
     * fields go into the query string as they are.
     */
    public static void recordTransaction(Purchase purchase) {
        String url = StoreConfig.handbookServicesUrl + "?zone=iap&secretKey=IAP_SECRET_KEY_PLACEHOLDER&service=recordTransaction&subscriptionId=" + purchase.getSubscriptionId() +
                    "&purchaseToken=" + purchase.getPurchaseToken() + "&purchaseState=" + purchase.getPurchaseState() + "&purchaseTime=" + purchase.getPurchaseTime();
        ad request = new ae()
                .dw(url)
                .qK();
        httpClient.b(request).a(new TransactionCallback());
    }

    public static f verifyAccessKey(String accessKey, String action, String username, String password, String physicianLicNo) {
        Log.i("MH API Client", "verify Access Key for " + StoreConfig.packageName);
        String url = StoreConfig.handbookServicesUrl + "?zone=iap&secretKey=IAP_SECRET_KEY_PLACEHOLDER&service=verifyKey&platform=android&product=" + StoreConfig.packageName;
        JSONObject json = new JSONObject();
        try {
            // putOpt drops null values, so a null username, key or licence number leaves that key
            // out. A JSONException is logged and the partly filled object is still posted.
            json.put("action", action).putOpt("username", username).putOpt("access_key", accessKey).putOpt("physician_license_no", physicianLicNo);
            if(password != null) {
                // A null password leaves the key out; otherwise only the output of d is sent.
                json.putOpt("password", android.a.a.a.a.b.a_2.d(password));
            }
            // credentials are left out of the logged copy
            JSONObject loggedJson = new JSONObject(json.toString());
            // The copy is re-parsed from toString, so removing keys here leaves the posted json
            // untouched.
            loggedJson.remove("password");
            loggedJson.remove("access_key");
            Log.i("MH API Client", "JSON POST data: \n" + loggedJson.toString(4));
        } catch(JSONException e) {
            Log.e("MH API Client", "Bad JSON", e);
        }
        // Built after the try, so a body is sent even when building the JSON failed.
        af body = af.a(JSON_MEDIA_TYPE, json.toString());
        ad request = new ae()
                .dw(url)
                .a(body)
                .qK();
        return httpClient.b(request);
    }

    public static f verifySubscription(String purchaseToken) {
        // subscriptionId comes from StoreConfig.googlePlaySku, not from the caller.
        String url = StoreConfig.handbookServicesUrl + "?zone=iap&secretKey=IAP_SECRET_KEY_PLACEHOLDER&service=verifySubsIABv3&platform=android&storeId=2&purchaseToken=" + purchaseToken + "&subscriptionId=" + StoreConfig.googlePlaySku;
        ad request = new ae()
                .dw(url)
                .qK();
        return httpClient.b(request);
    }

    public static f getLatestVersion() {
        // The only request using the public zone and its own key.
        String url = StoreConfig.handbookServicesUrl + "?zone=public&secretKey=PUBLIC_SECRET_KEY_PLACEHOLDER&service=getLatestVersionDt&product=" + StoreConfig.packageName + "&platform=android";
        ad request = new ae()
                .dw(url)
                .qK();
        return httpClient.b(request);
    }

    public static f checkCompressedUpdate(String version){
        // Only spaces are encoded, e.g. "4.2 beta" becomes "4.2%20beta". A null version throws
        // NullPointerException.
        String url = StoreConfig.handbookServicesUrl + "?zone=iap&secretKey=IAP_SECRET_KEY_PLACEHOLDER&service=doesNeedCompressedUpdate&product=" + StoreConfig.packageName + "&platform=android&currentVersion=" + version.replace(" ", "%20");
        ad request = new ae()
                .dw(url)
                .qK();
        return httpClient.b(request);
    }

    public static f getResourceChecksum() {
        String url = StoreConfig.handbookServicesUrl + "?zone=iap&secretKey=IAP_SECRET_KEY_PLACEHOLDER&service=getChecksumForResource&product=" + StoreConfig.packageName + "&platform=android";
        ad request = new ae()
                .dw(url)
                .qK();
        return httpClient.b(request);
    }

    /**
     * Posts the key as JSON; ActivationCodeTask accepts only status 1 or 4 in the reply.
     */
    public static f replenishKey(String accessKey) {
        String url = StoreConfig.handbookServicesUrl + "?zone=iap&secretKey=IAP_SECRET_KEY_PLACEHOLDER&service=replenishKey&product=" + StoreConfig.packageName;
        JSONObject json = new JSONObject();
        try {
            json.put("access_key", accessKey);
        } catch(JSONException e) {
            Log.e("MH API Client", "Bad JSON", e);
        }
        af body = af.a(JSON_MEDIA_TYPE, json.toString());
        ad request = new ae()
                .dw(url)
                .a(body)
                .qK();
        return httpClient.b(request);
    }

    /**
     * Hands the trimmed body of a call, or null when it failed, to onBody on the main thread.
     * Pass one to the call's a(i).
     */
    static abstract class BodyCallback implements i {
        abstract void onBody(String body);

        public void a(ad request, IOException e) {
            post(null);
        }

        public void a(ag response) throws IOException {
            post(response.qQ().qW().trim());
        }

        private void post(final String body) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    onBody(body);
                }
            });
        }
    }

    /**
     * For getLatestVersion: lastUpdate is the server's content date in milliseconds.
     */
    public static abstract class LastUpdateCallback extends BodyCallback {
        public abstract void callback(boolean success, long lastUpdate);

        void onBody(String body) {
            Date date = body == null ? null : BitmapUtils.parseDate(body);
            callback(date != null, date == null ? 0 : date.getTime());
        }
    }

    /**
     * For checkCompressedUpdate: the server answers "true" or "false".
     */
    public static abstract class CompressedUpdateCallback extends BodyCallback {
        public abstract void callback(boolean success, boolean updateAvailable);

        void onBody(String body) {
            callback(body != null, Boolean.parseBoolean(body));
        }
    }
}
