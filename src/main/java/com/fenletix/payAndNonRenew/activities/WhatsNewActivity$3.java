package com.fenletix.payAndNonRenew.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Only load errors are handled here, by dismissing any progress indicator. Links load in place.
 */
class WhatsNewActivity$3
        extends WebViewClient
{
    final WhatsNewActivity activity;

    WhatsNewActivity$3(WhatsNewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        activity.dismissProgress();
    }
}
