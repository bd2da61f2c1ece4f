/*
 * Declares an empty class with no fields, members or behavior.
 */
package dalrodor.maps.livelocations.streetview.livcams.utils

class DialogueUtilsAds {
}
