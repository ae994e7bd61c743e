package com.jalvono.paid;

import android.content.SharedPreferences;
import org.joda.time.format.DateTimeFormatter;

public class MainViewController {
    private static final String TAG = MainViewController.class.getSimpleName();
    private MainActivity activity;
    private long premiumExpiryMillis;
    private boolean premiumLifetime;
    private boolean premiumMonthly;
    private boolean premiumYearly;
    private boolean purchasesQueried;
    public DateTimeFormatter dateFormatter;
    public SharedPreferences.Editor prefsEditor;

    public static MainActivity getActivity(MainViewController owner) {
        return owner.activity;
    }

    public static long getPremiumExpiryMillis(MainViewController owner) {
        return owner.premiumExpiryMillis;
    }

    public static String getTag() {
        return TAG;
    }

    public boolean isPremium() {
        throw new UnsupportedOperationException("not yet");
    }

    public boolean isPremiumPurchased() {
        throw new UnsupportedOperationException("not yet");
    }

    public boolean isPremiumSubscribed() {
        throw new UnsupportedOperationException("not yet");
    }

    public static void setPremiumExpiryMillis(MainViewController owner, long arg1) {
        owner.premiumExpiryMillis = arg1;
    }

    public static void setPremiumLifetime(MainViewController owner, boolean arg1) {
        owner.premiumLifetime = arg1;
    }

    public static void setPremiumMonthly(MainViewController owner, boolean arg1) {
        owner.premiumMonthly = arg1;
    }

    public static void setPremiumYearly(MainViewController owner, boolean arg1) {
        owner.premiumYearly = arg1;
    }

    public static void setPurchasesQueried(MainViewController owner, boolean arg1) {
        owner.purchasesQueried = arg1;
    }
}
