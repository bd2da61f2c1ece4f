/*
 * Builds and shows Android alert, progress and text-input dialogs, an exit dialog with a rating
 * bar and banner, and helpers that hide the soft keyboard. Most overloads that take Int resource
 * ids resolve them with Context.getString and pass the strings on, so the String overloads hold
 * the building logic. The createX methods return dialogs that are not yet shown and leave show()
 * to the caller. The showDialog family calls show() itself. Some methods use the support-library
 * AlertDialog and others the framework android.app.AlertDialog.
 */
package dalrodor.maps.livelocations.streetview.livcams.utils

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatTextView
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RatingBar

import com.google.android.gms.ads.AdView

import dalrodor.maps.livelocations.streetview.livcams.R

import kotlin.math.ceil

object DialogFactory {


    /**
     * Uses the support AlertDialog. The neutral OK button has a null listener, so tapping it only
     * closes the dialog, and the caller must call show().
     */
    fun createSimpleOkErrorDialog(context: Context, title: String, message: String): Dialog {
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setNeutralButton("OK", null)
            .create()
    }

    /**
     * Resolves both ids before anything is built, so a bad id throws Resources.NotFoundException
     * and no dialog is created.
     */
    fun createSimpleOkErrorDialog(context: Context, titleResource: Int, messageResource: Int): Dialog {
        val title = context.getString(titleResource)
        val message = context.getString(messageResource)
        return createSimpleOkErrorDialog(context, title, message)
    }

    /**
     * Same as the titled String variant, but the title is a fixed literal.
     */
    fun createSimpleOkErrorDialog(context: Context, message: String): Dialog {
        return AlertDialog.Builder(context)
            .setTitle("ERROR")
            .setMessage(message)
            .setNeutralButton("OK", null)
            .create()
    }

    fun createSimpleOkErrorDialog(context: Context, messageResource: Int): Dialog {
        val message = context.getString(messageResource)
        return createSimpleOkErrorDialog(context, message)
    }

    /**
     * Not cancelable, so back presses and outside touches leave it open; the caller must dismiss
     * it when the work ends.
     */
    fun createProgressDialog(context: Context, message: String): ProgressDialog {
        val dialog = ProgressDialog(context)
        dialog.setTitle("Processing...")
        dialog.setMessage(message)
        dialog.setCancelable(false)
        return dialog
    }

    fun createProgressDialog(context: Context, messageResource: Int): ProgressDialog {
        val message = context.getString(messageResource)
        return createProgressDialog(context, message)
    }

    /**
     * Core message dialog: not cancelable, one positive button and an optional negative one, shown
     * before it is returned.
     */
    fun showDialog(
        ctx: Context,
        msg: String, btn1: String, btn2: String?,
        listener1: DialogInterface.OnClickListener, listener: DialogInterface.OnClickListener?
    ): android.app.AlertDialog {
        val builder = android.app.AlertDialog.Builder(ctx)
        builder.setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(btn1, listener1)
        // Both must be non-null. For example, btn2 "Cancel" with a null listener gives a dialog
        // with only the positive button.
        if (btn2 != null && listener != null) {
            builder.setNegativeButton(btn2, listener)
        }
        val dialog = builder.create()
        dialog.show()
        return dialog
    }

    /**
     * Same as the core builder above, with a title set first.
     */
    fun showDialog(
        ctx: Context, title: String, msg: String, btn1: String, btn2: String?,
        listener1: DialogInterface.OnClickListener, listener: DialogInterface.OnClickListener?
    ): android.app.AlertDialog {
        val builder = android.app.AlertDialog.Builder(ctx)
        builder.setTitle(title)
        builder.setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(btn1, listener1)
        if (btn2 != null && listener != null) {
            builder.setNegativeButton(btn2, listener)
        }
        val dialog = builder.create()
        dialog.show()
        return dialog
    }

    /**
     * Both listeners are non-null here, so the resulting dialog always has two buttons.
     */
    fun showDialog(
        ctx: Context,
        msgResource: Int, btn1Resource: Int, btn2Resource: Int,
        listener1: DialogInterface.OnClickListener, listener2: DialogInterface.OnClickListener
    ): android.app.AlertDialog {
        return showDialog(
            ctx,
            ctx.getString(msgResource),
            ctx.getString(btn1Resource), ctx.getString(btn2Resource), listener1, listener2
        )
    }

    fun showDialog(
        ctx: Context,
        msg: String, btn1: String, btn2: String, listener: DialogInterface.OnClickListener
    ): android.app.AlertDialog {
        // Supplies a listener that only dismisses, so the second button always appears and just
        // closes the dialog.
        return showDialog(ctx, msg, btn1, btn2, listener, DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
    }

    fun showDialog(
        ctx: Context, msgResource: Int, btn1Resource: Int, btn2Resource: Int,
        listener: DialogInterface.OnClickListener
    ): android.app.AlertDialog {
        return showDialog(
            ctx, ctx.getString(msgResource), ctx.getString(btn1Resource), ctx.getString(btn2Resource), listener
        )
    }

    @JvmOverloads
    fun showDialog(ctx: Context, msg: String, listener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }): android.app.AlertDialog {
        return showDialog(ctx, msg, ctx.getString(android.R.string.ok), null, listener, null)
    }

    fun showDialog(ctx: Context, msgResource: Int, listener: DialogInterface.OnClickListener): android.app.AlertDialog {
        return showDialog(
            ctx, ctx.getString(msgResource),
            ctx.getString(android.R.string.ok), null, listener, null
        )
    }

    /**
     * Gives a single OK button whose listener only dismisses.
     */
    fun showDialog(ctx: Context, msgResource: Int): android.app.AlertDialog {
        return showDialog(ctx, ctx.getString(msgResource), DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
    }

    /**
     * Passes resource ids straight to the builder and returns nothing, so callers keep no
     * reference for dismissing it later.
     */
    fun showDialog(ctx: Context, titleResource: Int, messageResource: Int, listener: DialogInterface.OnClickListener) {
        val builder = android.app.AlertDialog.Builder(ctx)
        builder.setMessage(messageResource)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, listener)
        builder.setTitle(titleResource)
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * The listener reads the entered text from the field's id:
     * (dialog as Dialog).findViewById<EditText>(android.R.id.edit).text.
     */
    fun showEditTextDialog(
        ctx: Context, title: String, hint: String,
        listener: DialogInterface.OnClickListener
    ) {
        // Uses the support AlertDialog and leaves it cancelable by default, unlike the showDialog
        // builders.
        val builder = AlertDialog.Builder(ctx)
        builder.setTitle(title)

        val input = EditText(ctx)
        // Views made in code have no id, so without this assignment the lookup in the listener
        // would find nothing.
        input.id = android.R.id.edit

        input.hint = hint
        input.isSingleLine = true
        input.setLines(5)
        input.maxLines = 5
        input.gravity = Gravity.LEFT or Gravity.TOP
        builder.setView(input)

        builder.setPositiveButton(android.R.string.ok, listener)
        // Cancel only dismisses, and the typed text is dropped.
        builder.setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, i -> dialog.dismiss() })
        builder.create().show()
    }

    /**
     * String counterpart of the resource-id title dialog; it also returns nothing.
     */
    fun showDialog(
        ctx: Context, title: String, msg: String,
        listener: DialogInterface.OnClickListener
    ) {
        val builder = android.app.AlertDialog.Builder(ctx)
        builder.setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, listener)
        builder.setTitle(title)
        val dialog = builder.create()
        dialog.show()
    }

    fun hideKeyboard(ctx: Activity) {
        // With no focused view there is no window token to use, and the !! below relies on this
        // early return.
        if (ctx.currentFocus == null) {
            return
        }
        val inputManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(ctx.currentFocus!!.windowToken, 0)
    }

    /**
     * Uses the given view's token, so it works even when the activity has no focused view; any
     * exception is printed and swallowed.
     */
    fun hideKeyboard(ctx: Activity, v: View) {
        try {
            val inputManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun showExitDialog(activity: Activity) {
        // Nothing is shown once the activity is finishing.
        if (activity.isFinishing) {
            return
        }
        // Yes finishes the activity; No has an empty handler, so the button only closes the
        // dialog.
        val builder = android.app.AlertDialog.Builder(activity)
            .setPositiveButton("Yes") { d, which -> activity.finish() }.setNegativeButton("No") { d, which ->
            }
        // The inflated layout, with a null parent, replaces the default message area through
        // setView below.
        val view = activity.layoutInflater.inflate(R.layout.dlg_rating_banner, null)
        val adView = view.findViewById<AdView>(R.id.admob_banner)
        val ratingBar = view.findViewById<RatingBar>(R.id.rating_bar)
        val tvInfo = view.findViewById<AppCompatTextView>(R.id.tv_info)
        val tvInfo3 = view.findViewById<AppCompatTextView>(R.id.tv_info3)
        // Setting rb.rating inside calls this listener again with fromUser false, and the guard
        // ignores that call, so it does not loop.
        ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { rb, rating, fromUser ->
            if (fromUser) {
                // Rounds partial stars up, e.g. 3.5 shows as 4, but the branch below tests the
                // unrounded rating, so 3.5 still counts as high.
                rb.rating = ceil(rating.toDouble()).toFloat()
                // Low ratings go to feedback mail, high ratings to the store page
                if (rating <= 3) {
                    CommonUtils.sendEmail(rb.context, "support@contact.example", "Feedback")
                } else {
                    // The store link is built from this app's own package name.
                    CommonUtils.openUrl(
                        activity,
                        "https://play.google.com/store/apps/details?id=" + activity.applicationContext.packageName
                    )
                }
            }
        }
        activity.resources
        tvInfo.text = activity.getString(R.string.feedback_info)
        val alertDialog = builder.create()
        alertDialog.setView(view)
        // Window features must be requested before the content is set, so this has to come before
        // show().
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog.show()
        // getButton returns null until the dialog is shown, so these colour calls must stay after
        // show().
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#00ACC1"))
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#00ACC1"))
        // Cancelling with back or an outside touch finishes the activity like Yes; the No button
        // dismisses without cancelling, so the activity stays open.
        alertDialog.setOnCancelListener { dialog -> activity.finish() }
    }
}
