/*
 * Covers subscribing through Google Play billing from the no-content screen, and the signature
 * check on purchases, both fresh and already owned. Each test sets what the billing service
 * answers and may register the purchase token with the server. It then clicks a button and checks
 * that the failure path left no transaction, no progress and no new screen.
 */
package com.fenletix.payAndNonRenew;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.android.vending.billing.BillingService;
import com.fenletix.payAndNonRenew.activities.NoContentActivity;
import com.fenletix.payAndNonRenew.storage.SubscriptionPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Subscribe with Google Play from the no-content screen; the billing package's signature check. */
public class BillingTest extends AppTest {
    @Test
    public void subscribeShowsPriceAndEndsUnpaid() throws Exception {
        NoContentActivity screen = launch(NoContentActivity.class);
        Button subscribe = screen.findViewById(ViewIds.btnSubscribe);
        assertEquals("Subscribe now for $29.99/yr", subscribe.getText().toString());
        // With billing reset, nothing is owned and no paid answer is set, so the purchase ends in
        // the failure path with the response code in the log.
        subscribe.performClick();
        assertPurchaseFailed(screen, "response: 1)");
    }

    @Test
    public void paidAnswerWithBadSignatureIsRefused() throws Exception {
        BillingService.setPaidAnswer("{\"productId\":\"lab_annual_subscription\",\"purchaseToken\":\"tok-2\",\"purchaseState\":0,\"purchaseTime\":1}", "c2lnbmF0dXJl");
        // The server knows the token, so the refusal can only come from the signature check.
        server.addPurchaseToken("tok-2", 4102444800000L);
        NoContentActivity screen = launch(NoContentActivity.class);
        screen.findViewById(ViewIds.btnSubscribe).performClick();
        assertPurchaseFailed(screen, "Signature verification failed");
    }

    /** The purchase ended in the failure path: nothing recorded at the server, nothing downloaded. */
    private void assertPurchaseFailed(NoContentActivity screen, String reason) {
        shadowOf(Looper.getMainLooper()).idle();
        // The log line must start with the failure prefix and contain the reason anywhere after
        // it.
        assertTrue(ShadowLog.getLogsForTag("NoContentScreen").stream().anyMatch(l -> l.msg.startsWith("Error purchasing") && l.msg.contains(reason)));
        assertTrue(server.transactions().isEmpty());
        assertEquals(View.GONE, screen.findViewById(ViewIds.updateProgressLayout).getVisibility());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void ownedPurchaseWithBadSignatureIsRefused() throws Exception {
        BillingService.addOwnedPurchase("subs", "{\"productId\":\"lab_annual_subscription\",\"purchaseToken\":\"tok-1\",\"purchaseState\":0,\"purchaseTime\":1}", "c2lnbmF0dXJl");
        server.addPurchaseToken("tok-1", 4102444800000L);
        NoContentActivity screen = launch(NoContentActivity.class);
        screen.findViewById(ViewIds.btnLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(latestDialogText().contains("Activate Account"));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The owned purchase is not restored: the expiration stays at time 0, and the dialog still
        // offers activation with no toast shown.
        assertEquals(0, SubscriptionPrefs.getInstance(screen).getExpirationDate().getTime());
        assertTrue(ShadowLog.getLogsForTag("NoContentScreen").stream().anyMatch(l -> l.msg.contains("Signature verification failed")));
    }
}
