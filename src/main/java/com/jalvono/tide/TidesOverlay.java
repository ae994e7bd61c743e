package com.jalvono.tide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import java.util.ArrayList;
import org.apache.log4j.Logger;
import org.joda.time.MutableDateTime;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class TidesOverlay {
    private static final String TAG = TidesOverlay.class.getSimpleName();
    private Context context;
    private ArrayList<Harbor> harborList;
    private ItemizedIconOverlay<OverlayItem> itemizedOverlay;
    private MutableDateTime tideDate;
    private ArrayList<Tide.HLTide> tideList;
    private boolean debug;
    private boolean tidesEnabled;

    public TidesOverlay(Context context, MapView mapView) {
    }

    public static Context getContext(TidesOverlay owner) {
        return owner.context;
    }

    public static ArrayList<Harbor> getHarborList(TidesOverlay owner) {
        return owner.harborList;
    }

    public static Tide.HLTide getHLTide(TidesOverlay owner, int arg1, MutableDateTime arg2) {
        throw new UnsupportedOperationException("not yet");
    }

    public static ItemizedIconOverlay<OverlayItem> getItemizedOverlay(TidesOverlay owner) {
        return owner.itemizedOverlay;
    }

    public static Logger getLogger() {
        throw new UnsupportedOperationException("not yet");
    }

    public static MapView getMapView() {
        throw new UnsupportedOperationException("not yet");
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

    public static Drawable getTideMarker(TidesOverlay owner, Tide.HLTide arg1) {
        throw new UnsupportedOperationException("not yet");
    }

    public static boolean isDebug(TidesOverlay owner) {
        return owner.debug;
    }

    public static boolean isTidesEnabled(TidesOverlay owner) {
        return owner.tidesEnabled;
    }

    public void removeOverlayItems() {
        throw new UnsupportedOperationException("not yet");
    }

    public static void setItemizedOverlay(TidesOverlay owner, ItemizedIconOverlay<OverlayItem> arg1) {
        owner.itemizedOverlay = arg1;
    }

    public static void setTideList(TidesOverlay owner, ArrayList<Tide.HLTide> arg1) {
        owner.tideList = arg1;
    }
}
