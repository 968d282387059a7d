/*
 * Opens menu items of several types and checks which activity starts and what it shows, then
 * drives openMenuItem directly with hand-built ItemRef JSON to check routing and error alerts.
 * Items are reached by title through the shared test helpers, and the static RecentList is read
 * back to see which opens were recorded.
 */
package com.fenletix.payAndNonRenew;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.fenletix.payAndNonRenew.activities.CustomHTMLActivity;
import com.fenletix.payAndNonRenew.activities.HomeActivity;
import com.fenletix.payAndNonRenew.activities.SingleInstanceActivity;
import com.fenletix.payAndNonRenew.activities.SubMenuActivity;
import com.fenletix.payAndNonRenew.activities.TutorialActivity;
import com.fenletix.payAndNonRenew.activities.VideoActivity;
import com.fenletix.payAndNonRenew.activities.WebViewActivity;
import com.fenletix.payAndNonRenew.activities.WhatsNewActivity;
import com.fenletix.payAndNonRenew.model.ItemRef;
import com.fenletix.payAndNonRenew.storage.RecentList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shortcut, submenu, video, tutorial and What's New items; openMenuItem's routing. */
public class ItemsTest extends AppTest {
    /**
     * Reads localFileName from the opened page's item JSON; the cast fails if the opened screen is
     * not a WebViewActivity.
     */
    private static String localFile(Activity page) {
        return ((WebViewActivity) page).page.getJson().optString("localFileName");
    }

    @Test
    public void shortcutOpensScreenByIdOrNickname() throws Exception {
        HomeActivity home = home();
        assertEquals("quick_reference.html", localFile(open(home, ViewIds.myListView, "Quick Reference")));
        assertEquals("help.html", localFile(open(home, ViewIds.myListView, "Help")));
        // A shortcut naming a nickname that no screen has produces an alert that quotes the
        // nickname.
        home.openMenuItem(new ItemRef(new JSONObject("{'itemId':'x','itemType':'BT_menuItem','loadScreenWithNickname':'nowhere'}")));
        assertTrue(latestAlertMessage(), latestAlertMessage().contains("Cannot find screen with nickname: nowhere"));
    }

    @Test
    public void submenuListsServerChildrenAndOpensThem() throws Exception {
        HomeActivity home = home();
        SubMenuActivity submenu = (SubMenuActivity) open(home, ViewIds.myListView, "Updates");
        // Submenu children arrive from the test server asynchronously, so poll until all three are
        // listed.
        waitFor(() -> submenu.items.size() == 3);
        assertEquals("abbreviations.html", localFile(open(submenu, ViewIds.myList, "Abbreviations")));
        // An unknown guid still opens the submenu, which then shows the connection alert once the
        // fetch fails.
        home.openMenuItem(new ItemRef(new JSONObject("{'itemId':'x','itemType':'screen_submenu','guid':'none'}")));
        follow(home);
        waitFor(() -> latestAlertMessage().equals("Please check your internet connection then try again."));
        // With the server stopped, reopening Updates still lists three children, so they are
        // available without a reachable server.
        server.stop();
        assertEquals(3, ((SubMenuActivity) open(home, ViewIds.myListView, "Updates")).items.size());
    }

    @Test
    public void videoItemPlaysItsUrl() throws Exception {
        VideoActivity video = (VideoActivity) open(home(), ViewIds.myListView, "Specimen Collection Video");
        // The video address is the test server's base URL plus the item's file path, and playback
        // is already started on open.
        assertEquals(server.url() + "/files/specimen.mp4", shadowOf(video.videoView).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video.videoView).getCurrentVideoState());
    }

    @Test
    public void tutorialFlipsAndWhatsNewShowsItsHtml() throws Exception {
        HomeActivity home = home();
        TutorialActivity tutorial = (TutorialActivity) open(home, ViewIds.myListView, "Tutorial");
        ViewFlipper flipper = tutorial.findViewById(ViewIds.flipper);
        long t = SystemClock.uptimeMillis();
        // A tap, down then up at the same point 50 ms apart, advances the flipper from the first
        // tutorial view to the second.
        tutorial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        tutorial.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(ViewIds.tut2, flipper.getCurrentView().getId());
        // A fling from x 100 to x 150, left to right, steps back to the first view.
        tutorial.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0), MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150, 100, 0), 0, 0);
        assertEquals(ViewIds.tut1, flipper.getCurrentView().getId());
        tutorial.findViewById(ViewIds.btnFinish).performClick();
        assertTrue(tutorial.isFinishing());

        WhatsNewActivity whatsNew = (WhatsNewActivity) open(home, ViewIds.myListView, "What's New");
        // What's New loads an HTML asset packaged with the app, and that asset must not be empty.
        assertEquals("file:///android_asset/WhatsNewContent.html", shadowOf(whatsNew.webView).getLastLoadedUrl());
        assertTrue(whatsNew.getAssets().open("WhatsNewContent.html").available() > 0);
    }

    /** openMenuItem: both HTML spellings, singleLaunch only as "1", pages to the recent list but "-1", others ignored, YouTube outside. */
    @Test
    public void openMenuItemRoutesByType() throws Exception {
        HomeActivity home = home();
        String[][] routes = {
                {"{'itemType':'screen_customHTML'}", CustomHTMLActivity.class.getName()},
                {"{'itemType':'screen_customHtml'}", CustomHTMLActivity.class.getName()},
                {"{'itemId':'x','itemType':'BT_screen_webView','singleLaunch':'1'}", SingleInstanceActivity.class.getName()},
                {"{'itemId':'-1','itemType':'BT_screen_webView','localFileName':'help.html'}", WebViewActivity.class.getName()},
                {"{'itemId':'p','itemType':'BT_screen_webView','singleLaunch':1,'localFileName':'penicillins.html'}", WebViewActivity.class.getName()}};
        // getNextStartedActivity also removes the intent, so each iteration sees only the start
        // caused by its own item.
        for (String[] route : routes) {
            home.openMenuItem(new ItemRef(new JSONObject(route[0])));
            assertEquals(route[0], route[1], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // Of the five opens, only the one with id p is recorded: the -1 page and the singleLaunch
        // screen leave the recent list alone.
        assertEquals(1, RecentList.getItems().size());
        assertEquals("Penicillins", RecentList.getItems().get(0).getTitle());
        home.openMenuItem(new ItemRef(new JSONObject("{'itemId':'x','itemType':'other'}")));
        // null here means the unknown item type started nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        home.openMenuItem(new ItemRef(new JSONObject("{'itemType':'screen_url','url':'https://www.youtube.com/watch?v=1'}")));
        Intent outside = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.youtube.com/watch?v=1", outside.getDataString());
    }
}
