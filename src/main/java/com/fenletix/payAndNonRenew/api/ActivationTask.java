/*
 * Runs an access-key activation request off the main thread and turns the server's JSON answer
 * into an ActivationResult. runActivation, called from doInBackground, fills the result from the
 * reply's status code. deliverResult, called from onPostExecute, then hands that result to the
 * stored ActivationCallback on the main thread. The second constructor wraps a simpler Callback so
 * callers receive either the raw JSON or a failure message.
 */
package com.fenletix.payAndNonRenew.api;

import android.os.AsyncTask;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.fenletix.payAndNonRenew.billing.Base64Decoder;
import com.fenletix.payAndNonRenew.billing.BillingException;
import com.fenletix.payAndNonRenew.support.BitmapUtils;

/**
 * Background task to register a new Access Key (verify username/password) or
 * validation callback.
 */
public class ActivationTask extends AsyncTask<Void, Integer, ActivationResult> {
    private String username;
    private String password;
    private String productId;
    private String platform;
    private String extra;
    private ActivationCallback callback;

    /**
     * The server's JSON answer goes to success; a failed connection, or an answer that is not
     * JSON, goes to failure with the task's message.
     */
    public interface Callback {
        void success(JSONObject result);
        void failure(int errorCode, String message);
    }

    public ActivationTask(String username, String password, String productId, String platform, String extra, ActivationCallback callback) {
        super();

        this.username = username;
        this.password = password;
        this.productId = productId;
        this.platform = platform;
        this.extra = extra;
        this.callback = callback;

    }

    /**
     * Adapts a Callback: any parsed JSON reply, whatever its status, goes to success, so the
     * caller must read status itself; a result whose response is still empty goes to failure with
     * code 0.
     */
    public ActivationTask(String username, String password, String productId, String platform, String extra, final Callback callback) {
        this(username, password, productId, platform, extra, new ActivationCallback() {
            public void onActivationResult(ActivationResult result) {
                if (result.response.length() > 0)
                    callback.success(result.response);
                else
                    callback.failure(0, result.errorMessage);
            }
        });
    }

    @Override
    protected ActivationResult doInBackground(Void... params) {
        return runActivation(params);
    }

    @Override
    protected void onPostExecute(ActivationResult result) {
        deliverResult(result);
    }

    /**
     * Checked failures end in a returned result carrying an error message rather than in an
     * exception.
     */
    protected ActivationResult runActivation(Void... params) {
        ActivationResult result = new ActivationResult(this);
        try {
            ResponseBody response = ApiClient.verifyAccessKey(username, password, productId, platform, extra).execute().body();
            JSONObject json = new JSONObject(response.string());
            response.close();

            // The JSON is stored before status is read, so a reply that lacks status still carries
            // a non-empty response.
            result.response = json;
            result.productId = productId;
            result.platform = platform;
            // Without access_key the field stays null rather than becoming an empty string.
            result.accessKey = json.optString("access_key", null);
            result.expirationDate = BitmapUtils.parseDate(json.optString("expiration_dt"));

            switch (json.getInt("status")) {
                case 0:
                    result.errorMessage = "Access Key Invalid.";
                    return result;
                case 1:
                    result.valid = true;
                    return result;
                case 2:
                    result.errorMessage = "Access Key Invalid for Product.";
                    return result;
                case 3:
                    result.errorMessage = "Access Key Failed. No Remaining Activations.";
                    return result;
                case 4:
                    result.errorMessage = "Access Key Expired.";
                    return result;
                case 5:
                    result.requiresValidation = true;
                    JSONObject validation_type = json.optJSONObject("validation_type");
                    String message_b64 = validation_type.optString("validation_type_message_b64");
                    // The decoded bytes are read as UTF-8; a BillingException from the decoder
                    // ends as an unknown-response result below.
                    result.validationMessage = new String(Base64Decoder.decode(message_b64), "UTF-8");

                    // Splits at the placeholder, whose length is 20: "Enter {physicianLicenseNo}
                    // below" gives message "Enter " and tail " below"; without the placeholder the
                    // whole text stays in validationMessage and the tail stays null.
                    int s = result.validationMessage.indexOf("{physicianLicenseNo}");
                    if (s != -1) {
                        result.validationTail = result.validationMessage.substring(s + 20);
                        result.validationMessage = result.validationMessage.substring(0, s);
                    }

                    return result;
                case 6:
                    result.errorMessage = "Please check your entry and try again.";
                    return result;
                case 7:
                    result.errorMessage = "Username and password do not match";
                    return result;
                // Any other status returns with valid false and no error message.
                default:
                    return result;
            }

        } catch (java.io.IOException e_) {
            // Connection and read failures report this message; response stays the empty default,
            // so the Callback adapter sends failure.
            result.errorMessage = "Error connecting to server";
            return result;
        } catch (JSONException e) {
        } catch (BillingException e) {
        }

        // Reached only after a JSONException or BillingException, such as an unparsable reply or a
        // missing status.
        result.errorMessage = "Unknown response from server";
        return result;
    }

    /**
     * Runs on the main thread via onPostExecute; with no callback the result is dropped.
     */
    protected void deliverResult(ActivationResult result) {
        if (callback != null)
            callback.onActivationResult(result);
    }
}
