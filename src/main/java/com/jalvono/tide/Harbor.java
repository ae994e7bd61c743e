package com.jalvono.tide;

public class Harbor {
    public double latitude;
    public double longitude;
    public String name;

    public int getId() {
        throw new UnsupportedOperationException("not yet");
    }
}
