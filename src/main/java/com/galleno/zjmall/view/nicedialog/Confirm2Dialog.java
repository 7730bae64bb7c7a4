/*
 * Shows a confirmation dialog whose title and message come from a type string in its arguments.
 * Cancel only closes it. OK closes it and then runs the optional listener. The types "1" to "6"
 * each set fixed texts, and any other type leaves the layout's own texts.
 */
package com.galleno.zjmall.view.nicedialog;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galleno.zjmall.R;

/**
 * 提示框
 */

public class Confirm2Dialog extends BaseNiceDialog {

    /**
     * The type travels in the arguments Bundle.
     */
    public static Confirm2Dialog newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        Confirm2Dialog dialog = new Confirm2Dialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private String type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (a rotation, a restored process) without its listener: it closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
            return;
        }

        // Without arguments, type stays null, no branch in convertView matches, and the layout's
        // default texts remain.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        type = bundle.getString("type");
    }

    @Override
    public int intLayoutId() {
        return R.layout.confirm_layout;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        if ("1".equals(type)) {
            holder.setText(R.id.title, "提示");
            holder.setText(R.id.message, "是否删除该评论");
        } else if ("2".equals(type)) {
            holder.setText(R.id.title, "警告");
            holder.setText(R.id.message, "您的账号已被冻结！");
        } else if ("3".equals(type)) {
            holder.setText(R.id.title, "提示");
            holder.setText(R.id.message, "是否放弃该订单");
        } else if ("4".equals(type)) {
            holder.setText(R.id.title, "提示");
            holder.setText(R.id.message, "是否删除该套装");
        } else if ("5".equals(type)) {
            holder.setText(R.id.title, "提示");
            holder.setText(R.id.message, "是否收藏该套装");
        } else if ("6".equals(type)) {
            holder.setText(R.id.title, "提示");
            holder.setText(R.id.message, "是否退出登录");
        }
        holder.setOnClickListener(R.id.cancel, view -> {

            dialog.dismiss();

        });
        // The dialog is dismissed before the callback runs; with no listener set, OK just closes
        // it.
        holder.setOnClickListener(R.id.ok, view -> {
            dialog.dismiss();
            if (onClickListener != null) {
                onClickListener.onClick();
            }
        });

    }

    /**
     * Kept in a field, not in the arguments, so a recreated dialog closes (see onCreate).
     */
    OnClickListener onClickListener;

    /**
     * Returns this, so it can be chained after newInstance.
     */
    public Confirm2Dialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public interface OnClickListener {
        void onClick();
    }
}
