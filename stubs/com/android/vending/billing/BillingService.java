// Stand-in for the Play Store's billing service, not the real service. Billing is supported, any
// SKU asked for is described, nothing is owned and every purchase flow ends unpaid. Only a test's
// own addOwnedPurchase or setPaidAnswer call gives it an owned purchase or a paid answer.
package com.android.vending.billing;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class BillingService {
    private static final List<String[]> owned = new ArrayList<>();
    private static String[] paidAnswer;

    /** Response 0: billing is supported for every item type. */
    public static int isBillingSupported(String itemType) {
        return 0;
    }

    /**
     * Every SKU gets the same fixed subscription listing here, while Play's getSkuDetails answers
     * from each product's own store listing.
     */
    public static String getSkuDetails(String sku) {
        return "{\"productId\":\"" + sku + "\",\"type\":\"subs\",\"price\":\"$29.99\","
                + "\"title\":\"Yearly subscription\",\"description\":\"One year of content updates\"}";
    }

    /** The owned purchases of the item type, each as {purchaseJson, signature}. */
    public static List<String[]> getPurchases(String itemType) {
        List<String[]> list = new ArrayList<>();
        for (String[] p : owned) {
            if (p[0].equals(itemType)) list.add(new String[] {p[1], p[2]});
        }
        return list;
    }

    /**
     * The store screen's result: response 1 (user canceled) and no purchase, unless a test has set
     * a paid answer (response 0 with the purchase JSON and its signature).
     */
    public static Intent purchase(String sku) {
        Intent result = new Intent().putExtra("RESPONSE_CODE", paidAnswer == null ? 1 : 0);
        if (paidAnswer != null) {
            result.putExtra("INAPP_PURCHASE_DATA", paidAnswer[0]).putExtra("INAPP_DATA_SIGNATURE", paidAnswer[1]);
        }
        return result;
    }

    /** For tests only. */
    public static void addOwnedPurchase(String itemType, String purchaseJson, String signature) {
        owned.add(new String[] {itemType, purchaseJson, signature});
    }

    /** For tests only. */
    public static void setPaidAnswer(String purchaseJson, String signature) {
        paidAnswer = new String[] {purchaseJson, signature};
    }

    public static void reset() {
        owned.clear();
        paidAnswer = null;
    }
}
