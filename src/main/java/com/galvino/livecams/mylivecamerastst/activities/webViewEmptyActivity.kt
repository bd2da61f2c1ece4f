/*
 * Inflates the activity_web_view_empty layout as this screen's content and adds no other
 * behaviour.
 */
package com.galvino.livecams.mylivecamerastst.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.galvino.livecams.mylivecamerastst.R

class webViewEmptyActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view_empty)
    }




}
