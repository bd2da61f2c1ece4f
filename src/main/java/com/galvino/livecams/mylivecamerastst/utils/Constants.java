/*
 * Holds mutable static values shared across the app: an item list, a full-screen flag, an id, a
 * click counter and the current country string.
 */
package com.galvino.livecams.mylivecamerastst.utils;

import com.galvino.livecams.mylivecamerastst.model.Item;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    public static List<Item> itemListTest = new ArrayList<>();
    public static boolean isFullScreen = false ;
    public static int dbId = 655;
    public static int itemClickForAdsCount = 0;
    public static String currentCountry = "";
}
