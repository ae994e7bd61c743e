/*
 * Stand-in for the Google Play Billing Library's BillingClient (com.android.billingclient 1.x),
 * which no registry serves. It answers as for a user who bought nothing: queries find no
 * purchases and every purchase flow ends cancelled. Only deliverPurchase, called by a test
 * itself, hands a purchase to the app (as Play does when a purchase completes).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    private final PurchasesUpdatedListener listener;
    private final Map<String, List<Purchase>> purchases = new HashMap<>();

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread, as the real client does. */
    public void startConnection(final BillingClientStateListener stateListener) {
        new Handler(Looper.getMainLooper()).post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public List<Purchase> queryPurchases(String skuType) {
        List<Purchase> owned = purchases.get(skuType);
        return owned == null ? new ArrayList<>() : new ArrayList<>(owned);
    }

    /** No purchase can be made here: the flow ends as cancelled by the user. */
    public int launchBillingFlow(Activity activity, String sku, String skuType) {
        listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        return BillingResponse.USER_CANCELED;
    }

    /**
     * This does nothing here. The library's endConnection releases the Play connection, and the
     * client must then be started again.
     */
    public void endConnection() {
    }

    /** For tests only: records a completed purchase and reports it to the app. */
    public void deliverPurchase(String skuType, Purchase purchase) {
        purchases.computeIfAbsent(skuType, k -> new ArrayList<>()).add(purchase);
        List<Purchase> delivered = new ArrayList<>();
        delivered.add(purchase);
        listener.onPurchasesUpdated(BillingResponse.OK, delivered);
    }
}
