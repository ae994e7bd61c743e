/*
 * Shows a forecast table for one latitude/longitude read from a GRIB file, with both passed in as
 * intent extras. onCreate reads the extras and, when a network is up, looks up a place name.
 * onResume does the main work each time the activity comes to the front: it builds the list of
 * times, samples the GRIB data at each time, and fills two tables, a left column of day and time
 * labels and a grid with one header row per day and one data row per time. Tide cells start as
 * placeholders, and a MeteogramLoadTask started with this activity reads and writes its state
 * through the static accessors.
 */
package com.jalvono.meteogram;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvono.R;
import com.jalvono.paid.ConvertUnits;
import com.jalvono.paid.DB;
import com.jalvono.paid.Grib;
import com.jalvono.paid.JalvoNoApp;
import com.jalvono.tide.TidePoint;
import com.jalvono.util.GeoMath;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import unnamed.MeteogramLoadTask;
import unnamed.WindDirection;

public class MeteogramActivity extends AppCompatActivity {
    /**
     * Log tag built from the class name, used for the warning and error messages below.
     */
    private static final String TAG = MeteogramActivity.class.getSimpleName();

    /**
     * Point to forecast, read from the "mLatitude"/"mLongitude" extras in onCreate and passed to
     * the GRIB, tide and coordinate-format calls.
     */
    private double latitude, longitude;
    /**
     * Current time, set only when the "show_now" preference is on; the table loop compares every
     * time against it to pick the "now" colour.
     */
    private DateTime now;
    private Context appContext;
    private SharedPreferences prefs;
    /**
     * Raw list holding one TidePoint per entry of dateTimes when a harbor is near, and empty
     * otherwise; setTidePoints lets the background task replace it.
     */
    private ArrayList tidePoints;
    /**
     * dateTimes is the full, sorted row list: database times plus inserted hourly and "now"
     * entries; extraDateTimes holds only the hourly entries added for the first day.
     */
    private ArrayList<DateTime> dateTimes, extraDateTimes;
    /**
     * Text size in sp for every cell, read from the "raw_font_size" preference in onResume before
     * any cell is created.
     */
    private int fontSize;
    /**
     * Created lazily on the first onResume and kept for later resumes.
     */
    private DB db;

    /**
     * True when the nearest harbor is within the "max_dist_to_harbor" preference; it decides
     * whether tide columns and harbor labels exist at all.
     */
    private boolean harborNear;

    /**
     * Path of the GRIB file; only the part after the last "/" is shown on screen.
     */
    private String gribFileName = "";

    private Locale locale;
    private DateTimeZone zone;

    /**
     * Place name from reverse geocoding; it can stay empty or become null, and both cases hide the
     * location-name label.
     */
    private String locality = "";
    /**
     * Last cell built by createCell or createLabelCell; each call overwrites it.
     */
    private TextView cell;
    private TableLayout weatherTable;

    /**
     * Column index of the tide label in a day's header row, which is also the index of the tide
     * icon in each data row because the columns line up one for one.
     */
    private int tideCellIndex = 0;

    // Accessors used by the background tide task
    public static String tideIconName(MeteogramActivity activity, TidePoint tidePoint) {
        // Delegates to the private icon chooser so the background task can map a TidePoint to a
        // drawable name.
        return activity.computeTideIconName(tidePoint);
    }

    public static ArrayList getDateTimes(MeteogramActivity activity) {
        // Returns the live list, not a copy, so the caller sees the inserted hourly and "now"
        // entries.
        return activity.dateTimes;
    }

    public static ArrayList setTidePoints(MeteogramActivity activity, ArrayList tidePoints) {
        // Replaces the activity's list and hands the same list back to the caller.
        activity.tidePoints = tidePoints;
        return tidePoints;
    }

    public static double getLatitude(MeteogramActivity activity) {
        return activity.latitude;
    }

    public static double getLongitude(MeteogramActivity activity) {
        return activity.longitude;
    }

    public static ArrayList getTidePoints(MeteogramActivity activity) {
        return activity.tidePoints;
    }

    public static boolean isHarborNear(MeteogramActivity activity) {
        return activity.harborNear;
    }

    public static Locale getLocale(MeteogramActivity activity) {
        return activity.locale;
    }

    public static DateTimeZone getZone(MeteogramActivity activity) {
        return activity.zone;
    }

    public static TableLayout getWeatherTable(MeteogramActivity activity) {
        return activity.weatherTable;
    }

    public static int getTideCellIndex(MeteogramActivity activity) {
        return activity.tideCellIndex;
    }

    public static Context getAppContext(MeteogramActivity activity) {
        return activity.appContext;
    }

    /**
     * Reads the intent extras once; an activity started without extras closes at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meteogram);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Application context used for the geocoder, connectivity checks, resources and toasts.
        appContext = JalvoNoApp.getAppContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setTitle(getString(R.string.app_name));
        // The "isPremium" flag swaps the toolbar title for the premium name set just above.
        if(prefs.getBoolean("isPremium", false)) {
            setTitle(getString(R.string.premium_app_name));
        }
        if(getIntent().getExtras() != null) {
            gribFileName = getIntent().getExtras().getString("mGribFileName");
            latitude = getIntent().getExtras().getDouble("mLatitude");
            longitude = getIntent().getExtras().getDouble("mLongitude");


            // Reverse geocoding runs only when a network is active or connecting, and it asks for
            // at most one address.
            if(isOnline()) {
                Geocoder geocoder = new Geocoder(appContext, Locale.getDefault());
                List<Address> addresses = null;
                try {
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If the lookup threw, addresses is still null, and the NullPointerException from
                // size() lands here, so locality stays empty. getLocality() itself may return
                // null, which the display code checks for.
                try {
                    if (addresses.size() > 0) {
                        locality = addresses.get(0).getLocality();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

        }
        else {
            // Without extras there is no point or file to show.
            finish();
        }
    }

    /**
     * Rebuilds the whole screen on every resume, so preference changes made in the settings screen
     * show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();

        // A point outside the GRIB file's area shows a long toast and closes the activity before
        // any table work.
        Grib grib = new Grib(gribFileName);
        if(!grib.isInGribFile(latitude, longitude)) {
            //Point outside grib file => close the activity
            Log.v(TAG, "point outside grib file " + latitude + " / " + longitude);

            Toast.makeText(appContext, getString(R.string.meteogram_message_point_outside_grib), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        if(db == null) {
            db = new DB(false);
        }

        // Default font size is 15 sp when the preference is unset.
        fontSize = prefs.getInt("raw_font_size", 15);
        Log.v("@@@", "meteogram_font_size: "+fontSize);

        // Display density scales the fixed row height below; for example, 52 at density 2.0 gives
        // 104 px.
        float screenDensity = appContext.getResources().getDisplayMetrics().density;
        Log.v("@@@", "screenDensity: "+screenDensity);

        Log.v("@@@", "Wind icon directory: "+appContext.getResources().getString(R.string.folder_name));

        // Two separate calls: dateTimesFromDb is used only to colour rows that come from the
        // database, while dateTimes gets extra hourly and "now" entries inserted.
        ArrayList dateTimesFromDb = db.getDateTimes();
        dateTimes = db.getDateTimes();

        // Adds hourly times for the 24 hours from the first forecast time. With 3-hourly data
        // starting at 00:00, hours 01, 02, 04, 05 and so on are inserted, each before the first
        // later time, so the list stays sorted.
        if(prefs.getBoolean("show_every_hour_first_day", false)){
            extraDateTimes = new ArrayList<>();
            DateTime firstDayTime = dateTimes.get(0);

            // Show times every hours for first 24 hours
            boolean contains;
            DateTime newDate;
            for(int j = 0; j<24; j++) {
                newDate = new DateTime(firstDayTime.plusHours(j));
                contains = false;
                // Skips hours that already match a forecast time exactly.
                for(int i=0; i<dateTimes.size(); i++) {
                    if (dateTimes.get(i).isEqual(newDate)) {
                        contains = true;
                    }
                }
                if (!contains) {
                    //Insert in dateTimes and extraDateTimes at the correct position
                    for (int i = 0; i < dateTimes.size(); i++) {
                        if (dateTimes.get(i).isAfter(newDate)) {
                            dateTimes.add(i, newDate);
                            extraDateTimes.add(newDate);
                            break;
                        }
                    }
                }
            }
        }

        //If option is on "now" datetime will be added to the forecast dateTimes
        if(prefs.getBoolean("show_now", true)) {
            // A forecast time within one whole minute of now (in either direction) counts as now.
            // For example, 12:00:40 against 12:00 gives 0 standard minutes, so no extra row is
            // added.
            now = new DateTime();
            //check if now is in dateTimes ArrayList
            boolean nowContained = false;
            for(int i=0; i<dateTimes.size(); i++) {
                long diffMinutes;
                Duration duration;
                duration = new Duration(now, dateTimes.get(i));
                diffMinutes = Math.abs(duration.getStandardMinutes());
                if (diffMinutes <= 1) {
                    nowContained = true;
                }
            }
            if(!nowContained) {
                //Insert "now" in correct position
                for (int i = 0; i < dateTimes.size(); i++) {
                    if (dateTimes.get(i).isAfter(now)) {
                        dateTimes.add(i, now);
                        break;
                    }
                }
            }
        }

        // Parameter names present in the data; each contains() check below adds or skips a whole
        // column.
        ArrayList parameters = db.getParameters();

        // Dates use the device locale only for the ISO 639-2 codes listed (French, English,
        // Spanish, German, in both code forms); any other language falls back to Locale.US.
        String currentLanguage = Locale.getDefault().getISO3Language();
        List<String> languagesList = Arrays.asList("fre", "fra", "eng", "spa", "ger", "deu");
        DateTimeZone defaultTimeZone = DateTimeZone.getDefault();
        // The "use_gmt" preference shows every time in UTC instead of the device time zone.
        boolean IntentTimeIsGMT = prefs.getBoolean("use_gmt", false);

        if (languagesList.contains(currentLanguage)) {
            locale = Locale.getDefault();
        } else {
            locale = Locale.US;
        }

        if (IntentTimeIsGMT) {
            zone = DateTimeZone.UTC;
        } else {
            zone = defaultTimeZone;
        }

        // Time formatters
        DateTimeFormatter fmtTime = DateTimeFormat.forPattern("HH:mm");
        DateTimeFormatter fmtDay = DateTimeFormat.forPattern("EEE dd");
        DateTimeFormatter fmtMonth = DateTimeFormat.forPattern("MMM");

        // Pattern "Z" prints the zone offset, such as +0100, for the time-zone label.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("Z");

        // Units
        boolean showUnits = prefs.getBoolean("show_meteogram_units", true);
        // Coordinate format: "ddm" (the default) uses degrees and decimal minutes, "dd" decimal
        // degrees and "dms" degrees, minutes and seconds; any other value falls back to ddm.
        String coordinatesUnit = prefs.getString("unit_coordinates", "ddm");
        String windspeedUnit = prefs.getString("unit_windspeed", appContext.getString(R.string.display_parameters_default_unit_windspeed));
        String winddirectionUnit = prefs.getString("unit_winddirection", appContext.getString(R.string.display_parameters_default_unit_winddirection));
        String temperatureUnit = prefs.getString("unit_tmp", appContext.getString(R.string.display_parameters_default_unit_tmp));

        //Create an array of GribDataPoint. Each GribDataPoint represent data at one date/time and one location
        ArrayList<GribDataPoint> gribDataPoints = new ArrayList<>();
        // One GribDataPoint per entry of dateTimes, so index i means the same time in both lists
        // and in the table loop.
        for(int i = 0; i<dateTimes.size(); i++)
        {
            GribDataPoint gribDataPoint = new GribDataPoint(grib, dateTimes.get(i), latitude, longitude);
            gribDataPoints.add(gribDataPoint);
        }

        tidePoints = new ArrayList();

        harborNear = true;
        // Harbor distance is checked once, using the first time; if it is over the limit, all tide
        // output is dropped.
        TidePoint tidePoint = new TidePoint(dateTimes.get(0), latitude, longitude);
        //Max distance to harbor
        int maxHarborDistance = prefs.getInt("max_dist_to_harbor", 20);

        if(tidePoint.getHarborDistance()> maxHarborDistance){
            // If harbor is too far => don't show tide info
            harborNear = false;
        }
        else {
            //create tidePoints after
            for (int i = 0; i < dateTimes.size(); i++) {
                // Empty TidePoints keep tidePoints the same length as dateTimes, so the background
                // task can fill entries by index.
                TidePoint placeholder = new TidePoint();
                tidePoints.add(placeholder);
            }
        }

        // Display data
        TextView textView;

        //Reverse Geocoding
        textView = (TextView) findViewById(R.id.textViewLocationName);
        textView.setVisibility(View.GONE);
        // The label stays hidden for both a null and an empty locality.
        if(locality != null && locality.length() > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(locality);
        }

        textView = (TextView) findViewById(R.id.textViewLocation);

        String lat_label = GeoMath.convertLatitudeDectoDegMin(latitude);
        if(coordinatesUnit.equals("dd")) {
            lat_label = GeoMath.convertLatitudeDectoDec(latitude);
        }
        else if (coordinatesUnit.equals("dms")) {
            lat_label = GeoMath.convertLatitudeDectoDegMinSec(latitude);
        }

        String lon_label = GeoMath.convertLongitudeDectoDegMin(longitude);
        if(coordinatesUnit.equals("dd")) {
            lon_label = GeoMath.convertLongitudeDectoDec(longitude);
        }
        else if (coordinatesUnit.equals("dms")) {
            lon_label = GeoMath.convertLongitudeDectoDegMinSec(longitude);
        }

        textView.setText(lat_label + " / " + lon_label);

        textView = (TextView) findViewById(R.id.textViewGrib);
        // lastIndexOf returns -1 when the path has no "/", so the whole string is shown then.
        textView.setText(gribFileName.substring(gribFileName.lastIndexOf("/")+1));

        //Display tide info if needed
        textView = (TextView) findViewById(R.id.textViewHarbor);
        TextView harborLocationView = (TextView) findViewById(R.id.textViewHarborLocation);
        if(harborNear) {
            textView.setVisibility(View.VISIBLE);
            harborLocationView.setVisibility(View.VISIBLE);
            // Harbor name, position, distance and bearing all come from a TidePoint built for the
            // first time.
            TidePoint tideFirstPoint = new TidePoint(dateTimes.get(0), latitude, longitude);
            textView.setText(getString(R.string.meteogram_tide_harbor) + tideFirstPoint.getHarborName());

            //Display harbor location
            String lat_harbor_label = GeoMath.convertLatitudeDectoDegMin(tideFirstPoint.getHarborLatitude());
            if(coordinatesUnit.equals("dd")) {
                lat_harbor_label = GeoMath.convertLatitudeDectoDec(tideFirstPoint.getHarborLatitude());
            }
            else if (coordinatesUnit.equals("dms")) {
                lat_harbor_label = GeoMath.convertLatitudeDectoDegMinSec(tideFirstPoint.getHarborLatitude());
            }

            String lon_harbor_label = GeoMath.convertLongitudeDectoDegMin(tideFirstPoint.getHarborLongitude());
            if(coordinatesUnit.equals("dd")) {
                lon_harbor_label = GeoMath.convertLongitudeDectoDec(tideFirstPoint.getHarborLongitude());
            }
            else if (coordinatesUnit.equals("dms")) {
                lon_harbor_label = GeoMath.convertLongitudeDectoDegMinSec(tideFirstPoint.getHarborLongitude());
            }
            // Distance is shown with one decimal and "NM", and bearing rounded to whole degrees,
            // such as "4.2NM / 135°".
            String distance = String.format("%.1f", tideFirstPoint.getHarborDistance()) + "NM" + " / " + String.format("%.0f", tideFirstPoint.getHarborBearing()) + "\u00B0";

            harborLocationView.setText(lat_harbor_label + " / " + lon_harbor_label + " - "+distance);
        }
        else {
            textView.setVisibility(View.GONE);
            harborLocationView.setVisibility(View.GONE);
        }

        //Display timezone
        textView = (TextView) findViewById(R.id.textViewTimeZone);
        // Prints the current offset in the chosen zone, followed by the zone id.
        String displayTime = fmt.withZone(zone).withLocale(locale).print(new DateTime());
        textView.setText(getString(R.string.meteogram_timezone) + displayTime + " - " + zone.toString());

        // Column width (in percentage of screen width)
        int[] width = {0, 5, 10, 15, 20, 25};
        int height = (int) (52 * screenDensity);  //TODO: define size in resources

        // Row layout parameters shared by every TableRow created below.
        final TableRow.LayoutParams rowParams = new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TableLayout titleWeatherTable = (TableLayout) findViewById(R.id.tableLayoutTitle);
        weatherTable = (TableLayout) findViewById(R.id.tableLayoutWeather);
        titleWeatherTable.setBackgroundResource(android.R.color.transparent);
        weatherTable.setBackgroundResource(android.R.color.transparent);
        // Both tables are cleared because onResume runs again after settings or any return to the
        // activity; without this, rows would pile up.
        titleWeatherTable.removeAllViews();
        weatherTable.removeAllViews();

        // Time line for title
        String previousDay = "";
        String text = "";
        TextView labelCell;
        TableRow row = null;
        String strTime;
        String strDay;
        String strMonth;

        try {
            for (int i = 0; i < dateTimes.size(); i++) {
                strTime = fmtTime.withZone(zone).withLocale(locale).print(dateTimes.get(i));
                strDay = fmtDay.withZone(zone).withLocale(locale).print(dateTimes.get(i));
                strMonth = fmtMonth.withZone(zone).withLocale(locale).print(dateTimes.get(i));
                // A day label and header row are added when the formatted "EEE dd" text changes,
                // which happens in the display zone, not in UTC.
                if (!previousDay.equals(strDay)) {
                    //New day
                    text = strDay + "\n" + strMonth;
                    labelCell = createLabelCell(text, width[3], height, Gravity.CENTER);
                    titleWeatherTable.addView(labelCell);

                    //New line
                    row = new TableRow(this);
                    row.setLayoutParams(rowParams);
                    row.setGravity(Gravity.CENTER);
                    row.setBackgroundColor(Color.rgb(105, 105, 79));

                    // The wind header takes two cells, matching the icon and text cells that each
                    // data row adds for wind.
                    if (parameters.contains("ugrd")) {
                        labelCell = createLabelCell(getString(R.string.meteogram_wind), width[3], height, Gravity.RIGHT);
                        row.addView(labelCell);
                        text = "";
                        labelCell = createLabelCell(text, width[3], height, Gravity.LEFT);
                        row.addView(labelCell);
                    }

                    if (parameters.contains("var180")) {
                        text = getString(R.string.meteogram_gust);
                        labelCell = createLabelCell(text, width[2], height, Gravity.CENTER);
                        row.addView(labelCell);
                    }

                    if (parameters.contains("prmsl")) {
                        text = getString(R.string.meteogram_pressure);
                        labelCell = createLabelCell(text, width[2], height, Gravity.CENTER);
                        row.addView(labelCell);
                    }

                    if (parameters.contains("tcdc")) {
                        text = getString(R.string.meteogram_clouds);
                        labelCell = createLabelCell(text, width[2], height, Gravity.CENTER);
                        row.addView(labelCell);
                    }

                    if (parameters.contains("apcp")) {
                        text = getString(R.string.meteogram_precipitation);
                        labelCell = createLabelCell(text, width[2], height, Gravity.CENTER);
                        row.addView(labelCell);
                    }

                    if (parameters.contains("tmp")) {
                        text = getString(R.string.meteogram_air_temp);
                        labelCell = createLabelCell(text, width[2], height, Gravity.CENTER);
                        row.addView(labelCell);
                    }

                    if (parameters.contains("htsgw")) {
                        // The wave header uses a fixed English word, while the other headers come
                        // from string resources.
                        text = "Wave";
                        labelCell = createLabelCell(text, width[2], height, Gravity.CENTER);
                        row.addView(labelCell);
                    }

                    if (parameters.contains("cape")) {
                        text = getString(R.string.meteogram_cape);
                        labelCell = createLabelCell(text, width[2], height, Gravity.CENTER);
                        row.addView(labelCell);
                    }

                    if (parameters.contains("hgt")) {
                        text = getString(R.string.meteogram_hgt500);
                        labelCell = createLabelCell(text, width[2], height, Gravity.CENTER);
                        row.addView(labelCell);
                    }

                    if (parameters.contains("uogrd")) {
                        text = getString(R.string.meteogram_current);
                        labelCell = createLabelCell(text, width[2], height, Gravity.CENTER);
                        row.addView(labelCell);
                    }

                    // The tide header holds a label and a "calculation in progress" cell, matching
                    // the icon and text cells in the data rows.
                    if (harborNear) {
                        text = getString(R.string.meteogram_tide);
                        labelCell = createLabelCell(text, width[2], height, Gravity.CENTER);
                        row.addView(labelCell);

                        // Taken right after adding the tide label, so it indexes that label; it
                        // stays 0 when no harbor is near.
                        tideCellIndex = row.getChildCount() -1;

                        text = getString(R.string.meteogram_calc_in_progress);
                        labelCell = createLabelCell(text, width[3], height, Gravity.CENTER);
                        row.addView(labelCell);

                    }

                    weatherTable.addView(row);
                }
                previousDay = strDay;

                //Compare the datetime with now (also no matter which timezone)
                Duration duration;
                // Uses the now field set only under "show_now"; the result picks the "now" colour
                // below.
                duration = new Duration(now, dateTimes.get(i));

                //Put time in titles
                TextView timeCell = createCell(strTime, Color.BLACK, width[3], height, null);
                // Colour order: database time first, then a time within a minute of now, then an
                // inserted hourly time, then any other time, which is logged.
                if(dateTimesFromDb.contains(dateTimes.get(i))) {
                    // datetimes from the Grib file get this color
                    timeCell.setBackgroundColor(Color.rgb(192, 192, 192));
                }
                else if (Math.abs(duration.getStandardMinutes()) <= 1) {
                    //time is now
                    timeCell.setBackgroundColor(Color.rgb(255, 255, 102));
                }
                else if(extraDateTimes.contains(dateTimes.get(i))) {
                    //Time should be displayed every hours at first day (option is set on)
                    timeCell.setBackgroundColor(Color.rgb(220, 220, 220));
                }
                else {
                    timeCell.setBackgroundColor(Color.rgb(192, 192, 192));
                    Log.w(TAG, "Unclassified dateTime " + dateTimes.get(i).toString());
                }

                titleWeatherTable.addView(timeCell);

                row = new TableRow(this);
                row.setLayoutParams(rowParams);
                row.setGravity(Gravity.CENTER);
                row.setBackgroundColor(Color.WHITE);

                // Wind data
                if (parameters.contains("ugrd")) {
                    //Add a wind icon
                    ImageView imageView = new ImageView(this);
                    // Wind counts as valid when direction is non-zero or speed is positive, and
                    // speed is below 1000. The non-short-circuit | evaluates both sides.
                    boolean windOk = (gribDataPoints.get(i).getWgrdc() != 0) | (gribDataPoints.get(i).getWpowc() > 0);
                    windOk &= gribDataPoints.get(i).getWpowc() < 1000;
                    if (windOk) {
                        // Builds a drawable name from the cardinal direction in lower case, such
                        // as "NE" giving "wind_ne"; getIdentifier returns 0 when no such drawable
                        // exists, and the empty icon is used then.
                        String DrawableName = "wind_" + ConvertUnits.convertWindDirectionCardinal((int) gribDataPoints.get(i).getWgrdc()).toLowerCase();
                        int directionID = getResources().getIdentifier(DrawableName, "drawable", getPackageName());

                        if (directionID != 0) {
                            imageView.setImageResource(directionID);
                            // valueOf needs an enum constant spelled exactly like the drawable
                            // name.
                            WindDirection wd = WindDirection.valueOf(DrawableName);
                            imageView.setContentDescription(wd.getLabel());
                        } else {
                            imageView.setImageResource(R.drawable.wind_empty);
                            imageView.setContentDescription("unknown wind icon");
                        }

                        //Set background color for the wind cell
                        //Color based on wind speed
                        int color = ConvertUnits.getWindColor((int) (gribDataPoints.get(i).getWpowc()/3600*1852));
                        //Draw a gradient from color to white
                        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[] {color,getResources().getColor(R.color.white)});
                        gradient.setAlpha(255);

                        // setBackground exists only from API 16, so older devices show the icon
                        // with no coloured background.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            imageView.setBackground(gradient);
                        }


                    } else {
                        imageView.setImageResource(R.drawable.wind_empty);
                        imageView.setContentDescription("unknown wind icon");
                    }

                    row.addView(imageView);



                    // Create a TextView to add the text description
                    windOk = (gribDataPoints.get(i).getWgrdc() != 0) | (gribDataPoints.get(i).getWpowc() > 0);
                    windOk &= gribDataPoints.get(i).getWpowc() < 1000;

                    if ( windOk ) {
                        int windspeed = ConvertUnits.ConvertWindSpeed((int)gribDataPoints.get(i).getWpowc(), windspeedUnit);
                        String windUnit = ConvertUnits.ConvertWindSpeedUnit(windspeedUnit);
                        String windDirection = ConvertUnits.convertWindDirection((int) gribDataPoints.get(i).getWpowc(), (int) gribDataPoints.get(i).getWgrdc(), winddirectionUnit);
                        // Cardinal units show speed over the converted direction; degree units
                        // show speed over the raw direction in whole degrees, such as " 15kts"
                        // over "270°".
                        if (winddirectionUnit.equals(appContext.getString(R.string.display_parameters_cardinal_unit_winddirection))) {
                            text = String.format("%3d", windspeed) + windUnit + "\n" + windDirection;
                        } else if (winddirectionUnit.equals(appContext.getString(R.string.display_parameters_degrees_unit_winddirection))) {
                            text = String.format("%3d", windspeed) + windUnit + "\n" + String.format("%3d", (int)gribDataPoints.get(i).getWgrdc()) + "\u00B0";
                        }
                    }
                    else {
                        text = "";
                    }

                    labelCell = createCell(text, Color.BLACK, width[3], height, null);
                    row.addView(labelCell);
                }

                // Wind gust
                if (parameters.contains("var180")) {
                    String windspeedunit;
                    //gust
                    if (gribDataPoints.get(i).getGustc() > 0) {
                        int gustspeed = ConvertUnits.ConvertWindSpeed((int)gribDataPoints.get(i).getGustc(), windspeedUnit);
                        windspeedunit = ConvertUnits.ConvertWindSpeedUnit(windspeedUnit);
                        text = String.format("%3d", gustspeed) + "\n" + windspeedunit;
                    }
                    else {
                        text="";
                    }
                    labelCell = createCell(text, Color.BLACK, width[2], height, null);
                    row.addView(labelCell);
                }

                // Pressure
                if (parameters.contains("prmsl")) {
                    // The "hPa" line is added only when the "show_meteogram_units" preference is
                    // on.
                    String strPressureUnit = showUnits ? "\n"+"hPa" : "";
                    //pression
                    if (gribDataPoints.get(i).getPrmslc() > 0) {
                        text = String.format("%4d", (int)gribDataPoints.get(i).getPrmslc()) + strPressureUnit;
                    }
                    else {
                        text = "";
                    }
                    // Red above 1013, blue below and black at exactly 1013. A missing value of 0
                    // gets blue with blank text.
                    int textColor = Color.BLACK;
                    if(gribDataPoints.get(i).getPrmslc() > 1013) {
                        textColor = Color.RED;
                    }
                    else if(gribDataPoints.get(i).getPrmslc() < 1013) {
                        textColor = Color.BLUE;
                    }
                    labelCell = createCell(text, textColor, width[2], height, null);
                    row.addView(labelCell);

                }

                // Total cloud cover
                if (parameters.contains("tcdc")) {
                    int cloudColor = ConvertUnits.rgbColorToIntCloud((int)gribDataPoints.get(i).getTcdcc());
                    // Opacity grows with cover at 1.2 per percent; for example, 80% gives alpha
                    // 96. The 255 cap only applies at 212.5 or more.
                    int alphaInt = (int)(gribDataPoints.get(i).getTcdcc() * 1.2);
                    if(alphaInt > 255) {
                        alphaInt = 255;
                    }
                    // Values of 0.5 or below show no text, but the cell still gets its faint
                    // background.
                    if(gribDataPoints.get(i).getTcdcc() > 0.5) {
                        text = String.format("%.0f", gribDataPoints.get(i).getTcdcc()) + "%";
                    }
                    else {
                        text = "";
                    }
                    GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[] {cloudColor,cloudColor});
                    gradient.setAlpha(alphaInt);
                    gradient.setCornerRadius(8);

                    labelCell = createCell(text, Color.BLACK, width[2], height, gradient);
                    row.addView(labelCell);
                }

                // Precipitation
                if (parameters.contains("apcp")) {
                    String rainunit;
                    // The int cast truncates, so 0.7 counts as no rain and gives a blank cell with
                    // no background.
                    if ((int)gribDataPoints.get(i).getApcpc() > 0) {
                        GradientDrawable gradient;
                        rainunit = showUnits ? "\nmm/h" : "";
                        int rainColor = ConvertUnits.rgbColorToIntRain((int)gribDataPoints.get(i).getApcpc());
                        text = String.format("%2d", (int)gribDataPoints.get(i).getApcpc()) + rainunit;

                        gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[] {rainColor,rainColor});

                        gradient.setCornerRadius(8);
                        gradient.setAlpha(150);
                        labelCell = createCell(text, Color.BLACK, width[2], height, gradient);

                        row.addView(labelCell);
                    }
                    else {
                        text = "";
                        labelCell = createCell("", Color.BLACK, width[2], height, null);
                        row.addView(labelCell);
                    }
                }

                // Temperature
                if (parameters.contains("tmp")) {
                    String airtmpunit;
                    // Values outside -271 to 100 (both excluded) give a blank cell. The colour is
                    // picked from the Celsius value before unit conversion.
                    if ((gribDataPoints.get(i).getAirtmpc() > -271) && (gribDataPoints.get(i).getAirtmpc() < 100)) {
                        GradientDrawable gradient;
                        int airTempColor = ConvertUnits.rgbColorToIntAirTemp((int)gribDataPoints.get(i).getAirtmpc());
                        // Only the exact unit string "Fahrenheit" gets the °F label; any other
                        // unit is labelled °C.
                        if (temperatureUnit.equals("Fahrenheit")) {
                            airtmpunit = "\n\u00B0F";
                            text = String.format("%3d", (int)(ConvertUnits.convertTemperature(gribDataPoints.get(i).getAirtmpc(), temperatureUnit))) + airtmpunit;
                        } else {
                            airtmpunit = "\n\u00B0C";
                            text = String.format("%3d", (int)(ConvertUnits.convertTemperature(gribDataPoints.get(i).getAirtmpc(), temperatureUnit))) + airtmpunit;
                        }

                        gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[] {airTempColor,airTempColor});
                        gradient.setCornerRadius(8);
                        gradient.setAlpha(150);
                        labelCell = createCell(text, Color.BLACK, width[2], height, gradient);

                        row.addView(labelCell);
                    }
                    else {
                        text = "";
                        labelCell = createCell("", Color.BLACK, width[2], height, null);
                        row.addView(labelCell);
                    }
                }

                // Wave and swell
                if (parameters.contains("htsgw")) {
                    //waves
                    if (gribDataPoints.get(i).getHtsgwc() > 0) {
                        // A zero wave direction shows height only, such as "1.5" over "m";
                        // otherwise height and direction in whole degrees.
                        if (gribDataPoints.get(i).getWvdirc() == 0) {
                            text = String.format("%.1f", gribDataPoints.get(i).getHtsgwc()) + "\nm";
                        } else {
                            text = String.format("%.1f", gribDataPoints.get(i).getHtsgwc()) + "m\n" + String.format("%.0f", gribDataPoints.get(i).getWvdirc()) + "\u00B0";
                        }
                    }
                    else {
                        text ="";
                    }
                    labelCell = createCell(text, Color.BLACK, width[2], height, null);
                    row.addView(labelCell);
                }

                // CAPE
                if (parameters.contains("cape")) {
                    String capunit = showUnits ? "\nj/Kg" : "";
                    if (gribDataPoints.get(i).getCapec() > 0) {
                        text = String.format("%.0f", gribDataPoints.get(i).getCapec()) + capunit;
                    }
                    else {
                        text ="";
                    }
                    labelCell = createCell(text, Color.BLACK, width[2], height, null);
                    row.addView(labelCell);
                }

                // HGT500
                if (parameters.contains("hgt")) {
                    if (gribDataPoints.get(i).getHgt500c() > 0) {
                        text = String.format("%.0f", gribDataPoints.get(i).getHgt500c()) + "\n" + "m";
                    }
                    else {
                        text ="";
                    }
                    labelCell = createCell(text, Color.BLACK, width[2], height, null);
                    row.addView(labelCell);
                }

                // Current
                if (parameters.contains("uogrd")) {
                    if (gribDataPoints.get(i).getCurspeedc() > 0) {
                        //m/s to knots
                        text = String.format("%.1f", gribDataPoints.get(i).getCurspeedc()*3600/1852) + "kts" + "\n" + String.format("%.0f", gribDataPoints.get(i).getCurdirc()) + "\u00B0";
                    }
                    else {
                        text ="";
                    }
                    labelCell = createCell(text, Color.BLACK, width[2], height, null);
                    row.addView(labelCell);
                }

                // Tide
                if (harborNear) {
                    //Add a tide icon (no tide calculation if harbor too far)
                    ImageView imageView = new ImageView(this);
                    imageView.setImageResource(R.drawable.tide_none);
                    imageView.setContentDescription("unknown tide icon"); //TODO: set key for string
                    row.addView(imageView);

                    text = "";
                    labelCell = createCell(text, Color.BLACK, width[3], height, null);
                    row.addView(labelCell);
                }
                weatherTable.addView(row);
            }
        }
        catch(ArrayIndexOutOfBoundsException ex) {
            Log.e(TAG, "ArrayIndexOutOfBoundsException: " + ex.getMessage());
        }

        // Compute tide info in the background
        MeteogramLoadTask loadTask = new MeteogramLoadTask(this);
        loadTask.execute();

        // commit writes the flag synchronously, before onResume returns.
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("preparing_meteogram", false);
        ed.commit();

    }


    /**
     * Data cell: the width argument is a percentage of the screen width in pixels, so 15 on a 1080
     * px screen gives 162 px. The optional gradient is applied only on API 16 and later.
     */
    private TextView createCell(String text, int textColor, int width, int height, GradientDrawable gd) {
        int gravity = Gravity.CENTER;
        int widthPixel = getResources().getDisplayMetrics().widthPixels;

        cell = new TextView(this);
        cell.setText(text);
        cell.setTextColor(textColor);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        cell.setWidth(widthPixel * width / 100);
        cell.setHeight(height);
        cell.setGravity(gravity);
        if(gd != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                cell.setBackground(gd);
            }
        }

        return cell;
    }

    /**
     * Header cell: the forced gravity is OR-ed with CENTER, so RIGHT or LEFT still centres
     * vertically. It always has black text on a fixed grey-blue background.
     */
    private TextView createLabelCell(String text, int width, int height, int forcedGravity) {
        int widthPixel = getResources().getDisplayMetrics().widthPixels;
        int gravity = Gravity.CENTER | forcedGravity;
        cell = new TextView(this);
        cell.setText(text);
        cell.setTextColor(Color.BLACK);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        cell.setWidth(widthPixel * width / 100);
        cell.setHeight(height);
        cell.setGravity(gravity);
        cell.setBackgroundColor(Color.rgb(119, 136, 153));

        return cell;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_meteogram, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean retValue;

        switch (item.getItemId()) {
            case R.id.action_settings:
                retValue = true;
                // The settings screen runs on top of this one; returning to it triggers onResume,
                // which rebuilds the table with the new preferences.
                startActivity(new Intent(MeteogramActivity.this, SetMeteogramParametersActivity.class));
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    /**
     * Maps a tide state to a drawable name. Type -2 (falling) and 2 (rising) pick a 10% step by
     * rounding the percentage up, so 35 gives "tide_40_d" and 0 or below gives the 10 icon; -1 and
     * 1 give the low and high icons, and any other type gives "tide_low".
     */
    private String computeTideIconName(TidePoint tidePoint) {
        // Default kept when a falling or rising percentage is above 100, so even a rising tide
        // then gets "tide_100_d".
        String iconName = "tide_100_d";
        switch (tidePoint.getHlType()) {
            case -2:  // tide descending
                if (tidePoint.getHlPct() <= 10) {
                    iconName = "tide_10_d";
                } else if (tidePoint.getHlPct() <= 20) {
                    iconName = "tide_20_d";
                } else if (tidePoint.getHlPct() <= 30) {
                    iconName = "tide_30_d";
                } else if (tidePoint.getHlPct() <= 40) {
                    iconName = "tide_40_d";
                } else if (tidePoint.getHlPct() <= 50) {
                    iconName = "tide_50_d";
                } else if (tidePoint.getHlPct() <= 60) {
                    iconName = "tide_60_d";
                } else if (tidePoint.getHlPct() <= 70) {
                    iconName = "tide_70_d";
                } else if (tidePoint.getHlPct() <= 80) {
                    iconName = "tide_80_d";
                } else if (tidePoint.getHlPct() <= 90) {
                    iconName = "tide_90_d";
                } else if (tidePoint.getHlPct() <= 100) {
                    iconName = "tide_100_d";
                }
                break;
            case -1://low tide
                iconName = "tide_low";
                break;
            case 1://high tide
                iconName = "tide_high";
                break;
            case 2:  // tide rising
                if (tidePoint.getHlPct() <= 10) {
                    iconName = "tide_10_r";
                } else if (tidePoint.getHlPct() <= 20) {
                    iconName = "tide_20_r";
                } else if (tidePoint.getHlPct() <= 30) {
                    iconName = "tide_30_r";
                } else if (tidePoint.getHlPct() <= 40) {
                    iconName = "tide_40_r";
                } else if (tidePoint.getHlPct() <= 50) {
                    iconName = "tide_50_r";
                } else if (tidePoint.getHlPct() <= 60) {
                    iconName = "tide_60_r";
                } else if (tidePoint.getHlPct() <= 70) {
                    iconName = "tide_70_r";
                } else if (tidePoint.getHlPct() <= 80) {
                    iconName = "tide_80_r";
                } else if (tidePoint.getHlPct() <= 90) {
                    iconName = "tide_90_r";
                } else if (tidePoint.getHlPct() <= 100) {
                    iconName = "tide_100_r";
                }
                break;
            default:
                iconName = "tide_low";
        }
        return iconName;
    }

    public boolean isOnline() {
        // Returns true only when an active network exists and it is connected or connecting;
        // onCreate uses it to gate reverse geocoding.
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

}
