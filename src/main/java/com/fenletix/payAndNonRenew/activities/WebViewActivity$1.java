package com.fenletix.payAndNonRenew.activities;

import android.view.View;

/**
 * Back handler for single-launch pages that keeps this activity and moves the whole task behind
 * others.
 */
class WebViewActivity$1
        implements View.OnClickListener
{
    final WebViewActivity activity;

    WebViewActivity$1(WebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.moveTaskToBack(true);
    }
}
