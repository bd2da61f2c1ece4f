/*
 * Wraps a non-null place item as the payload of a click event.
 */
package dalrodor.maps.livelocations.streetview.livcams.event

import dalrodor.maps.livelocations.streetview.livcams.models.PlaceItem

class PlaceItemClickEvent(val placeItem: PlaceItem)
