package com.fenletix.payAndNonRenew.activities;

import android.view.View;
import android.widget.AdapterView;

import com.fenletix.payAndNonRenew.model.ItemRef;
import com.fenletix.payAndNonRenew.model.SavedNote;

class ManageBookmarksActivity$3 implements AdapterView.OnItemClickListener {
    final ManageBookmarksActivity activity;

    ManageBookmarksActivity$3(ManageBookmarksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view1, int i, long l) {
        // Position i indexes bookmarks directly because the adapter was built from that same list
        // after sorting.
        SavedNote bookmark = activity.bookmarks.get(i);
        ItemRef child = new ItemRef(bookmark.screenData);

        // Records the tapped row before navigating away.
        activity.selectedPosition = i;
        activity.openMenuItem(child);
    }
}
