/*
 * Dialog fragment with a three-page pager of text pages and buttons for a monthly and a yearly
 * subscription and a one-time lifetime purchase on the billing manager. onCreateView builds the
 * pager, resets pageIndex to 1 and starts pageTimer, which runs AdvancePageRunnable and
 * reschedules itself every PAGE_MILLIS until onDestroyView removes it. pageIndex and viewPager are
 * static, so AdvancePageRunnable reaches them without an instance, and every instance shares the
 * same values.
 */
package com.jalvono.skulist;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.jalvono.R;
import com.jalvono.billing.BillingManager;
import com.jalvono.paid.MainActivity;
import com.jalvono.paid.MainViewController;

import unnamed.AdvancePageRunnable;
import unnamed.DismissAcquireListener;

/**
 * The premium offer: pages that advance by themselves (AdvancePageRunnable every PAGE_MILLIS),
 * buttons that start the purchase flows on the billing manager, and a close button
 * (DismissAcquireListener).
 */
public class AcquireFragment extends DialogFragment {
    public static final String TAG = "AcquireFragment";
    static final long PAGE_MILLIS = 4000;
    private static final int[] pages = {R.string.acquire_page_days, R.string.acquire_page_layers, R.string.acquire_page_tides};
    /**
     * The index of the next page to move to; getTargetPage returns it and moves it on by one.
     */
    private static int pageIndex;
    /**
     * Null from onDestroyView until the next onCreateView.
     */
    private static ViewPager viewPager;
    private BillingManager billingManager;
    private final Handler handler = new Handler();
    /**
     * Runs one advance and then posts itself again, so the page changes every 4 s.
     */
    private final Runnable pageTimer = new Runnable() {
        @Override
        public void run() {
            new AdvancePageRunnable(AcquireFragment.this).run();
            handler.postDelayed(this, PAGE_MILLIS);
        }
    };

    public static AcquireFragment show(Activity activity, BillingManager billingManager) {
        AcquireFragment fragment = new AcquireFragment();
        // Set directly on the instance rather than in arguments, so a fragment the system
        // recreates has none, and onCreateView fetches one.
        fragment.billingManager = billingManager;
        fragment.show(activity.getFragmentManager(), TAG);
        return fragment;
    }

    public static int getPageIndex() {
        return pageIndex;
    }

    public static int[] getPages() {
        return pages;
    }

    /** The page to show next; the one after it becomes the next target. */
    public static int getTargetPage() {
        // Post-increment: with pageIndex 1 it returns 1 and leaves 2. There is no wrap here, so
        // the value can pass pages.length - 1.
        return pageIndex++;
    }

    public static ViewPager getViewPager() {
        return viewPager;
    }

    public static void setPageIndex(int value) {
        pageIndex = value;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.acquire_title);
        View root = inflater.inflate(R.layout.acquire_fragment, container, false);
        viewPager = (ViewPager) root.findViewById(R.id.acquire_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is the view itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup pager, int position) {
                TextView page = new TextView(pager.getContext());
                page.setText(pages[position]);
                pager.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup pager, int position, Object object) {
                pager.removeView((View) object);
            }
        });
        pageIndex = 1; // the first page is shown, the first advance goes to the second
        if (billingManager == null) // restored by the system: the billing manager of the new activity
            billingManager = MainViewController.getBillingManager(MainActivity.getMainViewController((MainActivity) getActivity()));
        // Subscriptions use SkuType.SUBS and the lifetime item uses INAPP; the SKU strings must
        // match the products set up for the app in the store.
        root.findViewById(R.id.acquire_monthly).setOnClickListener(v -> billingManager.initiatePurchaseFlow("premium_1m", BillingClient.SkuType.SUBS));
        root.findViewById(R.id.acquire_yearly).setOnClickListener(v -> billingManager.initiatePurchaseFlow("premium_1y", BillingClient.SkuType.SUBS));
        root.findViewById(R.id.acquire_lifetime).setOnClickListener(v -> billingManager.initiatePurchaseFlow("premium_lifetime", BillingClient.SkuType.INAPP));
        root.findViewById(R.id.acquire_close).setOnClickListener(new DismissAcquireListener(this));
        // The first advance comes after 4 s, not at once.
        handler.postDelayed(pageTimer, PAGE_MILLIS);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Stops the self-posting timer with the view gone; clearing viewPager drops the static
        // reference to the old view.
        handler.removeCallbacks(pageTimer);
        viewPager = null;
        super.onDestroyView();
    }
}
