package unnamed;

import android.view.View;

import com.jalvono.paid.MainActivity;

/**
 * Click handler that swallows the click on purpose; the activity reference goes unused.
 */
public class NoOpViewClickListener implements View.OnClickListener {

	/**
	 * An empty body consumes the click, so any view this is set on does nothing when tapped.
	 */
	final MainActivity activity;

	public NoOpViewClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		// when this button is clicked, nothing will happen...
	}
}
