/*
 * Shows a row labelled with the search string followed by the query in parentheses. Tapping it
 * posts a PlaceItemClickEvent that wraps a PlaceItem built from the query.
 */
package dalrodor.maps.livelocations.streetview.livcams.adapters.holder

import android.view.View
import android.widget.TextView

import dalrodor.maps.livelocations.streetview.livcams.R
import dalrodor.maps.livelocations.streetview.livcams.base.BaseItemHolder
import dalrodor.maps.livelocations.streetview.livcams.event.PlaceItemClickEvent
import dalrodor.maps.livelocations.streetview.livcams.models.PlaceItem

import org.greenrobot.eventbus.EventBus

class SearchViewHolder(view: View) : BaseItemHolder<String>(view) {

    private val nameView = view.findViewById<TextView>(R.id.tv_name)
    override fun bindData(s: String?, position: Int, size: Int) {
        super.bindData(s, position, size)
        // A null query shows as the text null, so "abc" gives search text plus (abc).
        nameView.text = itemView.context.getString(R.string.search) + "(" + s + ")"
        itemView.setOnClickListener {
            // Only the query comes from the row; the other PlaceItem arguments are fixed.
            EventBus.getDefault().post(PlaceItemClickEvent(PlaceItem(s, 0, null, "")))
        }
    }
}
