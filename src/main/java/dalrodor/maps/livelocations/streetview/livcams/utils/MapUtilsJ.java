package dalrodor.maps.livelocations.streetview.livcams.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

public class MapUtilsJ {

    /**
     * Opens the maps app's full-screen street view at the point.
     */
    public static void streetViewMap(LatLng latLng, Activity activity) {
        // Coordinates are printed with Double.toString, e.g. "cbll=48.8584,2.2945".
        Uri uri = Uri.parse("google.streetview:cbll=" + latLng.latitude + "," + latLng.longitude);
        // Throws ActivityNotFoundException when no installed app handles the google.streetview
        // scheme.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
