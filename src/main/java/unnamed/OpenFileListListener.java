/*
 * Opens the FileList screen from the fragment's activity and records the click time in shared
 * preferences.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.jalvono.paid.FileList;
import com.jalvono.paid.GribActionFragment;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class OpenFileListListener implements View.OnClickListener {

    final GribActionFragment fragment;

    public OpenFileListListener(GribActionFragment gribActionFragment) {

        this.fragment = gribActionFragment;
    }

    public void onClick(View v) {

        Intent intent = new Intent(fragment.getActivity(), FileList.class);

        // Started through the activity with request code 10, so the result reaches the activity's
        // onActivityResult, not the fragment's.
        fragment.getActivity().startActivityForResult(intent, 10);
        // DateTime in UTC yields epoch milliseconds; the zone does not change that value.
        GribActionFragment.getPrefsEditor(fragment).putLong("user_action_timestamp", new DateTime(DateTimeZone.UTC).getMillis()); // save the time of this user action
        GribActionFragment.getPrefsEditor(fragment).commit();

    }


}
