/*
 * Carries an ExampleWeather payload as an event; the getter returns the reference that was passed
 * to the constructor, unchanged.
 */
package com.galvino.livecams.mylivecamerastst.RxEvents;

import com.galvino.livecams.mylivecamerastst.model.weather.ExampleWeather;

public class WeatherApiResponseEvent {
    ExampleWeather exampleWeather;

    public ExampleWeather getExampleWeather() {
        return exampleWeather;
    }

    public WeatherApiResponseEvent(ExampleWeather exampleWeather) {
        this.exampleWeather = exampleWeather;
    }
}
