/*
 * Lists a fixed set of nearby-place categories in a three-column grid under a search field, and
 * opens a nearby search for the chosen category through MapUtils.openNearBy. Typing filters the
 * categories without regard to case and hands the adapter a new list whose first element is the
 * typed text. A category click arrives as PlaceItemClickEvent over the default EventBus while the
 * activity is started; it stores the category name in query, which onAdClosed reuses to open the
 * same search after an interstitial closes. AdMob and Facebook interstitials, and a banner with a
 * fallback, are set up in onCreate.
 */
package dalrodor.maps.livelocations.streetview.livcams.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.text.TextUtils

import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.maps.model.LatLng

import android.support.v7.app.AppCompatActivity

import kotlinx.android.synthetic.main.ac_nearby.*

import dalrodor.maps.livelocations.streetview.livcams.R
import dalrodor.maps.livelocations.streetview.livcams.adapters.MyNearByAdapter
import dalrodor.maps.livelocations.streetview.livcams.event.PlaceItemClickEvent
import dalrodor.maps.livelocations.streetview.livcams.models.PlaceItem
import dalrodor.maps.livelocations.streetview.livcams.utils.AdUtils
import dalrodor.maps.livelocations.streetview.livcams.utils.CloseAdListener
import dalrodor.maps.livelocations.streetview.livcams.utils.DialogFactory
import dalrodor.maps.livelocations.streetview.livcams.utils.FbBannerListener
import dalrodor.maps.livelocations.streetview.livcams.utils.MapUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FindNearbyActivity : AppCompatActivity(), SearchView.OnQueryTextListener, CloseAdListener {


    /**
     * Both networks' interstitials are kept side by side; onAdClosed replaces only the one whose
     * ad was closed with a new object.
     */
    private var mAdMobInterstitial: InterstitialAd? = null
    private var mFBInterstitial: com.facebook.ads.InterstitialAd? = null
    /**
     * Holds the full category list from generateDataList. It is assigned in onCreate before the
     * search listener is attached, so the lateinit is set before any query callback reads it.
     */
    private lateinit var mPlacesList: ArrayList<Any>
    private var mAdapter: MyNearByAdapter? = null
    /**
     * Last category name clicked; onAdClosed reads it to open that same search again.
     */
    private var query: String? = ""
    /**
     * The flag tells which network's ad closed, and only that interstitial is rebuilt before the
     * nearby search for the stored query is opened.
     */
    override fun onAdClosed(admob: Boolean) {
        if (admob) {
            mAdMobInterstitial = AdUtils.newInterstitialAd(this, this)
        } else {
            mFBInterstitial = AdUtils.newFacebookInterstitial(this, this)
        }
        MapUtils.openNearBy(this, query)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FindNearbyActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_nearby)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        mAdapter = MyNearByAdapter()
        val gridLayoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = mAdapter?.getItemViewType(position)
                // A search row takes all 3 spans of the row, and every other type takes one cell,
                // so three place tiles fit per row.
                return if (viewType == MyNearByAdapter.SEARCH_VIEW_TYPE) {
                    3
                } else {
                    1
                }
            }

        }

        rv_nearby.layoutManager = gridLayoutManager
        rv_nearby.adapter = mAdapter
        // Returning false leaves the touch unconsumed, so the list still scrolls and its items
        // still get clicks after the keyboard is hidden.
        rv_nearby.setOnTouchListener { v, event ->
            DialogFactory.hideKeyboard(this)
            false
        }

        // Built once per creation; every filter pass starts from this full list, never from an
        // earlier filtered one.
        mPlacesList = generateDataList()
        mAdapter?.setData(mPlacesList)

        mAdMobInterstitial = AdUtils.newInterstitialAd(this, this)
        mFBInterstitial = AdUtils.newFacebookInterstitial(this, this)
        // The Facebook banner is tried first, and only its error callback loads an AdMob banner
        // into the same container.
        AdUtils.loadFBBanner(rl_banner_container, object : FbBannerListener {
            override fun onError() {
                AdUtils.loadAdMobBannerInView(rl_banner_container)
            }

        })
        sv_item_search.queryHint = getString(R.string.search)
        sv_item_search.setIconifiedByDefault(false)
        sv_item_search.setOnQueryTextListener(this)
    }

    /**
     * Every item starts at LatLng(0, 0). The alphabetical sort is followed by shuffle, so the
     * order shown is random and can change each time the activity is created.
     */
    private fun generateDataList(): ArrayList<Any> {
        val resultObj = ArrayList<Any>()
        resultObj.add(PlaceItem("Hospital", R.drawable.hospital, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Hotels", R.drawable.hotel, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Mosques", R.drawable.mosque, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Airports", R.drawable.airport, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Banks", R.drawable.bank, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("AtMs", R.drawable.atm, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Post Office", R.drawable.post_office, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Schools", R.drawable.school, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("University", R.drawable.university, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Fire Station", R.drawable.fire_station, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Police Station", R.drawable.police_station, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Parks", R.drawable.park, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Bakery", R.drawable.bakery, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Cafe", R.drawable.cafe, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Service Station", R.drawable.car_wash, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Church", R.drawable.church, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Clothing Store", R.drawable.clothes, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Dentist", R.drawable.dentist, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Doctor", R.drawable.doctor, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Gas Station", R.drawable.gas_station, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Beauty Salon", R.drawable.salon, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Jewelry Store", R.drawable.jewelry, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Pet Store", R.drawable.pet, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Pharmacy", R.drawable.pharmacy, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Shoe Store", R.drawable.shoes_store, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Shopping Mall", R.drawable.shopping_cart, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Subway Station", R.drawable.train, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Zoo", R.drawable.zoo, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Stadium", R.drawable.stadium, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Bus Stop", R.drawable.bus_stop, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Bar", R.mipmap.ic_bar, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Temple", R.mipmap.ic_temple, LatLng(.0, .0), ""))
        resultObj.add(PlaceItem("Cinema", R.mipmap.ic_theather, LatLng(.0, .0), ""))
        resultObj.sortWith(Comparator { first, second ->
            (first as PlaceItem).name.compareTo((second as PlaceItem).name)
        })
        resultObj.shuffle()
        return resultObj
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
     * ThreadMode.MAIN delivers this on the main thread; the name is saved in query before the
     * search opens so a later onAdClosed can reopen the same category.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNearbyClickEvent(event: PlaceItemClickEvent) {
        query = event.placeItem.name
        MapUtils.openNearBy(this, query)
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // A null newText yields null here, and the adapter then keeps its current data while the
        // method still reports the change as handled.
        val filteredPlaces = newText?.let {
            filter(mPlacesList, it)
        }
        // runOnUiThread runs the update at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread { filteredPlaces?.let { mAdapter?.setData(it) } }
        return true
    }

    /**
     * Example: the query "ba" gives ["ba", Banks, Bakery, Bar], with the three places in whatever
     * order the shuffle left them; an empty query returns dataList itself rather than a copy.
     */
    private fun filter(dataList: ArrayList<Any>, query: String): ArrayList<Any> {
        if (!TextUtils.isEmpty(query)) {

            val filteredModelList = ArrayList<Any>()
            // The raw query string goes first, ahead of the matches, so the adapter receives a
            // String followed by PlaceItems, and that first element is there even when no place
            // matches.
            filteredModelList.add(query)
            for (any in dataList) {
                (any as? PlaceItem)?.let {
                    // Matching ignores case, so "atm" matches "AtMs".
                    if (it.name.contains(query, true)) {
                        filteredModelList.add(any)
                    }
                }
            }
            return filteredModelList
        }
        return dataList
    }

    /**
     * Submitting adds nothing, since the list is already filtered on each change, and returning
     * true marks the submit as handled.
     */
    override fun onQueryTextSubmit(query: String?) = true
}
