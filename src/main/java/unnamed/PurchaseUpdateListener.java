/*
 * Relays billing events to the main view controller and rebuilds its premium state from each
 * purchase list. onPurchasesUpdated clears the monthly, yearly and lifetime flags and the expiry,
 * then sets them again from the listed SKUs. It marks purchases as queried, stores the derived
 * values in preferences and asks the activity to refresh its UI. Setup completion is forwarded to
 * the activity, and consumption results are only logged.
 */
package unnamed;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.jalvono.billing.BillingManager;
import com.jalvono.paid.MainViewController;

import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class PurchaseUpdateListener implements BillingManager.BillingUpdatesListener {
    private final MainViewController controller;

    public PurchaseUpdateListener(MainViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onBillingClientSetupFinished() {
        MainViewController.getActivity(controller).onBillingManagerSetupFinished();
    }

    @Override
    public void onConsumeFinished(String token, int result) {
        Log.d(MainViewController.getTag(), "Consumption finished. Purchase token: " + token + ", result: " + result);
        Log.d(MainViewController.getTag(), "End consumption flow.");
    }

    @Override
    public void onPurchasesUpdated(List purchaseList) {
        // Clearing first means a SKU absent from this list loses its flag.
        MainViewController.setPremiumMonthly(controller, false);
        MainViewController.setPremiumYearly(controller, false);
        MainViewController.setPremiumLifetime(controller, false);
        // The expiry restarts at epoch 0 ms, so the Math.max calls below keep the latest expiry
        // among the listed purchases.
        MainViewController.setPremiumExpiryMillis(controller, new DateTime(0L).getMillis());

        // SKUs other than the three cases below match no branch and change nothing.
        for (Purchase purchase : (List<Purchase>) purchaseList) {
            DateTime purchaseTime = new DateTime(purchase.getPurchaseTime(), DateTimeZone.UTC);

            switch (purchase.getSku()) {
                case "premium_1m":
                    MainViewController.setPremiumMonthly(controller, true);
                    // One calendar month after purchase, in UTC. plusMonths clamps to month end,
                    // so the 31st becomes the 30th in a 30-day month.
                    DateTime premium1mExpiryDate = new DateTime(purchaseTime.plusMonths(1), DateTimeZone.UTC);
                    // Keeps the later of the stored and new expiry. With expiries of 1000 and 3000
                    // ms in either order, 3000 remains.
                    MainViewController.setPremiumExpiryMillis(controller, Math.max(MainViewController.getPremiumExpiryMillis(controller), premium1mExpiryDate.getMillis()));
                    Log.d(MainViewController.getTag(), "premium_1m expires on " + controller.dateFormatter.withLocale(Locale.US).withZone(DateTimeZone.UTC).print(purchaseTime.plusMonths(1)));
                    break;
                case "premium_1y":
                    MainViewController.setPremiumYearly(controller, true);
                    // Twelve calendar months after purchase, merged with any monthly expiry by the
                    // same Math.max.
                    DateTime premium1yExpiryDate = new DateTime(purchaseTime.plusMonths(12), DateTimeZone.UTC);
                    MainViewController.setPremiumExpiryMillis(controller, Math.max(MainViewController.getPremiumExpiryMillis(controller), premium1yExpiryDate.getMillis()));
                    Log.d(MainViewController.getTag(), "premium_1y expires on " + controller.dateFormatter.withLocale(Locale.US).withZone(DateTimeZone.UTC).print(purchaseTime.plusMonths(12)));
                    break;
                case "premium_lifetime":
                    // Lifetime sets only its flag and leaves the expiry as computed from the other
                    // purchases.
                    MainViewController.setPremiumLifetime(controller, true);
                    Log.d(MainViewController.getTag(), "premium_lifetime purchased");
                    break;
            }
        }

        // Set after the loop, so it is true only once the whole list has been applied.
        MainViewController.setPurchasesQueried(controller, true);

        // Values are read from the controller's getters after the flags above were set. The commit
        // below writes them synchronously.
        controller.prefsEditor.putBoolean("isPremiumPurchased", controller.isPremiumPurchased());
        controller.prefsEditor.putBoolean("isPremiumSubscribed", controller.isPremiumSubscribed());
        controller.prefsEditor.putBoolean("isPremium", controller.isPremium());
        controller.prefsEditor.putLong("mPremiumExpiryDateTimeMillis", MainViewController.getPremiumExpiryMillis(controller));
        controller.prefsEditor.commit();

        // The UI refresh comes last, after state and preferences are updated.
        MainViewController.getActivity(controller).updateUi();
    }
}
