package com.fenletix.payAndNonRenew.support;

import android.net.Uri;

/**
 * Listens for results from running an activation task to create a QR code
 */
public interface ActivationListener {
    /**
     * Called on successful creation of the image
     * @param uri the location of the image on disk
     */
    public void onActivationSuccess(Uri uri);

    /**
     * Called when an error occurs while generating the QR code image
     * @param errMessage The message to show to the user
     * @param contentDeleted whether local content was deleted or not
     */
    public void onActivationFailed(String errMessage, boolean contentDeleted);
}
