/*
 * Gson fills main and sys from the JSON keys of those names; either one stays null when its key is
 * missing.
 */
package com.galvino.livecams.mylivecamerastst.model.weather;

import com.google.gson.annotations.SerializedName;

/**
 * The weather service's answer for one city.
 */
public class ExampleWeather {

    @SerializedName("main")
    private Main main;
    @SerializedName("sys")
    private Sys sys;

    public Main getMain() {
        return main;
    }

    public Sys getSys() {
        return sys;
    }
}
