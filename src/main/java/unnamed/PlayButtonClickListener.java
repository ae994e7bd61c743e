/*
 * Toggles playback through the dates spinner. The stored 'play' flag is flipped and committed
 * together with a user-action timestamp. When playing, the button shows a stop icon and a new
 * Timer, held statically on MainActivity, runs a PlaybackTimerTask every second after a one-second
 * delay. When stopped, that timer is cancelled and the play icon is restored.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import com.jalvono.R;
import com.jalvono.paid.MainActivity;

import java.util.Timer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class PlayButtonClickListener implements View.OnClickListener {
    final MainActivity activity;
    final FloatingActionButton playButton;

    public PlayButtonClickListener(MainActivity activity, FloatingActionButton playButton) {
        this.activity = activity;
        this.playButton = playButton;
    }

    @Override
    public void onClick(View view) {
        // The new state is the inverse of the stored one, which defaults to false, so the first
        // click starts playback.
        boolean playing = !MainActivity.getPrefs(activity).getBoolean("play", false);
        MainActivity.getPrefsEditor(activity).putBoolean("play", playing);
        // hold on all other user actions
        MainActivity.getPrefsEditor(activity).putLong("user_action_timestamp", new DateTime(DateTimeZone.UTC).getMillis());
        MainActivity.getPrefsEditor(activity).commit();
        if (playing) {
            Drawable playDrawable = activity.getResources().getDrawable(R.drawable.ic_stop_white_24px);
            playButton.setImageDrawable(playDrawable);
            // The timer is kept where the stop branch can reach it and cancel it.
            MainActivity.setPlayTimer(new Timer());
            MainActivity.getPlayTimer().scheduleAtFixedRate(
                    new PlaybackTimerTask(this),
                    1000, 1000);
        } else {
            if (MainActivity.getPlayTimer() != null)
                MainActivity.getPlayTimer().cancel();
            Drawable playDrawable = activity.getResources().getDrawable(R.drawable.ic_play);
            playButton.setImageDrawable(playDrawable);
        }
    }
}
