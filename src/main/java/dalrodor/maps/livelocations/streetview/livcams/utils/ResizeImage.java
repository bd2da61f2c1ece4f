/*
 * Loads a drawable resource and scales its bitmap to the requested size.
 */
package dalrodor.maps.livelocations.streetview.livcams.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class ResizeImage {

    //Converting drawable image to required Size

    public static Bitmap resize(Context context, int height, int width, int icon) {
        // The resource must be a bitmap drawable; a vector or shape drawable fails this cast.
        BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(icon);
        Bitmap b = drawable.getBitmap();
        // Width comes before height here, the reverse of the parameter order, and with filtering
        // off the scaling uses nearest-neighbour sampling.
        return Bitmap.createScaledBitmap(b, width, height, false);
    }
}
