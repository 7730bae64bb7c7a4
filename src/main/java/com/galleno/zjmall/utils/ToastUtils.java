/*
 * Shows a short toast through the application context, so callers need no activity.
 */
package com.galleno.zjmall.utils;

import android.widget.Toast;

import com.galleno.zjmall.base.ZjmallApplication;

/**
 * Short toasts through the application context.
 */
public class ToastUtils {
    public static void showToast(String msg) {
        Toast.makeText(ZjmallApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
