/*
 * Connects a billing client as soon as it is built. Once setup reports OK, it tells the listener
 * and loads owned in-app and subscription purchases into one list. Purchases from a completed flow
 * started by initiatePurchaseFlow arrive through onPurchasesUpdated and are appended to that same
 * list. Each change hands the whole list to the listener, and destroy ends the connection.
 */
package com.jalvono.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the billing client (Play Billing sample style): once connected it queries the owned
 * products and subscriptions and hands all purchases to the BillingUpdatesListener, as it does
 * again after each completed purchase flow.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = BillingManager.class.getSimpleName();
    private final Activity activity;
    private final BillingUpdatesListener listener;
    private final BillingClient billingClient;
    /**
     * The single list handed to the listener every time, so the listener sees later refreshes in
     * the same object.
     */
    private final List<Purchase> purchases = new ArrayList<>();

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    public BillingManager(Activity activity, BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = new BillingClient(activity, this);
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                Log.d(TAG, "billing setup finished: " + responseCode);
                // A failed setup is only logged: the listener never gets
                // onBillingClientSetupFinished and no purchases are loaded.
                if (responseCode != BillingClient.BillingResponse.OK) return;
                BillingManager.this.listener.onBillingClientSetupFinished();
                queryPurchases();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing reconnects here; a lost service is only logged.
                Log.w(TAG, "billing service disconnected");
            }
        });
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public void queryPurchases() {
        // Cleared first so a refresh replaces, rather than adds to, what earlier queries and flows
        // put in.
        purchases.clear();
        purchases.addAll(billingClient.queryPurchases(BillingClient.SkuType.INAPP));
        purchases.addAll(billingClient.queryPurchases(BillingClient.SkuType.SUBS));
        listener.onPurchasesUpdated(purchases);
    }

    public void initiatePurchaseFlow(String sku, String skuType) {
        billingClient.launchBillingFlow(activity, sku, skuType);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> newPurchases) {
        if (responseCode == BillingClient.BillingResponse.OK && newPurchases != null) {
            purchases.addAll(newPurchases);
            listener.onPurchasesUpdated(purchases);
        } else {
            // A cancelled or failed flow, or an OK with null purchases, leaves the list as it was
            // and does not call the listener.
            Log.i(TAG, "purchase flow ended without purchase: " + responseCode);
        }
    }

    public void destroy() {
        billingClient.endConnection();
    }
}
