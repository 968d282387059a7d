package com.fenletix.payAndNonRenew.activities;

import android.view.View;

import com.fenletix.payAndNonRenew.views.ActionPopupWindow;

/**
 * Options button: shows the popup for the pressed button view.
 */
class MenuListActivity$4 implements View.OnClickListener {
    final MenuListActivity activity;
    final ActionPopupWindow popupMenu;

    MenuListActivity$4(MenuListActivity activity, ActionPopupWindow popupMenu) {
        this.activity = activity;
        this.popupMenu = popupMenu;
    }

    @Override
    public void onClick(View view) {
        popupMenu.show(view);
    }
}
