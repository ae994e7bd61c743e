/*
 * Keeps one osmdroid icon overlay of harbour tide markers on the map. update reads the enabled
 * preference and stores the date, filters all harbours to those inside the map's current bounding
 * box, and hands the zoom level to TidesOverlayUpdateTask. That task reads the list, date and
 * flags back through the static accessors and swaps the overlay items. getHLTide gives a harbour's
 * tide state at a date and getTideMarker turns a state into its drawable. The map view sits in a
 * static field, so the map passed to the last constructed overlay is the one every instance uses.
 */
package com.jalvono.tide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import java.util.ArrayList;
import org.apache.log4j.Logger;
import org.joda.time.MutableDateTime;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

import unnamed.TidesOverlayTapListener;
import unnamed.TidesOverlayUpdateTask;

/**
 * Tide markers on the map: one per harbour in view, drawn with its tide state when zoomed in
 * (TidesOverlayUpdateTask); a tap opens TideShowActivity. Shown while the preference
 * "isTidesEnabled" is on.
 */
public class TidesOverlay {
    private static final String TAG = TidesOverlay.class.getSimpleName();
    private static final Logger logger = Logger.getLogger(TidesOverlay.class);
    /**
     * Static: each new TidesOverlay replaces this for all instances, and update reads the bounding
     * box and zoom from whichever map was set last.
     */
    private static MapView mapView;
    private Context context;
    private ArrayList<Harbor> harborList = new ArrayList<>();
    private ItemizedIconOverlay<OverlayItem> itemizedOverlay;
    private MutableDateTime tideDate;
    private ArrayList<Tide.HLTide> tideList = new ArrayList<>();
    private boolean debug;
    private boolean tidesEnabled;

    @SuppressWarnings("unchecked")
    public TidesOverlay(Context context, MapView mapView) {
        this.context = context;
        TidesOverlay.mapView = mapView;
        // Starts with no items; markers are added later, and taps on them go to
        // TidesOverlayTapListener.
        itemizedOverlay = new ItemizedIconOverlay<OverlayItem>(new ArrayList<OverlayItem>(),
                new TidesOverlayTapListener(this), context);
        // The overlay joins the map's overlays at construction, so its items are drawn as soon as
        // they are added.
        mapView.getOverlays().add(itemizedOverlay);
    }

    /** Takes the harbours in view and the date, then lets TidesOverlayUpdateTask rebuild the markers. */
    void update(MutableDateTime date) {
        // Read again on every update, so a change of the preference takes effect at the next
        // update; false when never set.
        tidesEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isTidesEnabled", false);
        tideDate = date;
        // A new list is built and assigned at the end, so the previous harborList object is never
        // changed while it is filled.
        ArrayList<Harbor> inView = new ArrayList<>();
        BoundingBox box = mapView.getBoundingBox();
        for (Harbor h : Harbor.getHarbors())
            if (box.contains(h.latitude, h.longitude))
                inView.add(h);
        harborList = inView;
        // The current zoom level is passed as the task's argument; the task does the rebuilding of
        // the markers.
        new TidesOverlayUpdateTask(this).execute(mapView.getZoomLevel());
    }

    public static Context getContext(TidesOverlay owner) {
        return owner.context;
    }

    public static ArrayList<Harbor> getHarborList(TidesOverlay owner) {
        return owner.harborList;
    }

    public static Tide.HLTide getHLTide(TidesOverlay owner, int id, MutableDateTime date) {
        // Neither owner nor the stored tideDate is used here: the state comes from the harbour
        // with this id at the given date, and Harbor.getHarbor returns null for an id not in the
        // file.
        return Tide.getState(Harbor.getHarbor(id), date.toDateTime());
    }

    public static ItemizedIconOverlay<OverlayItem> getItemizedOverlay(TidesOverlay owner) {
        return owner.itemizedOverlay;
    }

    public static Logger getLogger() {
        return logger;
    }

    public static MapView getMapView() {
        return mapView;
    }

    public static String getTag() {
        return TAG;
    }

    public static MutableDateTime getTideDate(TidesOverlay owner) {
        return owner.tideDate;
    }

    public static ArrayList<Tide.HLTide> getTideList(TidesOverlay owner) {
        return owner.tideList;
    }

    public static Drawable getTideMarker(TidesOverlay owner, Tide.HLTide tide) {
        // Looks up the drawable by the name iconName builds: tide_high or tide_low, or for a
        // rising tide at 34 percent ceil(3.4) x 10 = 40, giving tide_40_r.
        int id = owner.context.getResources().getIdentifier(tide.iconName(), "drawable", owner.context.getPackageName());
        return owner.context.getResources().getDrawable(id);
    }

    public static boolean isDebug(TidesOverlay owner) {
        return owner.debug;
    }

    public static boolean isTidesEnabled(TidesOverlay owner) {
        return owner.tidesEnabled;
    }

    /**
     * Clears the markers but leaves the overlay itself on the map.
     */
    public void removeOverlayItems() {
        itemizedOverlay.removeAllItems();
    }

    public static void setItemizedOverlay(TidesOverlay owner, ItemizedIconOverlay<OverlayItem> overlay) {
        owner.itemizedOverlay = overlay;
    }

    public static void setTideList(TidesOverlay owner, ArrayList<Tide.HLTide> list) {
        owner.tideList = list;
    }
}
