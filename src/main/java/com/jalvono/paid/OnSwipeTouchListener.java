package com.jalvono.paid;

import android.view.MotionEvent;
import android.content.Context;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    public OnSwipeTouchListener(Context context0) {
    }

    public void onSwipeLeft() {
        throw new UnsupportedOperationException("not yet");
    }

    public void onSwipeRight() {
        throw new UnsupportedOperationException("not yet");
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        throw new UnsupportedOperationException("not yet");
    }
}
