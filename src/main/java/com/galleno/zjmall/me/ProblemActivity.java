/*
 * Shows a list of help-question titles fetched once at start by posting basicsStatus 7 to the
 * content endpoint; tapping a row opens WebViewActivity with that entry's content and title.
 * Pull-to-refresh only stops the spinner and does not fetch again.
 */
package com.galleno.zjmall.me;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.WebViewActivity;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.ProblemModel;
import com.galleno.zjmall.utils.ObjectUtils;

import java.util.List;

public class ProblemActivity extends AbsActivity {


    @Override
    public int getLayoutId() {
        return R.layout.problem_activity;
    }

    /**
     * 跳转页
     *
     * @param activity 当前Context
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ProblemActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        // Prepares the shared swipeRefreshLayout and recyclerView fields that the refresh listener
        // and the fetch callback use.
        initOnRefresh();
        TextView tv = (TextView) findViewById(R.id.title_tv);
        setText(tv, "常见问题");
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> ProblemActivity.this.finish());
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
    }

    @Override
    public void initData() {
        getproblem();

    }

    @Override
    public void setListener() {

    }

    /**
     * 查询常见问题设置
     */
    private void getproblem() {
        HttpParams params = new HttpParams();
        params.put("basicsStatus", 7);
        OkgoNet.getInstance().post("http://www.mall.example/app/content/find-infra-basics-set.htm", params, new HoCallback<ProblemModel>() {
            @Override
            public void handleSuccess(String s, HoBaseResponse<ProblemModel> response) {
                List<ProblemModel.DataBean> list = response.data.data;
                // The adapter is created and attached only when checkList accepts the result, so
                // an empty answer or a failed request leaves the list without an adapter.
                if (ObjectUtils.checkList(list)) {
                    ProblemAdapter problemAdapter = new ProblemAdapter(list);
                    recyclerView.setAdapter(problemAdapter);
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    /**
     * Static nested adapter that reaches its host only through mContext, which it casts to
     * Activity to launch the web page, so it must be attached from an Activity.
     */
    public static class ProblemAdapter extends BaseQuickAdapter<ProblemModel.DataBean, BaseViewHolder> {

        public ProblemAdapter(@Nullable List<ProblemModel.DataBean> data) {
            super(R.layout.problem_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProblemModel.DataBean item) {
            // Each row shows the entry's title; its click passes the entry's content and title to
            // WebViewActivity.
            helper.setText(R.id.name_tv, item.getBasicsTitle());
            helper.itemView.setOnClickListener(v -> {
                WebViewActivity.startActivity((Activity) mContext, item.getBasicsContent(), item.getBasicsTitle());
            });
        }
    }
}
