/*
 * Lists the current user's product reviews and deletes one after confirmation. initData binds an
 * adapter to listBeanList and then fetches, and pull-to-refresh fetches again. Each response
 * replaces the list's contents in place. deletecomment opens a confirm dialog, posts the comment
 * id only when the user confirms, and on success reloads the list and shows the server's message.
 */
package com.galleno.zjmall.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.MyHttpParams;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.EvaluationsModel;
import com.galleno.zjmall.order.adapter.MyEvaluationsAdapter;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.view.nicedialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class MyEvaluationsActivitiy extends AbsActivity {
    /**
     * This list is shared with the adapter and is only ever mutated in place, never reassigned.
     */
    List<EvaluationsModel.ListBean>  listBeanList=new ArrayList<>();
    MyEvaluationsAdapter myEvaluationsAdapterl;
    public static void startactivity(Activity activity){
        Intent intent=new Intent(activity,MyEvaluationsActivitiy.class);
        activity.startActivity(intent);
    }
    @Override
    public void initView() {
        initOnRefresh();
        setText((TextView) findViewById(R.id.title_tv), "我的评价");
    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());
        // A refresh reloads the whole review list.
        swipeRefreshLayout.setOnRefreshListener(() -> getgoodscomment());
    }

    @Override
    public void initData() {
        // The adapter must exist before the first fetch, because the callback calls
        // notifyDataSetChanged on it.
        myEvaluationsAdapterl = new MyEvaluationsAdapter(listBeanList,this);
        recyclerView.setAdapter(myEvaluationsAdapterl);
        getgoodscomment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.myevaluations_activitiy;
    }
    final void getgoodscomment(){
        // No parameters are put on this request.
        MyHttpParams params = new MyHttpParams();
        OkgoNet.getInstance().post("https://www.mall.example/app/order/comment/grid-user-comment-data.htm", params, new HoCallback<EvaluationsModel>() {
            @Override
            public void handleSuccess(String tip, HoBaseResponse<EvaluationsModel> response) {
                // The spinner stops before parsing, so a refresh ends even when the list comes
                // back empty.
                swipeRefreshLayout.setRefreshing(false);
                EvaluationsModel data = response.data;
                // The reviews sit two levels down, in data.data.list.
                List<EvaluationsModel.ListBean>  list=data.data.list;
                if (ObjectUtils.checkList(list)) {
                    listBeanList.clear();
                    listBeanList.addAll(list);
                    myEvaluationsAdapterl.notifyDataSetChanged();
                }else{
                    // An empty or missing list clears the screen instead of keeping the old
                    // reviews.
                    listBeanList.clear();
                    myEvaluationsAdapterl.notifyDataSetChanged();
                }

            }

            @Override
            public void onErrorResponse() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    public void deletecomment(String commentid) {
        // This is an explicit reference to the activity for use inside the anonymous callback
        // below.
        MyEvaluationsActivitiy myEvaluationsActivitiy = this;

        // Nothing is posted unless the dialog's confirm listener fires. The margin and cancel
        // settings are applied before the dialog is shown.
        ConfirmDialog.newInstance("1").setOnClickListener(() -> {
            HttpParams params = new HttpParams();
            params.put("commentId", commentid);
            OkgoNet.getInstance().post("https://www.mall.example/app/order/comment/delete-comment-data.htm", params, new HoCallback<EvaluationsModel>() {
                @Override
                public void handleSuccess(String tip, HoBaseResponse<EvaluationsModel> response) {
                    // The list reloads first, then the message produced by ObjectUtils.getMsg from
                    // tip is shown as a toast.
                    myEvaluationsActivitiy.getgoodscomment();
                    String msg = ObjectUtils.getMsg(tip);
                    ToastUtils.showToast(msg);

                }

                // On failure nothing is shown and the current list stays as it is.
                @Override
                public void onErrorResponse() {
                }
            });

        }).setMargin(60).setOutCancel(false).show(getSupportFragmentManager());

    }
}
