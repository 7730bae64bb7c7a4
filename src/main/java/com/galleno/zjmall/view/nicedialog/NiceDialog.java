/*
 * Shows any layout with its wiring supplied from outside. The chained setters set the layout id
 * and the listener before show(). Both are saved in onSaveInstanceState and read back in onCreate,
 * so a recreated dialog inflates the same layout and runs the same listener again. The
 * putParcelable call requires the listener to be Parcelable.
 */
package com.galleno.zjmall.view.nicedialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A dialog built from any layout; what the views do is set by a {@link ViewConvertListener}.
 */
public class NiceDialog extends BaseNiceDialog {

    private static final String LISTENER = "listener";
    private static final String LAYOUT = "layout";

    private ViewConvertListener convertListener;
    private int layoutId;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // This runs before onCreateView, which is where the base class reads intLayoutId and
            // calls convertView.
            layoutId = savedInstanceState.getInt(LAYOUT);
            convertListener = savedInstanceState.getParcelable(LISTENER);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LAYOUT, layoutId);
        outState.putParcelable(LISTENER, convertListener);
    }

    public NiceDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public int intLayoutId() {
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        // Without a listener, the layout shows as inflated with no wiring.
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }
}
