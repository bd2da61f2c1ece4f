/*
 * Sets up process-wide services once when the application starts: multidex class loading, vector
 * drawable support, a shared Picasso instance and the Mobile Ads SDK.
 */
package dalrodor.maps.livelocations.streetview.livcams

import android.content.Context
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import android.support.v7.app.AppCompatDelegate

import com.google.android.gms.ads.MobileAds
import com.squareup.picasso.Picasso

import timber.log.Timber

class MyApp : MultiDexApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing multidex here runs before onCreate, so later classes in secondary dex files
        // can load.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        try {
            // Picasso allows its singleton to be set only once and throws IllegalStateException
            // otherwise. The exception is logged and the existing instance stays in use.
            Picasso.setSingletonInstance(Picasso.Builder(this).build())
        } catch (e: IllegalStateException) {
            Timber.e(e)
        }

        MobileAds.initialize(this, getString(R.string.ad_mob_app_id))
    }
}
