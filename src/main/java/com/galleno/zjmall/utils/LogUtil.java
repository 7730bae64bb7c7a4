package com.galleno.zjmall.utils;

import android.util.Log;

/**
 * Log helper for the app's debug output.
 */
public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
