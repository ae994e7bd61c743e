/*
 * Utility that switches a given view to software layer rendering with no paint.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

@SuppressLint("NewApi")
public class ViewLayerUtil {
  public static void setSoftwareLayer(View view) {
    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }
}
