/*
 * Holds one menu entry: an id, a drawable resource id and two strings.
 */
package dalrodor.maps.livelocations.streetview.livcams.models

class MenuDataItem(var id: Int, var drawableResId: Int, var name: String, var dis: String)
