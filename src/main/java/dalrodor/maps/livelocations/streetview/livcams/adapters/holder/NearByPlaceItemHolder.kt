/*
 * Binds a PlaceItem to a card row that shows its icon and name. Tapping the row posts a
 * PlaceItemClickEvent on the default EventBus. The card is tinted from a lightened average of the
 * icon's colours. bindData must call the base bindData first, because the icon and name are read
 * from mObject, which only that call sets.
 */
package dalrodor.maps.livelocations.streetview.livcams.adapters.holder

import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import dalrodor.maps.livelocations.streetview.livcams.R
import dalrodor.maps.livelocations.streetview.livcams.base.BaseItemHolder
import dalrodor.maps.livelocations.streetview.livcams.event.PlaceItemClickEvent
import dalrodor.maps.livelocations.streetview.livcams.models.PlaceItem
import dalrodor.maps.livelocations.streetview.livcams.utils.ViewUtils

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class NearByPlaceItemHolder(itemView: View) : BaseItemHolder<PlaceItem>(itemView) {

    internal val mIcon: ImageView = itemView.findViewById(R.id.iv_icon)
    private val mName: TextView = itemView.findViewById(R.id.tv_name)
    internal val mCard: CardView = itemView.findViewById(R.id.card_view)
    val dummy: View = itemView.findViewById<View>(R.id.dummy);

    override fun bindData(item: PlaceItem?, position: Int, size: Int) {
        super.bindData(item, position, size)
        // The !! throws if a null item is bound.
        mIcon.setImageResource(mObject!!.image)
        mName.text = mObject!!.name
        // The listener is replaced on every bind, so a recycled row posts the item from its latest
        // bind.
        itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                EventBus.getDefault().post(PlaceItemClickEvent(item!!))
            }
        });
        // The background task only hops back to the UI thread, so the tint is applied after
        // bindData returns and reads whatever drawable mIcon holds by then.
        doAsync {
            uiThread {
                // Tint the card with a lightened average colour of the icon
                try {
                    // If the drawable is not a BitmapDrawable, the cast throws and the catch
                    // leaves the card with whatever colour it already had.
                    val bitmap = (mIcon.drawable as BitmapDrawable).bitmap
                    mCard.setCardBackgroundColor(ViewUtils.lighten(ViewUtils.calculateAverageColor(bitmap, 2), 0.3))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }
}
