/*
 * Binds one famous-place entry to a row. It shows the name, sets a bundled drawable and then asks
 * Picasso to load the remote image into the same view. A tap posts a PlaceItemClickEvent on the
 * default EventBus, so whatever subscribes there handles navigation.
 */
package dalrodor.maps.livelocations.streetview.livcams.adapters.holder

import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

import dalrodor.maps.livelocations.streetview.livcams.R
import dalrodor.maps.livelocations.streetview.livcams.base.BaseItemHolder
import dalrodor.maps.livelocations.streetview.livcams.event.PlaceItemClickEvent
import dalrodor.maps.livelocations.streetview.livcams.models.PlaceItem

import org.greenrobot.eventbus.EventBus

class FamousPlaceHolder(view : View) : BaseItemHolder<Any>(view) {

    private val nameView: TextView = view.findViewById(R.id.tv_place_name)
    private val image: AppCompatImageView = view.findViewById(R.id.iv_image)

    override fun bindData(obj: Any?, position: Int, itemCount: Int) {
        super.bindData(obj, position, itemCount)
        // The holder is typed on Any, so an element that is not a PlaceItem throws
        // ClassCastException at bind time.
        val item = obj as PlaceItem

        nameView.text = item.name
        // The local resource shows at once, and Picasso replaces it when the URL image arrives.
        image.setImageResource(item.image)
        loadImage(item.imgUrl, image)

        // The listener is replaced on every bind, so a recycled row posts the item it currently
        // shows.
        itemView.setOnClickListener { EventBus.getDefault().post(PlaceItemClickEvent(item)) }
    }

    fun loadImage(url : String, imageView : ImageView) {
        // Exceptions thrown synchronously by Picasso.load are only printed. The row then keeps the
        // drawable set just before.
        try {
            Picasso.get().load(url).into(imageView)
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }
}
