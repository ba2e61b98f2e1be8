package com.vellatec.platform.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class AppInstallationUtil {
    /** Opens this app's page in the store so the user can rate it. */
    public static void pingjiaMyApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AlertUtil.showShort(activity, "没有找到应用市场");
        }
    }
}
