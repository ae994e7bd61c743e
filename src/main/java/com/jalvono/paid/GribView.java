package com.jalvono.paid;

/** The GRIB view; ShowHelpActivity takes its name as its log tag. */
public class GribView {
}
