/*
 * Holds a place's name, image id, position and URL; position defaults to (0, 0).
 */
package dalrodor.maps.livelocations.streetview.livcams.models

import com.google.android.gms.maps.model.LatLng

class PlaceItem1(var name: String, var image: Int, val latLng: LatLng? = LatLng(0.0, 0.0), var imgUrl: String)
