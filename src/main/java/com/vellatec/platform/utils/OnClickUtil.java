package com.vellatec.platform.utils;

import android.os.SystemClock;

public class OnClickUtil {
    private static final long MIN_INTERVAL = 800;
    private static long lastClickTime;

    /** True when called again within MIN_INTERVAL ms of the last call. */
    public static boolean isTooFast() {
        long now = SystemClock.uptimeMillis();
        boolean tooFast = lastClickTime > 0 && now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return tooFast;
    }
}
