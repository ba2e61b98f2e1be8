package com.vellatec.platform.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PkgUtil {
    /** The app's versionName, or "" when the package can't be looked up. */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("PkgUtil", e.getMessage(), e);
            return "";
        }
    }
}
