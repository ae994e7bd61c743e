/*
 * Runs one playback step on the UI thread: moves the dates spinner to the next entry and wraps
 * from the last back to the first, so playback loops.
 */
package unnamed;

import com.jalvono.paid.MainActivity;

class PlaybackTickRunnable implements Runnable {
    final PlaybackTimerTask playbackTask;

    PlaybackTickRunnable(PlaybackTimerTask playbackTask) {
        this.playbackTask = playbackTask;
    }

    @Override
    public void run() {
        advanceSpinner();
    }

    private void advanceSpinner() {
        int count = MainActivity.getDatesSpinner(playbackTask.playButtonListener.activity).getCount();
        int position = MainActivity.getDatesSpinner(
                playbackTask.playButtonListener.activity)
                .getSelectedItemPosition();
        // With 3 items, positions go 0, 1, 2, 0. An empty spinner has position -1 and count - 1 is
        // also -1, so it takes the else branch and selects 0.
        if (position < count - 1)
            MainActivity.getDatesSpinner(playbackTask.playButtonListener.activity).setSelection(position + 1);
        else
            MainActivity.getDatesSpinner(playbackTask.playButtonListener.activity).setSelection(0);
    }
}
