package com.jalvono.paid;

public class GribView {

}
