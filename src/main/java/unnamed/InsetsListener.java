/*
 * Forwards window-inset changes to a CollapsingToolbarLayout by calling its non-public inset
 * handler through reflection, and returns whatever insets that handler returns.
 */
package unnamed;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

import java.lang.reflect.Method;

public class InsetsListener implements OnApplyWindowInsetsListener {

	final CollapsingToolbarLayout layout;

	public InsetsListener(CollapsingToolbarLayout layout) {
		this.layout = layout;
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(final View v, final WindowInsetsCompat insets) {
		// onWindowInsetChanged is package-private in the design library.
		try {
			// The lookup is repeated on every inset pass, and setAccessible is required before
			// invoke can reach a non-public method.
			Method method = CollapsingToolbarLayout.class.getDeclaredMethod("onWindowInsetChanged", WindowInsetsCompat.class);
			method.setAccessible(true);
			return (WindowInsetsCompat) method.invoke(layout, insets);
		} catch (ReflectiveOperationException e) {
			// Any reflection failure, such as the method being absent, becomes an unchecked
			// exception, so inset dispatch fails loudly.
			throw new IllegalStateException(e);
		}
	}
}
