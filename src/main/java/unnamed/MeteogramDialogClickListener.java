/*
 * Does something only when a grib is loaded. It formats the map centre according to the coordinate
 * preference and builds a message with that centre and the wind grib file's base name. The message
 * is shown in a non-cancelable dialog kept on the activity. The handler then commits a
 * 'preparing_meteogram' flag and starts the meteogram activity with the file name and the raw
 * centre coordinates. Finally, it records the action time.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.jalvono.R;
import com.jalvono.meteogram.MeteogramActivity;
import com.jalvono.paid.MainActivity;
import com.jalvono.util.GeoMath;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.osmdroid.util.GeoPoint;

public class MeteogramDialogClickListener implements View.OnClickListener {
    final MainActivity activity;

    public MeteogramDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (MainActivity.getGrib(activity) != null) {
            GeoPoint centerPoint = (GeoPoint) MainActivity.getMapView(activity).getMapCenter();
            double mCenterLatitude = centerPoint.getLatitude();
            double mCenterLongitude = centerPoint.getLongitude();
            String units_coordinates = MainActivity.getPrefs(activity).getString("unit_coordinates", "ddm");
            // Degrees-and-minutes is the default; 'dd' and 'dms' override it, and any other
            // preference value falls back to the default.
            String centerLatitude = GeoMath.convertLatitudeDectoDegMin(mCenterLatitude);
            if (units_coordinates.equals("dd"))
                centerLatitude = GeoMath.convertLatitudeDectoDec(mCenterLatitude);
            else if (units_coordinates.equals("dms"))
                centerLatitude = GeoMath.convertLatitudeDectoDegMinSec(mCenterLatitude);
            String centerLongitude = GeoMath
                    .convertLongitudeDectoDegMin(mCenterLongitude);
            if (units_coordinates.equals("dd"))
                centerLongitude = GeoMath.convertLongitudeDectoDec(mCenterLongitude);
            else if (units_coordinates.equals("dms"))
                centerLongitude = GeoMath.convertLongitudeDectoDegMinSec(mCenterLongitude);
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getDialogContext(activity));
            builder.setTitle(activity.getString(R.string.meteogram_dialog_title));
            builder.setMessage(activity.getString(R.string.meteogram_dialog_message1)
                    + centerLatitude
                    + " / "
                    + centerLongitude
                    + "\n"
                    + activity.getString(R.string.meteogram_dialog_message2)
                    + MainActivity.getPrefs(activity)
                    .getString("wind_gribfile_name", "").substring(
                            MainActivity.getPrefs(activity)
                                    .getString("wind_gribfile_name", "")
                                    .lastIndexOf("/") + 1))
                    .setCancelable(false);

            // The dialog has no buttons and is not cancelable, so the user cannot close it
            // directly.
            activity.meteogramDialog = builder.create();
            activity.meteogramDialog.show();

            // fire intent
            MainActivity.getPrefsEditor(activity).putBoolean("preparing_meteogram", true);
            MainActivity.getPrefsEditor(activity).commit();
            Intent myIntent = new Intent(activity, MeteogramActivity.class);
            // The intent carries the full path and the decimal coordinates, not the formatted
            // strings shown in the dialog.
            myIntent.putExtra("mGribFileName",
                    MainActivity.getPrefs(activity).getString("wind_gribfile_name", ""));
            myIntent.putExtra("mLatitude", mCenterLatitude);
            myIntent.putExtra("mLongitude", mCenterLongitude);
            activity.startActivity(myIntent);

            // hold on all other user actions

            MainActivity.getPrefsEditor(activity).putLong("user_action_timestamp", new DateTime(DateTimeZone.UTC).getMillis());
            MainActivity.getPrefsEditor(activity).commit();
        }
    }
}
