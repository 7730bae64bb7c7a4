/*
 * Builds the drop-down in code, with no layout file: a white vertical list holding one centered
 * TextView per entry in TYPES. Tapping an entry passes its label to the listener and then
 * dismisses the window. Because it is focusable and outside-touchable, a touch outside it or the
 * back key also closes it.
 */
package com.galleno.zjmall.view.nicedialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The search-type drop-down: 商品 or 品牌; a pick hands the label back and closes the list.
 */
public class CustomWin extends PopupWindow {

    private static final String[] TYPES = {"商品", "品牌"};

    public CustomWin(Activity activity, OnItemPickListener listener) {
        super(activity);
        // This is 10dp in pixels. At density 2 it is 20, so each entry gets 40px side padding and
        // 20px top and bottom padding.
        int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (String type : TYPES) {
            TextView item = new TextView(activity);
            item.setText(type);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.parseColor("#202020"));
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setOnClickListener(v -> {
                listener.onPick(type);
                dismiss();
            });
            root.addView(item);
        }
        setContentView(root);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background leaves only the white list visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public interface OnItemPickListener {
        void onPick(String name);
    }
}
