/*
 * Shows a searchable list of well-known places and opens the chosen one either in Street View or
 * as a map search by its name. onCreate fills the adapter from the TinyDB cache under
 * "FamousPlacesList" and always starts a server fetch. A successful fetch replaces mPlacesList,
 * redraws the list and rewrites the cache. Search text filters mPlacesList into the adapter. List
 * clicks arrive as PlaceItemClickEvent over EventBus only between onStart and onStop; they set
 * mItemSelected and open the place, which onAdClosed also reopens after loading a fresh
 * interstitial.
 */
package dalrodor.maps.livelocations.streetview.livcams.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.View

import com.galvino.livecams.mylivecamerastst.utils.ToastUtils
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.maps.model.LatLng

import kotlinx.android.synthetic.main.ac_nearby.*

import dalrodor.maps.livelocations.streetview.livcams.R
import dalrodor.maps.livelocations.streetview.livcams.adapters.FamousPlacesAdapter
import dalrodor.maps.livelocations.streetview.livcams.adapters.holder.FamousPlaceHolder
import dalrodor.maps.livelocations.streetview.livcams.event.PlaceItemClickEvent
import dalrodor.maps.livelocations.streetview.livcams.models.PlaceItem
import dalrodor.maps.livelocations.streetview.livcams.models.serverFamousPlaces.FamousPlaces
import dalrodor.maps.livelocations.streetview.livcams.utils.AdUtils
import dalrodor.maps.livelocations.streetview.livcams.utils.CloseAdListener
import dalrodor.maps.livelocations.streetview.livcams.utils.DialogFactory
import dalrodor.maps.livelocations.streetview.livcams.utils.FbBannerListener
import dalrodor.maps.livelocations.streetview.livcams.utils.MapUtils
import dalrodor.maps.livelocations.streetview.livcams.utils.TinyDB
import dalrodor.maps.livelocations.streetview.livcams.webservice.Repository

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamousPlacesActivity : AppCompatActivity(), SearchView.OnQueryTextListener, CloseAdListener {
    /**
     * The activity passes itself as the close listener when it creates each interstitial, so a
     * closed ad replaces only its own kind before the place opens.
     */
    override fun onAdClosed(isAdMob: Boolean) {
        //Load a fresh interstitial of the closed type, then open the selected place
        if (isAdMob) {
            mAdMobInterstitial = AdUtils.newInterstitialAd(this, this)
        } else {
            mFBInterstitial = AdUtils.newFacebookInterstitial(this, this)
        }
        openStreetView(mItemSelected)
    }


    private var mAdapter: FamousPlacesAdapter<Any, FamousPlaceHolder>? = null
    private var mAdMobInterstitial: InterstitialAd? = null
    /**
     * Unfiltered source for search; it holds the cached items until a fetch succeeds and the
     * server items after that.
     */
    private lateinit var mPlacesList: ArrayList<Any>
    private var isDataInTinyDb = false //flag to check if data is present in db.

    private lateinit var mItemSelected: PlaceItem

    private var mFBInterstitial: com.facebook.ads.InterstitialAd? = null

    /**
     * Start the activity here
     */
    companion object {

        fun start(context: Context) {
            val starter = Intent(context, FamousPlacesActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_nearby)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        toolbar.setNavigationOnClickListener { onBackPressed() }

        //Initialise the adapter to show items
        mAdapter = FamousPlacesAdapter<Any, FamousPlaceHolder>(R.layout.li_famous_place, FamousPlaceHolder::class.java)
        rv_nearby.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_nearby.adapter = mAdapter

        // Returning false leaves the touch unconsumed, so the list still scrolls while the
        // keyboard is dismissed.
        rv_nearby.setOnTouchListener { _, event -> DialogFactory.hideKeyboard(this@FamousPlacesActivity)
            false
        }
        mPlacesList = generateDataList()
        mAdapter?.setData(mPlacesList)


        mAdMobInterstitial = AdUtils.newInterstitialAd(this, this)
        mFBInterstitial = AdUtils.newFacebookInterstitial(this, this)

        // The Facebook banner is tried first; only its error callback loads an AdMob banner into
        // the same container.
        AdUtils.loadFBBanner(rl_banner_container, object : FbBannerListener {
            override fun onError() {
                AdUtils.loadAdMobBannerInView(rl_banner_container)
            }
        })


        sv_item_search.queryHint = getString(R.string.search)


        val mySearchView = findViewById<SearchView>(R.id.sv_item_search)
        // Keeps the search field expanded instead of collapsed to an icon.
        mySearchView.setIconifiedByDefault(false)

        mySearchView.setOnQueryTextListener(this)

    }


    /**
     * When cached data is already on screen, neither progress method changes the bar, so a
     * background refresh stays silent.
     */
    fun showProgressBar() {
        if (!isDataInTinyDb) progressBar7.visibility = View.VISIBLE
    }


    fun hideProgressBar() {
        if (!isDataInTinyDb) progressBar7.visibility = View.GONE
    }


    private fun generateDataList(): ArrayList<Any> {

        val list = ArrayList<Any>()

        // The cache may be null or empty on first launch; both cases leave the list empty and let
        // the fetch show progress.
        val cachedPlaces = TinyDB.getInstance(applicationContext)
            .getListObject("FamousPlacesList", PlaceItem::class.java)

        if (cachedPlaces != null && cachedPlaces.size > 0) {
            isDataInTinyDb = true
            list.addAll(cachedPlaces)
        } else isDataInTinyDb = false
        // This runs even when the cache was used, so cached items are shown at once and then
        // replaced by the server result.
        callApiTOFetchData()

        return list
    }


    fun callApiTOFetchData() {

        Repository(this, object : Repository.ApiResponse {
            override fun showProgress() {
                showProgressBar()
            }

            override fun hideProgress() {
                hideProgressBar()
            }

            override fun onResponseSuccess(responseData: FamousPlaces) {

                val list = ArrayList<Any>()
                // data, lat, lon and imageUrl are force-unwrapped and the coordinates are parsed
                // as doubles, so a null field or a malformed number throws instead of skipping the
                // entry.
                for (item in responseData.data!!) {
                    val placeName = item.placeName
                    val latLng = LatLng(java.lang.Double.parseDouble(item.lat!!), java.lang.Double.parseDouble(item.lon!!))
                    val url = item.imageUrl
                    list.add(PlaceItem(placeName, 0, latLng, url!!))
                }
                // Replacing mPlacesList makes later searches filter the fresh items rather than
                // the cached ones.
                mPlacesList = list
                updateUi(list)

                // After 300 ms, the list held in mPlacesList at that moment is written under the
                // same key that generateDataList reads.
                Handler().postDelayed({ TinyDB.getInstance(applicationContext).putListObject("FamousPlacesList", mPlacesList) }, 300)
            }

            override fun onFail(msg: String) {
                // The snackbar stays until dismissed, and its retry starts a whole new fetch with
                // a new Repository.
                ToastUtils.showSnackBarForServerError(rv_nearby, "Connectivity problem ", ToastUtils.lengthIndifinite, object : ToastUtils.RetryCallBack {
                    override fun retry() {
                        callApiTOFetchData()
                    }
                })
            }

            override fun onInternetError(msg: String) {
                ToastUtils.showSnackBarForServerError(rv_nearby, "Connectivity problem ", ToastUtils.lengthIndifinite, object : ToastUtils.RetryCallBack {
                    override fun retry() {
                        callApiTOFetchData()
                    }
                })
            }
        }).fetchApiData()

    }


    fun updateUi(dataList: ArrayList<Any>) {
        mAdapter?.setData(dataList)
    }


    //Registering and unregistering the event bus here..
    //Don't remove
    override fun onStart() {
        super.onStart()
        // Registration here means click events are delivered only while the activity is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    /**
     *  On getting the event passed on for click in the lsit adapter to open in street view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamousItemClickEvent(placeItemClickEvent: PlaceItemClickEvent) {
        mItemSelected = placeItemClickEvent.placeItem
        openStreetView(mItemSelected)
    }


    /**
     * open up in the street view if available
     */
    private fun openStreetView(placeItem: PlaceItem?) {


        // A null item makes this a no-op.
        if (placeItem == null) return


        if (placeItem.latLng == null) { //no coordinates, open by name
            MapUtils.openLocationByName(this, placeItem.name)
        } else {
            // The name check reads mItemSelected, not the placeItem argument; the two are the same
            // object on both shown call paths.
            if (mItemSelected.name == "Great Wall of China") {
                //this place is opened by name instead of street view
                MapUtils.openLocationByName(this, placeItem.name)
            } else MapUtils.openStreetView(this, placeItem.latLng)
        }


    }


    /**
     * Returning true marks the submit as handled, so SearchView takes no default action; results
     * already update while typing.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return true
    }


    override fun onQueryTextChange(newText: String?): Boolean {
        // A null text leaves the adapter unchanged.
        val filteredPlaces = if (newText != null) filter(mPlacesList, newText) else null
        runOnUiThread { if (filteredPlaces != null) mAdapter?.setData(filteredPlaces) }
        return true
    }


    /**
     * Get the filtered results to  show up.
     */
    private fun filter(models: ArrayList<Any>, query: String): ArrayList<Any> {
        // An empty query returns mPlacesList itself, which restores the full list.
        return if (TextUtils.isEmpty(query)) models else {
            val list = ArrayList<Any>()
            // The query string is put first in the result, ahead of the matches. For example, the
            // query "TOWER" over items named "Eiffel Tower" and "Big Ben" yields ["TOWER", the
            // Eiffel Tower item].
            list.add(query)
            for (model in models) {
                if (model is PlaceItem) {
                    // Non-PlaceItem entries are skipped; the match ignores case because contains()
                    // is called with ignoreCase set to true.
                    if (model.name.contains(query, true)) {
                        list.add(model)
                    }
                }
            }
            list
        }
    }


}
