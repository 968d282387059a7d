/*
 * Keeps a process-wide, most-recent-first list of up to 100 search entries, unique by path.
 */
package com.fenletix.payAndNonRenew.storage;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

import com.fenletix.payAndNonRenew.model.SearchEntry;

public class RecentList {
    private static final ArrayDeque<SearchEntry> recentItems = new ArrayDeque<>();

    /**
     * Drops any entry with the same path, trims from the oldest end until the size is under 100,
     * then puts the item first; re-adding a path moves it to the front.
     */
    public static void add(SearchEntry item) {
        // remove dups
        Iterator<SearchEntry> i = recentItems.iterator();
        String path = item.getPath();

        while (i.hasNext()) {
            if (path.equals(i.next().getPath())) {
                i.remove();
            }
        }

        // limit length, make room
        while (recentItems.size() >= 100) {
            recentItems.removeLast();
        }

        recentItems.addFirst(item);
    }

    public static ArrayList<SearchEntry> getItems() {
        return new ArrayList<>(recentItems);
    }

}
