package com.galleno.zjmall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One segment of a timeline: a dot with a vertical line above and/or below it. The highlighted dot
 * (the latest entry) is red and larger, the others grey.
 */
public class VerticalLine extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean circleDef = true;
    private boolean topLineAvaiable = true;
    private boolean bottomLineAvaiable = true;

    public VerticalLine(Context context) {
        super(context);
    }

    public VerticalLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true: the plain grey dot; false: the highlighted red dot. */
    public void setCircleDef(boolean circleDef) {
        this.circleDef = circleDef;
        invalidate();
    }

    public void setTopLineAvaiable(boolean topLineAvaiable) {
        this.topLineAvaiable = topLineAvaiable;
        invalidate();
    }

    public void setBottomLineAvaiable(boolean bottomLineAvaiable) {
        this.bottomLineAvaiable = bottomLineAvaiable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = 20 * density;
        float radius = (circleDef ? 4 : 6) * density;
        paint.setStrokeWidth(density);
        paint.setColor(Color.parseColor("#DDDDDD"));
        if (topLineAvaiable) {
            canvas.drawLine(cx, 0, cx, cy - radius, paint);
        }
        if (bottomLineAvaiable) {
            canvas.drawLine(cx, cy + radius, cx, getHeight(), paint);
        }
        paint.setColor(circleDef ? Color.parseColor("#BBBBBB") : Color.parseColor("#E72027"));
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
