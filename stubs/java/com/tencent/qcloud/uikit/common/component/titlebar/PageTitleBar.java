// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit.common.component.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A page's title bar: back icon on the left, title, and a right group. Child 0 is its background row. */
public class PageTitleBar extends FrameLayout {
    public enum POSITION {LEFT, CENTER, RIGHT}

    private final LinearLayout row;
    private final ImageView leftIcon;
    private final TextView leftTitle;
    private final TextView centerTitle;
    private final LinearLayout rightGroup;

    public PageTitleBar(Context context) {
        this(context, null);
    }

    public PageTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.parseColor("#3A7BD5"));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, h));
        leftIcon = new ImageView(context);
        row.addView(leftIcon, new LinearLayout.LayoutParams(h, h));
        leftTitle = new TextView(context);
        row.addView(leftTitle);
        View spacer = new View(context);
        row.addView(spacer, new LinearLayout.LayoutParams(0, 1, 1f));
        rightGroup = new LinearLayout(context);
        row.addView(rightGroup, new LinearLayout.LayoutParams(h, h));
        centerTitle = new TextView(context);
        centerTitle.setTextColor(Color.WHITE);
        centerTitle.setTextSize(17);
        addView(centerTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        leftIcon.setOnClickListener(v -> {
            if (getContext() instanceof android.app.Activity) ((android.app.Activity) getContext()).finish();
        });
    }

    /**
     * A RIGHT title is written into the left title view here, because this stub has no right title
     * view; the TUIKit bar keeps a separate title view for each position.
     */
    public void setTitle(String title, POSITION position) {
        (position == POSITION.CENTER ? centerTitle : leftTitle).setText(title);
    }

    public void setTitleColor(int color) {
        centerTitle.setTextColor(color);
        leftTitle.setTextColor(color);
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public void setLeftClick(OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
    }

    public LinearLayout getRightGroup() {
        return rightGroup;
    }
}
