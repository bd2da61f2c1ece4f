/*
 * Shows a Street View panorama above a Google map, both centered on one point: coordinates passed
 * in the launching intent, the device's last known location, or one of six preset points picked at
 * random. onCreate reads the intent, loads the ads and wires the two fullscreen buttons, then asks
 * both fragments for their async callbacks. A location manager is created 200 ms later, and its
 * lastKnownLocation callback can set latlong after that. The fields latlong, latlongrandom and
 * isRandomLAtlon are shared by every callback and decide which point the panorama, the marker and
 * the fullscreen panorama button use. Map clicks and the my-location button later move the marker
 * and the panorama together.
 */
package dalrodor.maps.livelocations.streetview.livcams.views

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback
import com.google.android.gms.maps.StreetViewPanorama
import com.google.android.gms.maps.StreetViewPanoramaFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.StreetViewPanoramaLocation

import java.util.Random

import dalrodor.maps.livelocations.streetview.livcams.R
import dalrodor.maps.livelocations.streetview.livcams.utils.AdUtils
import dalrodor.maps.livelocations.streetview.livcams.utils.CloseAdListener
import dalrodor.maps.livelocations.streetview.livcams.utils.FbBannerListener
import dalrodor.maps.livelocations.streetview.livcams.utils.MapUtils
import dalrodor.maps.livelocations.streetview.livcams.utils.MapUtilsJ
import dalrodor.maps.livelocations.streetview.livcams.utils.MyLocationManager
import dalrodor.maps.livelocations.streetview.livcams.utils.ResizeImage
import dalrodor.maps.livelocations.streetview.livcams.utils.ViewChanges

class StreetViewActivity : AppCompatActivity(), OnMapReadyCallback, OnStreetViewPanoramaReadyCallback, CloseAdListener, MyLocationManager.LocationCallbackM {
    /**
     * Called when an interstitial is dismissed; it builds a new one from the same network as the
     * one that closed, so that slot holds a fresh ad.
     */
    override fun onAdClosed(isAdMob:Boolean) {
        if(isAdMob){
            mAdMobInterstitialAd = AdUtils.newInterstitialAd(this, this)
            }else{
            mFBInterstitialAd = AdUtils.newFacebookInterstitial(this, this)
        }
    }
    private var mFBInterstitialAd: com.facebook.ads.InterstitialAd?=null
    private var mAdMobInterstitialAd: InterstitialAd?=null
    /**
     * Set true in onCreate and cleared on the first onResume, so the reset there runs once per
     * activity instance.
     */
    var isFirstTime = false
    internal lateinit var fullscreenmap: ImageView
    internal lateinit var fullscreenpanorama: ImageView
    internal var myLocation: LatLng? = null
    internal var my_location: ImageView? = null
    internal var adview4: AdView? = null
     internal lateinit var preview: TextView
    internal var streetView: StreetViewPanorama? = null
    internal var streetViewPanoramaFragment: StreetViewPanoramaFragment? = null
    internal var panoramalayout: RelativeLayout? = null
    internal lateinit var maplayout: RelativeLayout
    /**
     * Neither read nor changed anywhere in this class.
     */
    internal var panoramalayoutchecker = true
    /**
     * True while the map sits at its normal size, so the next fullscreen-map click expands it;
     * false while it is expanded.
     */
    internal var maplayoutchecker = true
    internal var mylocation2: LatLng? = null
    /**
     * Point chosen by intent, location fix, map click or my-location button; when null, the
     * panorama falls back to a preset point.
     */
    internal  var latlong: LatLng? = null
    /**
     * Preset or fallback point the panorama is showing while isRandomLAtlon is true; map clicks
     * reset it to null.
     */
    internal var latlongrandom: LatLng? = null
    internal var myLocationManager: MyLocationManager? = null
    lateinit var mMap: GoogleMap
    internal val min = 0
    internal val max = 5
    /**
     * Picked once per instance: max - min + 1 = 6, so nextInt(6) gives 0..5, one valid index for
     * each of the six entries in start.
     */
    internal val random = Random().nextInt(max - min + 1) + min
    internal var start: Array<LatLng> = arrayOf(LatLng(34.069839, -118.403671), LatLng(-34.907378, 138.606675), LatLng(51.510498, -0.086822), LatLng(51.505475, -0.191924), LatLng(51.501144, -0.153371), LatLng(51.488798, -0.184477))
    var isFromLivemap = false
    /**
     * True while the panorama shows latlongrandom rather than latlong; the fullscreen panorama
     * button reads it to pick its target.
     */
    internal var isRandomLAtlon = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_street_view)
        isFirstTime = true
        setupToolbar()
        mAdMobInterstitialAd = AdUtils.newInterstitialAd(this,this)
        mFBInterstitialAd = AdUtils.newFacebookInterstitial(this,this)
        // Both extras must be present for a launch from startWithParams; with no extras both reads
        // return 0.1 and the activity keeps its random or location-based start.
        if (intent != null) {
            // 0.1 is the default used when no coordinates were passed
            val lat = intent.getDoubleExtra("lat", 0.1)
            val lon = intent.getDoubleExtra("lon", 0.1)
            if (lat != 0.1 || lon != 0.1) {
                isFromLivemap = true
                isRandomLAtlon = true
                latlong = LatLng(lat, lon)
                // Ends false, so the fullscreen panorama button opens latlong directly.
                isRandomLAtlon = false
            }
        }
        // Runs after onResume, so a location fix delivered through lastKnownLocation is not undone
        // by the onResume reset of latlong.
        Handler().postDelayed({
            myLocationManager = MyLocationManager()
            myLocationManager!!.initLocation(this@StreetViewActivity, this@StreetViewActivity)
            myLocationManager!!.getLastLocation()
        }, 200)
        Handler().postDelayed({ }, 300)

        // Tries the Facebook banner first and fills the same container with an AdMob banner only
        // when that load reports an error.
        AdUtils.loadFBBanner(
            findViewById(R.id.rl_banner_container),
            object : FbBannerListener {
                override fun onError() {
                    AdUtils.loadAdMobBannerInView(findViewById(R.id.rl_banner_container))
                }

            })
        fullscreenpanorama = findViewById(R.id.fullscreenpanorama)
        fullscreenmap = findViewById(R.id.fullscreenmap)
        maplayout = findViewById(R.id.maplayout)
        preview = findViewById(R.id.preview)
        val displaymetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displaymetrics)
        // Screen height captured once here; the map returns to half of it when it leaves
        // fullscreen.
        val height = displaymetrics.heightPixels
        fullscreenmap.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // First click collapses the panorama to zero height and lets the map fill the
                // screen; the next click sets the map back to half the screen height.
                if (maplayoutchecker) {
                    if (panoramalayout != null) {
                        ViewChanges.layoutheight(panoramalayout!!, LinearLayout.LayoutParams.MATCH_PARENT, 0)
                    }
                    ViewChanges.layoutheight(maplayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

                    maplayoutchecker = false
                } else {
                    ViewChanges.layoutheight(maplayout, LinearLayout.LayoutParams.MATCH_PARENT, height / 2)
                    maplayoutchecker = true

                }
            }
        })
        fullscreenpanorama.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A point from the intent, a map click or the my-location button opens directly;
                // otherwise latlongrandom is used, filled lazily from latlong or from
                // start[random].
                if(latlong!=null&&!isRandomLAtlon){
                    MapUtilsJ.streetViewMap(latlong!!, (this@StreetViewActivity));
                }else{
                    if(latlongrandom==null){
                        if(latlong!=null){
                            latlongrandom = latlong
                        }else {
                            latlongrandom = start[random]
                        }
                        }
                    MapUtilsJ.streetViewMap(latlongrandom!!, (this@StreetViewActivity));

                }

            }
        })

        streetViewPanoramaFragment = fragmentManager.findFragmentById(R.id.streetviewpanorama) as StreetViewPanoramaFragment
        streetViewPanoramaFragment!!.getStreetViewPanoramaAsync(this)
        val map = fragmentManager.findFragmentById(R.id.map) as MapFragment
        map.getMapAsync(this)

    }

    override fun onLocationChanged(location: Location) {
    }

    /**
     * The position is chosen when the panorama becomes ready: latlong if it is set by then, else
     * start[random], recorded in latlongrandom for the fullscreen button.
     */
    override fun onStreetViewPanoramaReady(streetViewPanorama: StreetViewPanorama) {
        if(latlong!=null) {
            isRandomLAtlon=false
            streetViewPanorama.setPosition(latlong)
        }
        else {
            isRandomLAtlon=true
            latlongrandom = start[random]
           streetViewPanorama.setPosition(latlongrandom)
        }
        streetView=streetViewPanorama
        streetView!!.isPanningGesturesEnabled = true
        streetView!!.isUserNavigationEnabled = true
        streetView!!.isZoomGesturesEnabled = true
        streetView!!.isStreetNamesEnabled = true
        streetView!!.setOnStreetViewPanoramaChangeListener(object : StreetViewPanorama.OnStreetViewPanoramaChangeListener {
            override fun onStreetViewPanoramaChange(location: StreetViewPanoramaLocation?) {
                // The preview label stays visible while the panorama has no location or no links;
                // any location with links hides it.
                if (location != null && location.links != null) {
                        preview.visibility = View.GONE
                } else {
                    preview.visibility = View.VISIBLE
                }
            }
        })
    }
    /**
     * Shows a long toast telling whether pointer capture was gained or lost.
     */
    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        if (hasCapture)
            Toast.makeText(this@StreetViewActivity, "Found Event", Toast.LENGTH_LONG).show()
        else
            Toast.makeText(this@StreetViewActivity, "Not Found", Toast.LENGTH_LONG).show()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap.isTrafficEnabled = false
        // Without either location permission the method returns here, so the click and my-location
        // listeners below are never registered.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        mMap.isMyLocationEnabled = true
        if (mMap != null) {
            // isFromLivemap is set only together with latlong in onCreate, so latlong is non-null
            // in this branch.
            if (isFromLivemap) {
                mMap.clear()
                mMap.addMarker(MarkerOptions().position(latlong!!)).setIcon(BitmapDescriptorFactory.fromBitmap(ResizeImage.resize(this@StreetViewActivity, 60, 60, R.drawable.street_viewad23)))
                mMap.moveCamera(CameraUpdateFactory.newLatLng(latlong!!))
                // Zooms to level 15 over a 15 ms animation after the instant move to the point.
                mMap.animateCamera(CameraUpdateFactory.zoomTo(15f), 15, null)

            } else {
                mMap.clear()
                // Uses the same random index as the panorama fallback, so without a location or
                // intent point the marker matches the preset panorama.
                mMap.addMarker(MarkerOptions().position(start[random])).setIcon(BitmapDescriptorFactory.fromBitmap(ResizeImage.resize(this@StreetViewActivity, 60, 60, R.drawable.street_viewad23)))
                mMap.moveCamera(CameraUpdateFactory.newLatLng(start[random]))
                mMap.animateCamera(CameraUpdateFactory.zoomTo(15f), 15, null)

            }
        }
        // A tap moves the panorama and the single marker to the tapped point and makes it latlong,
        // so the fullscreen panorama button opens it too.
        mMap.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
            override fun onMapClick(clickedLatLng: LatLng) {
                // Before the panorama callback has run, latlong below is where it opens.
                streetView?.setPosition(clickedLatLng)
                isRandomLAtlon=false
                preview.visibility = View.GONE
                // Cleared so a later fullscreen panorama click takes latlong rather than an
                // earlier preset point.
                latlongrandom=null
                mMap.clear()
                latlong=clickedLatLng
                mMap.addMarker(MarkerOptions().position(clickedLatLng)).setIcon(BitmapDescriptorFactory.fromBitmap(ResizeImage.resize(this@StreetViewActivity, 60, 60, R.drawable.street_viewad23)))
                mMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(latlong!!.latitude, latlong!!.longitude)))
                mMap.animateCamera(CameraUpdateFactory.zoomTo(15f), 15, null)
            }
        })

        mMap.setOnMyLocationButtonClickListener(object : GoogleMap.OnMyLocationButtonClickListener {

            override fun onMyLocationButtonClick(): Boolean {
                isRandomLAtlon=false
                // When GPS is off, only the location settings dialog is shown, with request code
                // 931; the code below still runs with any known myLocation.
                if (MapUtils.isGpsEnabled(applicationContext)) {

                } else {
                    MapUtils.showLocationSettingDialog(this@StreetViewActivity, 931)
                }
                if (mMap != null && myLocation != null) {
                    // The map is not cleared here, so earlier markers stay beside the new one at
                    // myLocation.
                    mMap.addMarker(MarkerOptions().position(myLocation!!)).setIcon(BitmapDescriptorFactory.fromBitmap(ResizeImage.resize(this@StreetViewActivity, 60, 60, R.drawable.street_viewad23)))
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(myLocation!!.latitude, myLocation!!.longitude)))
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(15f), 15, null)

                }
                if (streetView != null && myLocation != null) {
                    // Stores myLocation as latlong so the fullscreen panorama button opens the
                    // device position.
                    latlong=myLocation
                    streetView!!.setPosition(LatLng(myLocation!!.latitude, myLocation!!.longitude))
                    mMap.isTrafficEnabled = false

                }

                // Returning false lets the map also run its default my-location behavior of
                // centering the camera.
                return false
            }
        })

    }


    /**
     * Uses the layout's toolbar as the action bar and shows the up arrow, which
     * onOptionsItemSelected handles as finish.
     */
    fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.streetviewtoolbar))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            else -> return super.onOptionsItemSelected(item)


        }
    }

    override fun onResume() {
        super.onResume()
        // Only for launches without coordinates: on the first resume latlong is cleared so the
        // panorama falls back to a preset point until a location fix arrives.
        if(!isFromLivemap)
        if(isFirstTime){
            isFirstTime=false
            latlong=null
            isRandomLAtlon=true
        }
    }
    override fun onBackPressed() {
        finish()
    }

    companion object {

        /**
         * Starts the activity with no extras, so it opens at a preset or location-based point.
         */
        fun start(context: Context) {
            val starter = Intent(context, StreetViewActivity::class.java)
            context.startActivity(starter)
        }
        fun startWithParams(context: Context,lat:Double,lon:Double) {
            val starter = Intent(context, StreetViewActivity::class.java)
            starter.putExtra("lat",lat)
            starter.putExtra("lon",lon)
            // Lets the activity start even when context is not an Activity, for example the
            // application context.
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }
    }

    /**
     * Unless the activity was started with coordinates, sets latlong so a panorama that becomes
     * ready after this opens at the device location; myLocation keeps it for the my-location button.
     */
    override fun lastKnownLocation(location: Location) {
        // A fix has arrived, so the preview label is hidden.
        preview.visibility = View.GONE
        myLocation = LatLng(location.latitude, location.longitude)
        if (!isFromLivemap) latlong = myLocation
    }
}
