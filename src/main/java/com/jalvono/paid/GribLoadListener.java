/*
 * Callback that reports the end of a GRIB file load with an integer status.
 */
package com.jalvono.paid;

public interface GribLoadListener {

    void onGribLoaded(int status);
}
