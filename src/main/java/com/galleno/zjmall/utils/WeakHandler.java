/*
 * Posts delayed work to the main thread's looper. Returns false when the work can't be queued.
 */
package com.galleno.zjmall.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler for delayed work.
 */
public class WeakHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }
}
