/*
 * Keeps an ordered list of image paths and rebuilds every cell from it whenever the list or the
 * loader changes: one image cell with a delete badge per path, then an add cell while the count is
 * below maxImages. Taps are only reported to the listener, and the list changes only through
 * addImage and removeImage.
 */
package com.galleno.zjmall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galleno.zjmall.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid of picked images (4 a row), each with a delete badge, followed by an add cell while fewer
 * than maxImages (attribute, default 9) are shown. Images are drawn by the online image loader
 * when one is set, else from the local file.
 */
public class ZzImageBox extends GridLayout {

    /**
     * Passed as the type argument of every image and delete callback; the box uses no other type.
     */
    private static final int TYPE_LOCAL = 1;

    /**
     * Paths in display order; a path's index here is the position reported in its callbacks.
     */
    private final List<String> paths = new ArrayList<>();
    private final int maxImages;
    private final int cellSize;
    private OnlineImageLoader onlineImageLoader;
    private OnImageClickListener onImageClickListener;

    public ZzImageBox(Context context) {
        this(context, null);
    }

    public ZzImageBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ZzImageBox);
        maxImages = ta.getInt(R.styleable.ZzImageBox_maxImages, 9);
        ta.recycle();
        // Cells are 76 dp square, for example 228 px at density 3, with a margin of a sixteenth of
        // that (14 px) on each side.
        cellSize = (int) (76 * getResources().getDisplayMetrics().density);
        // Building once here shows the add cell before any image is set.
        refresh();
    }

    public void setOnlineImageLoader(OnlineImageLoader onlineImageLoader) {
        this.onlineImageLoader = onlineImageLoader;
        refresh();
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public void addImage(String localPath) {
        paths.add(localPath);
        refresh();
    }

    public void removeImage(int position) {
        // Removing shifts later paths down by one, and the rebuild gives their cells the new
        // positions. An index outside the list throws.
        paths.remove(position);
        refresh();
    }

    public int getCount() {
        return paths.size();
    }

    private void refresh() {
        // Every cell is discarded and recreated, so the positions captured by the click lambdas
        // always match the current list.
        removeAllViews();
        int margin = cellSize / 16;
        for (int i = 0; i < paths.size(); i++) {
            final int position = i;
            final String path = paths.get(i);
            FrameLayout cell = new FrameLayout(getContext());
            final ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.parseColor("#EEEEEE"));
            // With a loader set, the path is handed over as a URL; otherwise it is read as a local
            // file.
            if (onlineImageLoader != null) {
                onlineImageLoader.onLoadImage(image, path);
            } else {
                image.setImageURI(Uri.fromFile(new File(path)));
            }
            image.setOnClickListener(v -> {
                if (onImageClickListener != null) {
                    // The same path fills both the path and the url arguments.
                    onImageClickListener.onImageClick(position, path, path, TYPE_LOCAL, image);
                }
            });
            cell.addView(image, new FrameLayout.LayoutParams(cellSize, cellSize));
            TextView delete = new TextView(getContext());
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setGravity(Gravity.CENTER);
            delete.setBackgroundColor(Color.parseColor("#E72027"));
            delete.setOnClickListener(v -> {
                if (onImageClickListener != null) {
                    onImageClickListener.onDeleteClick(position, path, path, TYPE_LOCAL);
                }
            });
            // The badge is a quarter of the cell, pinned to its top-right corner over the image.
            cell.addView(delete, new FrameLayout.LayoutParams(cellSize / 4, cellSize / 4, Gravity.END | Gravity.TOP));
            addCell(cell, margin);
        }
        // Example: with maxImages 9, eight paths show eight images plus the add cell, and a ninth
        // path hides the add cell.
        if (paths.size() < maxImages) {
            TextView add = new TextView(getContext());
            add.setText("+");
            add.setTextSize(28);
            add.setTextColor(Color.parseColor("#999999"));
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(Color.parseColor("#EEEEEE"));
            add.setOnClickListener(v -> {
                if (onImageClickListener != null) {
                    onImageClickListener.onAddClick();
                }
            });
            addCell(add, margin);
        }
    }

    private void addCell(View cell, int margin) {
        LayoutParams lp = new LayoutParams();
        lp.width = cellSize;
        lp.height = cellSize;
        lp.setMargins(margin, margin, margin, margin);
        addView(cell, lp);
    }

    public interface OnlineImageLoader {
        void onLoadImage(ImageView iv, String url);
    }

    public interface OnImageClickListener {
        void onImageClick(int position, String path, String url, int type, ImageView iv);

        void onDeleteClick(int position, String path, String url, int type);

        void onAddClick();
    }
}
