/*
 * Wraps the app's version name from PkgUtil in a small immutable AppInfo value. The name is empty
 * when the package lookup fails.
 */
package com.vellatec.platform.utils;

import android.content.Context;

public class AppUtils {
    public static AppInfo getAppInfo(Context context) {
        return new AppInfo(PkgUtil.getAppVersionName(context));
    }

    public static class AppInfo {
        private final String versionName;

        AppInfo(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
