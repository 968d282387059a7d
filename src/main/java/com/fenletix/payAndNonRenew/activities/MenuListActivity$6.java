package com.fenletix.payAndNonRenew.activities;

import android.view.View;
import android.widget.AdapterView;

import com.fenletix.payAndNonRenew.model.ItemRef;

/**
 * Opens the tapped child item.
 */
class MenuListActivity$6 implements AdapterView.OnItemClickListener {
    final MenuListActivity activity;

    MenuListActivity$6(MenuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ItemRef child = activity.items.get(i);
        // Items with an empty itemId are neither opened nor recorded as the selection.
        if (!child.getItemId().equals("")) {
            activity.selectedPosition = i;
            activity.listView.clearChoices();
            activity.listView.setSelection(activity.selectedPosition);

            activity.openMenuItem(child);
        }
    }
}
