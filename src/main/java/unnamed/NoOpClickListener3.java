package unnamed;

import android.content.DialogInterface;

/**
	 	 * A click listener that does nothing
	 	 *
	 */
	public final class NoOpClickListener3 implements DialogInterface.OnClickListener {
		
		/**
		 * No state is needed; the listener just lets the dialog dismiss itself.
		 */
		public NoOpClickListener3() {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
		}
	}
