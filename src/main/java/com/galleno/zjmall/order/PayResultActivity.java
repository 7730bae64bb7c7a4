/*
 * Shows a payment outcome passed as type: 1 means success, which also calls douserintegral(2), and
 * 2 means failure; any other value leaves the title and icon as laid out. The static
 * payRestltStatus flag is set true every time the screen opens. One button opens the order list at
 * a status chosen from the outcome, the other posts an EventBus event, and both set RESULT_OK
 * before finishing.
 */
package com.galleno.zjmall.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.entity.EventBusModel;
import com.galleno.zjmall.http.OkgoNet;

import org.greenrobot.eventbus.EventBus;

public class PayResultActivity extends AbsActivity {
    int type;
    /**
     * Comes from the second launcher's extra; the first launcher leaves it at -1.
     */
    int from;
    public static boolean payRestltStatus;

    public static void startactivity(Activity activity, int payStatus) {
        Intent intent = new Intent(activity, PayResultActivity.class);
        intent.putExtra("type", payStatus);
        activity.startActivity(intent);
    }

    public static void startactivity(Activity activity, int payStatus, int from) {
        Intent intent = new Intent(activity, PayResultActivity.class);
        intent.putExtra("type", payStatus);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setText((TextView) (findViewById(R.id.title_tv)), "支付结果");
        type = getIntent().getIntExtra("type", -1);
        from = getIntent().getIntExtra("from", -1);
        TextView title_tvv = findViewById(R.id.title_tvv);
        ImageView img_paylog = findViewById(R.id.img_paylog);

        if (type == 1) {
            title_tvv.setText("支付成功");
            OkgoNet.getInstance().douserintegral(2);
            img_paylog.setImageResource(R.mipmap.icon_gou);
        }
        if (type == 2) {
            title_tvv.setText("支付失败");
            img_paylog.setImageResource(R.mipmap.pay_fail);
        }
        // Set whether the payment succeeded or failed, so it records only that this screen was
        // shown.
        payRestltStatus = true;
    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());
        findViewById(R.id.seeorder_tv).setOnClickListener(v -> {
            if (type == 1) {
                // Success opens the order list at status 2 and failure at status 1, the numbers
                // the detail screen labels 待发货 and 待付款.
                OrderActivity.startactivity(PayResultActivity.this, 2);
            } else if (type == 2) {
                OrderActivity.startactivity(PayResultActivity.this, 1);
            }
            setResult(Activity.RESULT_OK);
            finish();
        });
        findViewById(R.id.guang_tv).setOnClickListener(v -> {
            // Posts an EventBusModel with code 24 for any subscriber, then closes with RESULT_OK
            // like the other button.
            EventBus.getDefault().post(new EventBusModel(24));
            setResult(Activity.RESULT_OK);
            finish();
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.payresult_activity;
    }


}
