/*
 * Replaces a run of text with a label: getSize reserves its width on the line, and draw paints a
 * rounded background with the text centred on the line's vertical middle. The constructor converts
 * sp and dp sizes to pixels once, so every call reuses the same pixel values.
 */
package com.galleno.zjmall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

/**
 * Draws the spanned text as a small label: the text in its own size and colour on a rounded
 * rectangle of the given colour.
 */
public class GzTxtDrawableSpan extends ReplacementSpan {

    private final float textSize;
    private final int textColor;
    private final float radius;
    private final float padding;
    private final int bgColor;

    /**
     * textSizeSp is scaled by scaledDensity so the label follows the user's font size setting,
     * while radius and padding are scaled by density as dp.
     */
    public GzTxtDrawableSpan(Context context, int textSizeSp, int textColor, int radius, int padding, int bgColor) {
        float density = context.getResources().getDisplayMetrics().density;
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        this.textSize = textSizeSp * scaled;
        this.textColor = textColor;
        this.radius = radius * density;
        this.padding = padding * density;
        this.bgColor = bgColor;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // A copy of the line's paint carries the span's text size without changing the paint that
        // the rest of the line uses.
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        // The reserved width is the text plus three paddings, while draw fills the text plus two,
        // so one padding stays empty after the label.
        return (int) (p.measureText(text, start, end) + 3 * padding);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        float width = p.measureText(text, start, end) + 2 * padding;
        Paint.FontMetrics fm = p.getFontMetrics();
        float height = fm.descent - fm.ascent;
        float centre = (top + bottom) / 2f;
        // The box is the font's ascent-to-descent height plus one padding, split evenly above and
        // below the line centre.
        RectF rect = new RectF(x, centre - height / 2 - padding / 2, x + width, centre + height / 2 + padding / 2);
        p.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, p);
        p.setColor(textColor);
        // Baseline example: an ascent of -20 and a descent of 5 put the baseline 7.5 px below the
        // centre, which centres the glyph box inside the rectangle.
        canvas.drawText(text, start, end, x + padding, centre - (fm.ascent + fm.descent) / 2, p);
    }
}
