/*
 * Reads the destination the user typed and opens a maps directions link for it, or shows a toast
 * when the box is blank.
 */
package dalrodor.maps.livelocations.streetview.livcams.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import kotlinx.android.synthetic.main.ac_route_finder.*

import dalrodor.maps.livelocations.streetview.livcams.R

/**
 * Route Finder: opens the maps app's directions to the typed destination.
 */
class RouteFinderActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RouteFinderActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_route_finder)
        btn_find_route.setOnClickListener {
            // Trimmed first, so a destination made only of spaces counts as empty.
            val destination = et_destination.text.toString().trim()
            if (destination.isEmpty()) {
                Toast.makeText(this, "Enter a destination", Toast.LENGTH_SHORT).show()
            } else {
                // Uri.encode escapes spaces and symbols, so "Eiffel Tower" is sent as
                // Eiffel%20Tower.
                startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + Uri.encode(destination))))
            }
        }
    }
}
