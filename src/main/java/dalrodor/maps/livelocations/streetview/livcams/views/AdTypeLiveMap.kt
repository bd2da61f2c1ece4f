package dalrodor.maps.livelocations.streetview.livcams.views

/**
 * Types of ads to be shown on the screen.
 */
enum class AdTypeLiveMap {
    /**
     * NONE means no ad is shown; SEARCH and STREET_VIEW name the screen the ad is tied to.
     */
    SEARCH, STREET_VIEW, NONE
}
