package com.fenletix.payAndNonRenew.api;

public interface DownloadListener {
    /**
     * value is a percent from 0 to 100 while downloading, then 101 for unpacking and 102 for
     * custom content.
     */
    void onProgress(int value);
    void onError(String errorText);
    void onSuccess();
}
