/*
 * Robolectric tests of MeteogramActivity on a GRIB file written before each test. loadGrib writes
 * three forecast times of wind, temperature and pressure, loads the file through Grib as
 * MainActivity does, and switches the display to GMT; open starts the activity with that file and
 * a position and runs the work pending on the main looper. The row helpers find a cell in the
 * separate time table and take the weather table row at the same index. The last test checks
 * ConvertUnits conversions and colours directly.
 */
package com.jalvono.meteogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalvono.R;
import com.jalvono.paid.ConvertUnits;
import com.jalvono.paid.Grib;

import gribserver.Grib1Writer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * MeteogramActivity opened as MainActivity opens it, on a GRIB of 5 x 5 points (44N to 40N,
 * 3E to 7E) at T0, T0+6h and T0+12h, T0 being three hours before now: a 16 kn north-east wind,
 * 20.5 C at 2 m, and at 43N 5E a pressure of 1017.5, 1019.5 and 1021.5 hPa.
 */
@RunWith(RobolectricTestRunner.class)
public class MeteogramActivityTest {
    /**
     * A whole UTC hour three hours back, so the current time falls 3 to 4 hours after T0, inside
     * the first 6-hour step, and the rows at T0, T0+6h and T0+12h carry whole-hour labels.
     */
    private static final DateTime T0 = new DateTime(DateTimeZone.UTC).withMinuteOfHour(0).withSecondOfMinute(0)
            .withMillisOfSecond(0).minusHours(3);

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so each test writes its own
     * file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private String gribFile;

    @Before
    public void loadGrib() throws Exception {
        Grib1Writer writer = new Grib1Writer();
        for (int t = 0; t < 3; t++) {
            // 25 values each, one per point of the 5 x 5 grid.
            float[] wind = new float[25], tmp2m = new float[25], prmsl = new float[25];
            // The same -6 for U and V (GRIB1 parameters 33 and 34) is a wind blowing towards the
            // south-west, that is from the north-east, at sqrt(72), about 8.5 m/s, or about 16 kn.
            Arrays.fill(wind, -6);
            // 293.65 K is 20.5 C, which the table shows as 20.
            Arrays.fill(tmp2m, 293.65f);
            for (int k = 0; k < 25; k++) {
                // At 43N 5E the point is row 1, column 2, so k = 7 and both offsets are 0, giving
                // 101750 + 200t Pa, i.e. 1017.5, 1019.5 and 1021.5 hPa; other points differ by 100
                // Pa per column and 30 Pa per row.
                prmsl[k] = 101750 + 200 * t + 100 * (k % 5 - 2) + 30 * (k / 5 - 1);
            }
            // Four records per time: U and V wind at 10 m, temperature at 2 m, pressure at mean
            // sea level, each at forecast hour 6t from T0 on the 44N 3E to 40N 7E grid.
            writer.add(33, 105, 10, T0, 6 * t, 44, 3, 40, 7, 5, 5, wind).add(34, 105, 10, T0, 6 * t, 44, 3, 40, 7, 5, 5, wind)
                    .add(11, 105, 2, T0, 6 * t, 44, 3, 40, 7, 5, 5, tmp2m).add(2, 102, 0, T0, 6 * t, 44, 3, 40, 7, 5, 5, prmsl);
        }
        File file = new File(tmp.getRoot(), "meteo.grb");
        Files.write(file.toPath(), writer.toByteArray());
        gribFile = file.getAbsolutePath();
        // MainActivity loads the file before the meteogram can be opened
        new Grib(gribFile, RuntimeEnvironment.getApplication(), null).loadGrib(null);
        // times in GMT, so that the rows can be found by the forecast hours
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("use_gmt", true).commit();
    }

    private ActivityController<MeteogramActivity> open(double latitude, double longitude) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeteogramActivity.class)
                .putExtra("mGribFileName", gribFile).putExtra("mLatitude", latitude).putExtra("mLongitude", longitude);
        ActivityController<MeteogramActivity> controller = Robolectric.buildActivity(MeteogramActivity.class, intent).setup();
        // Runs what setup posted to the main looper, so the assertions read the table after that
        // work.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The data row of a forecast time: the time column and the rows go side by side. */
    private static TableRow row(MeteogramActivity activity, DateTime time) {
        // Formatted in UTC as HH:mm to match the GMT setting of loadGrib, e.g. a time of 09:00 UTC
        // finds the row whose time cell reads 09:00.
        return row(activity, time.withZone(DateTimeZone.UTC).toString("HH:mm"), 0);
    }

    /** The data row whose time cell shows the label, or (label null) has the colour. */
    private static TableRow row(MeteogramActivity activity, String label, int color) {
        TableLayout times = activity.findViewById(R.id.tableLayoutTitle);
        for (int i = 0; i < times.getChildCount(); i++) {
            TextView cell = (TextView) times.getChildAt(i);
            // With a label the cell text must equal it; with null the cell must have a solid
            // colour background equal to color, and the label is not compared.
            if (label != null ? cell.getText().toString().equals(label)
                    : cell.getBackground() instanceof ColorDrawable && ((ColorDrawable) cell.getBackground()).getColor() == color) {
                return (TableRow) ((TableLayout) activity.findViewById(R.id.tableLayoutWeather)).getChildAt(i);
            }
        }
        // Fails the test when no row matches, naming the label, which is null for a colour search.
        throw new AssertionError("no row at " + label);
    }

    private static String text(TableRow row, int column) {
        return ((TextView) row.getChildAt(column)).getText().toString();
    }

    @Test
    public void rowsShowTheForecastOfTheFileAtThePoint() {
        // 43N 5E is a point of the grid, so the values below are those written for it.
        MeteogramActivity activity = open(43.0, 5.0).get();

        assertEquals("meteo.grb", ((TextView) activity.findViewById(R.id.textViewGrib)).getText().toString());
        assertEquals("Time zone: +0000 - UTC", ((TextView) activity.findViewById(R.id.textViewTimeZone)).getText().toString());
        for (int t = 0; t < 3; t++) {
            TableRow row = row(activity, T0.plusHours(6 * t));
            assertEquals("NE", row.getChildAt(0).getContentDescription());
            assertEquals(" 16kts\nNE", text(row, 1));
            // The half hPa is not shown: 1017.5 appears as 1017, then 1019 and 1021.
            assertEquals((1017 + 2 * t) + "\nhPa", text(row, 2));
            assertEquals(" 20\n\u00B0C", text(row, 3));
            assertEquals(4, row.getChildCount());   // no harbour within 20 NM: no tide column
        }
        // a row for now (yellow), 3 to 4 hours into the 2 hPa rise of the first 6 hours
        assertEquals("1018\nhPa", text(row(activity, null, Color.rgb(255, 255, 102)), 2));
        assertEquals(View.GONE, activity.findViewById(R.id.textViewHarbor).getVisibility());
    }

    @Test
    public void aPointOutsideTheFileClosesTheScreen() {
        // 30N is south of the grid's 40N edge.
        MeteogramActivity activity = open(30.0, 5.0).get();

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.meteogram_message_point_outside_grib), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsChangedInTheSettingsScreenChangeTheTableOnResume() {
        ActivityController<MeteogramActivity> controller = open(43.0, 5.0);
        MeteogramActivity activity = controller.get();
        // The menu only starts SetMeteogramParametersActivity; the test builds that screen itself
        // from the started intent.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetMeteogramParametersActivity.class.getName(), settings.getComponent().getClassName());

        // Setting a ListPreference value persists it in the default shared preferences, where the
        // meteogram reads it again on resume.
        SetMeteogramParametersActivity screen = Robolectric.buildActivity(SetMeteogramParametersActivity.class, settings).setup().get();
        ((ListPreference) screen.findPreference("unit_windspeed")).setValue("km/h");
        // Sample Harbour Echo lies 24 NM north of 43N 5E
        ((ListPreference) screen.findPreference("max_dist_to_harbor")).setValue("50");
        // Pausing and resuming stands in for coming back from the settings screen; the new unit
        // and harbour distance show only after resume.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        TableRow row = row(activity, T0);
        // 16 kn at 1.852 km/h per knot is about 30 km/h.
        assertEquals(" 30km/h\nNE", text(row, 1));
        // Four weather columns plus the tide icon and its height.
        assertEquals(6, row.getChildCount());   // tide icon and height added
        TextView harbor = activity.findViewById(R.id.textViewHarbor);
        assertEquals(View.VISIBLE, harbor.getVisibility());
        assertEquals("Tide: Sample Harbour Echo", harbor.getText().toString());
    }

    @Test
    public void convertUnitsRules() {
        // 16 compass points of 22.5 degrees, centred on their bearing
        assertEquals("N", ConvertUnits.convertWindDirectionCardinal(11));
        assertEquals("NNE", ConvertUnits.convertWindDirectionCardinal(12));
        assertEquals("NNW", ConvertUnits.convertWindDirectionCardinal(348));
        assertEquals("N", ConvertUnits.convertWindDirectionCardinal(349));
        assertEquals("W", ConvertUnits.convertWindDirectionCardinal(-90));
        assertEquals("NE", ConvertUnits.convertWindDirectionCardinal(405));
        assertEquals("SW", ConvertUnits.convertWindDirection(12, 225, "Cardinal"));
        assertEquals("225\u00B0", ConvertUnits.convertWindDirection(12, 225, "Degrees"));
        // knots to the chosen unit, rounded
        assertEquals(10, ConvertUnits.ConvertWindSpeed(10, "Knots"));
        assertEquals(19, ConvertUnits.ConvertWindSpeed(10, "km/h"));
        assertEquals(5, ConvertUnits.ConvertWindSpeed(10, "m/s"));
        assertEquals("kts", ConvertUnits.ConvertWindSpeedUnit("Knots"));
        assertEquals("km/h", ConvertUnits.ConvertWindSpeedUnit("km/h"));
        // F = C x 9/5 + 32: 20 C gives 68, and -40 is the same on both scales.
        assertEquals(68, ConvertUnits.convertTemperature(20, "Fahrenheit"), 1e-9);
        assertEquals(-40, ConvertUnits.convertTemperature(-40, "Fahrenheit"), 1e-9);
        assertEquals(20, ConvertUnits.convertTemperature(20, "Celsius"), 1e-9);
        // colour bands: wind by Beaufort-like steps, cold blue to hot red, cloud grey, rain scale
        assertEquals(ConvertUnits.getWindColor(0), ConvertUnits.getWindColor(1));
        assertNotEquals(ConvertUnits.getWindColor(1), ConvertUnits.getWindColor(2));
        int cold = ConvertUnits.rgbColorToIntAirTemp(-20), hot = ConvertUnits.rgbColorToIntAirTemp(35);
        assertTrue(Color.blue(cold) > Color.red(cold) && Color.red(hot) > Color.blue(hot));
        assertEquals(Color.WHITE, ConvertUnits.rgbColorToIntCloud(0));
        assertTrue(Color.red(ConvertUnits.rgbColorToIntCloud(100)) < 128);
        // Rain values 1 and 6 map to different colours of the rain scale.
        assertEquals(Color.rgb(0, 153, 153), ConvertUnits.rgbColorToIntRain(1));
        assertEquals(Color.rgb(102, 0, 153), ConvertUnits.rgbColorToIntRain(6));
    }
}
