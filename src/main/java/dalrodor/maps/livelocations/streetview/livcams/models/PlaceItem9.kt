/*
 * Describes a place by name, image id and position; only the string constructor sets url.
 */
package dalrodor.maps.livelocations.streetview.livcams.models

import com.google.android.gms.maps.model.LatLng

class PlaceItem9(val name: String?, val image: Int, val latLng: LatLng? = LatLng(0.0, 0.0)) {
    var url: String = ""

    constructor(image: Int, name: String?) : this(name, image)
    /**
     * The position is passed as null, so the (0, 0) default does not apply, and image becomes 0.
     */
    constructor(imgUrl:String, name: String?) : this(name, 0, null) {
        url=imgUrl;
    }
}
