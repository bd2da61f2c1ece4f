/*
 * Shows messages to the user: plain Snackbars, a Snackbar with a Retry action, and a two-button
 * AlertDialog. Clicks are passed back through the small callback interfaces. The length constants
 * copy Snackbar's values so callers can pass them without using Snackbar directly.
 */
package com.galvino.livecams.mylivecamerastst.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.view.View;

public class ToastUtils {

    public interface RetryCallBack{
        void retry();
    }

    public interface  AlertDialogueCallBack{
        void onCancelClick();
        void onOkClick();
    }


    /**
     * With LENGTH_INDEFINITE the bar stays until it is dismissed or replaced by another Snackbar.
     */
    public static int lengthIndifinite = Snackbar.LENGTH_INDEFINITE;
    public static int lengthLong = Snackbar.LENGTH_LONG;
    public static int lengthShort = Snackbar.LENGTH_SHORT;



    public static void showDefaultSnackBar(View view,String msg,int length){

        // Snackbar.make walks up from view to find a suitable parent, so any view in the current
        // layout works.
        Snackbar snackbar = Snackbar.make(view,msg,length);
        snackbar.show();
    }


    public  static void showSnackBarForServerError(View view, String text, int length,
                                                   final RetryCallBack retryCallBack){

        Snackbar snackbar = Snackbar.make(view,text,length);
        // Tapping Retry closes the bar and calls retry, but only when a callback was supplied.
        snackbar.setAction("Retry", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (retryCallBack!=null){
                    retryCallBack.retry();
                }
            }
        });
        snackbar.show();


    }

    /**
     * An instance method, unlike the others, so callers need a ToastUtils object. The negative
     * button maps to onCancelClick and the positive button to onOkClick. With a null callback,
     * either button just closes the dialog.
     */
    public void showAlertDialogueWithButtons(Activity activity, String alertText, String cancelText,
                                             String okText, final AlertDialogueCallBack alertDialogueCallBack){

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(alertText);
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (alertDialogueCallBack!=null){
                    alertDialogueCallBack.onCancelClick();
                }
            }
        });

        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (alertDialogueCallBack!=null){
                    alertDialogueCallBack.onOkClick();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        // AlertDialog closes itself after either button's click handler runs.
        alertDialog.show();
    }


}
