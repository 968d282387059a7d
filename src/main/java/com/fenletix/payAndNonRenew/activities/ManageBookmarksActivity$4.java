package com.fenletix.payAndNonRenew.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.fenletix.payAndNonRenew.model.SavedNote;

/**
 * A long press asks for confirmation before deleting.
 */
class ManageBookmarksActivity$4 implements AdapterView.OnItemLongClickListener {
    final ManageBookmarksActivity activity;

    ManageBookmarksActivity$4(ManageBookmarksActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The bookmark is captured now, so confirming deletes the row that was pressed.
        final SavedNote bookmark = (SavedNote) activity.bookmarkListView.getItemAtPosition(i);

        new AlertDialog.Builder(activity)
                .setMessage("Delete Bookmark?")
                .setPositiveButton(17039370, new ManageBookmarksActivity$4$1(this, bookmark))
                .setNegativeButton(17039360, null)
                .show();

        // Returning true consumes the long press so the ordinary item click does not also fire.
        return true;
    }
}
