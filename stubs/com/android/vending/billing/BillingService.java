// Stand-in for the Play Store's billing service, not the real service. Billing is supported, any
// SKU asked for is described, nothing is owned and every purchase flow ends unpaid. Only a test's
// own addOwnedPurchase call gives it an owned purchase.
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

public class BillingService {
    private static final List<String[]> owned = new ArrayList<>();

    /** Response 0: billing is supported for every item type. */
    public static int isBillingSupported(String itemType) {
        return 0;
    }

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

    /** Response 1 (user canceled): every purchase flow ends unpaid. */
    public static int purchase(String sku) {
        return 1;
    }

    /** For tests only. */
    public static void addOwnedPurchase(String itemType, String purchaseJson, String signature) {
        owned.add(new String[] {itemType, purchaseJson, signature});
    }

    public static void reset() {
        owned.clear();
    }
}
