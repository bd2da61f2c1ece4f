/*
 * Weather readings mapped from the answer's main object. The boxed types let a missing key stay
 * null rather than zero, so callers must check before unboxing.
 */
package com.galvino.livecams.mylivecamerastst.model.weather;

import com.google.gson.annotations.SerializedName;

/**
 * Temperatures in kelvin, humidity in percent, pressure in hPa.
 */
public class Main {

    /**
     * In kelvin, as the class note says: 293.15 becomes 20 °C once 273.15 is subtracted.
     */
    @SerializedName("temp")
    private Double temp;
    @SerializedName("temp_min")
    private Double tempMin;
    @SerializedName("temp_max")
    private Double tempMax;
    @SerializedName("pressure")
    private Integer pressure;
    @SerializedName("humidity")
    private Integer humidity;

    public Double getTemp() {
        return temp;
    }

    public Double getTempMin() {
        return tempMin;
    }

    public Double getTempMax() {
        return tempMax;
    }

    public Integer getPressure() {
        return pressure;
    }

    public Integer getHumidity() {
        return humidity;
    }
}
