/*
 * Gives the map the whole screen by making the main layout fill its parent and hiding the premium
 * container.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvono.R;
import com.jalvono.paid.MainActivity;

public class PremiumLayoutRunnable implements Runnable {
    final MainActivity activity;

    public PremiumLayoutRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Show map in full screen size
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the main layout take the space that the hidden container frees in its
        // linear parent.
        param.weight = 1;
        LinearLayout ll_main = activity.findViewById(R.id.ll_main);
        // Both views are looked up without a null check, so the layout must contain them.
        ll_main.setLayoutParams(param);
        LinearLayout premiumContainer = activity
                .findViewById(R.id.premium_container);
        premiumContainer.setVisibility(View.GONE);
    }
}
