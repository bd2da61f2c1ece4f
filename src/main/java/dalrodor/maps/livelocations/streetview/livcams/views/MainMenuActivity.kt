/*
 * Shows the menu list from a shared list of entries and routes taps to their screens. Click events
 * arrive on the greenrobot bus; this activity receives them on the main thread while it is started
 * and passes the entry's name to the menu selection helper. On creation it also asks for location
 * permission when neither precise nor approximate access is granted. Back shows an exit dialog
 * instead of closing.
 */
package dalrodor.maps.livelocations.streetview.livcams.views

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager

import com.live.streetview.GPS.tracker.app.utils.CommonUtilsKt

import kotlinx.android.synthetic.main.ac_main_menu.*

import dalrodor.maps.livelocations.streetview.livcams.R
import dalrodor.maps.livelocations.streetview.livcams.adapters.holder.MenuViewHolder
import dalrodor.maps.livelocations.streetview.livcams.base.BaseRecyclerAdapter
import dalrodor.maps.livelocations.streetview.livcams.event.MainMenuClickEvent
import dalrodor.maps.livelocations.streetview.livcams.models.MenuDataItem
import dalrodor.maps.livelocations.streetview.livcams.utils.DialogFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The launcher: the main menu of map tools.
 */
class MainMenuActivity : AppCompatActivity() {

    companion object {
        /**
         * Identifies this permission request in the result callback.
         */
        const val LOCATION_PERMISSION_REQUEST_CODE = 4211
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_main_menu)
        val adapter = BaseRecyclerAdapter<MenuDataItem, MenuViewHolder>(R.layout.li_main_menu, MenuViewHolder::class.java)
        rv_menu.layoutManager = LinearLayoutManager(this)
        rv_menu.adapter = adapter
        adapter.setData(CommonUtilsKt.menuList)
        // The maps screens check the location permission when they open; it is asked for here, once.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asks for both permissions only when neither is held, so holding coarse access alone
            // skips the prompt.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), LOCATION_PERMISSION_REQUEST_CODE)
        }
    }

    override fun onStart() {
        super.onStart()
        // The activity is registered only between onStart and onStop, so click events posted while
        // it is hidden are not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMenuClickEvent(event: MainMenuClickEvent) {
        // An event whose item is null is ignored.
        event.item?.let { CommonUtilsKt.onMainMenuSelection(this, it.name) }
    }

    override fun onBackPressed() {
        // Back never finishes the activity directly here; the dialog decides.
        DialogFactory.showExitDialog(this)
    }
}
