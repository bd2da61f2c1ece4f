/*
 * Adapts a generic list in which plain String entries render as a search button row. Every other
 * entry uses the base adapter's layout and holder class. getItemViewType tags each position by the
 * runtime type of its element. onCreateViewHolder then either inflates li_search_btn into a
 * SearchViewHolder itself or defers to BaseRecyclerAdapter.
 */
package dalrodor.maps.livelocations.streetview.livcams.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import dalrodor.maps.livelocations.streetview.livcams.R
import dalrodor.maps.livelocations.streetview.livcams.adapters.holder.SearchViewHolder
import dalrodor.maps.livelocations.streetview.livcams.base.BaseItemHolder
import dalrodor.maps.livelocations.streetview.livcams.base.BaseRecyclerAdapter

class FamousPlacesAdapter<T, D : BaseItemHolder<T>>(override val mLayout: Int, override val mHolderClass: Class<out BaseItemHolder<T>>) :
    BaseRecyclerAdapter<T, D>(mLayout, mHolderClass) {

    companion object {
        const val MENU_ITEM_VIEW_TYPE = 0
        const val Search_ITEM_VIEW_TYPE = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): D {


        // Only the two declared view types produce a holder. Any other type leaves the result
        // null.
        val item = when (viewType) {

            Search_ITEM_VIEW_TYPE -> {
                val inflater = LayoutInflater.from(parent.context)
                val itemView = inflater.inflate(R.layout.li_search_btn, parent, false)
                SearchViewHolder(
                    itemView
                )
            }
            MENU_ITEM_VIEW_TYPE -> super.onCreateViewHolder(parent, viewType)
            else -> null
        }

        return item as D
    }

    override fun getItemViewType(position: Int): Int {
        // The check is by runtime type. A list mixing one String with PlaceItem objects gets one
        // search row, and every other position gets the base holder.
        return when (getMList()[position]) {
            is String -> Search_ITEM_VIEW_TYPE
            else -> MENU_ITEM_VIEW_TYPE
        }
    }
}
