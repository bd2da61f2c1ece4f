/*
 * Declares a single no-argument callback for reporting an error.
 */
package dalrodor.maps.livelocations.streetview.livcams.utils

interface FbBannerListener {
    fun onError()
}
