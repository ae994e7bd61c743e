/*
 * Timer task that hands each tick to the UI thread as a PlaybackTickRunnable, since it runs on the
 * Timer's own thread and not on the one owning the spinner.
 */
package unnamed;

import java.util.TimerTask;

class PlaybackTimerTask extends TimerTask {
    final PlayButtonClickListener playButtonListener;

    PlaybackTimerTask(PlayButtonClickListener playButtonListener) {
        this.playButtonListener = playButtonListener;
    }

    @Override
    public void run() {
        playButtonListener.activity.runOnUiThread(
                new PlaybackTickRunnable(this));
    }
}
