/*
 * Gives the drawable an oval outline matching its current bounds, copied into the inherited
 * null_oval rect.
 */
package unnamed;

import android.graphics.Outline;
import android.support.annotation.RequiresApi;

@RequiresApi(21)
class OvalOutlineDrawable extends BaseDrawable {
    @Override
    public void getOutline(Outline outline) {
        this.copyBounds(this.null_oval);
        outline.setOval(this.null_oval);
    }
}
