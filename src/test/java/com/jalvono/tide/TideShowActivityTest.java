/*
 * Opens the tide screen for a coordinate that resolves to a sample harbour, then checks the
 * harbour name, the high and low water list and the swipe to the next day. A left swipe is three
 * synthetic touch events followed by draining the main looper. Whether a swipe changes the day
 * depends on the isPremium preference, which is set only after the activity has started and still
 * takes effect on the next swipe.
 */
package com.jalvono.tide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalvono.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TideShowActivityTest {

    /**
     * Down at x 400, a move to 250, and up at 100 within 40 ms: a fast fling to the left with only
     * 10 px of vertical drift.
     */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 305, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 310, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsADayAndSwipesToTheNextOnlyWithPremium() {
        Intent intent = new Intent().putExtra("mLatitude", 49.0).putExtra("mLongitude", -2.0);
        TideShowActivity activity = Robolectric.buildActivity(TideShowActivity.class, intent).setup().get();
        String day = activity.date.toString("yyyy-MM-dd");
        // These coordinates must resolve to this harbour, whose name starts the header text.
        assertTrue(((TextView) activity.findViewById(R.id.tide_harbor)).getText().toString().startsWith("Sample Harbour Charlie"));
        String tides = ((TextView) activity.findViewById(R.id.tide_list)).getText().toString();
        assertTrue(tides, tides.contains("High water") && tides.contains("Low water"));
        // The tide list must have at least three lines of text.
        assertTrue(tides, tides.split("\n").length >= 3);

        View screen = activity.findViewById(R.id.tide_layout);
        swipeLeft(screen);
        // Without premium the date stays the same and the free-version message is shown as a
        // toast.
        assertEquals(day, activity.date.toString("yyyy-MM-dd"));
        assertEquals(activity.getString(R.string.tide_new_date_free_msg), ShadowToast.getTextOfLatestToast());

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isPremium", true).commit();
        swipeLeft(screen);
        // With premium the swipe moves to one day after initialDate, and the list text differs
        // from the first day's.
        assertEquals(activity.initialDate.toDateTime().plusDays(1).toString("yyyy-MM-dd"), activity.date.toString("yyyy-MM-dd"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.tide_new_date_msg)));
        assertTrue(!tides.equals(((TextView) activity.findViewById(R.id.tide_list)).getText().toString()));
    }
}
