/*
 * Restyles menu item titles by wrapping them in a SpannableString with a colour span and,
 * optionally, a typeface loaded from assets. setFont walks a NavigationView's menu: top-level
 * items get a bundled font and white text, while their submenu items get white text only.
 */
package dalrodor.maps.livelocations.streetview.livcams.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.design.widget.NavigationView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem

object FontUtils {
    fun setFontToMenuItem(mi: MenuItem, context: Context, font: String, color: Int) {
        val title = mi.title
        val newTitle = SpannableString(title)
        // When font is empty no asset is loaded and only the colour span below is applied, which
        // is how submenu items are styled.
        if ("" != font) {
            val customTypeface = Typeface.createFromAsset(context.assets, font)
            newTitle.setSpan(CustomTypefaceSpan("", customTypeface), 0, newTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        newTitle.setSpan(ForegroundColorSpan(color), 0, newTitle.length, 0)
        mi.title = newTitle
    }

    fun setFont(navigationView: NavigationView) {
        val menu = navigationView.menu
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            setFontToMenuItem(menuItem, navigationView.context, "fonts/canaro_extra_bold.otf", Color.WHITE)
            val childMenu = menuItem.subMenu
            // Only one submenu level is visited, so deeper nested items keep their original
            // titles.
            if (childMenu != null && childMenu.size() > 0) {
                for (j in 0 until childMenu.size()) {
                    val childItem = childMenu.getItem(j)
                    setFontToMenuItem(childItem, navigationView.context, "", Color.WHITE)
                }
            }
        }
    }
}
