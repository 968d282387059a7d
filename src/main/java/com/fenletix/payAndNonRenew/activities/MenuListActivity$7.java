package com.fenletix.payAndNonRenew.activities;

import android.view.View;
import android.widget.ListView;

/**
 * Runs after layout. It selects the row, then focuses that row's view if one exists.
 */
class MenuListActivity$7 implements Runnable {
    final MenuListActivity activity;
    final ListView listView;
    final int position;

    MenuListActivity$7(MenuListActivity activity, ListView listView, int position) {
        this.activity = activity;
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void run() {
        listView.setSelection(position);

        View view = listView.getChildAt(position);

        // getChildAt returns null when no child view exists at that index, so focus is skipped
        // then.
        if (view != null) {
            view.requestFocus();
        }
    }
}
