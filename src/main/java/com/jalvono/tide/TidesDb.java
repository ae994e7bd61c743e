package com.jalvono.tide;

import java.util.ArrayList;

public class TidesDb {

    public String getAllHarborName(int arg0) {
        throw new UnsupportedOperationException("not yet");
    }

    public int getClosestHarbourId(double arg0, double arg1) {
        throw new UnsupportedOperationException("not yet");
    }

    public double getDistanceToHarbor(double arg0, double arg1, int arg2) {
        throw new UnsupportedOperationException("not yet");
    }

    public int getHarborIdLike(String arg0, int arg1) {
        throw new UnsupportedOperationException("not yet");
    }

    public double getHarborLatitude(int arg0) {
        throw new UnsupportedOperationException("not yet");
    }

    public ArrayList<String> getHarborLike(String arg0) {
        throw new UnsupportedOperationException("not yet");
    }

    public double getHarborLongitude(int arg0) {
        throw new UnsupportedOperationException("not yet");
    }
}
