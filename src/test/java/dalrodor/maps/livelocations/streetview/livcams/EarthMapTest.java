/*
 * Drives DalroDorMapActivity under Robolectric and gets the GoogleMap from its MapFragment. The
 * tests then check that clicks on the map-type list set the matching map type. They also check
 * that the 2D/3D button switches both its label and the camera tilt.
 */
package dalrodor.maps.livelocations.streetview.livcams;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import com.google.android.gms.maps.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import dalrodor.maps.livelocations.streetview.livcams.views.DalroDorMapActivity;

/** Job 3: Earth Map's map-type buttons and its 2D/3D toggle. */
@RunWith(AppTestRunner.class)
public class EarthMapTest {

    /**
     * getMapAsync hands the map to a callback; the one-element array lets the lambda store it, and
     * idling the main looper lets that callback run. The result is null if the callback never
     * fired.
     */
    static GoogleMap mapOf(Activity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idleMainLooper();
        return map[0];
    }

    // The four buttons, in their order, give Normal, Hybrid, Satellite and Terrain on the map.
    @Test
    public void mapTypeButtonsSetTheMapType() {
        DalroDorMapActivity activity = Robolectric.buildActivity(DalroDorMapActivity.class).setup().get();
        GoogleMap map = mapOf(activity);
        RecyclerView types = activity.findViewById(R.id.rv_map_types);
        // Labels are spelled exactly as the buttons show them.
        String[] labels = {"Normal", "Hybrid", "Sattelite", "Terrain"};
        int[] expected = {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_HYBRID,
                GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN};
        // Each position is scrolled into view before use, because findViewHolderForAdapterPosition
        // returns null for a position that has not been bound.
        for (int i = 3; i >= 0; i--) {
            types.scrollToPosition(i);
            idleMainLooper();
            Button button = (Button) types.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(labels[i], button.getText().toString());
            // Resetting to NONE before each click means a click that left the type unchanged would
            // fail the assertion.
            map.setMapType(GoogleMap.MAP_TYPE_NONE); // so each tap must change it
            button.performClick();
            assertEquals(labels[i], expected[i], map.getMapType());
        }
    }

    // 2D/3D tilts the camera to 60 and back to flat, its label following the mode.
    @Test
    public void toggleTiltsTheCamera() {
        DalroDorMapActivity activity = Robolectric.buildActivity(DalroDorMapActivity.class).setup().get();
        GoogleMap map = mapOf(activity);
        Button toggle = activity.findViewById(R.id.btn_2d_3d);
        assertEquals("2D", toggle.getText().toString());
        // The map starts flat, with tilt 0, while the label reads 2D.
        assertEquals(0f, map.getCameraPosition().tilt, 0f);
        toggle.performClick();
        assertEquals("3D", toggle.getText().toString());
        // One click switches to 3D with tilt 60; a second click returns to 2D and tilt 0.
        assertEquals(60f, map.getCameraPosition().tilt, 0f);
        toggle.performClick();
        assertEquals("2D", toggle.getText().toString());
        assertEquals(0f, map.getCameraPosition().tilt, 0f);
    }
}
