/*
 * Turns fling gestures into left or right swipe callbacks on the given swipe listener.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalvono.paid.OnSwipeTouchListener;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
  private SwipeGestureListener(OnSwipeTouchListener swipeListener) { this.swipeListener = swipeListener; }
  
  // The second parameter is unused and only selects this accessible constructor.
  public SwipeGestureListener(OnSwipeTouchListener swipeListener, SwipeGestureAccess access) { this(swipeListener); }
  
  final OnSwipeTouchListener swipeListener;
  
  /**
   * Returning true on down claims the gesture, so the detector can go on to report the fling.
   */
  @Override
  public boolean onDown(MotionEvent e) { return true; }
  
  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    float diffX = e2.getX() - e1.getX();
    float diffY = e2.getY() - e1.getY();
    // A swipe needs mostly horizontal motion of over 100 pixels and a horizontal speed over 100.
    // For example, diffX -150 with diffY 40 gives a left swipe, while vertical flings return
    // false.
    if (Math.abs(diffX) > Math.abs(diffY) && 
      Math.abs(diffX) > 100.0F && 
      Math.abs(velocityX) > 100.0F) {
      if (diffX > 0.0F) {
        swipeListener.onSwipeRight();
        return true;
      } 
      swipeListener.onSwipeLeft();
      return true;
    } 
    return false;
  }
}
