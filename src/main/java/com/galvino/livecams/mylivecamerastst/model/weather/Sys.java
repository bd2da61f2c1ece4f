package com.galvino.livecams.mylivecamerastst.model.weather;

import com.google.gson.annotations.SerializedName;

/**
 * Sunrise and sunset as Unix time in seconds.
 */
public class Sys {

    /**
     * Null when absent. Multiply by 1000 for milliseconds, e.g. for java.util.Date.
     */
    @SerializedName("sunrise")
    private Long sunrise;
    @SerializedName("sunset")
    private Long sunset;

    public Long getSunrise() {
        return sunrise;
    }

    public Long getSunset() {
        return sunset;
    }
}
