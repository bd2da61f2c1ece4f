/*
 * Generic list adapter. setData swaps in a whole list and redraws every row, onCreateViewHolder
 * inflates the single row layout and builds the holder by reflection, and onBindViewHolder hands
 * each holder its item, its position and the total count.
 */
package dalrodor.maps.livelocations.streetview.livcams.base

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * One row layout and one holder class for every item; the holder is made through its View
 * constructor.
 */
open class BaseRecyclerAdapter<T, D : BaseItemHolder<T>>(
    open val mLayout: Int,
    open val mHolderClass: Class<out BaseItemHolder<T>>
) : RecyclerView.Adapter<D>() {

    private var items: List<T> = ArrayList()

    fun setData(list: List<T>) {
        items = list
        notifyDataSetChanged()
    }

    fun getMList(): List<T> = items

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): D {
        val view = LayoutInflater.from(parent.context).inflate(mLayout, parent, false)
        // The holder class needs a public constructor that takes a single View, or getConstructor
        // throws NoSuchMethodException.
        return mHolderClass.getConstructor(View::class.java).newInstance(view) as D
    }

    override fun onBindViewHolder(holder: D, position: Int) {
        holder.bindData(items[position], position, itemCount)
    }

    override fun getItemCount(): Int = items.size
}
