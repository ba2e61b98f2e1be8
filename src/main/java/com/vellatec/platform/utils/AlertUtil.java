/*
 * Shows toasts of either length and a message dialog whose one confirm button only closes it.
 */
package com.vellatec.platform.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class AlertUtil {
    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showDialogAlert(Activity activity, String msg) {
        // A null listener means the button just dismisses the dialog.
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", null).show();
    }
}
