/*
 * Main map screen. onCreate sets up the map, overlays, time controls, buttons and side menu, then
 * registers for preference changes. onResume registers the time-tick receiver and picks up the
 * tide setting, plus any file a download task has handed over through preferences. openGribFile
 * clears the current data and starts a GribLoadThread with the ProgressHandler. The forecast time
 * chosen in the dates spinner drives updateWeatherOverlays, which rebuilds the overlays from the
 * Grib's value arrays. Listener classes elsewhere share this activity's state through the static
 * owner accessors; those fields are only valid after onCreate.
 */
package com.jalvono.paid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.jalvono.R;
import com.jalvono.tide.TideShowActivity;
import com.jalvono.tide.TidesManager;
import com.jalvono.tide.TidesOverlay;

import java.util.ArrayList;
import java.util.Timer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.MutableDateTime;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

import unnamed.CenterLocationClickListener;
import unnamed.DateSeekBarListener;
import unnamed.DrawerStateListener;
import unnamed.ExitDialogClickListener2;
import unnamed.GribFragmentToggleClickListener;
import unnamed.GribLoadThread;
import unnamed.LayerToggleClickListener;
import unnamed.MeteogramDialogClickListener;
import unnamed.NextDateClickListener;
import unnamed.NoOpViewClickListener;
import unnamed.NoOpDialogClickListener;
import unnamed.PlayButtonClickListener;
import unnamed.PreviousDateClickListener;
import unnamed.ProgressHandler;
import unnamed.TidesMapListener;
import unnamed.TimeTickReceiver;

/**
 * The main screen: the map with the weather overlays of the loaded GRIB file at the selected
 * forecast time, the time controls, the layer and GRIB action panels, and the side menu.
 */
public class MainActivity extends AppCompatActivity implements GribLoadListener,
        NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemSelectedListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Log tag, also returned by getLogTag and getTag.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    /** FileList's result (OpenFileListListener starts it with this code). */
    private static final int REQUEST_FILE_LIST = 10;
    /**
     * Static, so the path of the last opened file outlives this instance; getGribFile exposes it.
     */
    private static String gribFile;
    /**
     * Static playback timer, shared through getPlayTimer and setPlayTimer and cancelled in
     * onDestroy.
     */
    private static Timer playTimer;
    private Context context;
    private View cursorLayout;
    private GribRegion customGribRegion;
    private CustomRegionOverlay customRegionOverlay;
    /**
     * dateSpinner and datesSpinner are set to the same Spinner in onCreate.
     */
    private Spinner dateSpinner;
    private Spinner datesSpinner;
    private Context dialogContext;
    /**
     * Null until a load stores a Grib through setGrib; openGribFile and resetGrib set it back to
     * null.
     */
    private Grib grib;
    private FloatingActionButton gribFab;
    private GribLoadListener gribLoadListener;
    private GribRegionManager gribRegionManager;
    private TextView infoLayout;
    private MapView mapView;
    private FloatingActionButton myLocationFab;
    private NavigationView navigationView;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private ProgressDialog progressDialog;
    private ProgressHandler progressHandler;
    private FloatingActionButton routeFab;
    private TextView seekDateText;
    /**
     * tideStations ends up as the same object as tidesDisplay.
     */
    private TidesOverlay tidesDisplay;
    private TidesManager tidesManager;
    private TidesOverlay tideStations;
    private TimeTickReceiver timeTickReceiver;
    private View timeControls;
    private View timeLayout;
    private View zoomLayout;
    private DrawerLayout drawerLayout;
    /**
     * Exactly the overlays this class added, so they can be removed without touching the region
     * and tide overlays.
     */
    private final ArrayList<Overlay> weatherOverlays = new ArrayList<>();
    /**
     * Also held in weatherOverlays; kept separately so its animation can be stopped.
     */
    private WindAnimationOverlay windOverlay;
    private boolean logging;
    private boolean premium;
    private MainViewController mainViewController;
    private boolean tidesEnabled;
    private boolean tidesShown;
    private boolean gribDisplayed;
    /**
     * Boxed: null before any file was opened, false while a file loads or after a reset;
     * setGribLoaded can set it from outside.
     */
    private Boolean gribLoaded;
    public FragmentManager fragmentManager;
    public AlertDialog meteogramDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and dialogContext both refer to this activity.
        context = this;
        dialogContext = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // Read once at creation; later changes need a restart to take effect.
        logging = prefs.getBoolean("logging", false);
        // no playback timer survives a restart
        prefsEditor.putBoolean("play", false).commit();
        // The osmdroid configuration is loaded before setContentView inflates the MapView. The
        // user agent sent to tile servers is the package name.
        Configuration.getInstance().load(this, prefs);
        Configuration.getInstance().setUserAgentValue(getPackageName());
        setContentView(R.layout.activity_main);
        fragmentManager = getFragmentManager();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle and the DrawerStateListener below are both registered as drawer listeners.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        drawerLayout.addDrawerListener(new DrawerStateListener(this));
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        mapView = (MapView) findViewById(R.id.mapview);
        setTileSource();
        mapView.setMultiTouchControls(true);
        // Starting view: zoom 4, centred on 46N 4W.
        mapView.getController().setZoom(4);
        mapView.getController().setCenter(new GeoPoint(46.0, -4.0));
        mapView.setMapListener(new TidesMapListener(this));
        gribRegionManager = new GribRegionManager();
        // The region overlay and this activity share one GribRegionManager, so a region marked on
        // the map is visible through getGribRegionManager.
        customRegionOverlay = new CustomRegionOverlay(gribRegionManager);
        mapView.getOverlays().add(customRegionOverlay);
        tidesManager = new TidesManager(this);
        tidesDisplay = new TidesOverlay(this, mapView);
        // Both tide fields point to the same overlay object.
        tideStations = tidesDisplay;

        datesSpinner = (Spinner) findViewById(R.id.spinner);
        dateSpinner = datesSpinner;
        datesSpinner.setOnItemSelectedListener(this);
        seekDateText = (TextView) findViewById(R.id.seek_date_text);
        ((SeekBar) findViewById(R.id.date_seek_bar)).setOnSeekBarChangeListener(new DateSeekBarListener(this));
        timeControls = findViewById(R.id.time_controls);
        // taps on the time controls must not reach the map below
        timeControls.setOnClickListener(new NoOpViewClickListener(this));
        timeLayout = findViewById(R.id.date_seek_layout);
        cursorLayout = findViewById(R.id.cursor);
        infoLayout = (TextView) findViewById(R.id.info_layout);
        zoomLayout = findViewById(R.id.zoom_layout);
        // Built only for the listeners it sets up; no reference is kept.
        new ZoomControls(mapView, findViewById(R.id.zoom_in), findViewById(R.id.zoom_out));
        findViewById(R.id.fab_previous).setOnClickListener(new PreviousDateClickListener(this));
        findViewById(R.id.fab_next).setOnClickListener(new NextDateClickListener(this));
        FloatingActionButton playFab = (FloatingActionButton) findViewById(R.id.fab_play);
        playFab.setOnClickListener(new PlayButtonClickListener(this, playFab));
        findViewById(R.id.fab_layer).setOnClickListener(new LayerToggleClickListener(this));
        myLocationFab = (FloatingActionButton) findViewById(R.id.fab_mylocation);
        myLocationFab.setOnClickListener(new CenterLocationClickListener(this));
        routeFab = (FloatingActionButton) findViewById(R.id.fab_meteogram);
        routeFab.setOnClickListener(new MeteogramDialogClickListener(this));
        gribFab = (FloatingActionButton) findViewById(R.id.fab_action);
        gribFab.setOnClickListener(new GribFragmentToggleClickListener(this));

        progressHandler = new ProgressHandler(this);
        // Exposed through getGribLoadListener so other classes can report the end of a load here.
        gribLoadListener = this;
        timeTickReceiver = new TimeTickReceiver(this);
        // Paired with the unregister call in onDestroy.
        prefs.registerOnSharedPreferenceChangeListener(this);
        mainViewController = new MainViewController(this);
        // Must run after the controller is created, since updateUi reads the premium state from
        // it.
        updateUi();
        MainViewController.checkLicense(this);
        ChangeLog changeLog = new ChangeLog(this);
        // On a first run after an install or update the change log shows; otherwise the rating
        // prompt may show, never both in one launch.
        if (changeLog.isFirstRun()) changeLog.getLogDialog().show();
        else AppRater.showIfWanted(this);
        new MaterialTapTargetPromptController(this, navigationView, toolbar).showTutorial();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter tick = new IntentFilter(Intent.ACTION_TIME_TICK);
        // The RECEIVER_NOT_EXPORTED flag exists only from API 33, so older versions use the
        // two-argument call. onPause unregisters the receiver in either case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(timeTickReceiver, tick, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(timeTickReceiver, tick);
        // A meteogram dialog left open is closed whenever the activity resumes.
        if (meteogramDialog != null) meteogramDialog.dismiss();
        // the tide markers follow the map and the time while the setting is on (TidesOverlay reads it too)
        boolean tidesWereEnabled = tidesEnabled;
        // tidesShown is kept equal to tidesEnabled.
        tidesEnabled = prefs.getBoolean("isTidesEnabled", false);
        tidesShown = tidesEnabled;
        // switched on or off in the settings: draw or remove the markers for the selected time at once
        if (tidesEnabled != tidesWereEnabled) {
            // With no date selected, the current time is used to place the tide markers.
            Object item = datesSpinner.getSelectedItem();
            tidesManager.updateTidesOverlay(new MutableDateTime(item == null ? System.currentTimeMillis()
                    : DateSpinner.convertDateInStringToLong(item.toString()), DateTimeZone.UTC), tidesDisplay);
        }
        // a download task hands its file over through these preferences
        if (prefs.getBoolean("open_gc_grib_file", false)) {
            // The flag is cleared before opening, so a later resume does not open the same file
            // again.
            prefsEditor.putBoolean("open_gc_grib_file", false).commit();
            openGribFile(FileList.getDirectory() + prefs.getString("gc_grib_file_name", ""));
        }
    }

    @Override
    protected void onPause() {
        // Unregistered before super, matching the registration in onResume.
        unregisterReceiver(timeTickReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels the static timer; the static reference itself stays set.
        if (playTimer != null) playTimer.cancel();
        if (windOverlay != null) windOverlay.stop();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        // Releases the osmdroid map's resources.
        mapView.onDetach();
        mainViewController.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful FileList result that carries data opens a file.
        if (requestCode == REQUEST_FILE_LIST && resultCode == RESULT_OK && data != null)
            openGribFile(data.getStringExtra("file_name"));
    }

    /** Loads a GRIB file (absolute path) on a GribLoadThread; ProgressHandler fills the dates spinner. */
    private void openGribFile(String path) {
        // The path is stored in the static field first; the thread is given only this activity and
        // the handler.
        gribFile = path;
        grib = null;
        // With grib null, updateWeatherOverlays only removes the overlays of the previous file.
        gribLoaded = false;
        updateWeatherOverlays();
        // Created but not shown here; it cannot be cancelled, and other classes reach it through
        // getProgressDialog.
        progressDialog = new ProgressDialog(dialogContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        new GribLoadThread(this, progressHandler).start();
    }

    @Override
    public void onGribLoaded(int status) {
        // The status is not examined here. The path is saved under wind_gribfile_name, which
        // resetGrib removes.
        prefsEditor.putString("wind_gribfile_name", gribFile).commit();
        // Shows only the part after the last '/'; for example, ".../grib/GFS.grb" shows "GFS.grb".
        infoLayout.setText(gribFile.substring(gribFile.lastIndexOf('/') + 1));
        routeFab.setVisibility(View.VISIBLE);
        navigationView.getMenu().findItem(R.id.nav_reset_grib).setVisible(true);
    }

    /** Drops the loaded GRIB file (menu entry nav_reset_grib). */
    private void resetGrib() {
        // Undoes what openGribFile and onGribLoaded set up, then clears the map.
        grib = null;
        gribLoaded = false;
        gribDisplayed = false;
        // With no adapter the spinner has no selected item, so the update below only removes
        // overlays.
        datesSpinner.setAdapter(null);
        timeControls.setVisibility(View.GONE);
        routeFab.setVisibility(View.GONE);
        infoLayout.setText("");
        navigationView.getMenu().findItem(R.id.nav_reset_grib).setVisible(false);
        prefsEditor.remove("wind_gribfile_name").commit();
        updateWeatherOverlays();
    }

    /** Rebuilds the weather overlays that are switched on, for the selected forecast time. */
    private void updateWeatherOverlays() {
        // The old overlays are removed from the map before the list is cleared; in the reverse
        // order they would stay on the map.
        mapView.getOverlays().removeAll(weatherOverlays);
        weatherOverlays.clear();
        // Stops the wind animation before its reference is dropped.
        if (windOverlay != null) windOverlay.stop();
        windOverlay = null;
        Object item = datesSpinner.getSelectedItem();
        // Nothing is rebuilt unless a Grib is loaded and a date is selected.
        if (grib != null && item != null) {
            // The spinner's text is converted to milliseconds to select the forecast time.
            DateTime time = new DateTime(DateSpinner.convertDateInStringToLong(item.toString()));
            int columns = grib.getColumns();
            int rows = grib.getRows();
            double[] coords = grib.getCoords();
            float[] values;
            float[] v;
            // A layer is added only when it is switched on and the Grib has that parameter at this
            // time; a missing parameter is skipped. Layers added later are drawn above earlier
            // ones, so wind ends up on top.
            if (LayerFragment.isShown(prefs, "display_cape") && (values = grib.getValues("cape", time)) != null)
                weatherOverlays.add(new CAPEMapOverlay(this, columns, rows, values, coords, values.length));
            if (LayerFragment.isShown(prefs, "display_precipitation") && (values = grib.getValues("apcp", time)) != null)
                weatherOverlays.add(new RainMapOverlay(this, columns, rows, values, coords, values.length));
            if (LayerFragment.isShown(prefs, "display_pressure") && (values = grib.getValues("prmsl", time)) != null)
                weatherOverlays.add(new PressureMapOverlay(this, columns, rows, values, coords));
            if (LayerFragment.isShown(prefs, "display_hgt500") && (values = grib.getValues("hgt", time)) != null)
                weatherOverlays.add(new HGT500MapOverlay(this, columns, rows, values, coords));
            // Wind needs both the u and v components; if either is missing, no wind overlay is
            // added.
            if (LayerFragment.isShown(prefs, "display_wind") && (values = grib.getValues("ugrd", time)) != null
                    && (v = grib.getValues("vgrd", time)) != null)
                weatherOverlays.add(windOverlay = new WindAnimationOverlay(this, columns, rows, values, v, coords));
            // below the region and tide overlays
            mapView.getOverlays().addAll(0, weatherOverlays);
        }
        // The redraw also runs when nothing was added, so removed layers disappear.
        mapView.invalidate();
    }

    private void setTileSource() {
        int index = prefs.getInt("map_layer_index", 0);
        // Index 2 is satellite, 1 is topographic, and any other value falls back to the default
        // street map.
        mapView.setTileSource(index == 2 ? TileSourceFactory.USGS_SAT
                : index == 1 ? TileSourceFactory.OpenTopo : TileSourceFactory.MAPNIK);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        updateWeatherOverlays();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        updateWeatherOverlays();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key arrives when the preferences are cleared on recent Android versions; it is
        // ignored.
        if (key == null) return;
        if (key.startsWith("display_")) {
            updateWeatherOverlays();
        } else if (key.equals("map_layer_index")) {
            // the overlays draw their lines white over the satellite view
            prefsEditor.putBoolean("satellite_view", prefs.getInt(key, 0) == 2).commit();
            // Applies the new tile source right after satellite_view is saved. That write calls
            // this method again with a key that matches no branch.
            setTileSource();
        } else if (key.equals("fab_action_reset") && prefs.getBoolean(key, false)) {
            // ResetGribFragmentListener closed the GRIB action panel: undo GribFragmentToggleClickListener's mini size
            gribFab.setSize(FloatingActionButton.SIZE_NORMAL);
            // The flag goes back to false so that the next true triggers the resize again; the
            // callback that follows with false does nothing.
            prefsEditor.putBoolean(key, false).commit();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_closest_tide) {
            GeoPoint center = (GeoPoint) mapView.getMapCenter();
            // The nearest harbour is looked up from the map centre, not from the device position.
            int harbour = tidesManager.dbtides.getClosestHarbourId(center.getLatitude(), center.getLongitude());
            Intent intent = new Intent(this, TideShowActivity.class);
            intent.putExtra("mLatitude", tidesManager.dbtides.getHarborLatitude(harbour));
            intent.putExtra("mLongitude", tidesManager.dbtides.getHarborLongitude(harbour));
            startActivity(intent);
        } else if (item.getItemId() == R.id.nav_reset_grib) {
            resetGrib();
        }
        // The drawer closes after any item, and true marks the item as handled.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only otherwise asks whether to exit.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        new AlertDialog.Builder(dialogContext)
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.exit_yes, new ExitDialogClickListener2(this))
                .setNegativeButton(R.string.exit_no, new NoOpDialogClickListener(this))
                .show();
    }

    public void centerMapToCurrentLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            // Uses the last known GPS fix, then the last network fix; no new fix is requested. If
            // neither exists, the map does not move.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null)
                mapView.getController().animateTo(new GeoPoint(location.getLatitude(), location.getLongitude()));
        } catch (SecurityException e) {
            // Without location permission, the call throws SecurityException and is only logged.
            Log.w(TAG, "no location permission", e);
        }
    }

    /** Selects the forecast time nearest to now. */
    public void setGribTimeToNow() {
        // Does nothing until a Grib is loaded and gribLoaded is true. Boolean.TRUE.equals also
        // handles the null state. The spinner is refilled and the index returned for the current
        // time is selected.
        if (grib != null && Boolean.TRUE.equals(gribLoaded))
            datesSpinner.setSelection(DateSpinner.populateDatesSpinner(datesSpinner, grib.getDb(),
                    new DateTime().getMillis()));
    }

    /** Opens the purchase offer pages. */
    public void offerToSubscribeOrPurchasePremium() {
        mainViewController.offerToSubscribeOrPurchasePremium();
    }

    /** Called by PurchaseUpdateListener once the billing client is ready; the purchases query follows by itself. */
    public void onBillingManagerSetupFinished() {
        Log.i(TAG, "billing set up");
    }

    /** Premium state as PurchaseUpdateListener left it: the map full size, or the offer in the premium container. */
    public void updateUi() {
        // Caches the premium state read by isPremium.
        premium = mainViewController.isPremium();
        mainViewController.showPremiumState();
    }

    /** The licence dialogs that LicenseCallback asks for (561, 291). */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids the controller does not handle, which come back as null, fall back to the default
        // handling.
        Dialog dialog = MainViewController.createLicenseDialog(this, id);
        return dialog != null ? dialog : super.onCreateDialog(id);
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

    public static SpinnerAdapter getDateAdapter(MainActivity owner) {
        // Reads the adapter at call time; it is null after resetGrib.
        return owner.dateSpinner.getAdapter();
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

    /**
     * Static, so it can be read without an instance; null before any file was opened.
     */
    public static String getGribFile() {
        return gribFile;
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

    public static MainViewController getMainViewController(MainActivity owner) {
        return owner.mainViewController;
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
        return playTimer;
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

    public static void setCustomGribRegion(MainActivity owner, GribRegion value) {
        owner.customGribRegion = value;
    }

    public static void setGrib(MainActivity owner, Grib value) {
        owner.grib = value;
    }

    public static void setGribDisplayed(MainActivity owner, boolean value) {
        owner.gribDisplayed = value;
    }

    public static void setGribLoaded(MainActivity owner, Boolean value) {
        owner.gribLoaded = value;
    }

    public static void setPlayTimer(Timer value) {
        playTimer = value;
    }
}
