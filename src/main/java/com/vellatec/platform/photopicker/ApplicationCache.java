package com.vellatec.platform.photopicker;

import android.content.Context;

import java.io.File;
import java.util.UUID;

/** The folder where made documents are kept (files/documents, shared through the FileProvider). */
public class ApplicationCache {
    private static File cacheDir;

    public static void init(Context context) {
        cacheDir = new File(context.getFilesDir(), "documents");
        cacheDir.mkdirs();
    }

    public static String getAppCachePath() {
        return cacheDir.getAbsolutePath();
    }

    /** A new file name in that folder ending in suffix. */
    public static String getRandomFileName(String suffix) {
        return new File(cacheDir, System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8) + suffix).getAbsolutePath();
    }
}
