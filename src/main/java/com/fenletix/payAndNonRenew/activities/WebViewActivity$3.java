package com.fenletix.payAndNonRenew.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Progress callback kept empty, so no progress is shown while pages load.
 */
class WebViewActivity$3
        extends WebChromeClient
{
    final WebViewActivity activity;

    WebViewActivity$3(WebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {}
}
