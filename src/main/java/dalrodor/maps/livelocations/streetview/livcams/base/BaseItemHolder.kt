/*
 * Base RecyclerView holder that records the item, its position and the list size on each bind so
 * subclasses can read them; overrides must call this bindData before touching mObject.
 */
package dalrodor.maps.livelocations.streetview.livcams.base

import android.support.v7.widget.RecyclerView
import android.view.View

open class BaseItemHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    protected var mObject: T? = null
    protected var mPosition: Int = 0
    protected var mSize: Int = 0
    open fun bindData(mObject: T?,  mPosition: Int, mSize: Int) {
        this.mObject = mObject
        this.mPosition = mPosition
        this.mSize = mSize
    }
}
