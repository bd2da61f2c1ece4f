/*
 * Pixel and colour helpers: dp conversion using the system display density, lightening toward
 * white, and a sampled average colour of a bitmap.
 */
package dalrodor.maps.livelocations.streetview.livcams.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color

object ViewUtils {

    fun dpToPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)

    /**
     * Moves each channel the given fraction of the way to white; alpha stays.
     */
    fun lighten(color: Int, fraction: Double): Int {
        // Example: red 100 with fraction 0.5 gives 100 + 155 * 0.5 = 177. Any fraction above 1 is
        // capped at 255.
        fun channel(c: Int) = Math.min(255, (c + (255 - c) * fraction).toInt())
        return Color.argb(Color.alpha(color), channel(Color.red(color)), channel(Color.green(color)), channel(Color.blue(color)))
    }

    /**
     * Average colour of every pixelSpacing-th pixel in both directions.
     */
    fun calculateAverageColor(bitmap: Bitmap, pixelSpacing: Int): Int {
        var r = 0L
        var g = 0L
        var b = 0L
        var n = 0L
        // The sums are Long so they can't overflow. The spacing must be positive or step throws. A
        // spacing of 10 on a 100x100 bitmap samples 100 pixels.
        for (x in 0 until bitmap.width step pixelSpacing) {
            for (y in 0 until bitmap.height step pixelSpacing) {
                val pixel = bitmap.getPixel(x, y)
                r += Color.red(pixel)
                g += Color.green(pixel)
                b += Color.blue(pixel)
                n++
            }
        }
        return if (n == 0L) Color.BLACK else Color.rgb((r / n).toInt(), (g / n).toInt(), (b / n).toInt())
    }
}
