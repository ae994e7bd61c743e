/*
 * Starts MainActivity under Robolectric with no active network, then checks the unpaid start, the
 * offer fragment, a delivered subscription and the licence refusal dialog. setUp builds one
 * activity for each test and drains the main looper, so work posted at startup has run before any
 * assertion. Each test reads the default shared preferences that the app writes. Purchases reach
 * the billing client through the activity's view controller and billing manager, so they land on
 * the same manager the screen uses. The recreation test builds its own controller instead of using
 * the shared field.
 */
package com.jalvono.paid;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.jalvono.R;
import com.jalvono.skulist.AcquireFragment;

import java.time.Duration;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Issue 13: premium, billing and licence from MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZoomButtonsShadow.class)
public class PremiumTest {
    /**
     * Default shared preferences of the test application, where the app keeps the premium,
     * subscription, expiry and licence values asserted below.
     */
    private SharedPreferences prefs;
    private MainActivity main;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // Makes the connectivity manager report no active network before the activity is built, so
        // startup runs as if offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs every task that startup posted to the main looper; without it the preference and
        // visibility checks could see the state before those tasks ran.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Walks from the activity to its view controller, then its billing manager, then the billing
     * client that deliverPurchase feeds.
     */
    private BillingClient billingClient() {
        return MainViewController.getBillingManager(MainActivity.getMainViewController(main)).getBillingClient();
    }

    @Test
    public void freshStartIsUnpaidAndTheOfferPagesAdvanceAndClose() {
        // The default here is true, so this passes only if startup actually stored false.
        assertFalse(prefs.getBoolean("isPremium", true));
        assertEquals(View.VISIBLE, main.findViewById(R.id.premium_container).getVisibility());
        main.findViewById(R.id.premium_subscribe).performClick();
        main.getFragmentManager().executePendingTransactions();
        AcquireFragment offer = (AcquireFragment) main.getFragmentManager().findFragmentByTag(AcquireFragment.TAG);
        ViewPager pager = AcquireFragment.getViewPager();
        // The pager must advance by itself: it is on pages 0, 1, 2 and then 0 again before each
        // 4-second idle, so each idle moves it one page and it wraps after the last.
        for (int page : new int[]{0, 1, 2, 0}) {
            assertEquals(page, pager.getCurrentItem());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        // the stand-in answers every purchase flow unpaid
        offer.getView().findViewById(R.id.acquire_lifetime).performClick();
        offer.getView().findViewById(R.id.acquire_monthly).performClick();
        // Neither purchase click may leave the activity premium.
        assertFalse(MainActivity.isPremium(main));
        offer.getView().findViewById(R.id.acquire_close).performClick();
        main.getFragmentManager().executePendingTransactions();
        // Close must remove the fragment from the manager, not just hide it.
        assertNull(main.getFragmentManager().findFragmentByTag(AcquireFragment.TAG));
    }

    @Test
    public void anOfferRestoredWithANewScreenStartsThePurchaseFlows() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.premium_subscribe).performClick();
        controller.get().getFragmentManager().executePendingTransactions();
        // recreate() destroys and rebuilds the activity; the fragment manager restores the offer
        // fragment onto the new instance.
        MainActivity recreated = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        AcquireFragment offer = (AcquireFragment) recreated.getFragmentManager().findFragmentByTag(AcquireFragment.TAG);
        // Clears earlier log lines so that entry 0 below is the first BillingManager message from
        // this click.
        ShadowLog.clear();
        offer.getView().findViewById(R.id.acquire_yearly).performClick();
        // the stand-in ends the flow cancelled (1), through the new screen's billing manager
        assertEquals("purchase flow ended without purchase: 1", ShadowLog.getLogsForTag("BillingManager").get(0).msg);
        assertFalse(MainActivity.isPremium(recreated));
    }

    @Test
    public void aPurchaseHandedInMakesThePremiumScreen() {
        // The purchase time falls on the last day of a 31-day month, so the expiry check shows how
        // a one-month period is added when the next month is shorter.
        DateTime bought = new DateTime(2024, 1, 31, 12, 0, DateTimeZone.UTC);
        // Hands a SUBS purchase of the monthly SKU to the billing client; the handling it triggers
        // is posted, so the looper is idled next.
        billingClient().deliverPurchase(BillingClient.SkuType.SUBS, new Purchase("premium_1m", bought.getMillis()));
        shadowOf(getMainLooper()).idle();
        assertTrue(prefs.getBoolean("isPremiumSubscribed", false));
        // Its default is true, so false must have been written: a subscription leaves the one-time
        // purchase flag unset.
        assertFalse(prefs.getBoolean("isPremiumPurchased", true));
        // Expected expiry is one calendar month after the purchase, at the same UTC time, with the
        // day clamped to the last day of the shorter month.
        assertEquals(new DateTime(2024, 2, 29, 12, 0, DateTimeZone.UTC).getMillis(), prefs.getLong("mPremiumExpiryDateTimeMillis", 0));
        assertTrue(MainActivity.isPremium(main));
        assertEquals(View.GONE, main.findViewById(R.id.premium_container).getVisibility());
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opens without animation and idles so the drawer title has been set before it is read.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(main.getString(R.string.premium_app_name), ((TextView) main.findViewById(R.id.tv_drawer_title)).getText().toString());
    }

    @Test
    public void licenceCheckRecordsRefusalAndShowsDialog561() {
        // The default is 0, so -1 shows the licence check stored a refusal.
        assertEquals(-1, prefs.getInt("license_status", 0));
        // The refusal must appear as the activity's managed dialog with id 561.
        assertEquals(Integer.valueOf(561), shadowOf(main).getLastShownDialogId());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.license_unlicensed_message), shadowOf(dialog).getMessage());
        // Back must not dismiss it; the dialog keeps showing, and only the negative button closes
        // it by finishing the activity.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
