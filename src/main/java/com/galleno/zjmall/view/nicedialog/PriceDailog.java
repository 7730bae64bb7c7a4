/*
 * Builds the quantity dialog in code, with no layout file: a title, a row of −, number box and +,
 * and a row of 取消 and 确定. The − and + buttons read the box through read(), which turns empty or
 * unreadable text into 1, and then write the new value back. 确定 clamps the value to at least 1,
 * passes it as a string to the listener if there is one, and then dismisses; 取消 only dismisses.
 * The number and the listener arrive only through the constructor, so a recreated instance closes
 * itself in onCreate.
 */
package com.galleno.zjmall.view.nicedialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.Gravity;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for a purchase quantity: a number box (starting at the current number) between − and +
 * (never below 1), with 取消 and 确定; 确定 hands back the number.
 */
public class PriceDailog extends DialogFragment {

    /**
     * This is shown as given and is not checked until a button reads the box.
     */
    private String number;
    private QuoeteNumber quoeteNumber;

    /**
     * This is the constructor the system uses to recreate the fragment. Such an instance has no
     * number and no listener.
     */
    public PriceDailog() {
    }

    public PriceDailog(String number, QuoeteNumber quoeteNumber) {
        this.number = number;
        this.quoeteNumber = quoeteNumber;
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

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This is 10dp in pixels. It sets the padding, and eight of them set the box width.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(getActivity());
        title.setText("修改购买数量");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#202020"));
        title.setPadding(0, 0, 0, pad);
        root.addView(title);

        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER);
        TextView decrease = button("-", "#EEEEEE", "#202020", pad);
        EditText amount = new EditText(getActivity());
        amount.setId(android.R.id.edit);
        // A number keypad with digits only, so no sign or decimal point can be typed.
        amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        amount.setGravity(Gravity.CENTER);
        amount.setText(number);
        // Puts the cursor after the starting number.
        amount.setSelection(amount.getText().length());
        TextView increase = button("+", "#EEEEEE", "#202020", pad);
        // "3" becomes 2; "1" stays 1 because max(1, 0) is 1; an empty box reads as 1 and stays 1.
        decrease.setOnClickListener(v -> amount.setText(String.valueOf(Math.max(1, read(amount) - 1))));
        // "4" becomes 5; an empty or unreadable box reads as 1 and becomes 2.
        increase.setOnClickListener(v -> amount.setText(String.valueOf(read(amount) + 1)));
        row.addView(decrease);
        // The box is 80dp wide between the two buttons.
        row.addView(amount, new LinearLayout.LayoutParams(pad * 8, LinearLayout.LayoutParams.WRAP_CONTENT));
        row.addView(increase);
        root.addView(row);

        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setPadding(0, pad, 0, 0);
        TextView cancel = button("取消", "#EEEEEE", "#202020", pad);
        TextView ok = button("确定", "#E72027", "#FFFFFF", pad);
        cancel.setOnClickListener(v -> dismiss());
        ok.setOnClickListener(v -> {
            if (quoeteNumber != null) {
                // "0" is handed back as "1", an empty box as "1", and "7" as "7".
                quoeteNumber.numberchangle(String.valueOf(Math.max(1, read(amount))));
            }
            dismiss();
        });
        // Weight 1 on both buttons, with width 0, splits the row into equal halves.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog.setContentView(root);
        return dialog;
    }

    /**
     * Shared look for all four buttons: centered text, colors parsed from hex strings, and wider
     * padding at the sides than at the top and bottom.
     */
    private TextView button(String text, String background, String textColor, int pad) {
        TextView tv = new TextView(getActivity());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.parseColor(background));
        tv.setTextColor(Color.parseColor(textColor));
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        return tv;
    }

    /**
     * Surrounding spaces are trimmed first, so " 5 " reads as 5. Empty text, non-digits, or a
     * number too large for an int all fall back to 1.
     */
    private static int read(EditText amount) {
        try {
            return Integer.parseInt(amount.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public interface QuoeteNumber {
        void numberchangle(String number);
    }
}
