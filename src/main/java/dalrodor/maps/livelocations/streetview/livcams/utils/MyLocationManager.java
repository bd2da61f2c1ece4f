/*
 * Wraps the fused location provider for one Activity. initLocation must run first, because it
 * stores the activity and listener and builds the client, a high-accuracy request and the callback
 * that the later calls depend on. getLastLocation reports a cached fix once through
 * lastKnownLocation. startLocationUpdates and stopLocationUpdates register and remove that same
 * callback, which passes each fix to onLocationChanged.
 */
package dalrodor.maps.livelocations.streetview.livcams.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class MyLocationManager {

    private FusedLocationProviderClient mFusedLocationClient;
    private Location lastLocation;
    private LocationRequest locationRequest;
    /**
     * Listener used by getLastLocation; live updates go to the listener captured when initLocation
     * built the callback.
     */
    LocationCallbackM locationCallbackM;
    LocationCallback mLocationCallback;
    Activity activity;

    public void initLocation(Activity activity, LocationCallbackM locationCallback) {
        try {
            this.activity = activity;
            locationCallbackM = locationCallback;
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
            locationRequest = LocationRequest.create();
            // Updates are requested every 5000 ms but are accepted as often as every 1000 ms when
            // another source produces them.
            locationRequest.setInterval(5000);
            locationRequest.setFastestInterval(1000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // One result may batch several fixes, and each is passed on in order.
                    for (Location location : locationResult.getLocations()) {
                        if (locationCallback != null) {
                            locationCallback.onLocationChanged(location);
                        }
                    }
                }
            };

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getLastLocation() {
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(activity, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // A failed task or a null result, meaning no cached fix, leaves the
                        // listener uncalled.
                        if (task.isSuccessful() && task.getResult() != null) {
                            lastLocation = task.getResult();
                            locationCallbackM.lastKnownLocation(lastLocation);
                        }
                    }
                });
    }

    public void stopLocationUpdates() {
        // Removal works only because this is the same callback instance that startLocationUpdates
        // registered, which is why it is kept in a field.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    public void startLocationUpdates() {
        // Updates start if either fine or coarse permission is held; with neither, the method
        // returns without requesting updates or asking for permission.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;

        }
        // A null Looper makes the callback run on the calling thread's looper.
        mFusedLocationClient.requestLocationUpdates(locationRequest,
                mLocationCallback,
                null /* Looper */);
    }

    /**
     * Receives location fixes: one call for the cached fix from getLastLocation and one call per
     * fix from live updates.
     */
    public interface LocationCallbackM {
        void lastKnownLocation(Location lastknownlocation);

        void onLocationChanged(Location location);

    }

}
