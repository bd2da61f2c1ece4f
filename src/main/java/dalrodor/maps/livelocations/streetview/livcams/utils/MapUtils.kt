package dalrodor.maps.livelocations.streetview.livcams.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings

import com.google.android.gms.maps.model.LatLng

import dalrodor.maps.livelocations.streetview.livcams.views.StreetViewActivity

/**
 * Hands places off to the maps app and to the street view screen.
 */
object MapUtils {

    /**
     * Searches the maps app for the place; '+' stands for a space, as MatcherItemHolder sends it.
     */
    fun openLocationByName(context: Context, name: String) {
        // Allowing '+' leaves it unescaped, so "Eiffel+Tower" reaches the maps app as a
        // space-separated query. Other characters are escaped.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(name, "+"))))
    }

    /**
     * Searches the maps app for places of this kind around the user.
     */
    fun openNearBy(context: Context, query: String?) {
        // A null query becomes an empty search.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query ?: ""))))
    }

    fun openStreetView(context: Context, latLng: LatLng) {
        // Shows the in-app street view screen, not the maps app.
        StreetViewActivity.startWithParams(context, latLng.latitude, latLng.longitude)
    }

    fun isGpsEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider counts; network location being on still returns false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Asks first; "Settings" opens the location settings, whose result comes back with requestCode.
     */
    fun showLocationSettingDialog(activity: Activity, requestCode: Int) {
        // Only "Settings" starts anything, and its result returns to activity.onActivityResult
        // with requestCode.
        DialogFactory.showDialog(activity, "Location is turned off. Turn it on in the settings?", "Settings", "Cancel",
            DialogInterface.OnClickListener { _, _ ->
                activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode)
            })
    }
}
