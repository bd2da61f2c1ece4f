/*
 * Connects a WeatherViewInterface to Repositries for one camera's weather. The constructor
 * subscribes to the shared Rx event bus. getWeather shows progress and starts the request. The
 * outcome arrives on the bus: a response event goes to displayWeather and a failure event to
 * displayError. The owner must call dispose when the view goes away.
 */
package com.galvino.livecams.mylivecamerastst.weather;

import com.galvino.livecams.mylivecamerastst.RxEvents.ApiReqFailEvent;
import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.RxEvents.WeatherApiResponseEvent;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.model.weather.ExampleWeather;
import com.galvino.livecams.mylivecamerastst.utils.Repositries;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class WeatherActivityPresenter {

    WeatherViewInterface weatgherViewInterface;
    Repositries repositries;
    Disposable disposable;

    /**
     * A new Repositries is created on each call. Progress is shown before the request starts, so
     * the hideProgress triggered by the reply comes after it.
     */
    public void getWeather(Item item){
        repositries = new Repositries();
        weatgherViewInterface.showProgress();
        repositries.callLiveWeatherForecast(item);
    }

    public WeatherActivityPresenter(WeatherViewInterface weatgherViewInterface) {
        this.weatgherViewInterface = weatgherViewInterface;
        // Subscribing in the constructor means events are received as soon as the presenter
        // exists. The view ends the subscription through dispose when it is destroyed.
        initRxEventBus();
    }

    public void initRxEventBus() {
        disposable = RXEventBusUtils.getInstance().getSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onReceivedEvent(event));
    }

    /**
     * The subscription is set in the constructor, so disposable is non-null after construction.
     */
    public void dispose() {
        disposable.dispose();
    }

    /**
     * Progress is hidden for every event, whatever its type, before the type is checked.
     */
    private void onReceivedEvent(Object event) {
        weatgherViewInterface.hideProgress();
        if(event instanceof WeatherApiResponseEvent){
            ExampleWeather exampleWeather = ((WeatherApiResponseEvent) event).getExampleWeather();
            weatgherViewInterface.displayWeather(exampleWeather);
        }else if(event instanceof ApiReqFailEvent){
            weatgherViewInterface.displayError("Fail to connect to weather service");
        }

    }
}
