package com.fenletix.payAndNonRenew.activities;

import com.fenletix.payAndNonRenew.views.OnActionDismissListener;

/**
 * Dismissing the popup needs no action on this screen.
 */
class MenuListActivity$3 implements OnActionDismissListener {
    final MenuListActivity activity;

    MenuListActivity$3(MenuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}
