/*
 * Builds a message dialog from dialog_message with a title, a message, an ok button and an
 * optional cancel button, all set from the arguments. The dialog is held in one static field, so
 * opening a new dialog closes any earlier one first and closeLDialog closes whatever is current.
 * Callers must close it themselves: the buttons only run the listener and do not dismiss the
 * dialog.
 */
package com.vellatec.platform.widget.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import company.szkj.getphotoword.R;

/** A message dialog with an ok button (okView) and, in the two-button form, a cancel one (cancleView). */
public class LDialog {
    /**
     * Static, so at most one of these dialogs is tracked across all activities.
     */
    private static Dialog dialog;

    public static void openMessageDialog(String okTitle, String cancelTitle, String title, String message,
                                         View.OnClickListener listener, Activity activity) {
        // The two-button form can always be closed with back or a touch outside.
        open(okTitle, cancelTitle, title, message, listener, activity).setCancelable(true);
    }

    /** The one-button form; cancelable says whether back or a touch outside may close it. */
    public static void openMessageDialog(boolean cancelable, String okTitle, String title, String message,
                                         View.OnClickListener listener, Activity activity) {
        open(okTitle, null, title, message, listener, activity).setCancelable(cancelable);
    }

    private static Dialog open(String okTitle, String cancelTitle, String title, String message,
                               View.OnClickListener listener, Activity activity) {
        // Dismisses any dialog still showing, so repeated calls never stack dialogs.
        closeLDialog();
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_message);
        ((TextView) dialog.findViewById(R.id.tvDialogTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.tvDialogMessage)).setText(message);
        TextView ok = dialog.findViewById(R.id.okView);
        TextView cancel = dialog.findViewById(R.id.cancleView);
        ok.setText(okTitle);
        // The same listener serves both buttons, so it must tell them apart by v.getId() (okView
        // or cancleView) and call closeLDialog itself.
        ok.setOnClickListener(listener);
        if (cancelTitle == null) {
            // Hidden in the one-button form, where cancelTitle is passed as null.
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(cancelTitle);
            cancel.setOnClickListener(listener);
        }
        dialog.show();
        return dialog;
    }

    public static void closeLDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // Cleared even when the dialog was not showing, so a dialog already dismissed is not kept.
        dialog = null;
    }
}
