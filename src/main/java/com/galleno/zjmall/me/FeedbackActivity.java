/*
 * Collects a free-text suggestion and posts it to the server under the "feedbackConten" parameter.
 * On success it shows a message taken from the response and closes the screen; on failure it only
 * hides the progress dialog.
 */
package com.galleno.zjmall.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.http.StringCallBack;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;

public class FeedbackActivity extends AbsActivity {

    private EditText content_tv;

    public static void startactivity(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.suggestions_activity;
    }

    @Override
    public void initView() {
        setText((TextView) findViewById(R.id.title_tv), "意见反馈");
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());
        content_tv = (EditText) findViewById(R.id.content_tv);
        findViewById(R.id.tijiao_tv).setOnClickListener(v -> {
            // Trimming makes whitespace-only input count as empty, so it is rejected before any
            // request is sent.
            String content = content_tv.getText().toString().trim();
            if (content.isEmpty()) {
                ToastUtils.showToast("请输入建议");
                return;
            }
            HttpParams params = new HttpParams();
            params.put("feedbackConten", content);
            OkgoNet.getInstance().post("http://www.mall.example/app/user/insert-user-feedback.htm", params, new StringCallBack() {
                @Override
                public void onSuccess(String result) {
                    dismiss();
                    ToastUtils.showToast(ObjectUtils.getMsg(result));
                    finish();
                }

                @Override
                public void onstart() {
                    show();
                }

                @Override
                public void onFailure(int code, String result) {
                    dismiss();
                }
            });
        });
        findViewById(R.id.back_service).setOnClickListener(view -> {
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }
}
