package com.jalvono.paid;

import android.graphics.Color;

import unnamed.WindDirection;

/**
 * Unit conversions and colour scales of the meteogram. Wind speeds come in knots, temperatures in
 * Celsius; the unit names are the values of the meteogram settings (display_parameters_* strings).
 */
public class ConvertUnits {

    // wind speed (m/s) and air temperature (Celsius) band limits, each band with its colour
    private static final int[] WIND_LIMITS = {2, 4, 6, 8, 11, 14, 17, 21, 25};
    /**
     * One colour more than limits: below the first limit the first colour, at or above the last
     * limit the last.
     */
    private static final int[] WIND_COLORS = {0xFFB0E0FF, 0xFF80C8FF, 0xFF40E0A0, 0xFF60E040, 0xFFC0F020,
            0xFFFFE020, 0xFFFFA020, 0xFFFF5020, 0xFFE01050, 0xFFA000C0};
    private static final int[] TEMP_LIMITS = {-10, -5, 0, 5, 10, 15, 20, 25, 30};
    private static final int[] TEMP_COLORS = {0xFF6040FF, 0xFF4080FF, 0xFF40C0FF, 0xFF40E0C0, 0xFF60E060,
            0xFFC0F040, 0xFFFFE040, 0xFFFFA040, 0xFFFF6040, 0xFFE02020};

    /** Celsius to the given unit ("Fahrenheit"; any other unit keeps Celsius). */
    public static double convertTemperature(double celsius, String unit) {
        // E.g. 20 C gives 68 F.
        return "Fahrenheit".equals(unit) ? celsius * 9 / 5 + 32 : celsius;
    }

    /** Direction text: "Degrees" gives e.g. "45°", otherwise the cardinal point. */
    public static String convertWindDirection(int speed, int degrees, String unit) {
        return "Degrees".equals(unit) ? degrees + "\u00B0" : convertWindDirectionCardinal(degrees);
    }

    /** One of the 16 compass points (WindDirection labels), each covering 22.5 degrees. */
    public static String convertWindDirectionCardinal(int degrees) {
        // Negatives are wrapped first, -45 giving 315, then 315/22.5 = 14. 350 rounds to 16 and
        // wraps to 0, so index is 0..15 into WindDirection.values().
        int index = (int) Math.round(((degrees % 360 + 360) % 360) / 22.5) % 16;
        return WindDirection.values()[index].getLabel();
    }

    /** Knots to "km/h" or "m/s", rounded; "Knots" (or any other unit) keeps knots. */
    public static int ConvertWindSpeed(int knots, String unit) {
        if ("km/h".equals(unit)) {
            // E.g. 10 kts gives 18.52, rounded 19 km/h.
            return (int) Math.round(knots * 1.852);
        } else if ("m/s".equals(unit)) {
            // The 3600.0 keeps the division in double: 10 kts gives 5.14, rounded 5 m/s.
            return (int) Math.round(knots * 1852 / 3600.0);
        }
        return knots;
    }

    /** Label shown after a speed in the given unit. */
    public static String ConvertWindSpeedUnit(String unit) {
        return "km/h".equals(unit) || "m/s".equals(unit) ? unit : "kts";
    }

    /** Colour of a wind speed in m/s. */
    public static int getWindColor(int metersPerSecond) {
        return band(metersPerSecond, WIND_LIMITS, WIND_COLORS);
    }

    /** Colour of an air temperature in Celsius, blue when cold to red when hot. */
    public static int rgbColorToIntAirTemp(int celsius) {
        return band(celsius, TEMP_LIMITS, TEMP_COLORS);
    }

    /** Grey of a cloud cover in percent, darker as cover grows. */
    public static int rgbColorToIntCloud(int percent) {
        // Clamped to 0..100: 0% is white (255), 100% grey 100.
        int grey = 255 - Math.max(0, Math.min(100, percent)) * 155 / 100;
        return Color.rgb(grey, grey, grey);
    }

    /** Colour of a rain rate in mm/h, on the scale of RainMapOverlay (green, blue, then red). */
    public static int rgbColorToIntRain(int mmPerHour) {
        // E.g. 0 gives rgb(0,255,51), 2 gives 204 and rgb(0,51,255), 3 gives 306 and pure blue, 6
        // gives 612 and rgb(102,0,153), 8 or more pure red.
        int colorValue = mmPerHour * 102;
        if (colorValue <= 255) {
            return Color.rgb(0, 255 - colorValue, Math.min(255, colorValue + 51));
        }
        int red = Math.max(0, Math.min(255, colorValue - 510));
        return Color.rgb(red, 0, 255 - red);
    }

    private static int band(int value, int[] limits, int[] colors) {
        int i = 0;
        // A value equal to a limit takes the upper band, e.g. 2 m/s gets the second colour.
        while (i < limits.length && value >= limits[i]) {
            i++;
        }
        return colors[i];
    }
}
