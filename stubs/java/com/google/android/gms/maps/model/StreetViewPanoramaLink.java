// Stand-in for Google Play services maps (not served here), written for this app.
package com.google.android.gms.maps.model;

public final class StreetViewPanoramaLink {
    public final String panoId;
    public final float bearing;

    public StreetViewPanoramaLink(String panoId, float bearing) {
        this.panoId = panoId;
        this.bearing = bearing;
    }
}
