/*
 * Shows a matched place name and, on tap, opens it through MapUtils as a search string, with
 * whitespace turned into plus signs.
 */
package dalrodor.maps.livelocations.streetview.livcams.adapters.holder

import android.view.View
import android.widget.TextView

import dalrodor.maps.livelocations.streetview.livcams.R
import dalrodor.maps.livelocations.streetview.livcams.base.BaseItemHolder
import dalrodor.maps.livelocations.streetview.livcams.utils.MapUtils

class MatcherItemHolder(itemView: View) : BaseItemHolder<String>(itemView) {

    val name = itemView.findViewById<TextView>(R.id.tv_name)

    override fun bindData(item: String?, position: Int, itemCount: Int) {
        super.bindData(item, position, itemCount)
        name.text = mObject
        itemView.setOnClickListener {

            // Each single whitespace character becomes "+". For example, "Eiffel Tower Paris"
            // becomes "Eiffel+Tower+Paris", and a double space becomes "++". A null bound object
            // skips the call.
            val address = mObject?.replace("\\s".toRegex(),"+")
            address?.let { it1 -> MapUtils.openLocationByName(itemView.context, it1) }
        }
    }
}
