/*
 * Keeps one static, non-cancelable progress dialog. Each new call first closes the previous one,
 * and closeDialog dismisses the current one.
 */
package com.vellatec.platform.widget.dailog;

import android.app.Activity;
import android.app.ProgressDialog;

public class LProgressLoadingDialog {
    private static ProgressDialog dialog;

    public static void initProgressLoadingDialog(Activity activity, String text) {
        closeDialog();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(text);
        // Back cannot close it, so closeDialog must be called when the work ends.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void closeDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
