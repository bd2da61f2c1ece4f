// Stand-in for Google Play services maps (not served here), written for this app: draws nothing,
// keeps its position and gesture flags; every position has a panorama (links is an empty array).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLink;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public final class StreetViewPanorama {
    private StreetViewPanoramaLocation location;
    private boolean panningGesturesEnabled = true;
    private boolean userNavigationEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean streetNamesEnabled = true;
    private OnStreetViewPanoramaChangeListener changeListener;

    StreetViewPanorama() {
    }

    public void setPosition(LatLng position) {
        location = new StreetViewPanoramaLocation(new StreetViewPanoramaLink[0], position,
                position.latitude + "," + position.longitude);
        if (changeListener != null) {
            changeListener.onStreetViewPanoramaChange(location);
        }
    }

    public StreetViewPanoramaLocation getLocation() {
        return location;
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }

    public boolean isPanningGesturesEnabled() {
        return panningGesturesEnabled;
    }

    public void setPanningGesturesEnabled(boolean enabled) {
        panningGesturesEnabled = enabled;
    }

    public boolean isUserNavigationEnabled() {
        return userNavigationEnabled;
    }

    public void setUserNavigationEnabled(boolean enabled) {
        userNavigationEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public boolean isStreetNamesEnabled() {
        return streetNamesEnabled;
    }

    public void setStreetNamesEnabled(boolean enabled) {
        streetNamesEnabled = enabled;
    }

    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }
}
