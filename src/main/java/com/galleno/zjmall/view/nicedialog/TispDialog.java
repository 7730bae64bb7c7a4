/*
 * Two-button prompt built entirely in code. A centred message sits above a row holding the no
 * button on the left and the yes button on the right, each half the width. Callers fill in the
 * text of all three views and the action of each button through the setters. A click only calls
 * the given listener; the dialog does not dismiss itself, so a listener that wants it closed must
 * close it.
 */
package com.galleno.zjmall.view.nicedialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a no and a yes button, each with the caller's text and action.
 */
public class TispDialog extends Dialog {

    private final TextView message;
    private final TextView no;
    private final TextView yes;

    public TispDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This is 12 dp in pixels; the message gets twice that above and below.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(Color.parseColor("#202020"));
        message.setPadding(pad, pad * 2, pad, pad * 2);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        no = new TextView(context);
        yes = new TextView(context);
        no.setBackgroundColor(Color.parseColor("#EEEEEE"));
        no.setTextColor(Color.parseColor("#202020"));
        yes.setBackgroundColor(Color.parseColor("#E72027"));
        yes.setTextColor(Color.WHITE);
        for (TextView button : new TextView[]{no, yes}) {
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad, pad, pad);
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        setContentView(root);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    /**
     * Replaces any earlier text and click action of the yes button; the listener is called on each
     * tap.
     */
    public void setYesOnclickListener(String text, OnYesOnclickListener listener) {
        yes.setText(text);
        yes.setOnClickListener(v -> listener.onYesClick());
    }

    /**
     * Same as the yes setter but for the left-hand no button.
     */
    public void setNoOnclickListener(String text, OnNoOnclickListener listener) {
        no.setText(text);
        no.setOnClickListener(v -> listener.onNoClick());
    }

    public interface OnYesOnclickListener {
        void onYesClick();
    }

    public interface OnNoOnclickListener {
        void onNoClick();
    }
}
