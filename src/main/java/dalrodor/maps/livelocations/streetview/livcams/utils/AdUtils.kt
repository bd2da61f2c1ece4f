/*
 * Creates, loads and shows banner and interstitial ads from AdMob and Facebook. The interstitial
 * factories start loading at once and report dismissal through CloseAdListener: true from the
 * AdMob listener, false from the Facebook one. The two show methods pick whichever interstitial is
 * loaded, preferring Facebook. The dialogue variant first shows a custom toast and keeps it in the
 * shared custToast field. Two seconds later, on a Handler, it cancels that toast and shows the ad.
 * The banner loaders clear their container before adding a new ad view, so a repeated call
 * replaces the banner instead of stacking another.
 */
package dalrodor.maps.livelocations.streetview.livcams.utils

import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import dalrodor.maps.livelocations.streetview.livcams.R
import timber.log.Timber

object AdUtils {

    /**
     * The returned ad has only been requested, so callers should check isLoaded before showing it,
     * as showInterstitial does. closeListener gets true on every close.
     */
    fun newInterstitialAd(context: Context, closeListener: CloseAdListener): InterstitialAd {
        val interstitialAd = InterstitialAd(context)
        interstitialAd.adUnitId = context.getString(R.string.interstitial_ad_unit_id)
        interstitialAd.loadAd(AdRequest.Builder().build())
        interstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                closeListener.onAdClosed(true)
            }
        }
        return interstitialAd
    }

    /**
     * Works on an AdView already in the layout, and a null view makes each step a no-op. The view
     * is made visible only once an ad loads, so it should start hidden. On failure its visibility
     * is left unchanged and the error code is logged.
     */
    fun loadAdMobBanner(adViewAdMob: AdView?) {
        adViewAdMob?.loadAd(AdRequest.Builder().build())
        adViewAdMob?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                adViewAdMob?.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                Timber.e("onAdFailedToLoad code " + errorCode + ")")
            }
        }
    }

    /**
     * Builds the AdMob view in code from the container's context, using the banner unit id and
     * adSize, then adds it filling the container's width.
     */
    fun loadAdMobBannerInView(
        adContainerView: RelativeLayout?,
        adSize: AdSize = AdSize.SMART_BANNER
    ) {
        adContainerView?.removeAllViews()
        val adaptiveAdView = AdView(adContainerView?.context).apply {
            this.adSize = adSize
            adUnitId = adContainerView?.context?.getString(R.string.banner_ad_unit_id)
        }
        adaptiveAdView.loadAd(AdRequest.Builder().build())

        val adParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        adContainerView?.addView(adaptiveAdView, adParams)
    }

    /**
     * Uses the same replace-then-add pattern for a Facebook banner, 50 high by default. Only
     * errors reach fbBannerListener, so the caller can react to a failed load. Load, click and
     * impression events are ignored.
     */
    fun loadFBBanner(
        adContainerView: RelativeLayout?,
        fbBannerListener: FbBannerListener,
        adSize: com.facebook.ads.AdSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50
    ) {
        adContainerView?.removeAllViews()
        val adaptiveFBAdView =
            com.facebook.ads.AdView(
                adContainerView?.context,
                adContainerView?.context?.getString(R.string.fb_banner_ad_unit_id),
                adSize
            )
        adContainerView?.addView(adaptiveFBAdView)
        adaptiveFBAdView.adListener = object : com.facebook.ads.AdListener {

            override fun onAdClicked(ad: Ad?) {
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                Timber.e("fb banner " + adError?.errorMessage + " error code " + adError?.errorCode)
                fbBannerListener.onError()
            }

            override fun onLoggingImpression(ad: Ad?) {
            }

            override fun onAdLoaded(ad: Ad?) {
            }
        }
        adaptiveFBAdView.loadAd()
    }


    /**
     * Load errors are ignored here, so a failed load shows only as isAdLoaded staying false.
     * Dismissal reports false to the listener.
     */
    fun newFacebookInterstitial(context: Context, listener: CloseAdListener): com.facebook.ads.InterstitialAd {
        val interstitialFbAd = com.facebook.ads.InterstitialAd(
            context, context.getString(R.string.fb_interstitial_ad_unit_id))

        interstitialFbAd.loadAd()
        interstitialFbAd.adListener = object : InterstitialAdListener {
            override fun onInterstitialDismissed(ad: Ad) {
                listener.onAdClosed(false)
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onError(ad: Ad, adError: AdError) {
            }

            override fun onInterstitialDisplayed(ad: Ad) {
            }

            override fun onAdLoaded(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }

        }
        return interstitialFbAd
    }

    // Facebook is tried first unless forceFacebook is set, then AdMob, then Facebook again.
    fun showInterstitial(
        adMobInterstitialAd: InterstitialAd?,
        fbInterstitialAd: com.facebook.ads.InterstitialAd?,
        forceFacebook: Boolean = false,
        mContext: Context
    ): Boolean {
        // Example: with forceFacebook false and both ads loaded, Facebook is shown. With
        // forceFacebook true and only Facebook loaded, the first two branches fail and the third
        // shows Facebook. With neither loaded, the method returns false.
        if (!forceFacebook && fbInterstitialAd?.isAdLoaded == true) {
            fbInterstitialAd.show()
        } else if (adMobInterstitialAd?.isLoaded == true) {
            adMobInterstitialAd.show()
        } else if (fbInterstitialAd?.isAdLoaded == true) {
            fbInterstitialAd.show()
        } else {
            return false
        }
        return true
    }


    /**
     * Makes the same network choice as showInterstitial but returns right after scheduling. Here
     * true means an ad will be shown about 2000 ms later, not that one is showing.
     */
    fun showInterstitialwithDialogue(
        adMobInterstitialAd: InterstitialAd?,
        fbInterstitialAd: com.facebook.ads.InterstitialAd?,
        forceFacebook: Boolean = false,
        mContext: Context
    ): Boolean {
        if (!forceFacebook && fbInterstitialAd?.isAdLoaded == true) {
            showCustomToast(mContext)
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one, normally the main thread.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    // Reads the shared field rather than a local, so if a later call has replaced
                    // custToast in the meantime, the newer toast is the one cancelled.
                    if(custToast!=null){
                        custToast!!.cancel()
                        custToast = null
                    }
                    fbInterstitialAd.show()
                }
            }, 2000)

        } else if (adMobInterstitialAd?.isLoaded == true) {
            showCustomToast(mContext)
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    if(custToast!=null){
                        custToast!!.cancel()
                        custToast = null
                    }
                    adMobInterstitialAd.show()
                }
            }, 2000)

        } else if (fbInterstitialAd?.isAdLoaded == true) {
            showCustomToast(mContext)

            Handler().postDelayed(object : Runnable {
                override fun run() {
                    if(custToast!=null){
                        custToast!!.cancel()
                        custToast = null
                    }
                    fbInterstitialAd.show()
                }
            }, 2000)
        } else {
            return false
        }
        return true
    }

    private fun customDelay() {
    }

    /**
     * Holds the last toast shown so the delayed runnable can dismiss it, and let it go, before the
     * ad opens.
     */
    var custToast: Toast? = null


    /**
     * The toast lasts LENGTH_SHORT, is centred vertically and uses the inflated custom_ads layout
     * as its view.
     */
    private fun showCustomToast(mContext: Context) {

        val layout = getViewforToast(mContext)

        custToast = Toast(mContext)
        custToast?.duration = Toast.LENGTH_SHORT
        custToast?.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
        custToast?.view = layout
        custToast?.show()


    }

    /**
     * Inflated with no parent, so the root's own layout params are dropped and the toast sizes the
     * view itself.
     */
    fun getViewforToast(mContext: Context): View {
        val inflater = LayoutInflater.from(mContext)
        return inflater.inflate(R.layout.custom_ads, null)
    }
}
