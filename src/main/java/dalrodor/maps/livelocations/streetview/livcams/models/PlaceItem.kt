/*
 * Holds a place's name, image id, optional position and image URL.
 */
package dalrodor.maps.livelocations.streetview.livcams.models

import com.google.android.gms.maps.model.LatLng

class PlaceItem(
    val namep: String?, val imagep: Int, val latLng: LatLng? = LatLng(0.0, 0.0), var imgUrlp: String
                ) {
    var name: String
    var image: Int
    var imgUrl: String

    init {
        // A null namep throws here, so construction fails before name is set.
        this.name = namep!!
        this.image = imagep
        this.imgUrl = imgUrlp
    }
}
