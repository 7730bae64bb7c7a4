package com.galleno.zjmall.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Calls back after the amount field's text changed.
 */
public class MoneyTextWatcher implements TextWatcher {
    public interface OnTextChanged {
        void onChanged();
    }

    private final EditText editText;
    private final OnTextChanged callback;
    private boolean inCallback;

    public MoneyTextWatcher(EditText editText, OnTextChanged callback) {
        this.editText = editText;
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The callback may set the same field's text; that change does not call it again.
        if (inCallback || callback == null) {
            return;
        }
        inCallback = true;
        try {
            callback.onChanged();
        } finally {
            inCallback = false;
        }
    }
}
