package unnamed;

/** Marker type of SwipeGestureListener's accessible constructor; never instantiated (null is passed). */
public class SwipeGestureAccess {

}
