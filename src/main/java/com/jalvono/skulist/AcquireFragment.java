package com.jalvono.skulist;

import android.app.DialogFragment;
import android.support.v4.view.ViewPager;

public class AcquireFragment extends DialogFragment {

    public static int getPageIndex() {
        throw new UnsupportedOperationException("not yet");
    }

    public static int[] getPages() {
        throw new UnsupportedOperationException("not yet");
    }

    public static int getTargetPage() {
        throw new UnsupportedOperationException("not yet");
    }

    public static ViewPager getViewPager() {
        throw new UnsupportedOperationException("not yet");
    }

    public static void setPageIndex(int arg0) {
        throw new UnsupportedOperationException("not yet");
    }
}
