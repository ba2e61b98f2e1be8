package cn.bmob.v3;

import android.content.Context;

/**
 * Local replacement for the cloud back end's SDK (the service can't be reached here): one JSON
 * table per record class in the app's files folder. initialize points it at that folder.
 */
public class Bmob {
    static Context context;

    public static void initialize(Context context, String appKey) {
        Bmob.context = context.getApplicationContext();
    }
}
