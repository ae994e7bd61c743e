package com.jalvono.paid;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.jalvono.R;
import com.jalvono.skulist.AcquireFragment;

import java.lang.reflect.Field;
import java.time.Duration;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /** MainActivity as the billing and licence callbacks reach it; not created, its onCreateDialog as MainActivity's must be. */
    public static class Host extends MainActivity {
        int updates;

        @Override
        public void updateUi() {
            updates++;
        }

        @Override
        public void onBillingManagerSetupFinished() {
        }

        @Override
        protected Dialog onCreateDialog(int id) {
            return MainViewController.createLicenseDialog(this, id);
        }
    }

    private static Host host() {
        return Robolectric.buildActivity(Host.class).get();
    }

    @Test
    public void freshStartIsUnpaidUntilAPurchaseIsHandedIn() {
        Host host = host();
        MainViewController controller = new MainViewController(host);
        shadowOf(getMainLooper()).idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);
        assertEquals(1, host.updates);
        assertFalse(controller.isPremium());
        assertFalse(prefs.getBoolean("isPremium", true));

        BillingClient client = MainViewController.getBillingManager(controller).getBillingClient();
        DateTime bought = new DateTime(2024, 1, 31, 12, 0, DateTimeZone.UTC);
        client.deliverPurchase(BillingClient.SkuType.SUBS, new Purchase("premium_1m", bought.getMillis()));
        assertTrue(controller.isPremiumSubscribed());
        assertFalse(controller.isPremiumPurchased());
        assertTrue(prefs.getBoolean("isPremium", false));
        assertEquals(new DateTime(2024, 2, 29, 12, 0, DateTimeZone.UTC).getMillis(), prefs.getLong("mPremiumExpiryDateTimeMillis", 0));

        client.deliverPurchase(BillingClient.SkuType.INAPP, new Purchase("premium_lifetime", bought.getMillis()));
        MainViewController.getBillingManager(controller).queryPurchases();
        assertTrue(controller.isPremiumPurchased());
        assertTrue(prefs.getBoolean("isPremiumPurchased", false));
        assertEquals(4, host.updates);
    }

    @Test
    public void offerPagesAdvanceTheFlowStaysUnpaidAndTheOfferCloses() {
        MainViewController controller = new MainViewController(host());
        shadowOf(getMainLooper()).idle();
        Activity screen = Robolectric.setupActivity(Activity.class);
        AcquireFragment offer = AcquireFragment.show(screen, MainViewController.getBillingManager(controller));
        screen.getFragmentManager().executePendingTransactions();
        ViewPager pager = AcquireFragment.getViewPager();
        for (int page : new int[]{0, 1, 2, 0}) {
            assertEquals(page, pager.getCurrentItem());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        }

        offer.getView().findViewById(R.id.acquire_lifetime).performClick();
        offer.getView().findViewById(R.id.acquire_monthly).performClick();
        assertFalse(controller.isPremium());
        offer.getView().findViewById(R.id.acquire_close).performClick();
        screen.getFragmentManager().executePendingTransactions();
        assertNull(screen.getFragmentManager().findFragmentByTag(AcquireFragment.TAG));
    }

    @Test
    public void licenceCheckRecordsRefusalAndShowsDialog561() throws Exception {
        Host host = host();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);
        // MainActivity.onCreate makes its preferences editor; this host is not created
        Field editor = MainActivity.class.getDeclaredField("prefsEditor");
        editor.setAccessible(true);
        editor.set(host, prefs.edit());

        MainViewController.checkLicense(host);
        shadowOf(getMainLooper()).idle();
        assertEquals(-1, prefs.getInt("license_status", 0));
        assertEquals(Integer.valueOf(561), shadowOf(host).getLastShownDialogId());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.getString(R.string.license_unlicensed_message), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(host.isFinishing());
    }
}
