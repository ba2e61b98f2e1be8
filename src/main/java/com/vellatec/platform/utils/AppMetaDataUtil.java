/*
 * Reads a string value from the app's manifest meta-data, here only the channel key, and falls
 * back to DEFAULT_VERSION. getYMChannel passes the key to getMetaDataStringApplication, which asks
 * getAppMetaDataBundle for the application's meta-data bundle. It returns the default when that
 * bundle is null or lacks the key.
 */
package com.vellatec.platform.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppMetaDataUtil {
    public static final String DEFAULT_VERSION = "vi155";
    public static String getYMChannel(Context context){
       return  getMetaDataStringApplication(context, "UMENG_CHANNEL", DEFAULT_VERSION);
    }

    private static String getMetaDataStringApplication(Context context, String key, String defaultValue) {
        Bundle appMetaDataBundle = getAppMetaDataBundle(context, context.getPackageManager(), context.getPackageName());
        // A key that is present but holds a non-string value makes Bundle.getString return null,
        // not the default.
        return (appMetaDataBundle == null || !appMetaDataBundle.containsKey(key)) ? defaultValue : appMetaDataBundle.getString(key);
    }

    private static Bundle getAppMetaDataBundle(Context context, PackageManager packageManager, String packageName) {
        try {
            // Without GET_META_DATA, metaData comes back null and every lookup falls back to the
            // default.
            return packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is logged and null is returned, so callers get the default instead of an
            // exception.
            LogUtil.e("getMetaDataBundle", e.getMessage(), e);
            return null;
        }
    }
}
