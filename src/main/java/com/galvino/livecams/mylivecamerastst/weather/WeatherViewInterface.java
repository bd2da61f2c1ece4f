/*
 * Callbacks a weather screen offers its presenter: progress toggles, loaded weather, error
 * messages.
 */
package com.galvino.livecams.mylivecamerastst.weather;

import com.galvino.livecams.mylivecamerastst.model.weather.ExampleWeather;

public interface WeatherViewInterface {

    void showProgress();
    void hideProgress();
    void displayWeather(ExampleWeather exampleWeather);
    void displayError(String message);

}
