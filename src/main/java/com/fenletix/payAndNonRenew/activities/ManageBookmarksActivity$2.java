package com.fenletix.payAndNonRenew.activities;

import com.fenletix.payAndNonRenew.model.SavedNote;

import java.util.Comparator;

/**
 * Orders bookmarks by title, ignoring case. A null title on either note throws
 * NullPointerException.
 */
class ManageBookmarksActivity$2 implements Comparator {
    final ManageBookmarksActivity activity;

    ManageBookmarksActivity$2(ManageBookmarksActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object object, Object object2) {
        return compareTitles((SavedNote) object, (SavedNote) object2);
    }

    public int compareTitles(SavedNote n1, SavedNote n2) {
        return n1.title.compareToIgnoreCase(n2.title);
    }
}
