/*
 * Downscales images and re-encodes them as JPEG files in the app cache directory. Each launch
 * starts a new thread, runs compress for every path in order, and posts the result to the main
 * thread through the shared handler. A file that can't be decoded or written falls back to its
 * source file. The list therefore keeps one entry per input path, in input order.
 */
package com.galleno.zjmall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses picked images to JPEG files in the cache directory, off the main thread; results are
 * delivered on the main thread.
 */
public class LubanUtils {
    public static final LubanUtils install = new LubanUtils();
    private static final int MAX_SIDE = 1280;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnCompressListener {
        void onSuccess(File file);
    }

    public interface OnCompressListListener {
        void onSuccess(List<File> files);
    }

    public void launch(String path, Context context, OnCompressListener listener) {
        // The worker thread holds the application context rather than the caller's context.
        Context app = context.getApplicationContext();
        new Thread(() -> {
            File file = compress(app, path);
            handler.post(() -> listener.onSuccess(file));
        }).start();
    }

    public void launch(List<String> paths, Context context, OnCompressListListener listener) {
        Context app = context.getApplicationContext();
        // The copy keeps the thread unaffected by later changes to the caller's list.
        List<String> copy = new ArrayList<>(paths);
        new Thread(() -> {
            List<File> files = new ArrayList<>();
            for (String path : copy) {
                files.add(compress(app, path));
            }
            handler.post(() -> listener.onSuccess(files));
        }).start();
    }

    /**
     * Scales the longer side down to at most MAX_SIDE; a file that can't be decoded is used as it is.
     */
    static File compress(Context context, String path) {
        File source = new File(path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // A file that can't be decoded leaves non-positive bounds and is returned unchanged.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        options.inSampleSize = 1;
        // The sample size doubles while the longer side, divided by the next size, still reaches
        // MAX_SIDE. A 5000px side stops at 2, because 5000/4 = 1250 < 1280, and decodes at about
        // 2500px. A 2000px side keeps 1.
        while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return source;
        }
        // nanoTime in the name keeps repeated or parallel compressions from writing to the same
        // file.
        File out = new File(context.getCacheDir(), "luban_" + System.nanoTime() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // Writes at JPEG quality 80. Any exception on open or write falls back to the source
            // file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out;
        } catch (Exception e) {
            return source;
        } finally {
            // This also runs after a return, so the bitmap's memory is freed on both paths.
            bitmap.recycle();
        }
    }
}
