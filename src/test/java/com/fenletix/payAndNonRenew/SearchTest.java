/*
 * Tests search and the highlight preference by driving the real activities. Search is opened from
 * home, text goes into searchBar, the first row is clicked, and the WebViewActivity that click
 * starts is taken. A Robolectric WebView does not finish pages by itself, so openFirst calls the
 * client's onPageFinished with the last loaded URL. The highlight call is expected to appear at
 * that point.
 */
package com.fenletix.payAndNonRenew;

import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.fenletix.payAndNonRenew.activities.HomeActivity;
import com.fenletix.payAndNonRenew.activities.PreferenceActivity;
import com.fenletix.payAndNonRenew.activities.SearchActivity;
import com.fenletix.payAndNonRenew.activities.WebViewActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search and preferences. */
public class SearchTest extends AppTest {
    private static SearchActivity search(HomeActivity home) throws Exception {
        home.onClickSearch(null);
        return (SearchActivity) follow(home);
    }

    /** Types the text, taps the first result and lets the opened page finish loading. */
    private static WebViewActivity openFirst(SearchActivity search, String text) throws Exception {
        search.searchBar.setText(text);
        search.listView.performItemClick(null, 0, 0);
        WebViewActivity page = (WebViewActivity) follow(search);
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, shadowOf(page.webView).getLastLoadedUrl());
        return page;
    }

    @Test
    public void searchListsResultsOrRecentPagesAndHighlightsTerms() throws Exception {
        SearchActivity search = search(home());
        // No term has been typed and no page opened yet, so the list starts empty.
        assertEquals(0, search.listView.getCount());
        WebViewActivity page = openFirst(search, "creatinine");
        // Each row reads as its title line followed by its section line.
        assertEquals("Renal Dosing\nDosing\nAbbreviations\nGeneral\nQuick Reference\nGeneral\nRenal Dosing\nDosing\n", texts(search.listView));
        assertEquals("renal_dose_revised.html", page.page.getJson().optString("localFileName"));
        assertEquals("javascript:uiWebview_HighlightAllOccurencesOfString('creatinine')", shadowOf(page.webView).getLastLoadedUrl());
        // 'cr ' is two letters once the space is gone, under three, so the list shows only the
        // page opened above instead of search results.
        search.searchBar.setText("cr ");
        // Runs the list update queued on the main thread before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Renal Dosing\nDosing\n", texts(search.listView));
        search.searchBar.setText("10-50");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pocket Dosing Card\nDosing\nWide Dosing Chart\nDosing\n", texts(search.listView));
    }

    @Test
    public void highlightSettingOffStopsHighlighting() throws Exception {
        HomeActivity home = home();
        choose(home, "Preferences");
        PreferenceFragment shown = (PreferenceFragment) home.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(((CheckBoxPreference) shown.findPreference("should_highlight_search_terms")).isChecked());
        SearchActivity search = search(home);
        WebViewActivity page = openFirst(search, "amoxicillin");
        RoboMenu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        page.onOptionsItemSelected(menu.findItem(ViewIds.settings_option_item));
        PreferenceActivity settings = (PreferenceActivity) follow(page);
        ListView options = settings.getListView();
        // The first row of the settings list is the highlight checkbox, so one click turns it off.
        options.performItemClick(null, 0, 0);
        assertFalse(((CheckBoxPreference) settings.findPreference("should_highlight_search_terms")).isChecked());
        WebViewActivity plain = openFirst(search, "amoxicillin");
        assertTrue(shadowOf(plain.webView).getLastLoadedUrl().startsWith("file://"));
    }
}
