package com.jalvono.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class BillingManager {

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(List<Purchase> purchases);
    }
}
