/*
 * Binds one main-menu entry to a reusable row and posts a MainMenuClickEvent on tap. Styling is
 * keyed on adapter position rather than on the item. Positions 7 to 9 ("Rate us", "Share",
 * "Privacy" in CommonUtilsKt's order) become compact footer tiles, and every other position gets
 * the full row. Because holders are recycled across positions, each `when` sets every property the
 * other branch changes. The three blocks must run in this order, since the last block overrides
 * the background cleared in the first.
 */
package dalrodor.maps.livelocations.streetview.livcams.adapters.holder

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import dalrodor.maps.livelocations.streetview.livcams.R
import dalrodor.maps.livelocations.streetview.livcams.base.BaseItemHolder
import dalrodor.maps.livelocations.streetview.livcams.event.MainMenuClickEvent
import dalrodor.maps.livelocations.streetview.livcams.models.MenuDataItem
import dalrodor.maps.livelocations.streetview.livcams.utils.ViewUtils

import org.greenrobot.eventbus.EventBus

class MenuViewHolder(itemView: View) : BaseItemHolder<MenuDataItem>(itemView) {

    private val image = itemView.findViewById<ImageView>(R.id.iv_icon)
    private val txt =  itemView.findViewById<TextView>(R.id.tv_name)
    private val item_container = itemView.findViewById<RelativeLayout>(R.id.rl_item_container)
    private val dummyView = itemView.findViewById<LinearLayout>(R.id.dummySpace)
    private val txtDiscriptio =  itemView.findViewById<TextView>(R.id.tv_discription)
    private val imagArrow = itemView.findViewById<ImageView>(R.id.arrow)


    override fun bindData(item: MenuDataItem?, position: Int, itemCount: Int) {
        super.bindData(item, position, itemCount)


        // Only the final row shows the spacer, which gives the list extra room at its end.
        if (position == itemCount-1) {
            dummyView.visibility = View.VISIBLE
        } else {
            dummyView.visibility = View.GONE
        }

        mObject?.let { image.setImageResource(it.drawableResId) }


        txt.text = mObject?.name
        txtDiscriptio.text = mObject?.dis
        // A TextView that ellipsizes with marquee scrolls only while selected. Setting the
        // selected state lets a long description scroll when the layout enables marquee.
        txtDiscriptio.setSelectAllOnFocus(true)
        txtDiscriptio.setSelected(true)


        itemView.setOnClickListener {
            // The event carries the item passed to this bind, so the listener must be reset on
            // each bind.
            EventBus.getDefault().post(MainMenuClickEvent(item))
        }

        // Footer branches shrink the icon to 40 dp, hide the arrow, and set a 20 dp left and
        // bottom margin. The default branch restores the 56 dp icon and 8 dp margins on all sides.
        when(position)
        { 7-> //"Rate us"
          {
              imagArrow.visibility = View.GONE
        // The layout params are mutated in place, so requestLayout is needed for the new size to
        // be measured.
        image.getLayoutParams().height = ViewUtils.dpToPx(40)
        image.getLayoutParams().width = ViewUtils.dpToPx(40)
        image.requestLayout()
        image.setBackgroundResource(0)
        val margin = item_container.layoutParams as ViewGroup.MarginLayoutParams
        margin.setMargins(ViewUtils.dpToPx(20),ViewUtils.dpToPx(0),ViewUtils.dpToPx(0),ViewUtils.dpToPx(20))
        item_container.layoutParams = margin
        item_container.requestLayout() // margin setup done
        }
            8-> //"Share"
        {
            imagArrow.visibility = View.GONE
            image.getLayoutParams().height = ViewUtils.dpToPx(40)
            image.getLayoutParams().width = ViewUtils.dpToPx(40)
            image.requestLayout()
            image.setBackgroundResource(0)
            val margin = item_container.layoutParams as ViewGroup.MarginLayoutParams
            margin.setMargins(ViewUtils.dpToPx(20),ViewUtils.dpToPx(0),ViewUtils.dpToPx(0),ViewUtils.dpToPx(20))
            item_container.layoutParams = margin
            item_container.requestLayout() // margin setup done
        }

            9-> //"Privacy"
        {
            imagArrow.visibility = View.GONE
            image.getLayoutParams().height = ViewUtils.dpToPx(40)
            image.getLayoutParams().width = ViewUtils.dpToPx(40)
            image.requestLayout()
            image.setBackgroundResource(0)
            val margin = item_container.layoutParams as ViewGroup.MarginLayoutParams
            margin.setMargins(ViewUtils.dpToPx(20),ViewUtils.dpToPx(0),ViewUtils.dpToPx(0),ViewUtils.dpToPx(20))
            item_container.layoutParams = margin
            item_container.requestLayout() // margin setup done
        }
            else -> // a recycled tile holder gets the normal row back (li_main_menu's sizes)
        {
            imagArrow.visibility = View.VISIBLE
            image.getLayoutParams().height = ViewUtils.dpToPx(56)
            image.getLayoutParams().width = ViewUtils.dpToPx(56)
            image.requestLayout()
            image.setBackgroundResource(0)
            val margin = item_container.layoutParams as ViewGroup.MarginLayoutParams
            margin.setMargins(ViewUtils.dpToPx(8),ViewUtils.dpToPx(8),ViewUtils.dpToPx(8),ViewUtils.dpToPx(8))
            item_container.layoutParams = margin
            item_container.requestLayout()
        }

        }

        // Footer rows stack the title under the icon and hide the description.
        when(position) {
            7,8,9,10 ->   //text placed below the icon
            {
                val params = txt.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW,image.id)
                params.addRule(RelativeLayout.ALIGN_LEFT,image.id)
                txt.setLayoutParams(params);
                txtDiscriptio.visibility = View.GONE
                txt.visibility = View.VISIBLE
                // Context.getColor exists only from API 23 (M), so older devices go through
                // Resources.getColor.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                {
                    txt.setBackgroundColor(itemView.context.resources.getColor(android.R.color.white)) } else
                {
                    txt.setBackgroundColor(itemView.context.getColor(android.R.color.white))
                }

            }
            else -> {
                val params = txt.layoutParams as RelativeLayout.LayoutParams
                // Passing 0 as the anchor clears a rule, removing the BELOW and ALIGN_LEFT rules a
                // footer binding may have left on this holder.
                params.addRule(RelativeLayout.BELOW, 0)
                params.addRule(RelativeLayout.ALIGN_LEFT, 0)
                txt.setLayoutParams(params)
                txtDiscriptio.visibility = View.VISIBLE
                // These two lines undo the white background and blue text a footer binding sets.
                txt.setBackgroundResource(0)
                txt.setTextColor(Color.parseColor("#212121"))
            }
        }

        // This block runs after the first `when` cleared the image background. For positions 7 to
        // 9, the final state is therefore circle_bg1 with blue title text.
        when(position) {
            7,8,9 ->  //image-view setup
            {
              image.setBackgroundResource(R.drawable.circle_bg1)
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
                    txt.setTextColor(Color.parseColor("#1976d2"))
            } else
                txt.setTextColor(Color.parseColor("#1976d2"))
            }

        }

    }
}
