/*
 * Runnable that scrolls the acquire screen's pager, with animation, to the fragment's target page,
 * first resetting the static page index to 0 once it equals the page count, then logging that
 * index.
 */
package unnamed;

import android.util.Log;

import com.jalvono.skulist.AcquireFragment;

	public class AdvancePageRunnable implements Runnable {
		final AcquireFragment fragment;
		
		public AdvancePageRunnable(AcquireFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void run() {
            // Wrap around to the first page after the last one
            if(AcquireFragment.getPageIndex() == AcquireFragment.getPages().length) AcquireFragment.setPageIndex(0);
            AcquireFragment.getViewPager().setCurrentItem(AcquireFragment.getTargetPage(), true);
            Log.d("AcquireFragment", "currentPage: " + AcquireFragment.getPageIndex());
		}
	}
