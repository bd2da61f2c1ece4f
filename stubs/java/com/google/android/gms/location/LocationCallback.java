// Stand-in for Google Play services location (not served here), written for this app.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
