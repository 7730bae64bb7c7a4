/*
 * Sets a TextView to a goods name. When an activity label is given, a colored tag comes before the
 * name.
 */
package com.galleno.zjmall.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Goods titles with the activity label shown as a tag before the name.
 */
public class TextUtils {
    public static void setText(Context context, TextView textView, String activityLabel, String name) {
        if (name == null) {
            // A null name shows as empty text, not "null".
            name = "";
        }
        if (activityLabel == null || activityLabel.isEmpty()) {
            textView.setText(name);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The padding spaces lie inside the spans, so the colored block extends past the label on
        // both sides.
        String tag = " " + activityLabel + " ";
        builder.append(tag);
        builder.setSpan(new BackgroundColorSpan(Color.parseColor("#0A52E6")), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps this later text uncolored. Label "New" gives " New " on
        // color, then a plain space and the name.
        builder.append(" ").append(name);
        textView.setText(builder);
    }
}
