/*
 * Opens Street View with or without coordinates and checks that panorama, marker and camera agree
 * on one point, and it also checks the full-screen buttons and the my-location button. start()
 * grants fine location before building, because onMapReady sets nothing without it, and it drains
 * the looper. panoramaAt fetches the panorama through the fragment's asynchronous callback, and
 * assertShownAt compares everything with one point. Tests that plant a last known fix wait 300 ms
 * so the 200 ms location lookup has run.
 */
package dalrodor.maps.livelocations.streetview.livcams;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.app.Application;
import android.content.*;
import android.location.*;
import android.provider.Settings;
import android.view.*;
import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import dalrodor.maps.livelocations.streetview.livcams.views.StreetViewActivity;

/** Job 4: Street View's start point, map taps, full-screen buttons and my-location button. */
@RunWith(AppTestRunner.class)
public class StreetViewTest {

    /**
     * Shared by every helper, because grants and location settings are made on the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private StreetViewActivity start(Intent intent) {
        // Without location permission onMapReady sets no marker or listeners.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StreetViewActivity activity = Robolectric.buildActivity(StreetViewActivity.class, intent).setup().get();
        idleMainLooper();
        return activity;
    }

    private static LatLng panoramaAt(StreetViewActivity activity) {
        // A one-element array lets the lambda store the panorama, since it cannot assign a local
        // variable.
        StreetViewPanorama[] pano = new StreetViewPanorama[1];
        ((StreetViewPanoramaFragment) activity.getFragmentManager().findFragmentById(R.id.streetviewpanorama))
                .getStreetViewPanoramaAsync(p -> pano[0] = p);
        idleMainLooper();
        // The callback only runs after the idle above; without it pano[0] stays null and this
        // throws NullPointerException.
        return pano[0].getLocation().position;
    }

    // Panorama, the one marker and the camera are at the point, and full-screen panorama opens it.
    private static void assertShownAt(StreetViewActivity activity, LatLng at) {
        GoogleMap map = EarthMapTest.mapOf(activity);
        assertEquals(at, panoramaAt(activity));
        assertEquals(1, map.getMarkers().size());
        assertEquals(at, map.getMarkers().get(0).getPosition());
        assertEquals(at, map.getCameraPosition().target);
        // A delta of 0 requires the zoom to be exactly 15.
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
        // Each call also consumes one started intent, so callers can only inspect intents started
        // after it.
        activity.findViewById(R.id.fullscreenpanorama).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The coordinates are joined through Double.toString, so the point (48.8584, 2.2945) gives
        // "google.streetview:cbll=48.8584,2.2945".
        assertEquals("google.streetview:cbll=" + at.latitude + "," + at.longitude, intent.getDataString());
    }

    // startWithParams (as Famous Places uses it) opens map, marker and panorama at the coordinates,
    // and the device's last fix, arriving 200 ms later, does not replace them.
    @Test
    public void startedWithCoordinatesShowsThem() {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-33.8568);
        fix.setLongitude(151.2153);
        // A last fix at another place shows that the passed coordinates win over it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        StreetViewActivity.Companion.startWithParams(app, 48.8584, 2.2945);
        // startWithParams starts from the application, so its intent is taken from the
        // application's shadow and passed in with its extras.
        StreetViewActivity activity = start(shadowOf(app).getNextStartedActivity());
        // 300 ms is past the 200 ms delay, so the fix has arrived before the assertions.
        idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertShownAt(activity, new LatLng(48.8584, 2.2945));
    }

    // Without coordinates one of the six start points is shown; a map tap then moves everything there.
    @Test
    public void randomStartThenMapTapMovesMarkerAndPanorama() {
        StreetViewActivity activity = start(new Intent(app, StreetViewActivity.class));
        LatLng first = panoramaAt(activity);
        // contains relies on LatLng equality, so the start point must equal one of these six
        // exactly.
        assertTrue(Arrays.asList(new LatLng(34.069839, -118.403671), new LatLng(-34.907378, 138.606675),
                new LatLng(51.510498, -0.086822), new LatLng(51.505475, -0.191924),
                new LatLng(51.501144, -0.153371), new LatLng(51.488798, -0.184477)).contains(first));
        assertShownAt(activity, first);

        LatLng tapped = new LatLng(41.8902, 12.4922);
        // Calls the map's click listener directly with a chosen point, instead of simulating a
        // touch.
        EarthMapTest.mapOf(activity).getOnMapClickListener().onMapClick(tapped);
        assertShownAt(activity, tapped);
        // The preview is hidden once a point has been tapped.
        assertEquals(View.GONE, activity.findViewById(R.id.preview).getVisibility());
    }

    // The full-screen map button gives the map the whole height and hides the panorama, then restores both.
    @Test
    public void fullScreenMapToggles() {
        StreetViewActivity activity = start(new Intent(app, StreetViewActivity.class));
        View map = activity.findViewById(R.id.maplayout);
        // The panorama container is found as the parent of its full-screen button.
        View panorama = (View) activity.findViewById(R.id.fullscreenpanorama).getParent();
        activity.findViewById(R.id.fullscreenmap).performClick();
        idleMainLooper();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, map.getLayoutParams().height);
        // Measured after layout, a height of 0 shows that the panorama takes no space.
        assertEquals(0, panorama.getHeight());

        activity.findViewById(R.id.fullscreenmap).performClick();
        idleMainLooper();
        // Restored to half the display height in pixels; a 1920-pixel display gives 960.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 2, map.getLayoutParams().height);
        assertTrue(panorama.getHeight() > 0);
    }

    // My-location with GPS off: camera and panorama go to the last fix, and the location settings are offered.
    @Test
    public void myLocationButtonMovesToLastFix() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, the button also offers the location settings in a dialog.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-33.8568);
        fix.setLongitude(151.2153);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        StreetViewActivity activity = start(new Intent(app, StreetViewActivity.class));
        idleMainLooper(300, TimeUnit.MILLISECONDS); // the location lookup waits 200 ms

        GoogleMap map = EarthMapTest.mapOf(activity);
        map.getOnMyLocationButtonClickListener().onMyLocationButtonClick();
        assertEquals(new LatLng(-33.8568, 151.2153), map.getCameraPosition().target);
        assertEquals(new LatLng(-33.8568, 151.2153), panoramaAt(activity));
        // The start point's marker is also on the map, so the fix's marker is taken as the last
        // one.
        Marker last = map.getMarkers().get(map.getMarkers().size() - 1);
        assertEquals(new LatLng(-33.8568, 151.2153), last.getPosition());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
