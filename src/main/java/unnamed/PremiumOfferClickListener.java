/*
 * Dialog button handler that sets offer_to_subscribe_to_premium to true through the caller's
 * editor and commits, which also writes any other edits pending on that editor.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class PremiumOfferClickListener implements DialogInterface.OnClickListener {

    final SharedPreferences.Editor editor;

    public PremiumOfferClickListener(SharedPreferences.Editor ed){
        this.editor = ed;
    }
    public void onClick(DialogInterface dialog, int which) {
        editor.putBoolean("offer_to_subscribe_to_premium", true);
        editor.commit();
    }

}
