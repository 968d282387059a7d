package com.fenletix.payAndNonRenew.activities;

/**
 * Deletes the chosen bookmark from the store first, then from the adapter, so the row disappears.
 */
class ManageBookmarksActivity$4$1$1 implements Runnable {
    final ManageBookmarksActivity$4$1 outer;

    ManageBookmarksActivity$4$1$1(ManageBookmarksActivity$4$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // If removing from the store throws, the remaining steps are skipped, the row stays in
        // the list and an alert says the bookmark was not deleted.
        try {
            outer.outer.activity.bookmarkStore.removeBookmark(outer.bookmark.localFileName);
            outer.outer.activity.bookmarkAdapter.remove(outer.bookmark);
            outer.outer.activity.bookmarkAdapter.notifyDataSetChanged();
            outer.outer.activity.bookmarkListView.invalidateViews();
        } catch (Exception e) {
            e.printStackTrace();
            outer.outer.activity.showAlert("Error Deleting Bookmark", "The bookmark could not be deleted. Please try again.");
        }
    }
}
