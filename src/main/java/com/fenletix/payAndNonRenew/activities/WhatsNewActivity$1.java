package com.fenletix.payAndNonRenew.activities;

import android.view.View;

/**
 * Back button that closes this screen and returns to the previous one.
 */
class WhatsNewActivity$1
        implements View.OnClickListener
{
    final WhatsNewActivity activity;

    WhatsNewActivity$1(WhatsNewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
