/*
 * Sets a view's width and height, in pixels or as layout constants, then reapplies the params so
 * the change takes effect; the view must already have layout params.
 */
package dalrodor.maps.livelocations.streetview.livcams.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewChanges {

    public static void layoutheight(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
