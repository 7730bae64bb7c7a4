/*
 * Custom toggle drawn as a rounded track with a round knob. A click, wired in the constructor,
 * flips mIsChecked, redraws and passes the new state and the view to the callback if one is set.
 * setmIsChecked changes the state and redraws without calling the callback. The preferred size is
 * 50 by 28 dp.
 */
package com.galleno.zjmall.view.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a track (green when on, grey when off) with a white knob at its end.
 * A click flips the state and calls the callback; setmIsChecked only sets it.
 */
public class FSwitchButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mIsChecked;
    private OnCheckedChangeCallback onCheckedChangeCallback;

    public FSwitchButton(Context context) {
        this(context, null);
    }

    public FSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable lets taps reach the click listener set just below.
        setClickable(true);
        setOnClickListener(v -> {
            mIsChecked = !mIsChecked;
            invalidate();
            if (onCheckedChangeCallback != null) {
                onCheckedChangeCallback.onCheckedChanged(mIsChecked, this);
            }
        });
    }

    public void setmIsChecked(boolean isChecked) {
        mIsChecked = isChecked;
        invalidate();
    }


    public void setOnCheckedChangeCallback(OnCheckedChangeCallback onCheckedChangeCallback) {
        this.onCheckedChangeCallback = onCheckedChangeCallback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // E.g. 100 by 56 px at density 2, unless the parent's measure specs limit it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float w = getWidth();
        paint.setColor(mIsChecked ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
        // A corner radius of half the height turns both ends of the track into semicircles.
        canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // Two pixels less than half the height leaves a thin rim of track around the knob; at 56
        // px high the knob radius is 26.
        float r = h / 2 - 2;
        // The knob centre sits half a height in from the right end when checked and from the left
        // end otherwise, e.g. x 72 or 28 in a 100 by 56 view.
        canvas.drawCircle(mIsChecked ? w - h / 2 : h / 2, h / 2, r, paint);
    }

    public interface OnCheckedChangeCallback {
        void onCheckedChanged(boolean isChecked, FSwitchButton buttonView);
    }
}
