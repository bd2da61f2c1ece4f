/*
 * Static helpers that check connectivity and place a drawable above a TextView's text.
 */
package com.galvino.livecams.mylivecamerastst.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

public class Utils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline, so the method returns
        // false rather than throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows the drawable above the text; 0 removes it.
     */
    public static void setTextTopDrawable(TextView textView, int drawable, Context context) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
    }
}
