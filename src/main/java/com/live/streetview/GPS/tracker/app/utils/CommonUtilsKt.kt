/*
 * Builds the main menu rows and routes a tapped row's title to an action. menuList zips three
 * parallel private arrays into MenuDataItem objects. onMainMenuSelection then matches the row's
 * display name, so the titles in menuName and the `when` labels must stay spelled alike. The array
 * order also fixes each row's adapter position, and MenuViewHolder styles rows by that position.
 */
package com.live.streetview.GPS.tracker.app.utils

import android.content.Context

import com.galvino.livecams.mylivecamerastst.MainActivity

import java.util.concurrent.atomic.AtomicInteger

import dalrodor.maps.livelocations.streetview.livcams.R
import dalrodor.maps.livelocations.streetview.livcams.models.MenuDataItem
import dalrodor.maps.livelocations.streetview.livcams.utils.CommonUtils
import dalrodor.maps.livelocations.streetview.livcams.views.FamousPlacesActivity
import dalrodor.maps.livelocations.streetview.livcams.views.FindNearbyActivity
import dalrodor.maps.livelocations.streetview.livcams.views.DalroDorMapActivity
import dalrodor.maps.livelocations.streetview.livcams.views.RouteFinderActivity
import dalrodor.maps.livelocations.streetview.livcams.views.StreetViewActivity
import dalrodor.maps.livelocations.streetview.livcams.views.VoiceNavActivity

object CommonUtilsKt {
    private val seed = AtomicInteger()

    /**
     * Each access allocates a fresh list by reading the three getters, which build new arrays
     * every time. All three arrays hold ten entries; a shorter imageResource or menuDescription
     * would throw IndexOutOfBoundsException here.
     */
    val menuList: List<MenuDataItem>
        get() {
            val items = mutableListOf<MenuDataItem>()
            for (i in menuName.indices) {
                // The loop index becomes the item id. For example, i = 1 yields id 1,
                // R.drawable.ic_live_cams, "Live Cams" and "Hold the Earth in your hands! Watch
                // Live".
                items.add(MenuDataItem(i, imageResource[i], menuName[i], menuDescription[i]))
            }
            return items
        }

    fun onMainMenuSelection(context: Context, name: String) {
        // A name matching no branch falls through silently with no action. "Share" and "Rate us"
        // both build the store link from the application package name rather than a fixed id.
        when (name) {
            "Earth Map" -> DalroDorMapActivity.start(context)

            "Street View" -> StreetViewActivity.start(context)

            "Voice Navigation" -> VoiceNavActivity.start(context)

            "Share" -> CommonUtils.shareText(context,
                    "https://play.google.com/store/apps/details?id=" + context.applicationContext.packageName)

            "Famous Places" -> FamousPlacesActivity.start(context)

            "Nearby Places" -> FindNearbyActivity.start(context)

            "Rate us" -> CommonUtils.openUrl(
                    context,
                    "https://play.google.com/store/apps/details?id=" + context.applicationContext.packageName
                                                 )

            "Privacy" -> CommonUtils.openUrl(context, "https://privacy-policy.example/home")

            "Route Finder" -> RouteFinderActivity.start(context)

            "Live Cams" -> MainActivity.start(context)
        }
    }

    /**
     * Order defines row positions. "Rate us", "Share" and "Privacy" sit at indices 7, 8 and 9,
     * which MenuViewHolder treats as footer rows.
     */
    private val menuName: Array<String>
        get() = arrayOf("Earth Map",
                "Live Cams",
                "Street View",
                "Nearby Places",
                "Route Finder",

                "Famous Places",
                "Voice Navigation",


                "Rate us", "Share", "Privacy")

    /**
     * Entries align by index with menuName. The last three rows carry no description text, because
     * MenuViewHolder hides the description for those positions.
     */
    private val menuDescription: Array<String>
        get() = arrayOf("Explore the world and find your favorite location\n",
                "Hold the Earth in your hands! Watch Live",
                "Discover cities and mountains Panorama 360",
                "Find out the nearby any places at a location",
                "Find shortest routes to your destination",

                "Wonders of the ancient and modern world",
                "Speak to search for navigation",

                "", "", "")

    /**
     * Icons align by index with menuName, so reordering one array requires reordering all three.
     */
    private val imageResource: IntArray
        get() = intArrayOf(R.drawable.ic_live_earth_map,
                R.drawable.ic_live_cams,
                R.drawable.ic_adstreet,
                R.drawable.ic_nearby_places,
                R.drawable.ic_route_finder,

                R.drawable.ic_famous_place,
                R.drawable.ic_voice_navigation,

                R.drawable.ic_star, R.drawable.ic_share, R.drawable.ic_privacy_policy)
}
