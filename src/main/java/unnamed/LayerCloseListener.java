package unnamed;

import android.app.FragmentManager;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Spinner;

import com.jalvono.R;
import com.jalvono.paid.LayerFragment;

/**
 * Closes the layer panel, restores the buttons it covered and removes the fragment.
 */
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
		FloatingActionButton fab = fragment.getActivity()
				.findViewById(R.id.fab_layer);
		// Every lookup is null-checked because these views may be missing from the current
		// activity layout.
		if (fab != null) {
			fab.setVisibility(View.VISIBLE);
		}

		FloatingActionButton fab2 = fragment.getActivity()
				.findViewById(R.id.fab_mylocation);
		if (fab2 != null) {
			fab2.setVisibility(View.VISIBLE);
		}
		FloatingActionButton fab5 = fragment
				.getActivity().findViewById(R.id.fab_action);
		if (fab5 != null) {
			fab5.setVisibility(View.VISIBLE);
		}
		// Date spinner, next and meteogram controls come back only when the caller asks for them.
		if (showSpinner) {

			Spinner spinner = fragment.getActivity().findViewById(
					R.id.spinner);
			if (spinner != null) {
				spinner.setVisibility(View.VISIBLE);
			}

			FloatingActionButton fab4 = fragment
					.getActivity().findViewById(R.id.fab_next);
			if (fab4 != null) {
				fab4.setVisibility(View.VISIBLE);
			}

			FloatingActionButton fab3 = fragment
					.getActivity().findViewById(R.id.fab_meteogram);
			if (fab3 != null) {
				fab3.setVisibility(View.VISIBLE);
			}
		}

		// now remove the layer fragment 
		FragmentManager fragmentManager = fragment.getFragmentManager();
		// This removes whatever fragment sits in the container, which is assumed to be the layer
		// panel.
		fragmentManager.beginTransaction()
				.remove(fragmentManager
                .findFragmentById(R.id.layer_fragment_container)).commit();
	}

}
