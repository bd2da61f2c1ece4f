/*
 * Stateless helpers that build and fire Intents for sharing, email, browsing and speech input,
 * plus two resource lookups: the theme's action bar height and bitmaps from raw resources. Nothing
 * is stored between calls. Each launcher starts its activity and returns at once. Speech results
 * arrive later in the activity's onActivityResult under the caller's requestCode.
 */
package dalrodor.maps.livelocations.streetview.livcams.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.speech.RecognizerIntent
import android.support.customtabs.CustomTabsIntent
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.widget.Toast
import dalrodor.maps.livelocations.streetview.livcams.R

object CommonUtils {

    /**
     * The intent is always wrapped in a chooser, so the user picks the target app on every share,
     * even if a default is set.
     */
    fun shareText(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, "Share via"))
    }

    /**
     * The mailto URI limits targets to email apps. An empty subject or body is left out rather
     * than sent as an empty extra.
     */
    fun sendEmail(
        context: Context, emailAddress: String, subject: String = "", body: String = ""
    ) {


        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${emailAddress}"))

        if (subject.isNotEmpty()) emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        if (body.isNotEmpty()) emailIntent.putExtra(Intent.EXTRA_TEXT, body)

        context.startActivity(Intent.createChooser(emailIntent, "Send Email Via"))
    }

    /**
     * Opens the page in a custom tab whose toolbar is tinted with colorPrimary.
     */
    fun openUrl(context: Context, url: String) {
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))

        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(context, Uri.parse(url))
    }


    /**
     * Returns 0 when the theme does not resolve actionBarSize. Otherwise the dimension becomes
     * pixels: for example, 56dp at a density of 3.0 gives 168.
     */
    fun getActionBarSize(context: Context): Int {
        var actionBarHeight = 0
        val tv = TypedValue()
        if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight =
                TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics)
        }
        return actionBarHeight
    }

    /**
     * Requests free-form speech with up to maxResults matches. An ActivityNotFoundException shows
     * a toast and then redirects to the store. Any other exception skips the toast and the market
     * link and opens the web store page directly.
     */
    fun startRecognizeIntent(
        activity: Activity, promptToUse: String, maxResults: Int, requestCode: Int
    ) {
        val packageName = "com.google.android.googlequicksearchbox"
        try {
            val voiceSearchIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults)
                putExtra(RecognizerIntent.EXTRA_PROMPT, promptToUse)
            }
            activity.startActivityForResult(voiceSearchIntent, requestCode)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity,"Your device isn't compatible for this functionality, kindly enable this application", Toast.LENGTH_LONG).show()
            // No speech recognizer available: send the user to the Google app in the store, or to
            // its web page when no store app is installed either.
            try {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "market://details?id=$packageName"
                        )
                    )
                )
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=$packageName"
                        )
                    )
                )
            }

        } catch (e: Exception) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=$packageName"
                    )
                )
            )

        }
    }

    fun getBitmapFromRaw(context: Context, rawResId: Int): Bitmap {
        // The stream is closed after decoding. decodeStream returns null for data it cannot
        // decode, even though the declared return type is non-null.
        return context.resources.openRawResource(rawResId).use { BitmapFactory.decodeStream(it) }
    }



}
