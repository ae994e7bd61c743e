/*
 * Attaches zoom-in and zoom-out listeners to the two views and stores the map in a static field
 * that those listeners read through getMapView; a later instance replaces the map for every
 * listener.
 */
package com.jalvono.paid;

import android.view.View;

import org.osmdroid.views.MapView;

import unnamed.ZoomInListener;
import unnamed.ZoomOutListener;

/** The map's zoom in / zoom out buttons. */
public class ZoomControls {
    private static MapView mapView;

    public ZoomControls(MapView mapView, View zoomIn, View zoomOut) {
        ZoomControls.mapView = mapView;
        zoomIn.setOnClickListener(new ZoomInListener(this));
        zoomOut.setOnClickListener(new ZoomOutListener(this));
    }

    public static MapView getMapView() {
        return mapView;
    }
}
