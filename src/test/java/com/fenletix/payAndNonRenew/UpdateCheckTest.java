/*
 * Checks the work HomeActivity does when it comes back to the front. Each test first sets up keys,
 * owned purchases or the server's content date. It then runs the activity through a
 * leave-and-return cycle and waits for the stored subscription type or the newest alert to change.
 * Key users are re-verified with StandInServer, Play users are checked against what BillingService
 * reports as owned, and a newer server content date leads to an update prompt. A return from
 * another activity of the app itself is expected to start no check.
 */
package com.fenletix.payAndNonRenew;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.BillingService;
import com.fenletix.payAndNonRenew.activities.HomeActivity;
import com.fenletix.payAndNonRenew.api.ApiClient;
import com.fenletix.payAndNonRenew.activities.InfoActivity;
import com.fenletix.payAndNonRenew.storage.ContentManager;
import com.fenletix.payAndNonRenew.storage.SubscriptionPrefs;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update and subscription checks when a screen is resumed after leaving the app. */
public class UpdateCheckTest extends AppTest {
    /** The home screen, left for another app and come back to. */
    static HomeActivity leaveAndReturn(ActivityController<HomeActivity> home) {
        // This is the callback order Android uses for an activity brought back from the
        // background. Stop and restart are what set it apart from a screen that was only paused.
        return home.pause().stop().restart().start().resume().get();
    }

    static SubscriptionPrefs prefs() {
        return SubscriptionPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void newerContentOnReturnIsPromptedAndDownloaded() throws Exception {
        AccountTest.activate("LAB-VALID-0001");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Set after setup, so the newer date is first seen by the check that runs on return.
        server.setContentDate("2024-06-01 08:00:00");
        HomeActivity home = leaveAndReturn(controller);
        waitFor(() -> latestAlertMessage().contains("There are updates available"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View progress = home.findViewById(ViewIds.updateProgressLayout);
        // Steps the main looper one task at a time, at most nine, so the progress view can be read
        // while it is still shown. Idling fully would run the download to its end and hide the
        // view.
        for (int i = 0; i < 9 && !progress.isShown(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(texts(progress), texts(progress).contains("Downloading..."));
        waitFor(() -> !progress.isShown());
        assertEquals("2024-06-01 08:00:00", ContentManager.getInstance(home).getCurrentVersion());
    }

    @Test
    public void keyUserIsReverifiedOnReturn() throws Exception {
        AccountTest.activate("LAB-SUBS-0006");
        // A past expiration date; the wait below expects the re-verification to store the
        // recurring type.
        prefs().setExpirationDate(new Date(0));
        leaveAndReturn(Robolectric.buildActivity(HomeActivity.class).setup());
        waitFor(() -> prefs().getSubscriptionType() == SubscriptionPrefs.SUBSCRIPTION_RECURR);
    }

    @Test
    public void playUserWithoutPurchaseIsToldNoSubscription() throws Exception {
        installContent();
        leaveAndReturn(Robolectric.buildActivity(HomeActivity.class).setup());
        waitFor(() -> prefs().getSubscriptionType() == SubscriptionPrefs.SUBSCRIPTION_NONE);
        // With content but no key and no owned purchase, the check is expected to set the type to
        // none and title its alert No Subscription.
        assertEquals("No Subscription", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void onlyReturnsFromOutsideCheckAndForgedPurchasesDoNotCount() throws Exception {
        installContent();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.startActivity(new Intent(home, InfoActivity.class));
        leaveAndReturn(controller);
        shadowOf(Looper.getMainLooper()).idle();
        // The return from InfoActivity, part of the app, leaves the stored type as it was, showing
        // that no check ran.
        assertEquals(SubscriptionPrefs.SUBSCRIPTION_RECURR, prefs().getSubscriptionType());
        // Registers an owned purchase whose signature does not verify; the alert awaited below
        // names that failure.
        BillingService.addOwnedPurchase("subs", "{\"productId\":\"lab_annual_subscription\",\"purchaseToken\":\"t\"}", "Zm9yZ2Vk");
        // Leaving for the store app counts as going outside, so this return does run the check.
        home.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenletix.lab")));
        leaveAndReturn(controller);
        waitFor(() -> latestAlertMessage().contains("Signature verification failed"));
        assertEquals("Billing Error", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void reverifyStoresTestTypeAndAlertsWhenKeyIsRefused() throws Exception {
        HomeActivity home = (HomeActivity) AccountTest.activate("LAB-TEST-0007");
        home.verifyLogin();
        waitFor(() -> prefs().getSubscriptionType() == SubscriptionPrefs.SUBSCRIPTION_TEST);
        // Hands the key's activation back on the server, which lowers its used count.
        // StandInServer answers a verify action for a key with no used activation with
        // CREDENTIALS_INVALID. The response body is closed to release the connection.
        ApiClient.replenishKey("LAB-TEST-0007").execute().body().close();
        home.verifyLogin();
        waitFor(() -> latestAlertMessage().contains("problem with your supplied username or password"));
        // A refused key only raises the alert; the stored TEST type stays as it was.
        assertEquals(SubscriptionPrefs.SUBSCRIPTION_TEST, prefs().getSubscriptionType());
    }
}
