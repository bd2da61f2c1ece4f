/*
 * Runs a lambda once on an AsyncTask background thread, starting it at construction.
 */
package dalrodor.maps.livelocations.streetview.livcams.utils

import android.os.AsyncTask

class DoAsync(val handler: () -> Unit) : AsyncTask<Void, Void, Void>() {

    init {
        execute()
    }

    override fun doInBackground(vararg params: Void?): Void? {
        handler()
        return null
    }
}
