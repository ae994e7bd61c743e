/*
 * Handles a tap on a harbor search result. It turns the tapped row into a harbor id through the
 * activity's database and current search text, and reads that harbor's latitude and longitude. It
 * stores the id and a search flag in default shared preferences, then opens the tide screen with
 * the coordinates as extras.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.jalvono.paid.JalvoNoApp;
import com.jalvono.paid.SearchHarborActivity;
import com.jalvono.tide.TideShowActivity;

public class HarborItemClickListener implements AdapterView.OnItemClickListener{
    final SearchHarborActivity activity;

    public HarborItemClickListener(SearchHarborActivity activity){
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView parentView, View childView, int position,
                            long id) {
        // The row position is paired with the current searchText, so this relies on the list on
        // screen having been built from that same text by the search watcher.
        int harbor_id = activity.harborDb.getHarborIdLike(activity.searchText, position);
        double mLatitude=activity.harborDb.getHarborLatitude(harbor_id);
        double mLongitude=activity.harborDb.getHarborLongitude(harbor_id);

        //save harbor info in preferences
        SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(JalvoNoApp.getAppContext()).edit();
        editor.putBoolean("harbor_search_flag", true);
        editor.putInt("harbor_search_id",harbor_id);
        // commit writes synchronously, so the flag and id are saved before the tide activity is
        // started below.
        editor.commit();

        //then call the tide activity
        Intent intent = new Intent(activity,TideShowActivity.class);
        intent.putExtra("mLatitude", mLatitude);
        intent.putExtra("mLongitude", mLongitude);
        activity.startActivity(intent);

    }

}
