/*
 * Reports interstitial dismissal: AdUtils passes true for AdMob, false for Facebook.
 */
package dalrodor.maps.livelocations.streetview.livcams.utils

interface CloseAdListener {

    fun onAdClosed(isAdMob: Boolean)

}
