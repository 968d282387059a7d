package com.fenletix.payAndNonRenew.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the list's selection in step with item selection, and clears it when nothing is selected.
 */
class MenuListActivity$5 implements AdapterView.OnItemSelectedListener {
    final MenuListActivity activity;

    MenuListActivity$5(MenuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        activity.listView.setSelection(i);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        activity.listView.setSelection(AdapterView.INVALID_POSITION);
    }
}
