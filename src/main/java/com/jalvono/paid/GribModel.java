package com.jalvono.paid;

import java.util.HashMap;
import java.util.Map;

/**
 * A model of the app's own GRIB server: the server script that cuts the file, the script to use
 * instead after a server error (or null) and the provider shown to the user.
 */
public class GribModel {
    /**
     * Keys are exact, case-sensitive model names; any other name gets null from get.
     */
    private static final Map<String, GribModel> MODELS = new HashMap<String, GribModel>();

    static {
        // model name (preference "model", as SetGribParametersActivity saves it) -> scripts on the GRIB server
        put("GFS", "getgfs025x025_s3.pl", "getgfs025x025_s2.pl", "NOAA");
        put("WW3", "getww3glo_s3.pl", null, "NOAA");
        put("ARPEGE", "getarpegeeurope.pl", null, "Meteo-France");
        put("AROME", "getarome.pl", null, "Meteo-France");
    }

    private final String script;
    private final String alternateScript;
    private final String provider;

    /**
     * alternateScript may be null.
     */
    public GribModel(String script, String alternateScript, String provider) {
        this.script = script;
        this.alternateScript = alternateScript;
        this.provider = provider;
    }

    private static void put(String name, String script, String alternateScript, String provider) {
        MODELS.put(name, new GribModel(script, alternateScript, provider));
    }

    /** The model of that name, or null. */
    public static GribModel get(String modelName) {
        return MODELS.get(modelName);
    }

    /**
     * Null when the model has no fallback.
     */
    public String getAlternateScript() {
        return alternateScript;
    }

    public String getProvider() {
        return provider;
    }

    public String getScript() {
        return script;
    }
}
