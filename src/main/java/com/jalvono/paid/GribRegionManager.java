package com.jalvono.paid;

/** Holds the custom GRIB region marked on the map (see CustomRegionOverlay). */
public class GribRegionManager {
    /**
     * Null until a region is set.
     */
    private GribRegion customGribRegion;

    public GribRegion getCustomGribRegion() {
        return customGribRegion;
    }

    /**
     * Package-private, so only this package can set the region.
     */
    void setCustomGribRegion(GribRegion region) {
        customGribRegion = region;
    }
}
