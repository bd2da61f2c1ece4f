/*
 * Requests current weather for an item's city through the app's Retrofit WebService and reports
 * the outcome on the Rx event bus instead of returning it. A successful HTTP response posts a
 * WeatherApiResponseEvent with the parsed body. A non-success status posts an ApiReqFailEvent with
 * a fixed message, and a transport failure posts one carrying the exception message.
 */
package com.galvino.livecams.mylivecamerastst.utils;

import android.app.Application;

import com.galvino.livecams.mylivecamerastst.AppBase;
import com.galvino.livecams.mylivecamerastst.RxEvents.ApiReqFailEvent;
import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.RxEvents.WeatherApiResponseEvent;
import com.galvino.livecams.mylivecamerastst.model.ApiRequest.WeatherApiReqObj;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.model.weather.ExampleWeather;
import com.galvino.livecams.mylivecamerastst.ws.WebService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Repositries {


    Application application;
    WebService webService;

    public Repositries(){
        application = application;
    }


    public void  callLiveWeatherForecast(Item item){

        AppBase.getAppLication();
        webService = AppBase.getWebService();
        // enqueue runs the call asynchronously, so this method returns before any event is posted.
        // The request URL comes from a WeatherApiReqObj built from the item's city.
        webService.getWaetherDetails(getApiReqObj(item).getUrlForApiRequestCity()).enqueue(new Callback<ExampleWeather>() {
            @Override
            public void onResponse(Call<ExampleWeather> call, Response<ExampleWeather> response) {

                if (response != null) {
                    // isSuccessful covers status codes 200 to 299, so a 404 takes the else branch
                    // and posts the fixed failure message.
                    if (response.isSuccessful()) {

                        ExampleWeather exampleWeather = response.body();

                        RXEventBusUtils.getInstance().postEvent(new WeatherApiResponseEvent(exampleWeather));

                    }else {
                        RXEventBusUtils.getInstance().postEvent(new ApiReqFailEvent("Fail to load"));
                    }
                }
            }

            @Override
            public void onFailure(Call<ExampleWeather> call, Throwable t) {
                // t.getMessage() can be null, so listeners may receive a failure event with a null
                // message.
                RXEventBusUtils.getInstance().postEvent(new ApiReqFailEvent(t.getMessage()));
            }
        });
    }


    /**
     * Only the item's city feeds the request object.
     */
    public WeatherApiReqObj getApiReqObj(Item item){
        return new WeatherApiReqObj(item.getCity());
    }



}
