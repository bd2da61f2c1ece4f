// Stand-in for Google Play services maps (not served here), written for this app: a platform
// fragment showing a plain view; its one GoogleMap goes to getMapAsync callers on the main looper
// once the view exists.
package com.google.android.gms.maps;

public class MapFragment extends PlainViewFragment {
    private final GoogleMap map = new GoogleMap();

    public MapFragment() {
        super(0xFFE5E3DF);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        whenViewExists(() -> callback.onMapReady(map));
    }
}
