/*
 * Holds the main screen's premium flags and expiry, all false or zero until a
 * PurchaseUpdateListener built in the constructor with this instance writes them through the
 * static setters. isPremium joins the lifetime purchase with either subscription, and
 * showPremiumState reads it to choose between handing the layout to PremiumLayoutRunnable and
 * inflating the offer into the premium container. The licence path is static and needs no
 * instance: checkLicense starts LicenseChecker, and createLicenseDialog builds the two dialogs
 * whose retry button calls checkLicense again. destroy releases the billing manager, which is
 * final and never recreated.
 */
package com.jalvono.paid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.vending.licensing.LicenseChecker;
import com.jalvono.R;
import com.jalvono.billing.BillingManager;
import com.jalvono.skulist.AcquireFragment;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import unnamed.ExitDialogClickListener2;
import unnamed.LicenseCallback;
import unnamed.OfferPremiumClickListener;
import unnamed.PremiumLayoutRunnable;
import unnamed.PurchaseUpdateListener;
import unnamed.SubscribeClickListener;

/**
 * Premium state of the main screen (lifetime purchase, monthly or yearly subscription and the
 * latest subscription expiry) as PurchaseUpdateListener sets it from the billing manager's
 * purchases; starts unpaid. Also runs the offer pages and the licence check for MainActivity.
 */
public class MainViewController {
    private static final String TAG = MainViewController.class.getSimpleName();
    private MainActivity activity;
    /**
     * Stays 0 until setPremiumExpiryMillis is called; this class only stores it and hands it out
     * through the static getter.
     */
    private long premiumExpiryMillis;
    private boolean premiumLifetime;
    private boolean premiumMonthly;
    private boolean premiumYearly;
    private boolean purchasesQueried;
    private final BillingManager billingManager;
    /**
     * Formats to minute precision with a 24-hour clock, year first, as in yyyy-MM-dd HH:mm.
     */
    public DateTimeFormatter dateFormatter;
    /**
     * Editor on the default shared preferences; its changes are saved only when a caller commits
     * or applies it.
     */
    public SharedPreferences.Editor prefsEditor;

    public MainViewController(MainActivity activity) {
        this.activity = activity;
        dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
        prefsEditor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // The listener gets this controller so it can write the private premium fields through the
        // static setters below.
        billingManager = new BillingManager(activity, new PurchaseUpdateListener(this));
    }

    /**
     * These static accessors take the owner explicitly so classes outside this one can reach its
     * private fields.
     */
    public static MainActivity getActivity(MainViewController owner) {
        return owner.activity;
    }

    public static BillingManager getBillingManager(MainViewController owner) {
        return owner.billingManager;
    }

    public static long getPremiumExpiryMillis(MainViewController owner) {
        return owner.premiumExpiryMillis;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * A monthly subscription with no lifetime purchase gives false || (true || false), so true.
     */
    public boolean isPremium() {
        return isPremiumPurchased() || isPremiumSubscribed();
    }

    public boolean isPremiumPurchased() {
        return premiumLifetime;
    }

    public boolean isPremiumSubscribed() {
        return premiumMonthly || premiumYearly;
    }

    public static void setPremiumExpiryMillis(MainViewController owner, long value) {
        owner.premiumExpiryMillis = value;
    }

    public static void setPremiumLifetime(MainViewController owner, boolean value) {
        owner.premiumLifetime = value;
    }

    public static void setPremiumMonthly(MainViewController owner, boolean value) {
        owner.premiumMonthly = value;
    }

    public static void setPremiumYearly(MainViewController owner, boolean value) {
        owner.premiumYearly = value;
    }

    public static void setPurchasesQueried(MainViewController owner, boolean value) {
        owner.purchasesQueried = value;
    }

    /** Opens the offer pages (AcquireFragment), whose buttons start the purchase flows. */
    public void offerToSubscribeOrPurchasePremium() {
        AcquireFragment.show(activity, billingManager);
    }

    /** Premium gives the map the premium container's room (PremiumLayoutRunnable); otherwise the container holds the offer. */
    public void showPremiumState() {
        // Checked first, so a premium user never has the offer inflated into the container.
        if (isPremium()) {
            // Posted through runOnUiThread so the layout change runs on the UI thread whichever
            // thread calls this method.
            activity.runOnUiThread(new PremiumLayoutRunnable(activity));
            return;
        }
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.premium_container);
        // Any child means the offer is already there, so repeated calls do not stack copies of it.
        if (container.getChildCount() > 0) return;
        // With a non-null root, inflate attaches the layout and returns the root, so the lookups
        // below search the whole container.
        View offer = activity.getLayoutInflater().inflate(R.layout.premium_offer, container);
        offer.findViewById(R.id.premium_offer_text).setOnClickListener(new OfferPremiumClickListener(activity));
        offer.findViewById(R.id.premium_subscribe).setOnClickListener(new SubscribeClickListener(activity));
    }

    public void destroy() {
        billingManager.destroy();
    }

    /** Runs the licence check; LicenseCallback records license_status and asks dialog 561 or 291. */
    public static void checkLicense(MainActivity activity) {
        new LicenseChecker(activity).checkAccess(new LicenseCallback(activity));
    }

    /** Dialog 561 (not licensed: buy or quit) or 291 (no answer: retry or quit), closed only by its buttons; null for other ids. */
    public static Dialog createLicenseDialog(final MainActivity activity, final int id) {
        // Any other id yields null.
        if (id != 561 && id != 291) return null;
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.license_dialog_title)
                .setMessage(id == 561 ? R.string.license_unlicensed_message : R.string.license_retry_message)
                .setPositiveButton(id == 561 ? R.string.license_buy : R.string.license_retry, (dialog, which) -> {
                    // The market URI opens the store page for this app's own package; retry starts
                    // a fresh check, whose callback may ask for a dialog again.
                    if (id == 561) activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    else checkLicense(activity);
                })
                .setNegativeButton(R.string.license_quit, new ExitDialogClickListener2(activity))
                .setCancelable(false)
                .create();
    }
}
