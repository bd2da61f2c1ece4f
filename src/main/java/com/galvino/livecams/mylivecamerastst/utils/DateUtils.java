/*
 * Turns an epoch-millisecond timestamp into a short 12-hour time string.
 */
package com.galvino.livecams.mylivecamerastst.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Uses the default locale and time zone, so a value such as 13:05 shows as "1:05 PM". A new
     * formatter is built on every call.
     */
    public static String getTimeFromMilis(long l){
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
        Date date = new Date(l);
        return sdf.format(date);
    }
}
