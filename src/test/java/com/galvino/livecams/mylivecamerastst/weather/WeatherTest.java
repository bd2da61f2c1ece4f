/*
 * Checks WeatherActivity end to end under Robolectric. Each test opens the screen with a camera
 * Item in the "cameraItem" extra, then runs the main looper until the weather request's result
 * reaches the views. It then reads single text views by id, or searches the whole window for the
 * failure snackbar's text. Tests start pointed at the local server; the unreachable case repoints
 * the settings at port 9, where nothing listens. One test also checks that closing the screen
 * leaves no observers on the shared event bus.
 */
package com.galvino.livecams.mylivecamerastst.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvino.livecams.mylivecamerastst.R;
import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.utils.DateUtils;
import com.galvino.livecams.mylivecamerastst.ws.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dalrodor.maps.livelocations.streetview.livcams.AppTestRunner;
import dalrodor.maps.livelocations.streetview.livcams.AppTestSupport;

/** Job 10: the weather of a camera's city (WeatherActivity) from the weather service. */
@RunWith(AppTestRunner.class)
public class WeatherTest {

    /**
     * Exact snackbar text that both failure tests search for.
     */
    private static final String FAILED = "Fail to connect to weather service";

    /**
     * setup() runs create, start and resume, so the weather request has already been issued when
     * this returns. Only the city differs between callers.
     */
    private static WeatherActivity open(String city) {
        Item camera = new Item(19, "Seine Cam", city, "France", 48.85, 2.29, "http://127.0.0.1/stream/19.jpg", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class).putExtra("cameraItem", camera);
        return Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
    }

    private static String text(WeatherActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first walk of the view tree that returns true at the first TextView whose text matches
     * exactly. The snackbar is found this way, by text under the decor view, rather than by a view
     * id.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Paris in stubs/server/data/weather.tsv: 283.15 K (280.4 min, 285.9 max), 1012 hPa, 79 %,
    // sunrise 1700032154 s, sunset 1700064158 s; the sun times must be read as seconds
    @Test
    public void showsTheCityWeather() {
        WeatherActivity a = open("Paris");

        // An empty sunset field means the result has not been bound yet, so its first text is the
        // signal to start asserting.
        AppTestSupport.until(() -> text(a, R.id.sunSetTv).length() > 0);
        // The expected prefixes are the Kelvin values less 273.15: 283.15 gives 10.0, 280.4 gives
        // 7.25 shown as 7.3, and 285.9 gives 12.75 shown as 12.8.
        assertTrue(text(a, R.id.buttonTempersture), text(a, R.id.buttonTempersture).startsWith("10.0 "));
        assertTrue(text(a, R.id.minTemTv), text(a, R.id.minTemTv).startsWith("7.3"));
        assertTrue(text(a, R.id.maxTemTv), text(a, R.id.maxTemTv).startsWith("12.8"));
        assertTrue(text(a, R.id.humidityTv), text(a, R.id.humidityTv).startsWith("79 "));
        // The view with id windTv is expected to hold the pressure.
        assertEquals("1012 hPa", text(a, R.id.windTv));
        // The service's sun times are seconds, so they are multiplied by 1000 before formatting;
        // reading them as milliseconds would give a different time.
        assertEquals(DateUtils.getTimeFromMilis(1700032154L * 1000L), text(a, R.id.sunRiseTv));
        assertEquals(DateUtils.getTimeFromMilis(1700064158L * 1000L), text(a, R.id.sunSetTv));
        assertEquals(View.GONE, a.findViewById(R.id.progressBar5).getVisibility());
    }

    // leaving the screen ends its own and its presenter's subscriptions to the shared bus
    @Test
    public void leavingTheScreenEndsItsBusSubscriptions() {
        Item camera = new Item(19, "Seine Cam", "Paris", "France", 48.85, 2.29, "http://127.0.0.1/stream/19.jpg", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class).putExtra("cameraItem", camera);
        // Keeps the controller instead of calling open, so the test can drive pause, stop and
        // destroy itself.
        ActivityController<WeatherActivity> screen = Robolectric.buildActivity(WeatherActivity.class, intent).setup();
        AppTestSupport.until(() -> text(screen.get(), R.id.sunSetTv).length() > 0);

        screen.pause().stop().destroy();

        // The runner resets the bus singleton before each test, so any observer left here could
        // only come from this screen or its presenter.
        assertFalse(RXEventBusUtils.getInstance().getSubject().hasObservers());
    }

    // a city the service does not know (HTTP 404) shows the failure snackbar
    @Test
    public void unknownCityShowsTheFailureSnackbar() {
        // Atlantis is absent from the stub data, so the server answers 404.
        WeatherActivity a = open("Atlantis");

        AppTestSupport.until(() -> shows(a.getWindow().getDecorView(), FAILED));
        // The failure leaves the sunrise field without any text.
        assertEquals("", text(a, R.id.sunRiseTv));
    }

    // no weather service at all (connection refused) shows the same snackbar
    @Test
    public void unreachableServiceShowsTheFailureSnackbar() {
        // pointAt also clears AppBase.webService, so the screen's request is built against this
        // dead address.
        LocalServers.pointAt("http://127.0.0.1:9");
        WeatherActivity a = open("Paris");

        AppTestSupport.until(() -> shows(a.getWindow().getDecorView(), FAILED));
        assertEquals("", text(a, R.id.sunRiseTv));
    }
}
