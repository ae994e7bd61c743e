/*
 * Click handler that forwards to the activity's subscribe-or-purchase premium offer.
 */
package unnamed;

import android.view.View;

import com.jalvono.paid.MainActivity;

public class OfferPremiumClickListener implements View.OnClickListener {
    final MainActivity activity;

    public OfferPremiumClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.offerToSubscribeOrPurchasePremium();
    }
}
