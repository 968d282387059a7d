package com.fenletix.payAndNonRenew.activities;

import android.view.View;

/**
 * Back button: finishes this screen and returns to the previous one.
 */
class MenuListActivity$1 implements View.OnClickListener {
    final MenuListActivity activity;

    MenuListActivity$1(MenuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
