package com.jalvono.paid;

public class ConvertUnits {

    public static double convertTemperature(double arg0, String arg1) {
        throw new UnsupportedOperationException("not yet");
    }

    public static String convertWindDirection(int arg0, int arg1, String arg2) {
        throw new UnsupportedOperationException("not yet");
    }

    public static String convertWindDirectionCardinal(int arg0) {
        throw new UnsupportedOperationException("not yet");
    }

    public static int ConvertWindSpeed(int arg0, String arg1) {
        throw new UnsupportedOperationException("not yet");
    }

    public static String ConvertWindSpeedUnit(String arg0) {
        throw new UnsupportedOperationException("not yet");
    }

    public static int getWindColor(int arg0) {
        throw new UnsupportedOperationException("not yet");
    }

    public static int rgbColorToIntAirTemp(int arg0) {
        throw new UnsupportedOperationException("not yet");
    }

    public static int rgbColorToIntCloud(int arg0) {
        throw new UnsupportedOperationException("not yet");
    }

    public static int rgbColorToIntRain(int arg0) {
        throw new UnsupportedOperationException("not yet");
    }
}
