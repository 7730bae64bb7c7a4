/*
 * Custom view that draws five circles in a row as a rating bar: coloured up to the rating and grey
 * after it. Its size comes from the star size and gap, both fixed in dp in the constructor. Touch
 * input is handled only while a listener is set and the view is enabled. On release, the number of
 * the tapped star becomes the rating and is passed to the listener.
 */
package com.galleno.zjmall.view.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars, whole steps: the first {@code rating} are filled. When a listener is set, a tap on a
 * star sets the rating to that star and tells the listener; without one the bar only shows.
 */
public class ScaleRatingBar extends View {

    private static final int NUM_STARS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int starSize;
    private final int starPadding;
    private float rating;
    private OnRatingChangeListener onRatingChangeListener;

    public ScaleRatingBar(Context context) {
        this(context, null);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        starSize = (int) (18 * density);
        starPadding = (int) (4 * density);
    }

    public void setRating(float rating) {
        // Clamps the value to 0..5, so 7 becomes 5 and -1 becomes 0, then redraws.
        this.rating = Math.max(0, Math.min(NUM_STARS, rating));
        invalidate();
    }


    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars plus four gaps plus padding. At density 2 (star 36 px, gap 8 px) that is 5·36
        // + 4·8 = 212 px before padding.
        int width = NUM_STARS * starSize + (NUM_STARS - 1) * starPadding + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = starSize / 2f;
        for (int i = 0; i < NUM_STARS; i++) {
            // Star i is filled while i is below the rating, so a rating of 2.5 fills stars 0, 1
            // and 2: three circles.
            paint.setColor(i < rating ? Color.parseColor("#FFB400") : Color.parseColor("#DDDDDD"));
            float cx = getPaddingLeft() + i * (starSize + starPadding) + r;
            canvas.drawCircle(cx, getPaddingTop() + r, r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onRatingChangeListener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The step is one star plus one gap, e.g. 36 + 8 = 44 px. A release at x 100 with no
            // padding gives 100 / 44 = 2, plus one, so star 3. A release past the last star is
            // clamped to 5 by setRating.
            int star = (int) ((event.getX() - getPaddingLeft()) / (starSize + starPadding)) + 1;
            setRating(star);
            onRatingChangeListener.onRatingChange(this, rating);
        }
        // Consuming every event, not only the release, keeps the rest of the gesture, including
        // the release, coming to this view.
        return true;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(ScaleRatingBar ratingBar, float rating);
    }
}
