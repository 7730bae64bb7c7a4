package com.galleno.zjmall.view.nicedialog;

import android.os.Bundle;

/**
 * The confirm dialog under the name some screens use: the same dialog, types and layout as
 * {@link Confirm2Dialog}.
 */
public class ConfirmDialog extends Confirm2Dialog {

    public static ConfirmDialog newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }
}
