// Stand-in for Google Play services maps (not served here), written for this app: a platform
// fragment showing a plain view; its one StreetViewPanorama goes to getStreetViewPanoramaAsync
// callers on the main looper once the view exists.
package com.google.android.gms.maps;

public class StreetViewPanoramaFragment extends PlainViewFragment {
    private final StreetViewPanorama panorama = new StreetViewPanorama();

    public StreetViewPanoramaFragment() {
        super(0xFF6D7B8D);
    }

    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        whenViewExists(() -> callback.onStreetViewPanoramaReady(panorama));
    }
}
