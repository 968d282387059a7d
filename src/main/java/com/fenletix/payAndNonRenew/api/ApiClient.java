/*
 * Builds HTTP calls to the server's services endpoint, all through one shared OkHttpClient. Each
 * request goes to StoreConfig.handbookServicesUrl with zone, secretKey and service in the query
 * string. recordTransaction enqueues its own call and hands the outcome to TransactionCallback.
 * The other methods return an unstarted Call that the caller must execute or enqueue. The static
 * block sets the hostname verifier and the logging interceptor on the shared client before any
 * call is built. BodyCallback and its subclasses turn an enqueued call's body into a typed result
 * delivered on the main thread.
 */
package com.fenletix.payAndNonRenew.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenletix.payAndNonRenew.billing.Purchase;
import com.fenletix.payAndNonRenew.model.StoreConfig;
import com.fenletix.payAndNonRenew.support.BitmapUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Date;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used for hitting the server apis
 */
public class ApiClient {

    /**
     * Content type of the POST bodies built by verifyAccessKey and replenishKey.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * A single client is shared by every request, so the verifier and interceptor added in the
     * static block apply to all of them.
     */
    private static OkHttpClient httpClient = new OkHttpClient();

    static {
        httpClient.setHostnameVerifier(new TrustAllHostnameVerifier());
        httpClient.interceptors().add(new LoggingInterceptor());
    }

    /**
     * The call is enqueued at once and nothing is returned, so the caller never learns the
     * outcome; TransactionCallback only logs it. The four purchase fields are appended to the
     * query exactly as their getters return them.
     */
    public static void recordTransaction(Purchase purchase) {
        String url = StoreConfig.handbookServicesUrl + "?zone=iap&secretKey=IAP_SECRET_KEY_PLACEHOLDER&service=recordTransaction&subscriptionId=" + purchase.getSubscriptionId() +
                    "&purchaseToken=" + purchase.getPurchaseToken() + "&purchaseState=" + purchase.getPurchaseState() + "&purchaseTime=" + purchase.getPurchaseTime();
        Request request = new Request.Builder()
                .url(url)
                .build();
        httpClient.newCall(request).enqueue(new TransactionCallback());
    }

    /**
     * POSTs a JSON body to the verifyKey service and returns the call unstarted. putOpt skips null
     * values, so a null username, access key or licence number is simply absent from the body.
     */
    public static Call verifyAccessKey(String accessKey, String action, String username, String password, String physicianLicNo) {
        Log.i("MH API Client", "verify Access Key for " + StoreConfig.packageName);
        String url = StoreConfig.handbookServicesUrl + "?zone=iap&secretKey=IAP_SECRET_KEY_PLACEHOLDER&service=verifyKey&platform=android&product=" + StoreConfig.packageName;
        JSONObject json = new JSONObject();
        try {
            json.put("action", action).putOpt("username", username).putOpt("access_key", accessKey).putOpt("physician_license_no", physicianLicNo);
            if(password != null) {
                // A null password leaves the key out; otherwise only its MD5 hex digest is sent.
                json.putOpt("password", DigestUtils.md5Hex(password));
            }
            // credentials are left out of the logged copy
            JSONObject loggedJson = new JSONObject(json.toString());
            // The copy was reparsed from json's text, so these removals leave json, which is sent
            // below, unchanged.
            loggedJson.remove("password");
            loggedJson.remove("access_key");
            Log.i("MH API Client", "JSON POST data: \n" + loggedJson.toString(4));
        } catch(JSONException e) {
            Log.e("MH API Client", "Bad JSON", e);
        }
        // The body is built even after a JSONException, in which case it holds only the keys put
        // before the failure.
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        return httpClient.newCall(request);
    }

    /**
     * Unlike the other services, this one carries the caller's purchase token and the configured
     * Google Play SKU in the query, with a fixed storeId of 2.
     */
    public static Call verifySubscription(String purchaseToken) {
        String url = StoreConfig.handbookServicesUrl + "?zone=iap&secretKey=IAP_SECRET_KEY_PLACEHOLDER&service=verifySubsIABv3&platform=android&storeId=2&purchaseToken=" + purchaseToken + "&subscriptionId=" + StoreConfig.googlePlaySku;
        Request request = new Request.Builder()
                .url(url)
                .build();
        return httpClient.newCall(request);
    }

    /**
     * Uses the public zone with its own secretKey. The response body is the server's content date,
     * meant for LastUpdateCallback.
     */
    public static Call getLatestVersion() {
        String url = StoreConfig.handbookServicesUrl + "?zone=public&secretKey=PUBLIC_SECRET_KEY_PLACEHOLDER&service=getLatestVersionDt&product=" + StoreConfig.packageName + "&platform=android";
        Request request = new Request.Builder()
                .url(url)
                .build();
        return httpClient.newCall(request);
    }

    /**
     * Only spaces in version are encoded, so "2.1 beta" becomes "2.1%20beta". version must not be
     * null, since replace is called on it. The "true" or "false" answer is meant for
     * CompressedUpdateCallback.
     */
    public static Call checkCompressedUpdate(String version){
        String url = StoreConfig.handbookServicesUrl + "?zone=iap&secretKey=IAP_SECRET_KEY_PLACEHOLDER&service=doesNeedCompressedUpdate&product=" + StoreConfig.packageName + "&platform=android&currentVersion=" + version.replace(" ", "%20");
        Request request = new Request.Builder()
                .url(url)
                .build();
        return httpClient.newCall(request);
    }

    public static Call getResourceChecksum() {
        String url = StoreConfig.handbookServicesUrl + "?zone=iap&secretKey=IAP_SECRET_KEY_PLACEHOLDER&service=getChecksumForResource&product=" + StoreConfig.packageName + "&platform=android";
        Request request = new Request.Builder()
                .url(url)
                .build();
        return httpClient.newCall(request);
    }

    /**
     * Sends the current key as {"access_key": accessKey}. ActivationCodeTask runs this call
     * synchronously and reads a new key from the JSON reply.
     */
    public static Call replenishKey(String accessKey) {
        String url = StoreConfig.handbookServicesUrl + "?zone=iap&secretKey=IAP_SECRET_KEY_PLACEHOLDER&service=replenishKey&product=" + StoreConfig.packageName;
        JSONObject json = new JSONObject();
        try {
            json.put("access_key", accessKey);
        } catch(JSONException e) {
            Log.e("MH API Client", "Bad JSON", e);
        }
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        return httpClient.newCall(request);
    }

    /**
     * Hands the trimmed body of a call, or null when it failed, to onBody on the main thread.
     * Pass one to the call's enqueue.
     */
    static abstract class BodyCallback implements Callback {
        abstract void onBody(String body);

        public void onFailure(Request request, IOException e) {
            post(null);
        }

        /**
         * The whole body is read into a string here. A non-success HTTP status still reaches
         * onBody as text; only an IOException yields null.
         */
        public void onResponse(Response response) throws IOException {
            post(response.body().string().trim());
        }

        /**
         * Posting to the main looper's Handler moves onBody, and so every subclass callback, off
         * OkHttp's worker thread onto the UI thread.
         */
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
            // Both a failed call and a body that parseDate cannot read give callback(false, 0).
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
            // parseBoolean is true only for "true" in any case. So a failed call gives (false,
            // false), "TRUE" gives (true, true), and any other text gives (true, false).
            callback(body != null, Boolean.parseBoolean(body));
        }
    }
}
