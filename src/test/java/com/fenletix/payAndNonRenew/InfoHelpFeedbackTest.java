/*
 * Exercises what home's logo and options menu lead to: the bundled info page and its custom-scheme
 * link that falls back to a store page, Help and the error dialog with an emailed report when its
 * screen is missing, and the feedback mail carrying device, app, content and subscription details.
 */
package com.fenletix.payAndNonRenew;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.fenletix.payAndNonRenew.activities.HomeActivity;
import com.fenletix.payAndNonRenew.activities.InfoActivity;
import com.fenletix.payAndNonRenew.activities.WebViewActivity;
import com.fenletix.payAndNonRenew.storage.ContentManager;
import com.fenletix.payAndNonRenew.storage.SubscriptionPrefs;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The info screen, help, feedback and error reports. */
public class InfoHelpFeedbackTest extends AppTest {
    @Test
    public void infoShowsInfoPageAndCompanionLinkFallsBackToStorePage() throws Exception {
        HomeActivity home = home();
        home.onClickLogo(null);
        InfoActivity info = (InfoActivity) follow(home);
        File page = ContentManager.getInstance(home).getBundleFile("info.html");
        assertEquals("file://" + page.getAbsolutePath(), shadowOf(info.webView).getLastLoadedUrl());
        assertTrue(new String(Files.readAllBytes(page.toPath())).contains("companion app"));
        // With checkActivities on, startActivity throws for an intent no installed activity
        // resolves, so the companion link cannot open and the store-page WebViewActivity is
        // started instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(info.webView).getWebViewClient().shouldOverrideUrlLoading(info.webView, "sanfordguidehcv:open"));
        WebViewActivity store = (WebViewActivity) follow(info);
        assertEquals("https://market.android.com/details?id=com.fenletix.com", shadowOf(store.webView).getLastLoadedUrl());
    }

    @Test
    public void helpOpensHelpScreenOrErrorDialogWithReport() throws Exception {
        HomeActivity home = home();
        choose(home, "Help");
        WebViewActivity help = (WebViewActivity) follow(home);
        assertTrue(shadowOf(help.webView).getLastLoadedUrl().endsWith("/help.html"));
        File config = ContentManager.getInstance(home).getBundleFile("standalone_config.txt");
        // Renames the help nickname in the bundled config, and the relaunched home then fails to
        // find the screen that Help targets.
        Files.write(config.toPath(), new String(Files.readAllBytes(config.toPath())).replace("\"help\"", "\"guide\"").getBytes());
        HomeActivity again = launch(HomeActivity.class);
        choose(again, "Help");
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(latestAlertMessage().contains("Cannot find screen with nickname: help"));
        // The error dialog's positive button starts a chooser around an ACTION_SEND whose body is
        // exactly the dialog message and whose subject is fixed.
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent report = shadowOf(again).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, report.getAction());
        assertEquals("SG Error (404 )", report.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(latestAlertMessage(), report.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackOpensMailChooserWithDetails() throws Exception {
        HomeActivity home = home();
        SubscriptionPrefs prefs = SubscriptionPrefs.getInstance(home);
        prefs.setAccessKey("LAB-VALID-0001");
        prefs.setSubscriptionType(SubscriptionPrefs.SUBSCRIPTION_ACTIVE);
        // An expiry one day ahead, 86400000 ms, makes the subscription read as valid in the mail
        // text.
        prefs.setExpirationDate(new Date(System.currentTimeMillis() + 86400000L));
        choose(home, "Feedback");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body has the device model, the package and version, a content date line matching the
        // current version, and the subscriber code followed directly by the validity line.
        assertTrue(text, text.contains(Build.MODEL) && text.contains("com.fenletix.lab, 1.0"));
        assertTrue(text, text.contains("Content Date: " + ContentManager.getInstance(home).getCurrentVersion() + "\n"));
        assertTrue(text, text.contains("Subscriber Code: LAB-VALID-0001\nSubscription valid until"));
    }
}
