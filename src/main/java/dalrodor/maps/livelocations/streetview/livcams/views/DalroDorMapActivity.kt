package dalrodor.maps.livelocations.streetview.livcams.views

/**
 * Request code; must not clash with other request codes in this activity's results.
 */
const val PLACE_PICKER_REQUEST = 5423

/**
 * Map view mode labels.
 */
const val T_2D = "2D"
const val T_3D = "3D"
