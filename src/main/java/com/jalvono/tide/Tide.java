package com.jalvono.tide;

public class Tide {

    public static class HLTide {
        public HLTide() {
        }
    }
}
