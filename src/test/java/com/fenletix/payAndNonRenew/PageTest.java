/*
 * Opens web pages and checks what their WebView loads and how the WebViewClient turns link URLs
 * into items: anchored in-app links, external links rewritten to a mobile path, and links matched
 * by file name or by other names. Also covers the page popup's actions, the highlight script run
 * after load, a page loaded from the test server, and a singleLaunch screen whose back button does
 * not finish it.
 */
package com.fenletix.payAndNonRenew;

import android.webkit.WebView;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.activities.AddBookmarkActivity;
import com.fenletix.payAndNonRenew.activities.HomeActivity;
import com.fenletix.payAndNonRenew.activities.SingleInstanceActivity;
import com.fenletix.payAndNonRenew.activities.WebViewActivity;
import com.fenletix.payAndNonRenew.storage.ContentManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a page: local file or dataURL, links, popup actions, highlights, singleLaunch. */
public class PageTest extends AppTest {
    /**
     * The last URL handed to the WebView; after onPageFinished this can be a javascript: call
     * rather than the page itself.
     */
    private static String loaded(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    /**
     * Asserts that the client intercepts the URL itself, then returns the WebViewActivity started
     * for it.
     */
    private static WebViewActivity link(WebViewActivity page, String url) throws Exception {
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, url));
        return (WebViewActivity) follow(page);
    }

    @Test
    public void pageShowsItsFileAndOpensLinksAsItems() throws Exception {
        WebViewActivity page = (WebViewActivity) open(home(), ViewIds.myListView, "Comparison Tables");
        assertEquals("Comparison Tables", ((TextView) page.findViewById(ViewIds.myTitle)).getText().toString());
        assertEquals("file://" + ContentManager.getInstance(page).getBundleFile("comparison_tables.html").getAbsolutePath(), loaded(page.webView));
        assertTrue(ContentManager.getInstance(page).getBundleFile("comparison_tables.html").isFile());

        // quick_reference#top resolves by file name to s_quickref, and the fragment is kept as a
        // pending jump that runs as script once the page finishes and is then removed from the
        // item JSON.
        WebViewActivity linked = link(page, "file:///android_asset/quick_reference#top");
        assertEquals("s_quickref", linked.page.getItemId());
        shadowOf(linked.webView).getWebViewClient().onPageFinished(linked.webView, loaded(linked.webView));
        assertEquals("javascript:jumpTo('top');", loaded(linked.webView));
        assertFalse(linked.page.getJson().has("jumpTo"));

        // An external link opens as an item with id -1, and its pubmed address is rewritten to the
        // /m/ mobile path.
        WebViewActivity external = link(page, "http://www.ncbi.nlm.nih.gov/pubmed/10000001");
        assertEquals("-1", external.page.getItemId());
        assertEquals("http://www.ncbi.nlm.nih.gov/m/pubmed/10000001", loaded(external.webView));
        // custom_notes resolves to its .html file, and creatinine-clearance maps to s_renal even
        // though the link does not name that item.
        assertEquals("custom_notes.html", link(page, "file:///x/custom_notes").page.getJson().optString("localFileName"));
        assertEquals("quick_reference.html", ContentManager.getInstance(page).getItemByTitle("Quick Reference").getJson().optString("localFileName"));
        assertEquals("s_renal", link(page, "file:///x/creatinine-clearance").page.getItemId());
    }

    @Test
    public void anchoredLinkToUnknownPageWithoutQuickReferenceShowsError() throws Exception {
        File config = ContentManager.getInstance(home()).getBundleFile("standalone_config.txt");
        // With the Quick Reference title renamed in the config, an anchored link to an unknown
        // page has no screen to fall back to, so the alert names the missing title.
        Files.write(config.toPath(), new String(Files.readAllBytes(config.toPath())).replace("\"Quick Reference\"", "\"Quick Look\"").getBytes());
        HomeActivity home = launch(HomeActivity.class);
        WebViewActivity page = (WebViewActivity) open(home, ViewIds.myListView, "Comparison Tables");
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "file:///x/no_page#top"));
        assertTrue(latestAlertMessage().contains("Cannot find screen with title: Quick Reference"));
        SingleInstanceActivity card = (SingleInstanceActivity) open(home, ViewIds.myListView, "Dosing Card");
        // On the singleLaunch card, an anchor hit-test result makes the same link raise an alert
        // mentioning BT_screen_single instead.
        shadowOf(card.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, ""));
        assertTrue(shadowOf(card.webView).getWebViewClient().shouldOverrideUrlLoading(card.webView, "file:///x/no_page#top"));
        assertTrue(latestAlertMessage().contains("BT_screen_single"));
    }

    @Test
    public void popupActionsHighlightsDataUrlAndSingleLaunch() throws Exception {
        HomeActivity home = home();
        WebViewActivity page = (WebViewActivity) open(home, ViewIds.myListView, "Comparison Tables");
        choose(page, "Abbreviations");
        assertEquals("s_abbrev", ((WebViewActivity) follow(page)).page.getItemId());
        choose(page, "Add Bookmark");
        assertEquals(AddBookmarkActivity.class, follow(page).getClass());

        // The terms are split on spaces; the last script loaded is for it's, with the apostrophe
        // escaped as \', and the terms are removed from the JSON once run.
        page.page.getJson().put("highlightedTerms", "gram it's");
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "");
        assertEquals("javascript:uiWebview_HighlightAllOccurencesOfString('it\\'s')", loaded(page.webView));
        assertFalse(page.page.getJson().has("highlightedTerms"));

        WebViewActivity site = (WebViewActivity) open(home, ViewIds.myListView, "Lab Website");
        // Lab Website loads its page from the test server's files path rather than from the
        // bundle.
        assertEquals(server.url() + "/files/lab_site.html", loaded(site.webView));

        SingleInstanceActivity card = (SingleInstanceActivity) open(home, ViewIds.myListView, "Dosing Card");
        assertTrue(loaded(card.webView).endsWith("/dosing_card.html"));
        // The singleLaunch card's back button leaves it running, while the ordinary page finishes.
        card.findViewById(ViewIds.btnBack).performClick();
        assertFalse(card.isFinishing());
        site.findViewById(ViewIds.btnBack).performClick();
        assertTrue(site.isFinishing());
    }
}
