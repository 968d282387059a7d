/*
 * Runs off the UI thread to trade the current access key for a new one from the server. It then
 * draws that key as a QR code, saves it as a PNG, deletes the local content directory and adds the
 * image to the gallery. The first four steps each stop the task on failure: they set errorMessage
 * and hasError and return null. A gallery failure is recorded in the same way but ends the task
 * normally. onPostExecute hands the outcome to the ActivationListener taken from the constructor's
 * context, reporting on failure whether content was already deleted.
 */
package com.fenletix.payAndNonRenew.support;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.fenletix.payAndNonRenew.StringIds;
import com.fenletix.payAndNonRenew.api.ApiClient;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.squareup.okhttp.Response;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates an image on disk containing an activation QR code to scan on another device
 */
public class ActivationCodeTask extends AsyncTask<Void, Void, Uri> {

    private Context context;
    private String accessKey;
    /**
     * Text handed to onActivationFailed. The save helpers also overwrite it with an IOException
     * message when a write fails.
     */
    private String errorMessage;
    /**
     * Chooses which listener method notifyListener calls.
     */
    private boolean hasError = false;
    private boolean contentDeleted = false;
    /**
     * The constructor's context cast to ActivationListener, so the task can report back without a
     * separate listener argument.
     */
    private ActivationListener listener;

    /**
     * context must implement ActivationListener. Otherwise the ClassCastException is rethrown with
     * the context's text in its message.
     */
    public ActivationCodeTask(Context context, String accessKey) {
        try {
            listener = (ActivationListener) context;
            this.context = context;
            this.accessKey = accessKey;
        } catch (ClassCastException e) {
            // The context doesn't implement the interface, throw exception
            throw new ClassCastException(context.toString()
                    + " must implement NoticeDialogListener");
        }
    }

    /**
     * execute blocks until the server replies, which is why this runs in doInBackground rather
     * than on the UI thread.
     */
    @Override
    public Uri doInBackground(Void... none) {
        String newKey;
        try {
            // get key from server, make sure it's valid
            Response response = ApiClient.replenishKey(accessKey).execute();
            try {
                // A reply that is not valid JSON throws JSONException and is reported as "Internal
                // Server Error".
                JSONObject resultJSON = new JSONObject(response.body().string());
                // A reply without a status reads as 0 and takes the error branch.
                int status = resultJSON.optInt("status", 0);
                // Status 1 or 4 is accepted. If access_key is missing, getString throws, and the
                // reply ends up in the same JSONException catch.
                if(status == 1 || status == 4) {
                    newKey = resultJSON.getString("access_key");

                    // the key is left out of the logged copy
                    JSONObject loggedJSON = new JSONObject(resultJSON.toString());
                    loggedJSON.remove("access_key");
                    Log.i("DeactivateTask", "Got result from server:");
                    Log.i("DeactivateTask", loggedJSON.toString(4));
                } else {
                    // Shows the server's own status_message if present, else a generic text.
                    String message = resultJSON.optString("status_message", "Access key error");
                    Log.e("DeactivateTask", "Server response: " + message);
                    errorMessage = message;
                    hasError = true;
                    return null;
                }
            } catch (JSONException e) {
                Log.e("DeactivateTask", e.getMessage());
                errorMessage = "Internal Server Error";
                hasError = true;

                return null;
            }
        } catch(IOException e) {
            // Raised by execute or by reading the body, for example when there is no connection.
            Log.e("DeactivateTask", e.getMessage());
            errorMessage = "Error connecting to the network";
            hasError = true;
            return null;
        }

        Bitmap bm;
        try {
            // newKey is certainly set here, because every other path out of the request block has
            // returned.
            bm = createQrBitmap(newKey);

            Log.i("DeactivateTask", "Generated QR code bitmap");
        } catch (WriterException e) {
            Log.e("DeactivateTask", e.getMessage());
            errorMessage = "Could not generate QR code";
            hasError = true;
            return null;
        }
        // Gives a name like "<app name> Activation Code " followed by the current milliseconds, so
        // repeated runs do not overwrite each other. The name has no file extension.
        String filename = context.getString(StringIds.app_name) + " Activation Code "
                + System.currentTimeMillis();
        // The public Pictures folder is tried first and the app's private files directory second;
        // both write the same PNG.
        File qrCodeFile = saveToPictures(bm, filename);
        if(qrCodeFile == null) {
            qrCodeFile = saveToAppFiles(bm, filename);

            if(qrCodeFile == null) {
                // couldn't save image anywhere
                errorMessage = "Could not save QR code";
                hasError = true;
                return null;
            }
        }

        Log.i("DeactivateTask", "Saved image at " + qrCodeFile.getAbsolutePath());

        // remove old content dir so user is deactivated
        File contentDir = new File(context.getFilesDir(), "mockBundle");
        try {
            // contentDeleted becomes true only if deleteDirectory returns without throwing; any
            // failure after this point reports contentDeleted as true.
            FileUtils.deleteDirectory(contentDir);
            contentDeleted = true;

            Log.i("DeactivateTask", "Deleted content directory");
        } catch (IOException e) {
            Log.e("DeactivateTask", e.getMessage());
            errorMessage = "Could not delete directory";
            hasError = true;
            return null;
        }

        // insert into gallery so user can find it
        Uri uri = insertIntoGallery(bm);
        // The returned uri is null here, so the listener gets onActivationFailed with
        // contentDeleted already true.
        if (uri == null) {
            // error saving image to gallery
            hasError = true;
            errorMessage = "Could not insert image to gallery";
            Log.e("DeactivateTask", errorMessage);
        } else {
            Log.i("DeactivateTask", "Image added to gallery with uri: " + uri.toString());
        }

        return uri;
    }

    @Override
    public void onPostExecute(Uri uri) {
        // onPostExecute runs on the UI thread, so listener callbacks are made there.
        notifyListener(uri);
    }

    /**
     * Reads the hasError and errorMessage left by doInBackground, so it only means something after
     * the task has run.
     */
    public void notifyListener(Uri uri) {
        if(listener != null) {
            if(hasError) {
                listener.onActivationFailed(errorMessage, contentDeleted);
            } else {
                listener.onActivationSuccess(uri);
            }
        }
    }

    /**
     * Error correction level H makes the code readable even when part of it is damaged. The pixel
     * array is sized from the matrix's own width and height, not from the 350 requested.
     */
    private Bitmap createQrBitmap(String key) throws WriterException {
        final Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        BitMatrix result = new QRCodeWriter().encode(key, BarcodeFormat.QR_CODE, 350, 350, hints);
        int width = result.getWidth();
        int height = result.getHeight();
        // Row-major, one ARGB int per pixel, so pixel (x, y) sits at y*width+x. For example, with
        // width 350, pixel (2, 1) is at index 352.
        int[] pixels = new int[width * height];
        // set modules black, everything else white
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Both colours are fully opaque: black for a set module, white otherwise.
                pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // The stride equals width because the array holds rows back to back with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    /**
     * Returns null when external storage is not mounted or the write fails.
     */
    private File saveToPictures(Bitmap bm, String filename) {
        File qrCodeFile = null;
        String state = Environment.getExternalStorageState();
        if(!Environment.MEDIA_MOUNTED.equals(state)) {
            // can't write to external storage
        } else {
            File storageDir = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                    "images");
            // mkdirs also returns false when the folder already exists, so this log does not stop
            // the write below.
            if(!storageDir.mkdirs()) {
                Log.e("DeactivateTask", "Album not created");
            }
            File saveFile = new File(storageDir, filename);
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new
                        FileOutputStream(saveFile));
                // PNG is lossless, so the quality value of 100 has no effect.
                bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.close();
                qrCodeFile = saveFile;
            } catch (IOException e) {
                // couldn't write to file
                errorMessage = e.getLocalizedMessage();
                e.printStackTrace();
            }
        }
        return qrCodeFile;
    }

    /**
     * Returns null if the PNG cannot be written, leaving doInBackground to report "Could not save
     * QR code".
     */
    private File saveToAppFiles(Bitmap bm, String filename) {
        // save into app specific directory
        File saveFile = new File(context.getFilesDir(), filename);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new
                    FileOutputStream(saveFile));
            bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.close();
        } catch (IOException e) {
            errorMessage = e.getLocalizedMessage();
            e.printStackTrace();
            saveFile = null;
        }
        return saveFile;
    }

    /**
     * Creates a MediaStore image entry with a title, description and PNG type, then writes the
     * bitmap through the entry's uri.
     */
    private Uri insertIntoGallery(Bitmap bm) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Meridian Handbook Activation Code");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "Meridian Handbook Activation Code");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Scan this with a device to activate another device");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        // Apps may not set the gallery's file path (_data), so the image is written through the
        // new entry. A null result from insert, or a failed write, becomes the gallery error in
        // doInBackground.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            try {
                OutputStream out = context.getContentResolver().openOutputStream(uri);
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (IOException e) {
                uri = null;
            }
        }
        return uri;
    }
}
