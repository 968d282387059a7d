/*
 * Shared base for the Robolectric app tests. Before each test it starts the test server on a free
 * port, points both services URLs at it, resets billing, and clears the app's singletons and
 * recent list, which Robolectric keeps between tests. After each test it stops the server. The
 * helpers act as a user and the host would: launch and follow build activities from started
 * intents, waitFor pumps the main looper while background work finishes, and tap, choose and the
 * text helpers find rows, actions and shown text.
 */
package com.fenletix.payAndNonRenew;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.fenletix.payAndNonRenew.activities.HomeActivity;
import com.fenletix.payAndNonRenew.api.DownloadTask;
import com.fenletix.payAndNonRenew.api.DownloadListener;
import com.fenletix.payAndNonRenew.model.ItemRef;
import com.fenletix.payAndNonRenew.model.StoreConfig;
import com.fenletix.payAndNonRenew.storage.BookmarksManager;
import com.fenletix.payAndNonRenew.storage.ContentManager;
import com.fenletix.payAndNonRenew.storage.RecentList;
import com.fenletix.payAndNonRenew.storage.SubscriptionPrefs;
import com.fenletix.server.StandInServer;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the app tests: the stand-in server on 127.0.0.1 with the app's services
 * setting pointed at it, the billing stand-in back to owning nothing, and the app's singletons
 * cleared, since Robolectric keeps static fields from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        StoreConfig.handbookServicesUrl = server.url() + "/handbookapi/services/index.php";
        StoreConfig.contentServicesUrl = server.url() + "/guideapi/services/index.php";
        BillingService.reset();
        // Setting each class's static instance field to null makes the next getInstance build a
        // fresh one, so no prefs, content or bookmarks carry over from an earlier test.
        for (Class<?> c : new Class<?>[] {ContentManager.class, SubscriptionPrefs.class, BookmarksManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The recent list is a static collection rather than a singleton, so it is emptied in
        // place.
        Field recent = RecentList.class.getDeclaredField("recentItems");
        recent.setAccessible(true);
        ((Collection<?>) recent.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while background tasks and HTTP calls go on. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives the condition 15000 ms; it is checked before the deadline, so a condition that
        // becomes true on the last round still passes.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs callbacks that background tasks posted to the main thread; the sleep
            // then gives those threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        // setup takes the activity through create, start and resume; the idle then runs anything
        // those steps posted.
        T a = Robolectric.buildActivity(activity).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Launches the activity the given one started last, as the host would. */
    protected static Activity follow(Activity from) throws Exception {
        // Takes the newest started intent off the queue and builds its activity with it, so extras
        // reach the new screen; with nothing started the null intent fails the call.
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Installs the server's content through the app's own download, as an access-key user. */
    protected void installContent() throws Exception {
        // done[0] marks that the download ended and done[1] that it succeeded; onError sets only
        // the first, so the wait ends either way and the assertion tells the cases apart.
        final boolean[] done = new boolean[2];
        new DownloadTask(RuntimeEnvironment.getApplication(), new DownloadListener() {
            public void onProgress(int value) {}
            public void onError(String errorText) { done[0] = true; }
            public void onSuccess() { done[0] = done[1] = true; }
        }).execute();
        waitFor(() -> done[0]);
        assertTrue("content downloaded", done[1]);
    }

    /** Installs the content and launches the home screen, its first-launch prompt forgotten. */
    protected HomeActivity home() throws Exception {
        installContent();
        HomeActivity home = launch(HomeActivity.class);
        // Forgetting the dialogs means later latest-dialog lookups see only dialogs the test
        // itself caused.
        ShadowDialog.reset();
        return home;
    }

    protected static Bitmap header(Activity home) {
        // Assumes the header image holds a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) ((ImageView) home.findViewById(ViewIds.appImageView)).getDrawable()).getBitmap();
    }

    /** Taps the row with the given title in the activity's list of items. */
    protected static void tap(Activity screen, int listId, String title) {
        ListView list = screen.findViewById(listId);
        for (int i = 0; i < list.getCount(); i++) {
            // Rows match on the titleText of their item JSON; the first match is clicked, with a
            // null view.
            if (title.equals(((ItemRef) list.getItemAtPosition(i)).getJson().optString("titleText"))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    protected static void tap(HomeActivity home, String title) {
        tap(home, ViewIds.myListView, title);
    }

    /** Taps the row and launches the screen it starts. */
    protected static Activity open(Activity screen, int listId, String title) throws Exception {
        tap(screen, listId, title);
        return follow(screen);
    }

    /** Opens the screen's options popup and taps its action with the given title. */
    protected static void choose(Activity screen, String action) {
        screen.findViewById(ViewIds.btnAppOptions).performClick();
        // The popup's actions are the children of its tracks container, each with its title in
        // tv_title.
        ViewGroup tracks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(ViewIds.tracks);
        for (int i = 0; i < tracks.getChildCount(); i++) {
            if (action.equals(((TextView) tracks.getChildAt(i).findViewById(ViewIds.tv_title)).getText().toString())) {
                tracks.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no action " + action);
    }

    protected static String latestDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    protected static String latestAlertMessage() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // String.valueOf turns a dialog with no message into the text "null", while no dialog at
        // all gives "".
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    /** The texts of the shown views under root, one a line. */
    protected static String texts(View view) {
        // A hidden view adds nothing, nor do its children. A shown view adds its text if it is a
        // TextView, including subclasses such as Button and EditText, then its children's texts
        // depth first.
        if (!view.isShown()) return "";
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
