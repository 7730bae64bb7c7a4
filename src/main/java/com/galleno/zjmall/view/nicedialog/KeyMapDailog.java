/*
 * Builds a bottom sheet in code, holding an edit box and a send button. The hint and listener
 * arrive only through the constructor and live in fields that are not saved, so a recreated
 * instance closes itself in onCreate. setText keeps the text in a field that onCreateDialog
 * applies, and it also writes to the box while the box exists. editText is set in onCreateDialog
 * and cleared in onDestroyView.
 */
package com.galleno.zjmall.view.nicedialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text entry sheet at the bottom of the screen (order note, review text): an edit box with the
 * given hint and a 发送 button that hands the text back and closes the sheet.
 */
public class KeyMapDailog extends DialogFragment {

    private String hint;
    /**
     * This is kept on the instance across shows and applied each time onCreateDialog builds the
     * box.
     */
    private String text;
    private SendBackListener sendBackListener;
    private EditText editText;

    /**
     * This is the constructor the system uses to recreate the fragment. Such an instance has no
     * hint and no listener.
     */
    public KeyMapDailog() {
    }

    public KeyMapDailog(String hint, SendBackListener sendBackListener) {
        this.hint = hint;
        this.sendBackListener = sendBackListener;
    }

    /**
     * Rebuilt by the system (a rotation, a restored process) without what it was opened with: it
     * closes before it shows.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first show passes null here, so only recreated instances are closed.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    /** Text the edit box starts with next time it shows. */
    public void setText(String text) {
        this.text = text;
        // editText is non-null only while the sheet's views exist, so a closed sheet only stores
        // the text.
        if (editText != null) {
            editText.setText(text);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This is 10dp in pixels, used for the sheet's padding and the button's padding.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        editText = new EditText(getActivity());
        editText.setHint(hint);
        editText.setText(text);
        // Width 0 with weight 1 lets the box take all the row width the button leaves.
        root.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(getActivity());
        send.setText("发送");
        send.setTextColor(Color.WHITE);
        send.setBackgroundColor(Color.parseColor("#E72027"));
        send.setPadding(pad * 2, pad, pad * 2, pad);
        // The text is handed back as typed, including an empty string. The listener may be null on
        // a recreated instance, and the sheet still closes.
        send.setOnClickListener(v -> {
            if (sendBackListener != null) {
                sendBackListener.sendBack(editText.getText().toString());
            }
            dismiss();
        });
        root.addView(send);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The sheet spans the full screen width and sits at the bottom.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            // This, together with the focus request below, brings up the soft keyboard as the
            // sheet appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        editText.requestFocus();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference keeps a later setText from writing into a destroyed box.
        editText = null;
    }

    public interface SendBackListener {
        void sendBack(String inputText);
    }
}
