package com.fenletix.payAndNonRenew.activities;

import android.view.View;

import com.fenletix.payAndNonRenew.views.ActionPopupWindow;

/**
 * Opens the popup built in the latest onStart, anchored to the tapped menu button.
 */
class WebViewActivity$7
        implements View.OnClickListener
{
    final WebViewActivity activity;
    final ActionPopupWindow menu;

    WebViewActivity$7(WebViewActivity activity, ActionPopupWindow menu)
    {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View view)
    {
        menu.show(view);
    }
}
