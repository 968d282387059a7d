/*
 * Wraps BillingService calls and delivers every outcome by posting to a main-looper Handler, so
 * listeners run on the main thread after the current message. The service calls themselves run
 * synchronously on the caller's thread. start chains startSetup, then queryInventory, whose query
 * collects owned purchases and keeps only those that verify accepts. A purchase stores its
 * listener and request code, then posts the service's answer to handleActivityResult, which
 * matches and clears them. dispose drops pending posts, so no listener runs after it.
 */
package com.fenletix.payAndNonRenew.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.vending.billing.BillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the billing service. Listeners are called on the main thread. An owned or new purchase
 * counts only when its signature verifies against the public key given here; a refused one is
 * left out and the query or purchase fails.
 */
public class BillingHelper {
    /**
     * start reports each call through exactly one of billingHelperNoService, billingHelperError,
     * billingHelperNoSubscription, billingHelperHaveScause or billingHelperHaveItem, unless
     * dispose discards the posted result first.
     */
    public interface BillingHelperListener {
        void billingHelperPurchaseComplete(String itemSKU);

        void billingHelperHaveScause(String itemSKU);

        void billingHelperHaveItem(String itemSKU);

        void billingHelperError(String Msg);

        void billingHelperNoSubscription();

        void billingHelperNoService();
    }

    /**
     * Base64 of an X.509-encoded RSA public key. It is parsed afresh on every verify, and if it
     * doesn't parse, every purchase is refused.
     */
    final String publicKey;
    final Handler handler;
    /**
     * The one pending purchase. launchPurchaseFlow sets it and handleActivityResult clears it when
     * it takes the result, so a result is delivered at most once.
     */
    PurchaseListener purchaseListener;
    int purchaseRequest;

    public BillingHelper(Context context, String base64PublicKey) {
        publicKey = base64PublicKey;
        handler = new Handler(context.getMainLooper());
    }

    public void startSetup(final BillingSetupListener listener) {
        int response = BillingService.isBillingSupported("subs");
        final BillingResult result = new BillingResult(response, response == 0 ? "Setup successful." : "Billing service unavailable.");
        // Posted even when called on the main thread, so the listener never runs inside
        // startSetup.
        handler.post(new Runnable() {
            public void run() {
                listener.onSetupFinished(result);
            }
        });
    }

    /**
     * Sets up, then reports the first owned subscription, else the first owned item, else that
     * nothing is owned.
     */
    public void start(final BillingHelperListener listener) {
        startSetup(new BillingSetupListener() {
            public void onSetupFinished(BillingResult result) {
                if (result.isFailure()) {
                    listener.billingHelperNoService();
                    return;
                }
                queryInventory(new InventoryQueryListener() {
                    public void onQueryFinished(BillingResult result, Inventory inv) {
                        if (result.isFailure()) {
                            listener.billingHelperError(result.message);
                        } else if (inv.purchases.isEmpty()) {
                            listener.billingHelperNoSubscription();
                        } else {
                            // Purchases are keyed by product ID in insertion order, and query adds
                            // "subs" before "inapp", so a subscription wins when both exist. A
                            // refused signature anywhere makes the result a failure, which reaches
                            // billingHelperError above even if other purchases verified.
                            Purchase p = inv.purchases.values().iterator().next();
                            // An in-app item sharing a subscription's product ID replaces its
                            // value but keeps its map position, so it is then reported through
                            // billingHelperHaveItem.
                            if (p.itemType.equals("subs")) listener.billingHelperHaveScause(p.getProductId());
                            else listener.billingHelperHaveItem(p.getProductId());
                        }
                    }
                });
            }
        });
    }

    public void queryInventory(InventoryQueryListener listener) {
        queryInventoryAsync(false, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, InventoryQueryListener listener) {
        queryInventoryAsync(querySkuDetails, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final InventoryQueryListener listener) {
        final Inventory inv = new Inventory();
        // The query runs on the calling thread before this method returns; only the listener call
        // is deferred.
        final BillingResult result = query(inv, querySkuDetails, moreSkus);
        handler.post(new Runnable() {
            public void run() {
                listener.onQueryFinished(result, inv);
            }
        });
    }

    /**
     * Fills inv with the verified purchases and, if asked, the details of their SKUs and moreSkus.
     */
    BillingResult query(Inventory inv, boolean querySkuDetails, List<String> moreSkus) {
        BillingResult result = new BillingResult(0, "Inventory refresh successful.");
        try {
            // owned[0] is the purchase JSON and owned[1] its signature. A refused purchase sets
            // the failure and the loop goes on, so the last refusal's message is the one kept.
            for (String type : new String[] {"subs", "inapp"}) {
                for (String[] owned : BillingService.getPurchases(type)) {
                    if (!verify(publicKey, owned[0], owned[1])) {
                        result = new BillingResult(-1003, "Signature verification failed for purchase " + owned[0]);
                        continue;
                    }
                    Purchase p = new Purchase(type, owned[0], owned[1]);
                    inv.purchases.put(p.getProductId(), p);
                }
            }
            if (querySkuDetails) {
                // Details are fetched for the owned SKUs plus moreSkus. A SKU named in both is
                // fetched twice and its map entry overwritten: owned "s" with moreSkus ["s", "x"]
                // makes three calls and leaves two entries.
                List<String> skus = new ArrayList<>(inv.purchases.keySet());
                if (moreSkus != null) skus.addAll(moreSkus);
                for (String sku : skus) {
                    inv.details.put(sku, new SkuDetails(sku, BillingService.getSkuDetails(sku)));
                }
            }
        } catch (JSONException e) {
            // A JSONException from parsing a purchase or its details ends the query; inv keeps
            // whatever was added before it.
            return new BillingResult(-1002, "Bad response from billing service: " + e.getMessage());
        }
        return result;
    }

    /**
     * True only when the Base64 signature (SHA1withRSA over json) verifies against the Base64
     * X.509 public key.
     */
    static boolean verify(String base64PublicKey, String json, String signature) {
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Decoder.decode(base64PublicKey))));
            // getBytes uses the platform default charset, so these bytes must match the encoding
            // of the JSON that was signed.
            sig.update(json.getBytes());
            return sig.verify(Base64Decoder.decode(signature));
        } catch (BillingException | GeneralSecurityException e) {
            return false;
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, final int requestCode, PurchaseListener listener) {
        // Stored before the service is called, because the posted answer is matched against these
        // two fields.
        purchaseListener = listener;
        purchaseRequest = requestCode;
        final Intent answer = BillingService.purchase(sku);
        // The store's answer comes back as its screen's activity result.
        handler.post(new Runnable() {
            public void run() {
                handleActivityResult(requestCode, answer.getIntExtra("RESPONSE_CODE", 0) == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
            }
        });
    }

    /**
     * True only for the pending purchase's own request. Reports success only for a purchase whose
     * signature verifies; no purchase data or a refused signature is a failure with no Purchase.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseListener == null || requestCode != purchaseRequest) return false;
        PurchaseListener listener = purchaseListener;
        // Cleared before the listener is called, so a repeat of the same result returns false and
        // reports nothing.
        purchaseListener = null;
        String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (resultCode != Activity.RESULT_OK || json == null || signature == null) {
            // A response code of 0 would mean success, so here it becomes -1002. Example:
            // RESULT_CANCELED with RESPONSE_CODE 1 gives 1, and no Intent at all gives -1002.
            int response = data == null ? -1002 : data.getIntExtra("RESPONSE_CODE", -1002);
            listener.onPurchaseFinished(new BillingResult(response == 0 ? -1002 : response, "Purchase not completed."), null);
        } else if (!verify(publicKey, json, signature)) {
            listener.onPurchaseFinished(new BillingResult(-1003, "Signature verification failed for purchase " + json), null);
        } else {
            // Purchase parses the JSON and throws if it is not a JSON object, which is reported as
            // -1002.
            try {
                // The purchase flow buys the app's subscription.
                listener.onPurchaseFinished(new BillingResult(0, "Purchase successful."), new Purchase("subs", json, signature));
            } catch (JSONException e) {
                listener.onPurchaseFinished(new BillingResult(-1002, "Bad purchase data: " + e.getMessage()), null);
            }
        }
        return true;
    }

    public void dispose() {
        purchaseListener = null;
        // Drops every pending post, including setup, query and purchase results not yet delivered.
        handler.removeCallbacksAndMessages(null);
    }
}
