/*
 * The answer holds an optional list of places whose coordinates arrive as strings.
 */
package dalrodor.maps.livelocations.streetview.livcams.models.serverFamousPlaces

/**
 * The famous-places service's answer.
 */
class FamousPlaces(val data: List<Place>?) {

    class Place(val placeName: String?, val lat: String?, val lon: String?, val imageUrl: String?)
}
