/*
 * Handles the close control of the layer panel by making the map's floating controls visible again
 * and removing the fragment in the layer container. The layer, my-location and action buttons are
 * always restored. The spinner, next and meteogram controls come back only when the listener was
 * built with showSpinner true.
 */
package unnamed;

import android.app.FragmentManager;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Spinner;

import com.jalvono.R;
import com.jalvono.paid.LayerFragment;

public class LayerCloseListener implements View.OnClickListener {

	final LayerFragment fragment;

	final boolean showSpinner;

	public LayerCloseListener(final LayerFragment fragment,
			final boolean showSpinner) {
		this.fragment = fragment;
		this.showSpinner = showSpinner;
	}

	@Override
	public void onClick(final View view) {
		FloatingActionButton layerFab = fragment.getActivity()
				.findViewById(R.id.fab_layer);
		// Each view is looked up in the hosting activity and skipped when absent, so a layout
		// lacking one of these controls does not fail here.
		if (layerFab != null) {
			layerFab.setVisibility(View.VISIBLE);
		}

		FloatingActionButton myLocationFab = fragment.getActivity()
				.findViewById(R.id.fab_mylocation);
		if (myLocationFab != null) {
			myLocationFab.setVisibility(View.VISIBLE);
		}
		FloatingActionButton actionFab = fragment
				.getActivity().findViewById(R.id.fab_action);
		if (actionFab != null) {
			actionFab.setVisibility(View.VISIBLE);
		}
		if (showSpinner) {

			Spinner spinner = fragment.getActivity().findViewById(
					R.id.spinner);
			if (spinner != null) {
				spinner.setVisibility(View.VISIBLE);
			}

			FloatingActionButton nextFab = fragment
					.getActivity().findViewById(R.id.fab_next);
			if (nextFab != null) {
				nextFab.setVisibility(View.VISIBLE);
			}

			FloatingActionButton meteogramFab = fragment
					.getActivity().findViewById(R.id.fab_meteogram);
			if (meteogramFab != null) {
				meteogramFab.setVisibility(View.VISIBLE);
			}
		}

		// now remove the layer fragment 
		FragmentManager fragmentManager = fragment.getFragmentManager();
		// The fragment removed is whichever one currently occupies layer_fragment_container, found
		// by id. It is not necessarily the fragment given to the constructor.
		fragmentManager.beginTransaction()
				.remove(fragmentManager
                .findFragmentById(R.id.layer_fragment_container)).commit();
	}

}
