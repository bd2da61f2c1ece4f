/*
 * Shows current weather for the camera passed in the "cameraItem" intent extra. onCreate loads ads
 * and binds views. Only when the extra is present does it subscribe to the shared Rx event bus and
 * create the presenter, which shows the progress bar and starts the request. Both this activity
 * and the presenter listen on the same bus, and a weather response event reaches inflateUi, which
 * converts Kelvin temperatures to Celsius and formats sun times through DateUtils. onDestroy
 * disposes both subscriptions.
 */
package com.galvino.livecams.mylivecamerastst.weather;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvino.livecams.mylivecamerastst.R;
import com.galvino.livecams.mylivecamerastst.RxEvents.ApiReqFailEvent;
import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.RxEvents.WeatherApiResponseEvent;
import com.galvino.livecams.mylivecamerastst.managers.AdsManager;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.model.weather.ExampleWeather;
import com.galvino.livecams.mylivecamerastst.model.weather.Main;
import com.galvino.livecams.mylivecamerastst.model.weather.Sys;
import com.galvino.livecams.mylivecamerastst.utils.DateUtils;
import com.galvino.livecams.mylivecamerastst.utils.ToastUtils;
import com.google.android.gms.ads.AdView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class WeatherActivity extends AppCompatActivity implements WeatherViewInterface {

    TextView minTemTv;
    TextView maxTemTv;
    TextView humidityTv;
    TextView windTv;
    TextView sunRiseTv;
    TextView sunSetTv;
    TextView buttonTempersture;

    /**
     * Stays null when the intent lacks the extra, and onCreate then stops before any request or
     * bus subscription is made.
     */
    Item item = null;
    ImageView imageViewHeader;

    ExampleWeather exampleWeatherobj;
    ProgressBar progressBar;
    WeatherActivityPresenter weatherActivityPresenter;

    AdsManager adsManager;
    /**
     * The activity's own bus subscription. It is null when onCreate returned early, which is how
     * onDestroy decides whether there is anything to dispose.
     */
    Disposable disposable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        // Runs before the item check, so ads load even when no camera was passed.
        initAds();

        minTemTv = findViewById(R.id.minTemTv);
        maxTemTv = findViewById(R.id.maxTemTv);
        humidityTv = findViewById(R.id.humidityTv);
        windTv = findViewById(R.id.windTv);
        sunRiseTv = findViewById(R.id.sunRiseTv);
        sunSetTv = findViewById(R.id.sunSetTv);
        buttonTempersture = findViewById(R.id.buttonTempersture);
        imageViewHeader = findViewById(R.id.header);
        progressBar = findViewById(R.id.progressBar5);


        if(getIntent() != null){
            item = getIntent().getParcelableExtra("cameraItem");
        }

        // Without an item there is nothing to request, so the early return leaves disposable and
        // the presenter null.
        if(item == null) return;

        // Subscribes before initMVP, so the activity is already listening when the presenter
        // starts the request.
        initRxEventBus();
        initMVP();
    }

    public void initMVP(){
        weatherActivityPresenter = new WeatherActivityPresenter(this);
        // Shows the progress bar and starts the request. The answer comes back as a bus event, not
        // as a return value.
        weatherActivityPresenter.getWeather(item);
    }

    public void initRxEventBus() {
        disposable = RXEventBusUtils.getInstance().getSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onReceivedEvent(event));
    }

    /**
     * Every bus event hides the progress bar first, even one of an unrelated type. A response
     * event fills the views, and a failure event shows a long snackbar anchored on sunRiseTv.
     */
    private void onReceivedEvent(Object event) {
        hideProgress();
        if(event instanceof WeatherApiResponseEvent){
            exampleWeatherobj = ((WeatherApiResponseEvent) event).getExampleWeather();
            inflateUi(exampleWeatherobj);
        }
        else if(event instanceof ApiReqFailEvent){
            ToastUtils.showDefaultSnackBar(sunRiseTv,"Fail to connect to weather service",ToastUtils.lengthLong);
        }
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Each view is filled in its own try block, so a missing field leaves only that view unchanged
     * while the rest are still set.
     */
    public void inflateUi(ExampleWeather exampleWeather){
        Main main = exampleWeather.getMain();
        Sys sys = exampleWeather.getSys();

        try{
            // From Android N the flag form of fromHtml is used, and older versions use the
            // one-argument form. Both branches build the same text. For example, a Kelvin value of
            // 293.15 minus 273.15 formats as "20.0", followed by a superscript o and C.
            // String.format uses the default locale, so the decimal separator may be a comma.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                buttonTempersture.setText(Html.fromHtml(String.format("%.1f", (main.getTemp() - 273.15)) +" <sup>o</sup> C",Html.FROM_HTML_MODE_LEGACY));
                minTemTv.setText(Html.fromHtml(String.format("%.1f", (main.getTempMin() - 273.15))+"<sup>o</sup> C", Html.FROM_HTML_MODE_LEGACY));
                maxTemTv.setText(Html.fromHtml(String.format("%.1f", (main.getTempMax() - 273.15))+"<sup>o</sup> C", Html.FROM_HTML_MODE_LEGACY));
            } else {
                buttonTempersture.setText(Html.fromHtml(String.format("%.1f", (main.getTemp() - 273.15)) +" <sup>o</sup> C"));
                minTemTv.setText(Html.fromHtml(String.format("%.1f", (main.getTempMin() - 273.15))+"<sup>o</sup> C"));
                maxTemTv.setText(Html.fromHtml(String.format("%.1f", (main.getTempMax() - 273.15))+"<sup>o</sup> C"));
            }
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The humidity number is shown as given, with a g/m label whose 3 is superscript.
                humidityTv.setText(Html.fromHtml( main.getHumidity()+" g/m<sup>3</sup> ",Html.FROM_HTML_MODE_LEGACY));
            } else {
                humidityTv.setText(Html.fromHtml( main.getHumidity()+" g/m<sup>3</sup> "));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            // The wind field shows the pressure value, which the service gives in hPa.
            windTv.setText(main.getPressure()+" hPa");
        }catch (Exception ex){
            ex.printStackTrace();
        }

        try{
            // The service gives Unix seconds; getTimeFromMilis takes milliseconds.
            sunRiseTv.setText(""+ DateUtils.getTimeFromMilis(sys.getSunrise() * 1000L));
        }catch (Exception ex){
            ex.printStackTrace();
        }

        try{
            // Sunset gets the same seconds-to-milliseconds scaling as sunrise.
            sunSetTv.setText(""+ DateUtils.getTimeFromMilis(sys.getSunset() * 1000L));
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both bus subscriptions exist only when a "cameraItem" extra started the request.
        if (disposable != null) {
            disposable.dispose();
            weatherActivityPresenter.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
        super.onBackPressed();
    }

    /**
     * The banner is made visible only once its ad has loaded. The interstitial is set up with
     * empty callbacks, so nothing here reacts to it loading or closing.
     */
    public void initAds(){
        adsManager = new AdsManager(this);
        AdView adView = findViewById(R.id.ad_view);

        adsManager.initBannerAds(adView, new AdsManager.AdsCallback() {
            @Override
            public void adLoaded() {
                if(adView != null)
                    adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void addClosed() {

            }
        });

        adsManager.initInterestial(new AdsManager.AdsCallback() {
            @Override
            public void adLoaded() { }

            @Override
            public void addClosed() { }
        });
    }

    /**
     * Called by the presenter for a response event, and it renders the same way as the activity's
     * own bus handler.
     */
    @Override
    public void displayWeather(ExampleWeather exampleWeather) {
        inflateUi(exampleWeather);
    }

    @Override
    public void displayError(String message) {

    }
}
