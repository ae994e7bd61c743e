/*
 * Click handler that forwards to the activity's subscribe-or-purchase premium offer, the same call
 * OfferPremiumClickListener makes.
 */
package unnamed;

import android.view.View;

import com.jalvono.paid.MainActivity;

public class SubscribeClickListener implements View.OnClickListener {
    final MainActivity activity;

    public SubscribeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.offerToSubscribeOrPurchasePremium();
    }
}
