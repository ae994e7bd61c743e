package com.jalvono.paid;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import com.jalvono.tide.TidesManager;
import com.jalvono.tide.TidesOverlay;
import java.util.Timer;
import org.osmdroid.views.MapView;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    private Context context;
    private View cursorLayout;
    private GribRegion customGribRegion;
    private CustomRegionOverlay customRegionOverlay;
    private ArrayAdapter<String> dateAdapter;
    private Spinner dateSpinner;
    private Spinner datesSpinner;
    private Context dialogContext;
    private Grib grib;
    private FloatingActionButton gribFab;
    private GribLoadListener gribLoadListener;
    private GribRegionManager gribRegionManager;
    private View infoLayout;
    private MapView mapView;
    private FloatingActionButton myLocationFab;
    private NavigationView navigationView;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private ProgressDialog progressDialog;
    private FloatingActionButton routeFab;
    private TextView seekDateText;
    private TidesOverlay tidesDisplay;
    private TidesManager tidesManager;
    private TidesOverlay tideStations;
    private View timeControls;
    private View timeLayout;
    private View zoomLayout;
    private boolean logging;
    private boolean premium;
    private boolean tidesEnabled;
    private boolean tidesShown;
    private boolean gribDisplayed;
    private Boolean gribLoaded;
    public FragmentManager fragmentManager;
    public AlertDialog meteogramDialog;

    public void centerMapToCurrentLocation() {
        throw new UnsupportedOperationException("not yet");
    }

    public static Context getContext(MainActivity owner) {
        return owner.context;
    }

    public static View getCursorLayout(MainActivity owner) {
        return owner.cursorLayout;
    }

    public static GribRegion getCustomGribRegion(MainActivity owner) {
        return owner.customGribRegion;
    }

    public static CustomRegionOverlay getCustomRegionOverlay(MainActivity owner) {
        return owner.customRegionOverlay;
    }

    public static ArrayAdapter<String> getDateAdapter(MainActivity owner) {
        return owner.dateAdapter;
    }

    public static Spinner getDateSpinner(MainActivity owner) {
        return owner.dateSpinner;
    }

    public static Spinner getDatesSpinner(MainActivity owner) {
        return owner.datesSpinner;
    }

    public static Context getDialogContext(MainActivity owner) {
        return owner.dialogContext;
    }

    public static Grib getGrib(MainActivity owner) {
        return owner.grib;
    }

    public static FloatingActionButton getGribFab(MainActivity owner) {
        return owner.gribFab;
    }

    public static String getGribFile() {
        throw new UnsupportedOperationException("not yet");
    }

    public static GribLoadListener getGribLoadListener(MainActivity owner) {
        return owner.gribLoadListener;
    }

    public static GribRegionManager getGribRegionManager(MainActivity owner) {
        return owner.gribRegionManager;
    }

    public static View getInfoLayout(MainActivity owner) {
        return owner.infoLayout;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static MapView getMapView(MainActivity owner) {
        return owner.mapView;
    }

    public static FloatingActionButton getMyLocationFab(MainActivity owner) {
        return owner.myLocationFab;
    }

    public static NavigationView getNavigationView(MainActivity owner) {
        return owner.navigationView;
    }

    public static Timer getPlayTimer() {
        throw new UnsupportedOperationException("not yet");
    }

    public static SharedPreferences getPrefs(MainActivity owner) {
        return owner.prefs;
    }

    public static SharedPreferences.Editor getPrefsEditor(MainActivity owner) {
        return owner.prefsEditor;
    }

    public static ProgressDialog getProgressDialog(MainActivity owner) {
        return owner.progressDialog;
    }

    public static FloatingActionButton getRouteFab(MainActivity owner) {
        return owner.routeFab;
    }

    public static TextView getSeekDateText(MainActivity owner) {
        return owner.seekDateText;
    }

    public static String getTag() {
        return TAG;
    }

    public static TidesOverlay getTidesDisplay(MainActivity owner) {
        return owner.tidesDisplay;
    }

    public static TidesManager getTidesManager(MainActivity owner) {
        return owner.tidesManager;
    }

    public static TidesOverlay getTideStations(MainActivity owner) {
        return owner.tideStations;
    }

    public static View getTimeControls(MainActivity owner) {
        return owner.timeControls;
    }

    public static View getTimeLayout(MainActivity owner) {
        return owner.timeLayout;
    }

    public static View getZoomLayout(MainActivity owner) {
        return owner.zoomLayout;
    }

    public static boolean isLogging(MainActivity owner) {
        return owner.logging;
    }

    public static boolean isPremium(MainActivity owner) {
        return owner.premium;
    }

    public static boolean isTidesEnabled(MainActivity owner) {
        return owner.tidesEnabled;
    }

    public static boolean isTidesShown(MainActivity owner) {
        return owner.tidesShown;
    }

    public void offerToSubscribeOrPurchasePremium() {
        throw new UnsupportedOperationException("not yet");
    }

    public void onBillingManagerSetupFinished() {
        throw new UnsupportedOperationException("not yet");
    }

    public static void setCustomGribRegion(MainActivity owner, GribRegion arg1) {
        owner.customGribRegion = arg1;
    }

    public static void setGrib(MainActivity owner, Grib arg1) {
        owner.grib = arg1;
    }

    public static void setGribDisplayed(MainActivity owner, boolean arg1) {
        owner.gribDisplayed = arg1;
    }

    public static void setGribLoaded(MainActivity owner, Boolean arg1) {
        owner.gribLoaded = arg1;
    }

    public void setGribTimeToNow() {
        throw new UnsupportedOperationException("not yet");
    }

    public static void setPlayTimer(Timer arg0) {
        throw new UnsupportedOperationException("not yet");
    }

    public void updateUi() {
        throw new UnsupportedOperationException("not yet");
    }
}
