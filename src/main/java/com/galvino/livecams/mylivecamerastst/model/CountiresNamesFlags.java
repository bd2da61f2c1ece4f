/*
 * Supplies drawable resource ids for country and continent flags, plus name lists read from
 * string-array resources, all cached in static fields. Each getter fills its cache on the first
 * call and returns the same array or list object on every later call. A caller that changes a
 * returned object therefore changes it for every later caller in the process. The name getters
 * read the Activity only during that first load.
 */
package com.galvino.livecams.mylivecamerastst.model;

import android.app.Activity;

import com.galvino.livecams.mylivecamerastst.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CountiresNamesFlags {
    /**
     * Raw resource arrays, kept beside their list copies below; if either member of a pair is
     * null, the getter reloads both.
     */
    static String[] counriesName;
    static String[] continentNames;
    static List<String> countries_nameList;
    static List<String> continentNameList;
    /**
     * Drawable id caches, left null until the matching getter first runs.
     */
    static int[] imagesArray;
    static int[] continentFlags;

    /**
     * Builds the 70-slot array once. Slots not assigned below keep Java's default 0, so a caller
     * walking the whole array meets 0 at indices 67 to 69.
     */
    public static int[] getCountriesFlags() {
        // The null check limits construction to the first call; later calls go straight to the
        // return.
        if (imagesArray == null) {
            imagesArray = new int[70];
            imagesArray[0] = R.drawable.n_amrica;
            imagesArray[0] = R.drawable.austria;
            imagesArray[1] = R.drawable.australia;
            imagesArray[2] = R.drawable.bangladesh;
            imagesArray[3] = R.drawable.bulgaria;
            imagesArray[4] = R.drawable.belgium;
            imagesArray[5] = R.drawable.brazil;
            imagesArray[6] = R.drawable.canada;
            imagesArray[7] = R.drawable.chile;
            imagesArray[8] = R.drawable.china;
            imagesArray[9] = R.drawable.colombia;
            imagesArray[10] = R.drawable.costa_rica;
            imagesArray[11] = R.drawable.croatia;
            imagesArray[12] = R.drawable.curacao;
            imagesArray[13] = R.drawable.czech_republic;
            imagesArray[14] = R.drawable.denmark;
            imagesArray[15] = R.drawable.ecuador;
            imagesArray[16] = R.drawable.egypt;
            imagesArray[17] = R.drawable.el_salvador;
            imagesArray[18] = R.drawable.estonia;
            imagesArray[19] = R.drawable.faroe_islands;
            imagesArray[20] = R.drawable.finland;
            imagesArray[21] = R.drawable.france;
            imagesArray[22] = R.drawable.germany;
            imagesArray[23] = R.drawable.greenland;
            imagesArray[24] = R.drawable.honduras;
            imagesArray[25] = R.drawable.hong_kong;
            imagesArray[26] = R.drawable.hungary;
            imagesArray[27] = R.drawable.iceland;
            imagesArray[28] = R.drawable.india;
            imagesArray[29] = R.drawable.indonesia;
            imagesArray[30] = R.drawable.ireland;
            imagesArray[31] = R.drawable.italy;
            imagesArray[32] = R.drawable.japan;
            imagesArray[33] = R.drawable.jersey;
            imagesArray[34] = R.drawable.kenya;
            imagesArray[35] = R.drawable.latvia;
            imagesArray[36] = R.drawable.liechtenstein;
            imagesArray[37] = R.drawable.luxembourg;
            imagesArray[38] = R.drawable.malta;
            imagesArray[39] = R.drawable.mexico;
            imagesArray[40] = R.drawable.moldova;
            imagesArray[41] = R.drawable.netherlands;
            imagesArray[42] = R.drawable.new_zealand;
            imagesArray[43] = R.drawable.nicaragua;
            imagesArray[44] = R.drawable.norway;
            imagesArray[45] = R.drawable.panama;
            imagesArray[46] = R.drawable.paraguay;
            imagesArray[47] = R.drawable.poland;
            imagesArray[48] = R.drawable.portugal;
            imagesArray[49] = R.drawable.romania;
            imagesArray[50] = R.drawable.russia;
            imagesArray[51] = R.drawable.serbia;
            imagesArray[52] = R.drawable.singapore;
            imagesArray[53] = R.drawable.slovakia;
            imagesArray[54] = R.drawable.south_africa;
            imagesArray[55] = R.drawable.korea_south;
            imagesArray[56] = R.drawable.spain;
            imagesArray[57] = R.drawable.sweden;
            imagesArray[58] = R.drawable.swaziland;
            imagesArray[59] = R.drawable.china;
            imagesArray[60] = R.drawable.thailand;
            imagesArray[61] = R.drawable.turkey;
            imagesArray[62] = R.drawable.united_kingdom;
            imagesArray[63] = R.drawable.ukraine;
            imagesArray[64] = R.drawable.uruguay;
            imagesArray[65] = R.drawable.united_states_of_america;
            imagesArray[66] = R.drawable.vietnam;


        }
        // Returns the cached array itself rather than a copy, so writes by a caller persist.
        return imagesArray;
    }

    /**
     * Same lazy pattern with 8 slots; only indices 0 to 6 are set, so index 7 stays 0.
     */
    public static int[] getContinentFlags() {
        if (continentFlags == null) {
            continentFlags = new int[8];
            continentFlags[0] = R.drawable.n_amrica;
            continentFlags[1] = R.drawable.s_amirica;
            continentFlags[2] = R.drawable.asia;
            continentFlags[3] = R.drawable.australia;
            continentFlags[4] = R.drawable.europe;
            continentFlags[5] = R.drawable.africa;
            continentFlags[6] = R.drawable.antrtica;

        }
        return continentFlags;
    }

    /**
     * Loads the countries_name_2 string array on first use and wraps it in an ArrayList, which,
     * unlike the fixed-size view from Arrays.asList, supports add and remove.
     */
    public static List<String> getCountriesNames(Activity activity) {
        // Reloads only if either cache is missing. Once both are set, the activity argument is
        // never touched, so a null activity throws only on the first call.
        if (countries_nameList == null || counriesName == null) {
            counriesName = activity.getResources().getStringArray(R.array.countries_name_2);
            // Copying into a new ArrayList separates the list from counriesName, so edits to the
            // list do not write through to the array.
            countries_nameList = new ArrayList<String>(Arrays.asList(counriesName));
        }
        return countries_nameList;
    }

    /**
     * Mirrors getCountriesNames for the continent string array, with the same caching and the same
     * first-call need for a usable activity.
     */
    public static List<String> getContinentNames(Activity activity) {
        if (continentNameList == null || continentNames == null) {
            continentNames = activity.getResources().getStringArray(R.array.continent);

            continentNameList = new ArrayList<String>(Arrays.asList(continentNames));
        }
        return continentNameList;
    }
}
