package com.vellatec.platform.common;

import android.os.Handler;
import android.os.Looper;

/** onStart on the caller's thread, onDoInBackground on its own thread, onResult back on the main thread. */
public abstract class ThreadTask<T> {
    public void onStart() {
    }

    public abstract T onDoInBackground();

    public void onResult(T result) {
    }

    public void execute() {
        onStart();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final T result = onDoInBackground();
            main.post(() -> onResult(result));
        }).start();
    }
}
