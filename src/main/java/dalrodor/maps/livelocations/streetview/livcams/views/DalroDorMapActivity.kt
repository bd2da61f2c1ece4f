/*
 * Shows a map fragment with a horizontal row of map-type buttons and a button that toggles between
 * a flat and a tilted camera. The chosen mode lives in mapMode, so a toggle before the map has
 * loaded only updates the button label, and onMapReady later applies the stored tilt. Map-type
 * changes arrive as MyMapEvent over the default EventBus, which this activity is registered with
 * only between onStart and onStop, so events posted while it is stopped are not received here.
 */
package dalrodor.maps.livelocations.streetview.livcams.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition

import kotlinx.android.synthetic.main.ac_earth_map.*

import dalrodor.maps.livelocations.streetview.livcams.R
import dalrodor.maps.livelocations.streetview.livcams.adapters.MapTypesAdapter
import dalrodor.maps.livelocations.streetview.livcams.event.MyMapEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

const val PLACE_PICKER_REQUEST = 5423

const val T_2D = "2D"
const val T_3D = "3D"

/**
 * The Earth Map: a map whose type the MapTypesAdapter buttons set, with a flat (2D) or tilted
 * (3D) camera.
 */
class DalroDorMapActivity : AppCompatActivity(), OnMapReadyCallback {

    /**
     * Null until onMapReady runs; setMapMode and onMapTypeEvent both check for null and then leave
     * the map alone.
     */
    private var mMap: GoogleMap? = null
    private var mapMode = T_2D

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DalroDorMapActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_earth_map)
        rv_map_types.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_map_types.adapter = MapTypesAdapter()
        btn_2d_3d.text = mapMode
        btn_2d_3d.setOnClickListener { setMapMode(if (mapMode == T_2D) T_3D else T_2D) }
        (fragmentManager.findFragmentById(R.id.map) as MapFragment).getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        setMapMode(mapMode)
    }

    private fun setMapMode(mode: String) {
        mapMode = mode
        btn_2d_3d.text = mode
        // Before the map is ready the mode and label are still recorded, so onMapReady can apply
        // them later.
        val map = mMap ?: return
        val tilt = if (mode == T_3D) 60f else 0f
        // The builder starts from the current camera position, so target, zoom and bearing stay as
        // they are and only the tilt changes, for example from 0 to 60 degrees when switching to
        // 3D.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder(map.cameraPosition).tilt(tilt).build()))
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The position is the index of MapTypesAdapter's names: Normal, Hybrid, Satellite, Terrain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMapTypeEvent(event: MyMapEvent) {
        // While the map is null the event is dropped, and any position other than 0, 1 or 2,
        // including 3, selects terrain.
        mMap?.mapType = when (event.position) {
            0 -> GoogleMap.MAP_TYPE_NORMAL
            1 -> GoogleMap.MAP_TYPE_HYBRID
            2 -> GoogleMap.MAP_TYPE_SATELLITE
            else -> GoogleMap.MAP_TYPE_TERRAIN
        }
    }
}
