/*
 * Every touch event goes to a GestureDetector whose listener, built with this instance, decides
 * when a fling is a swipe and calls onSwipeLeft or onSwipeRight; both do nothing unless a subclass
 * overrides them.
 */
package com.jalvono.paid;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.content.Context;
import android.view.View;

import unnamed.SwipeGestureListener;

/**
 * Touch listener that reports horizontal flings (SwipeGestureListener) as onSwipeLeft and
 * onSwipeRight, which subclasses override.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new SwipeGestureListener(this, null));
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns the detector's result, so the view consumes only events the detector handled.
        return gestureDetector.onTouchEvent(event);
    }
}
