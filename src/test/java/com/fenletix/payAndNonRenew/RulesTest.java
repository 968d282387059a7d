/*
 * Runs the app's non-screen logic directly on the Robolectric application. Each test builds the
 * object under test from that application, and tests that need pages call installContent first.
 * BookmarksManager keeps one instance in a static field, and the bookmarks test clears that field
 * by reflection so a reload has to read from storage. The assertions pin exact strings and orders,
 * so a change in wording or ranking in the app fails here.
 */
package com.fenletix.payAndNonRenew;

import android.app.Application;
import android.content.Intent;

import com.fenletix.payAndNonRenew.model.ItemRef;
import com.fenletix.payAndNonRenew.model.SavedNote;
import com.fenletix.payAndNonRenew.model.SearchEntry;
import com.fenletix.payAndNonRenew.model.StorageInfo;
import com.fenletix.payAndNonRenew.storage.BookmarksManager;
import com.fenletix.payAndNonRenew.storage.ContentManager;
import com.fenletix.payAndNonRenew.storage.DisplayException;
import com.fenletix.payAndNonRenew.storage.RecentList;
import com.fenletix.payAndNonRenew.storage.SubscriptionPrefs;
import com.fenletix.payAndNonRenew.support.FeedbackIntents;
import com.fenletix.payAndNonRenew.support.SearchIndex;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules under the screens: search index, recent pages, content look-ups, bookmarks store, feedback text, sizes. */
public class RulesTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Keeps result order, so one assertEquals on the list checks both which entries matched and
     * how they rank.
     */
    private static List<String> titles(List<SearchEntry> entries) {
        List<String> titles = new ArrayList<>();
        for (SearchEntry e : entries) titles.add(e.getTitle());
        return titles;
    }

    private static void notFound(ContentManager content, String nickname) {
        try {
            content.getScreenByNickname(nickname);
            // fail throws AssertionError, which the DisplayException catch does not take. A
            // look-up that returns instead of throwing therefore fails the test, with the nickname
            // as the message.
            fail(nickname);
        } catch (DisplayException e) {
            assertTrue(e.getTitle(), e.getTitle().startsWith("Error: Cannot find screen with nickname"));
        }
    }

    @Test
    public void searchIndexEscapesTermsAndNeedsThreeCharacters() throws Exception {
        installContent();
        SearchIndex index = new SearchIndex(app);
        index.open();
        // '  ab  ' leaves only two letters once the spaces are gone, under the three a search
        // needs, so it gives nothing. A null term also gives an empty result rather than an
        // exception.
        assertTrue(index.search("  ab  ").isEmpty());
        assertTrue(index.search(null).isEmpty());
        // The apostrophe reaches the query as plain text, so 'institution's' finds exactly one
        // page, Quick Reference.
        assertEquals(Arrays.asList("Quick Reference"), titles(index.search("institution's")));
        // 'q8_' is long enough to search but is expected to find nothing, so the underscore only
        // matches itself.
        assertTrue(index.search("q8_").isEmpty());
        // Takes a bare file name and returns the entry whose stored path has the content/ prefix;
        // an unknown name gives null rather than an exception.
        assertEquals("content/renal_dose_revised", index.findByPath("renal_dose_revised.html").getPath());
        assertNull(index.findByPath("missing.html"));
        index.close();
    }

    @Test
    public void recentListKeepsNewestFirstWithoutDuplicatesUpToHundred() {
        // Adds 105 distinct pages, p0 to p104. That is five more than the list holds, so the
        // oldest five, p0 to p4, drop off.
        for (int i = 0; i < 105; i++) {
            SearchEntry e = new SearchEntry();
            e.setPath("content/p" + i);
            RecentList.add(e);
        }
        SearchEntry again = new SearchEntry();
        again.setPath("content/p103");
        // Adding p103 again moves it to the front instead of storing a second copy, so the size
        // stays 100.
        RecentList.add(again);
        List<SearchEntry> items = RecentList.getItems();
        assertEquals(100, items.size());
        // Trace: after the loop the list runs p104, p103, p102 down to p5. The repeat lifts p103
        // ahead of p104, giving p103, p104, p102 and so on, with p5 still at index 99.
        assertEquals(Arrays.asList("content/p103", "content/p104", "content/p102"),
                Arrays.asList(items.get(0).getPath(), items.get(1).getPath(), items.get(2).getPath()));
        assertEquals("content/p5", items.get(99).getPath());
        // The list handed out by getItems can be cleared without touching the stored one, which
        // keeps its 100 entries.
        items.clear();
        assertEquals(100, RecentList.getItems().size());
    }

    @Test
    public void contentManagerFindsScreensByIdFileNicknameAndTitle() throws Exception {
        // Set before the install, so the bundle StandInServer zips carries this date in its
        // currentVersion.txt. That is the value getCurrentVersion is expected to return at the
        // end.
        server.setContentDate("2030-06-01 00:00:00");
        installContent();
        ContentManager content = ContentManager.getInstance(app);
        content.loadScreens();
        assertEquals("root", content.getFirstScreen().getItemId());
        assertEquals("Help", content.getScreenById("s_help").getJson().getString("navBarTitleText"));
        // An id that is not a screen gives null here, while the nickname and title look-ups below
        // throw DisplayException instead.
        assertNull(content.getScreenById("m1"));
        assertEquals("s_penicillins", content.getScreenByLocalFile("penicillins.html").getItemId());
        assertNull(content.getScreenByLocalFile("missing.html"));
        assertEquals("s_help", content.getScreenByNickname(" Help ").getItemId());
        notFound(content, "guide");
        // A null nickname gets the same not-found error as an unknown one.
        notFound(content, null);
        assertEquals("s_quickref", content.getItemByTitle("Quick Reference").getItemId());
        try {
            content.getItemByTitle("Missing");
            fail();
        } catch (DisplayException expected) {
        }
        assertEquals("2030-06-01 00:00:00", content.getCurrentVersion());
        assertTrue(content.getLastUpdateMillis() > 0);
    }

    @Test
    public void bookmarksAreSavedAndReloadedByFileName() throws Exception {
        BookmarksManager store = BookmarksManager.getInstance(app);
        // org.json accepts single quotes and unquoted keys, so these literals parse as ordinary
        // objects.
        store.addBookmark("Renal", "check CrCl", new ItemRef(new JSONObject("{itemId:'s_renal',localFileName:'renal_dose_revised.html'}")));
        store.addBookmark("Penicillins", "", new ItemRef(new JSONObject("{itemId:'s_penicillins',localFileName:'penicillins.html'}")));
        // This item has no localFileName. The reload below expects a single bookmark, so this one
        // is not kept.
        store.addBookmark("No file", "", new ItemRef(new JSONObject("{itemId:'m5'}")));
        // Removal goes by local file name, not by title.
        store.removeBookmark("penicillins.html");
        Field instance = BookmarksManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the static instance so the next getInstance builds a fresh manager. Without this
        // the cached object would answer, and the test would not show that the bookmarks reached
        // storage.
        instance.set(null, null);
        BookmarksManager reloaded = BookmarksManager.getInstance(app);
        assertEquals(1, reloaded.getBookmarks().size());
        SavedNote renal = reloaded.getBookmark("renal_dose_revised.html");
        assertEquals("Renal", renal.title);
        assertEquals("check CrCl", renal.notes);
        assertEquals("s_renal", renal.screenData.getString("itemId"));
        assertFalse(reloaded.hasBookmark("penicillins.html"));
    }

    @Test
    public void feedbackMessageTellsPlayExpiryAndNewerContent() {
        SubscriptionPrefs prefs = SubscriptionPrefs.getInstance(app);
        prefs.setSubscriptionType(SubscriptionPrefs.SUBSCRIPTION_RECURR);
        prefs.setAccessKey("LAB-VALID-0001");
        // 86400000 ms after the epoch is one day in, long past, so the text must report the
        // subscription as expired.
        prefs.setExpirationDate(new Date(86400000L));
        prefs.setServerContentDate("2031-01-01 00:00:00");
        // The returned intent carries the mail intent in EXTRA_INTENT, the way a chooser does, so
        // the mail is unwrapped before its text is read.
        Intent mail = FeedbackIntents.createFeedbackIntent(app, "Report").getParcelableExtra(Intent.EXTRA_INTENT);
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Report\nDevice Stats:\n"));
        assertTrue(text, text.contains("\nSubscripton is via Google Play IAB\nSubscription expired on "));
        assertTrue(text, text.endsWith("Content Update is Available:\n2031-01-01 00:00:00\n\n"));
        // For a Play subscription the access key set above must not appear in the message.
        assertFalse(text, text.contains("LAB-VALID-0001"));
        assertEquals("techsupport@meridian-handbook.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void formatSizeUsesWholeKilobytesAndMegabytes() {
        // Below 1024 bytes the number is printed with a trailing space and no unit.
        assertEquals("500 ", StorageInfo.formatSize(500));
        assertEquals("1 KB", StorageInfo.formatSize(1024));
        // Units are 1024-based and truncated: 5000000 / 1048576 is about 4.77, shown as 4 MB.
        assertEquals("4 MB", StorageInfo.formatSize(5000000));
        // 5 << 30 is 5368709120 bytes, which is 5120 MB. There is no larger unit, and the
        // thousands are grouped with a comma.
        assertEquals("5,120 MB", StorageInfo.formatSize(5L << 30));
    }
}
