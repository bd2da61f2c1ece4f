/*
 * Starts speech recognition as soon as the screen is first created, and again on each button
 * press. The recognizer's candidate phrases are then shown in a list through the shared adapter.
 * Results come back through onActivityResult, matched by the request code, and each new result
 * replaces the whole list.
 */
package dalrodor.maps.livelocations.streetview.livcams.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.ac_voice_nav.*

import dalrodor.maps.livelocations.streetview.livcams.R
import dalrodor.maps.livelocations.streetview.livcams.adapters.holder.MatcherItemHolder
import dalrodor.maps.livelocations.streetview.livcams.base.BaseRecyclerAdapter
import dalrodor.maps.livelocations.streetview.livcams.utils.CommonUtils

/**
 * Voice Navigation: lists what the speech recognizer heard; a tap opens that place in the maps app.
 */
class VoiceNavActivity : AppCompatActivity() {

    /**
     * Created with the activity, so a recreated activity starts with an empty list. Rows are built
     * by MatcherItemHolder.
     */
    private val mAdapter = BaseRecyclerAdapter<String, MatcherItemHolder>(R.layout.li_matcher, MatcherItemHolder::class.java)

    companion object {
        const val SPEECH_REQUEST_CODE = 7231

        fun start(context: Context) {
            context.startActivity(Intent(context, VoiceNavActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_voice_nav)
        rv_matches.layoutManager = LinearLayoutManager(this)
        rv_matches.adapter = mAdapter
        btn_speak.setOnClickListener { recognize() }
        // Skipped on recreation, such as after a rotation, so the prompt does not open again by
        // itself.
        if (savedInstanceState == null) recognize()
    }

    private fun recognize() {
        CommonUtils.startRecognizeIntent(this, "Say a place", 5, SPEECH_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A cancelled or other result, or missing extras, leaves the current list unchanged.
            data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.let { mAdapter.setData(it) }
        }
    }
}
