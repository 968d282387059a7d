package com.fenletix.payAndNonRenew.activities;

import android.content.DialogInterface;
import android.util.Log;

import com.fenletix.payAndNonRenew.model.SavedNote;

/**
 * Positive-button handler of the delete dialog. It carries the bookmark that was chosen when the
 * row was long-pressed.
 */
class ManageBookmarksActivity$4$1 implements DialogInterface.OnClickListener {
    final ManageBookmarksActivity$4 outer;
    final SavedNote bookmark;

    ManageBookmarksActivity$4$1(ManageBookmarksActivity$4 outer, SavedNote bookmark) {
        this.outer = outer;
        this.bookmark = bookmark;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // The runnable catches its own exceptions, so this catch only sees failures outside it.
        try {
            Thread thread = new Thread(new ManageBookmarksActivity$4$1$1(this));

            // run() executes on the calling thread, so the list is updated on the UI thread
            thread.run();
        } catch (Exception e) {
            Log.e("Manage Bookmarks Act.", "Failed to delete bookmark", e);
        }
    }
}
