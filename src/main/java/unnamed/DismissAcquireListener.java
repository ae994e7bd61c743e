/*
 * Click listener that closes the acquire fragment it was built with by calling its dismiss() on
 * every click.
 */
package unnamed;

import android.view.View;

import com.jalvono.skulist.AcquireFragment;

	public class DismissAcquireListener implements View.OnClickListener {
		
		final AcquireFragment fragment;
		
		public DismissAcquireListener(AcquireFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onClick(View v) {
			fragment.dismiss();
		}
		
	}
