/*
 * Reads its icons, label and colours from XML attributes once and builds a vertical
 * icon-over-label pair. After that it changes its look only through setStatus, which
 * BottomBarLayout calls for every item on each tab change.
 */
package com.galleno.zjmall.view.bottomBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleno.zjmall.R;

/**
 * One tab of {@link BottomBarLayout}: an icon above a label, each with a normal and a selected look
 * (XML attributes iconNormal, iconSelected, itemText, textColorNormal, textColorSelected).
 */
public class BottomBarItem extends LinearLayout {

    /**
     * Either icon may be null when its attribute is missing.
     */
    private Drawable iconNormal;
    private Drawable iconSelected;
    private int textColorNormal;
    private int textColorSelected;
    private ImageView imageView;
    private TextView textView;

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem);
        iconNormal = ta.getDrawable(R.styleable.BottomBarItem_iconNormal);
        iconSelected = ta.getDrawable(R.styleable.BottomBarItem_iconSelected);
        String text = ta.getString(R.styleable.BottomBarItem_itemText);
        // Missing colour attributes fall back to grey for the normal state and red for the
        // selected state.
        textColorNormal = ta.getColor(R.styleable.BottomBarItem_textColorNormal, Color.parseColor("#666666"));
        textColorSelected = ta.getColor(R.styleable.BottomBarItem_textColorSelected, Color.parseColor("#E72027"));
        ta.recycle();

        // The icon is 22 dp square, for example 66 px at density 3.
        int icon = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics());
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(icon, icon));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setText(text);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Every item starts unselected; the layout marks the current one after inflation.
        setStatus(false);
    }

    public void setStatus(boolean selected) {
        // setSelected also reaches the icon and the label, so state-list drawables on them follow
        // the tab state.
        setSelected(selected);
        // Without a selected icon, the normal icon stays in place.
        imageView.setImageDrawable(selected && iconSelected != null ? iconSelected : iconNormal);
        textView.setTextColor(selected ? textColorSelected : textColorNormal);
    }

}
