package com.galleno.zjmall.view.nicedialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Base of the app's dialogs: a DialogFragment that inflates {@link #intLayoutId()} and hands the
 * views to {@link #convertView}. Size (dp), gravity, dimming, side margin and outside-touch
 * cancelling are set by chained setters before show().
 * <p>
 * One instance serves as the loading dialog of every request, so show() on an instance that is
 * already shown (or about to be) does nothing, and dismiss() on an instance never shown does
 * nothing; a dismiss that comes before a pending show still removes it.
 */
public abstract class BaseNiceDialog extends DialogFragment {

    private int margin;
    private int width;
    private int height;
    private float dimAmount = 0.5f;
    private int gravity = Gravity.CENTER;
    private boolean outCancel = true;

    /** The manager this dialog was last added to and not yet removed from. */
    private FragmentManager shownManager;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(outCancel);
        getDialog().setCancelable(outCancel);
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = dimAmount;
        lp.gravity = gravity;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (width == 0) {
            lp.width = dm.widthPixels - 2 * dp(margin);
        } else {
            lp.width = dp(width);
        }
        lp.height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : dp(height);
        window.setAttributes(lp);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public BaseNiceDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseNiceDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseNiceDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseNiceDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseNiceDialog setPosition(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseNiceDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(outCancel);
            getDialog().setCancelable(outCancel);
        }
        return this;
    }

    public BaseNiceDialog show(FragmentManager manager) {
        if (manager == null || manager == shownManager) {
            return this;
        }
        if (shownManager != null) {
            shownManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
        shownManager = manager;
        manager.beginTransaction().add(this, getClass().getSimpleName()).commitAllowingStateLoss();
        return this;
    }

    @Override
    public void dismiss() {
        if (shownManager == null) {
            return;
        }
        FragmentManager manager = shownManager;
        shownManager = null;
        if (!manager.isDestroyed()) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** Closed by the user (back key, outside touch): DialogFragment removes itself. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dialog == getDialog()) {
            shownManager = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (shownManager != null && shownManager.isDestroyed()) {
            shownManager = null;
        }
    }
}
