package unnamed;

public class SwipeGestureAccess {

}
