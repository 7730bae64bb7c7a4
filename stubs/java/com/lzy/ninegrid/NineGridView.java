// Stand-in for NineGridView (com.lzy.ninegrid): up to nine pictures in a grid (one picture large,
// four in two columns, otherwise three columns), each drawn through the loader the app sets once
// with setImageLoader; a tap hands the picture's index to the adapter. Hidden while empty.
package com.lzy.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class NineGridView extends ViewGroup {
    private static final int MAX_IMAGES = 9;
    private static ImageLoader sImageLoader;

    private NineGridViewAdapter mAdapter;
    private int mGridSpacing;
    private int mSingleImageSize;
    private int mColumnCount;
    private int mRowCount;
    private int mCellSize;

    /** Draws one picture; the app sets it once for every grid. */
    public interface ImageLoader {
        /**
         * This stub's only loader method. NineGridView's ImageLoader also declares
         * getCacheImage(String url), which returns a Bitmap.
         */
        void onDisplayImage(Context context, ImageView imageView, String url);
    }

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The AttributeSet only reaches ViewGroup here, so spacing and single-picture size stay
        // fixed at 3dp and 250dp. NineGridView reads its ngv_ attributes for spacing, single size,
        // maximum count and mode from it.
        float density = context.getResources().getDisplayMetrics().density;
        mGridSpacing = (int) (3 * density + 0.5f);
        mSingleImageSize = (int) (250 * density + 0.5f);
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        sImageLoader = imageLoader;
    }

    public NineGridViewAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        List<ImageInfo> infos = adapter == null ? null : adapter.getImageInfo();
        if (infos == null || infos.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int count = Math.min(infos.size(), MAX_IMAGES);
        mColumnCount = count == 1 ? 1 : count == 4 ? 2 : 3;
        mRowCount = (count + mColumnCount - 1) / mColumnCount;
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView imageView = adapter.generateImageView(getContext());
            imageView.setOnClickListener(v -> mAdapter.onImageItemClick(getContext(), NineGridView.this,
                    index, mAdapter.getImageInfo()));
            addView(imageView);
            if (sImageLoader != null) {
                sImageLoader.onDisplayImage(getContext(), imageView, infos.get(i).getThumbnailUrl());
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        int height = 0;
        int count = getChildCount();
        if (count > 0 && inner > 0) {
            if (count == 1) {
                mCellSize = Math.min(inner, mSingleImageSize);
            } else {
                mCellSize = (inner - mGridSpacing * 2) / 3;
            }
            height = mCellSize * mRowCount + mGridSpacing * (mRowCount - 1)
                    + getPaddingTop() + getPaddingBottom();
            int cellSpec = MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int row = i / mColumnCount;
            int column = i % mColumnCount;
            int left = getPaddingLeft() + (mCellSize + mGridSpacing) * column;
            int top = getPaddingTop() + (mCellSize + mGridSpacing) * row;
            child.layout(left, top, left + mCellSize, top + mCellSize);
        }
    }
}
