package com.fenletix.payAndNonRenew.activities;

import android.content.Intent;

import com.fenletix.payAndNonRenew.views.ActionPopupWindow;
import com.fenletix.payAndNonRenew.views.OnActionItemClickListener;

/**
 * Dispatches by actionId, which is the first MenuAction constructor argument, not by the row's
 * position in the popup.
 */
class MenuListActivity$2 implements OnActionItemClickListener {
    final MenuListActivity activity;

    MenuListActivity$2(MenuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ActionPopupWindow popupWindow, int position, int actionId) {
        if (actionId == 1) {
            activity.openHomeScreen();
        } else if (actionId == 2) {
            activity.showHelp();
        } else if (actionId == 3) {
            Intent intent = new Intent(activity, HomeActivity.class);

            intent.addFlags(67108864);
            activity.startActivity(intent);
        } else if (actionId == 4) {
            activity.openSearch();
        }
    }
}
