/*
 * Reports whether text drawn at a given size fits a rectangle.
 */
package unnamed;

import android.graphics.RectF;

public interface TextFitChecker {

	int fitsAtSize(int size, RectF availableSpace);
	
}
