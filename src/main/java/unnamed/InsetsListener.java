package unnamed;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

public class InsetsListener implements android.support.v4.view.OnApplyWindowInsetsListener {

	final CollapsingToolbarLayout layout;

	public InsetsListener(CollapsingToolbarLayout layout) {
		this.layout = layout;
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(final View v, final WindowInsetsCompat insets) {
		return layout.a(insets);
	}
}
