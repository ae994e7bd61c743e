/*
 * Fills the tide column of MeteogramActivity's weather table. doInBackground builds one TidePoint
 * per meteogram time at the activity's position and stores the list on the activity;
 * onPostExecute, on the UI thread, walks the table rows and hands the image cells those points in
 * order. Both steps do nothing when MeteogramActivity.isHarborNear is false.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.jalvono.meteogram.MeteogramActivity;
import com.jalvono.tide.TidePoint;

import java.util.ArrayList;
import org.joda.time.DateTime;

/**
 * Computes the tide of the meteogram's times at the closest harbour, then puts each tide icon and
 * height in the tide cells of MeteogramActivity's table.
 */
public class MeteogramLoadTask extends AsyncTask<Void, Void, Void> {
    private final MeteogramActivity activity;

    public MeteogramLoadTask(MeteogramActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (!MeteogramActivity.isHarborNear(activity))
            return null;
        ArrayList<TidePoint> points = new ArrayList<>();
        // Each TidePoint runs a closest-harbour search and a search for extremes over 52 hours in
        // 10-minute steps, which is why this runs off the UI thread.
        for (Object time : MeteogramActivity.getDateTimes(activity))
            points.add(new TidePoint((DateTime) time, MeteogramActivity.getLatitude(activity),
                    MeteogramActivity.getLongitude(activity)));
        MeteogramActivity.setTidePoints(activity, points);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Checked again on the UI thread, and with the same result as before, the stored points
        // are not read.
        if (!MeteogramActivity.isHarborNear(activity))
            return;
        TableLayout table = MeteogramActivity.getWeatherTable(activity);
        int column = MeteogramActivity.getTideCellIndex(activity);
        ArrayList points = MeteogramActivity.getTidePoints(activity);
        int next = 0;
        // Day header rows have the tide label and "in progress" there; data rows the icon and an empty cell.
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            View cell = row.getChildAt(column);
            TextView textCell = (TextView) row.getChildAt(column + 1);
            // Points are used in row order, so the nth image cell gets the nth time; image cells
            // beyond the end of the list are left as they were.
            if (cell instanceof ImageView && next < points.size()) {
                TidePoint point = (TidePoint) points.get(next++);
                String name = MeteogramActivity.tideIconName(activity, point);
                ((ImageView) cell).setImageResource(activity.getResources().getIdentifier(name, "drawable", activity.getPackageName()));
                cell.setContentDescription(name);
                // One decimal in the activity's locale, e.g. a height of 1.26 shows as 1.3 m, or
                // 1,3 m where the locale uses a decimal comma.
                textCell.setText(String.format(MeteogramActivity.getLocale(activity), "%.1f m", point.getHeight()));
            } else if (!(cell instanceof ImageView)) {
                // Rows whose tide cell is not an image have their text cell emptied once the
                // points are placed.
                textCell.setText("");
            }
        }
    }
}
