/*
 * Covers bookmarks from adding to deleting, and the analytics hits the app logs. The main test
 * bookmarks two content pages from their bookmark buttons and lists them under My Bookmarks. It
 * edits one from its row icon, opens and deletes the other from the list, then deletes the last
 * from its page, checking BookmarksManager after each step. A second test checks the JSON round
 * trip of an empty note, and a third reads the Analytics log tag for the hits a download, a screen
 * view and a bookmark produce, in order.
 */
package com.fenletix.payAndNonRenew;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.fenletix.payAndNonRenew.activities.AddBookmarkActivity;
import com.fenletix.payAndNonRenew.activities.HomeActivity;
import com.fenletix.payAndNonRenew.activities.ManageBookmarksActivity;
import com.fenletix.payAndNonRenew.activities.MenuListActivity;
import com.fenletix.payAndNonRenew.activities.WebViewActivity;
import com.fenletix.payAndNonRenew.model.SavedNote;
import com.fenletix.payAndNonRenew.storage.BookmarksManager;
import com.fenletix.payAndNonRenew.storage.SubscriptionPrefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bookmarks and analytics. */
public class BookmarkTest extends AppTest {
    /**
     * A null title keeps the one the screen filled in; the notes are always set before Save is
     * clicked.
     */
    private static AddBookmarkActivity save(AddBookmarkActivity add, String title, String notes) {
        if (title != null) ((EditText) add.findViewById(ViewIds.txtTitle)).setText(title);
        ((EditText) add.findViewById(ViewIds.txtNotes)).setText(notes);
        add.findViewById(ViewIds.btnSave).performClick();
        return add;
    }

    /**
     * Clicks the positive button of the latest dialog, then idles so its action runs.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookmarksAreAddedEditedListedOpenedAndDeleted() throws Exception {
        HomeActivity home = home();
        // Gives the subscription an expiration one day (86400000 ms) from now, before any content
        // page is opened.
        SubscriptionPrefs.getInstance(home).setExpirationDate(new Date(System.currentTimeMillis() + 86400000L));
        tap(home, "Comparison Tables");
        // Kept as a controller so the page can be paused and resumed later, after its list entry
        // has been edited elsewhere.
        ActivityController<WebViewActivity> tablesPage = Robolectric.buildActivity(WebViewActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        WebViewActivity tables = tablesPage.get();
        tables.findViewById(ViewIds.ivBookmarkBtn).performClick();
        AddBookmarkActivity add = (AddBookmarkActivity) follow(tables);
        assertEquals("Comparison Tables", ((EditText) add.findViewById(ViewIds.txtTitle)).getText().toString());
        // Saving a bookmark finishes its screen.
        assertTrue(save(add, "antibiotic tables", "spectra").isFinishing());
        tap(home, "Drug Dosing");
        MenuListActivity dosing = (MenuListActivity) follow(home);
        tap(dosing, ViewIds.myList, "Penicillins");
        WebViewActivity penicillins = (WebViewActivity) follow(dosing);
        // This page's bookmark screen is started through the button's handler directly rather than
        // by a click.
        penicillins.tappedBookmarkBtn(null);
        save((AddBookmarkActivity) follow(penicillins), null, "first line");

        tap(home, "My Bookmarks");
        ManageBookmarksActivity list = (ManageBookmarksActivity) follow(home);
        ListView rows = list.bookmarkListView;
        // Each row gives two lines, the saved title and then the page title; the typed lowercase
        // title comes back capitalised.
        assertEquals("Antibiotic tables\nComparison Tables\nPenicillins\nPenicillins\n", texts(rows));
        // The icon of row 0 opens that bookmark for editing rather than opening its page.
        rows.getAdapter().getView(0, null, rows).findViewById(ViewIds.imgIcon).performClick();
        AddBookmarkActivity edit = (AddBookmarkActivity) follow(list);
        assertEquals("Manage Bookmark", texts(edit.findViewById(ViewIds.myTitle)).trim());
        assertEquals("spectra", ((EditText) edit.findViewById(ViewIds.txtNotes)).getText().toString());
        save(edit, null, "spectra by class");
        BookmarksManager store = BookmarksManager.getInstance(home);
        // Bookmarks are looked up by page file name, and the edit replaced the notes of the
        // existing entry rather than adding one.
        assertEquals("spectra by class", store.getBookmark("comparison_tables.html").notes);
        assertEquals("first line", store.getBookmark("penicillins.html").notes);

        rows.performItemClick(null, 1, 1);
        // A row click opens its page, and row 1 is the penicillins bookmark.
        assertEquals("penicillins.html", ((WebViewActivity) follow(list)).page.getJson().optString("localFileName"));
        // A long press asks before deleting; only after confirming is the bookmark gone and the
        // list down to one row.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        confirm();
        assertFalse(store.hasBookmark("penicillins.html"));
        assertEquals(1, rows.getCount());

        // After a pause and resume, the tables page's button opens its existing bookmark, whose
        // screen offers delete; confirming finishes it and empties the store.
        tablesPage.pause().resume();
        tables.tappedBookmarkBtn(null);
        AddBookmarkActivity manage = (AddBookmarkActivity) follow(tables);
        manage.onDeleteBtnClick(null);
        confirm();
        assertTrue(manage.isFinishing());
        assertTrue(store.getBookmarks().isEmpty());
    }

    @Test
    public void noteWithoutScreenDataSurvivesJsonRoundTrip() {
        // A note built with no page data writes and reads back an empty file name rather than
        // null.
        assertEquals("", new SavedNote(new SavedNote().toJson()).localFileName);
    }

    @Test
    public void downloadsScreensAndBookmarksSendAnalyticsHits() throws Exception {
        HomeActivity home = home();
        tap(home, "Comparison Tables");
        WebViewActivity page = (WebViewActivity) follow(home);
        page.tappedBookmarkBtn(null);
        save((AddBookmarkActivity) follow(page), null, "");
        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) hits.add(item.msg);
        // Exactly four hits, in this order: the download timing, the screen view, the bookmark
        // event and the count change with value 1. The hit list serves as the failure message.
        assertEquals(hits.toString(), 4, hits.size());
        assertTrue(hits.get(0), hits.get(0).contains("type=timing") && hits.get(0).contains("category=Content Download") && hits.get(0).contains("label=Success"));
        assertEquals("Hit sent on screen Comparison Tables: {type=screenview}", hits.get(1));
        assertTrue(hits.get(2), hits.get(2).contains("action=Bookmarked Screen") && hits.get(2).contains("label=Comparison Tables"));
        assertTrue(hits.get(3), hits.get(3).contains("action=Changed Count") && hits.get(3).contains("label=Created") && hits.get(3).contains("value=1"));
    }
}
