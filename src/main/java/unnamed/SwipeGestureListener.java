package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalvono.paid.OnSwipeTouchListener;

/**
 * Turns a horizontal fling into onSwipeRight or onSwipeLeft on the wrapped listener; vertical or
 * short flings are not consumed.
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
  private SwipeGestureListener(OnSwipeTouchListener paramOnSwipeTouchListener) { swipeListener = paramOnSwipeTouchListener; }
  
  // The second parameter is unused and only selects this accessible constructor.
  public SwipeGestureListener(OnSwipeTouchListener paramOnSwipeTouchListener, SwipeGestureAccess paramSwipeGestureAccess) { this(paramOnSwipeTouchListener); }
  
  final OnSwipeTouchListener swipeListener;
  
  /**
   * Returning true claims the gesture, since GestureDetector reports onFling only after onDown has
   * been accepted.
   */
  @Override
  public boolean onDown(MotionEvent paramMotionEvent) { return true; }
  
  @Override
  public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
    float f1 = paramMotionEvent2.getX() - paramMotionEvent1.getX();
    float f2 = paramMotionEvent2.getY() - paramMotionEvent1.getY();
    // Horizontal only: x travel must beat y travel and exceed 100 px, with x velocity above 100
    // px/s.
    if (Math.abs(f1) > Math.abs(f2) && 
      Math.abs(f1) > 100.0F && 
      Math.abs(paramFloat1) > 100.0F) {
      if (f1 > 0.0F) {
        swipeListener.onSwipeRight();
        return true;
      } 
      swipeListener.onSwipeLeft();
      return true;
    } 
    return false;
  }
}
