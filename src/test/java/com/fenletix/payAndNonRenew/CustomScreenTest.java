/*
 * Covers the custom text and custom HTML screens, which show a stored copy of their page and fetch
 * it from the server. The tests write a copy or stop the server to see which source a screen
 * shows, and read the WebView's last loaded data through its shadow.
 */
package com.fenletix.payAndNonRenew;

import android.content.Context;
import android.webkit.WebView;

import com.fenletix.payAndNonRenew.activities.CustomHTMLActivity;
import com.fenletix.payAndNonRenew.activities.CustomTextActivity;
import com.fenletix.payAndNonRenew.activities.HomeActivity;
import com.fenletix.payAndNonRenew.model.ItemRef;

import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The custom text and custom HTML screens. */
public class CustomScreenTest extends AppTest {
    private static String shown(WebView view) {
        // Returns an empty string while the view has loaded nothing.
        return shadowOf(view).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void customTextShowsCachedCopyAndRefreshDownloads() throws Exception {
        HomeActivity home = home();
        // The cached copy is written under the guid-and-type file name before the screen opens, so
        // its first load comes from that copy.
        try (FileOutputStream out = home.openFileOutput("custom-text-news_customText.html", Context.MODE_PRIVATE)) {
            out.write("<p>Cached announcement</p>".getBytes());
        }
        tap(home, "Announcements");
        CustomTextActivity screen = (CustomTextActivity) follow(home);
        assertEquals("<p>Cached announcement</p>", shown(screen.webView));
        // Preparing the options menu shows a dialog whose refresh button downloads the page and
        // rewrites the file.
        screen.onPrepareOptionsMenu(new RoboMenu(screen));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btnRefresh).performClick();
        waitFor(() -> shown(screen.webView).contains("analyser is back"));
        assertTrue(new String(Files.readAllBytes(screen.getFileStreamPath("custom-text-news_customText.html").toPath())).contains("analyser is back"));
    }

    @Test
    public void customHtmlScreensKeepSeparateFixedCopies() throws Exception {
        HomeActivity home = home();
        tap(home, "Lab Contacts");
        CustomHTMLActivity contacts = (CustomHTMLActivity) follow(home);
        waitFor(() -> shown(contacts.webView).contains("Duty biochemist"));
        assertTrue(shown(contacts.webView), shown(contacts.webView).contains("08:00–18:00") && shown(contacts.webView).contains("≥ 6.5"));
        // Both spellings of the item type, screen_customHtml and screen_customHTML, open a custom
        // HTML screen.
        home.openMenuItem(new ItemRef(new JSONObject("{itemType:'screen_customHtml',guid:'custom-html-hours'}")));
        CustomHTMLActivity hours = (CustomHTMLActivity) follow(home);
        waitFor(() -> shown(hours.webView).contains("Reporting Hours"));
        // A guid the server has no page for ends in an alert asking the user to check the
        // connection.
        home.openMenuItem(new ItemRef(new JSONObject("{itemType:'screen_customHTML',guid:'no-such-screen'}")));
        follow(home);
        waitFor(() -> latestAlertMessage().contains("check your internet connection"));
        // With the server stopped, the contacts page still shows from the copy stored on the first
        // visit, while nothing was stored for the unknown screen.
        server.stop();
        tap(home, "Lab Contacts");
        assertTrue(shown(((CustomHTMLActivity) follow(home)).webView).contains("Duty biochemist"));
        assertFalse(home.getFileStreamPath("no-such-screen_customHTML.html").exists());
    }
}
