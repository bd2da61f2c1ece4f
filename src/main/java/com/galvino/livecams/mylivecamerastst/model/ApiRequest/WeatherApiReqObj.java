package com.galvino.livecams.mylivecamerastst.model.ApiRequest;

import android.net.Uri;

/**
 * The weather service request for one city.
 */
public class WeatherApiReqObj {

    /**
     * The weather service's address; the start and the tests point it at the local server.
     */
    public static String baseUrl = "http://weather.example/data/2.5/weather";

    String city;

    public WeatherApiReqObj(String city) {
        this.city = city;
    }

    public String getUrlForApiRequestCity() {
        // Uri.encode escapes the city name. For example, "New York" gives "?q=New%20York".
        return baseUrl + "?q=" + Uri.encode(city);
    }
}
