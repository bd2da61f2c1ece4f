/*
 * Keeps one PlaceItem9 built from a drawable resource with an empty name, so its url starts empty.
 */
package dalrodor.maps.livelocations.streetview.livcams.models

import dalrodor.maps.livelocations.streetview.livcams.R

class PlaceItemFamous {
    var drawableItem = PlaceItem9(R.drawable.ic_adstreet, "")

    fun createUrlItem() {
        PlaceItem9("", null)
        drawableItem.url
    }
}
