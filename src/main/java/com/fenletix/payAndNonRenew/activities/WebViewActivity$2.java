package com.fenletix.payAndNonRenew.activities;

import android.view.View;

/**
 * Default back handler that closes this screen and returns to the previous one.
 */
class WebViewActivity$2
        implements View.OnClickListener
{
    final WebViewActivity activity;

    WebViewActivity$2(WebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
