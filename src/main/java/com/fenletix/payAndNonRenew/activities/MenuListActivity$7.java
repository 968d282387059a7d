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

        View view = listView.getChildAt(position - listView.getFirstVisiblePosition());

        // Child views cover only the shown rows, so the index counts from the first shown row.
        // getChildAt returns null when that row has no view, so focus is skipped then.
        if (view != null) {
            view.requestFocus();
        }
    }
}
