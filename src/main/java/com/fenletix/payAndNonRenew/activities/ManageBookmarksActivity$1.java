package com.fenletix.payAndNonRenew.activities;

import android.view.View;

/**
 * Back button: closes this screen and returns to the previous one.
 */
class ManageBookmarksActivity$1 implements View.OnClickListener {
    final ManageBookmarksActivity activity;

    ManageBookmarksActivity$1(ManageBookmarksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
