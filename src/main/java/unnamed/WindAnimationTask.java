/*
 * Timer task that calls the overlay's animation runnable directly; when scheduled on a Timer, it
 * runs on the timer's thread, not the UI thread.
 */
package unnamed;

import com.jalvono.paid.WindAnimationOverlay;

import java.util.TimerTask;

	public class WindAnimationTask extends TimerTask {
		
	    final WindAnimationOverlay overlay;

	    public WindAnimationTask(final WindAnimationOverlay overlay) {
			super();
			this.overlay = overlay;
		}
	    @Override
	    public void run() {
	    	WindAnimationOverlay.getAnimationRunnable(overlay).run();
	        
	    }
	}
