package unnamed;

import android.view.View;

import com.jalvono.paid.MainActivity;

/**
 * Click handler that swallows the click on purpose; the activity reference goes unused.
 */
public class NoOpClickListener2 implements View.OnClickListener {

	final MainActivity activity;

	public NoOpClickListener2(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		// when this button is clicked, nothing will happen...
	}
}
