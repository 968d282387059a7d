package com.fenletix.payAndNonRenew.activities;

import com.fenletix.payAndNonRenew.views.OnActionDismissListener;

/**
 * Dismiss listener left empty because closing the popup needs no cleanup here.
 */
class WebViewActivity$6
        implements OnActionDismissListener
{
    final WebViewActivity activity;

    WebViewActivity$6(WebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {}
}
