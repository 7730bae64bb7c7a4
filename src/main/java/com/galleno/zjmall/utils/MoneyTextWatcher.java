/*
 * A TextWatcher that only forwards afterTextChanged to the callback. The before-change and
 * on-change hooks do nothing.
 */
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

    private final OnTextChanged callback;

    public MoneyTextWatcher(EditText editText, OnTextChanged callback) {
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
        // A null callback turns the watcher into a no-op.
        if (callback == null) {
            return;
        }
        callback.onChanged();
    }
}
