/*
 * Toggles the layer panel on each click, reading the fragment manager's layer container to decide.
 * With no fragment there, it hides the my-location and route buttons and the info, cursor, time
 * and zoom layouts, then adds a new LayerFragment. With a fragment present, it removes it. The
 * container's content is the only toggle state, so two clicks in a row add and then remove.
 */
package unnamed;

import android.app.FragmentTransaction;
import android.view.View;

import com.jalvono.R;
import com.jalvono.paid.LayerFragment;
import com.jalvono.paid.MainActivity;

public class LayerToggleClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public LayerToggleClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // Looked up fresh on every click rather than cached, so a fragment removed elsewhere is
        // seen as absent.
        LayerFragment layerFragmentExists = (LayerFragment) activity.fragmentManager.findFragmentById(R.id.layer_fragment_container);

        if (layerFragmentExists == null) {
            //It doesn't exist, so add the fragment
            //hide all other FAB and Layout
            MainActivity.getMyLocationFab(activity).setVisibility(View.GONE);
            MainActivity.getRouteFab(activity).setVisibility(View.GONE);

            MainActivity.getInfoLayout(activity).setVisibility(View.GONE);
            MainActivity.getCursorLayout(activity).setVisibility(View.GONE);
            MainActivity.getTimeLayout(activity).setVisibility(View.GONE);
            MainActivity.getZoomLayout(activity).setVisibility(View.GONE);

            FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
            // The fragment is also registered under a tag, but the existence check above looks it
            // up by container id only.
            transaction.add(R.id.layer_fragment_container, new LayerFragment(), "HELLO");
            transaction.commit();
        } else {
            //It does exist, so remove the fragment
            activity.fragmentManager.beginTransaction().remove(activity.fragmentManager.findFragmentById(R.id.layer_fragment_container)).commit();
        }
    }
}
