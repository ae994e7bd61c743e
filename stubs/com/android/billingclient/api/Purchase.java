/*
 * Stand-in for the Google Play Billing Library's Purchase (com.android.billingclient 1.x), which
 * no registry serves: the product id and purchase time of one purchase.
 */
package com.android.billingclient.api;

public class Purchase {
    private final String sku;
    private final long purchaseTime;

    /**
     * Built from sku and time here, where the library builds a Purchase from the purchase JSON and
     * its signature.
     */
    public Purchase(String sku, long purchaseTime) {
        this.sku = sku;
        this.purchaseTime = purchaseTime;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getSku() {
        return sku;
    }
}
