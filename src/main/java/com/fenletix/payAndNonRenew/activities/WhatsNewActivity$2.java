package com.fenletix.payAndNonRenew.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Empty progress callback, so page progress is not displayed.
 */
class WhatsNewActivity$2
        extends WebChromeClient
{
    final WhatsNewActivity activity;

    WhatsNewActivity$2(WhatsNewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {}
}
