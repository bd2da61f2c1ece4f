/*
 * Holds one shared set of distinct integer codes, one per place category, running in order from
 * 101 to 133.
 */
package dalrodor.maps.livelocations.streetview.livcams.utils

// Numeric codes for the place categories.
object MyConstants {

    /**
     * This code and the next 27, through ZOO, are declared var, so any code can reassign them at
     * runtime.
     */
    var HOSPITAL = 101
    var HOTELS = 102
    var MOSQUES = 103
    var AIRPORTS = 104
    var BANKS = 105
    var ATMS = 106
    var POST_OFFICES = 107
    var SCHOOLS = 108
    var UNIVERSITY = 109
    var FIRE_STATION = 110
    var POLICE_STATION = 111
    var PARKS = 112
    var BAKERY = 113
    var CAFE = 114
    var SERVICE_STATION = 115
    var CHURCH = 116
    var CLOTHING_STORE = 117
    var DENTIST = 118
    var DOCTOR = 119
    var GAS_STATION = 120
    var BEAUTY_SALON = 121
    var JEWELRY_STORE = 122
    var PET_STORE = 123
    var PHARMACY = 124
    var SHOE_STORE = 125
    var SHOPPING_MALL = 126
    var SUBWAY_STATION = 127
    var ZOO = 128
    /**
     * From here on the codes are val and cannot change, continuing from 129 after ZOO's 128.
     */
    val STADIUM = 129
    val BUS_STOP = 130
    val BAR = 131
    val TEMPLE = 132
    val THEATHER = 133


}
