/*
 * A latitude and longitude read only through getters; the class never assigns them itself, so they
 * stay 0.0 unless filled from outside.
 */
package com.galvino.livecams.mylivecamerastst.model;

/**
 * A location lookup's answer.
 */
public class ExampleLatlon {

    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
