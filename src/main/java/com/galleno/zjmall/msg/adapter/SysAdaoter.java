/*
 * Renders system notices and handles taps on them. Each row shows the title and creation time,
 * plus an unread dot when userNoticeType is 1. A tap opens either the coupon screen or a web view,
 * marks the item as type 2 locally, redraws the list, and posts the notice id to the server.
 */
package com.galleno.zjmall.msg.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.WebViewActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.SysModel;
import com.galleno.zjmall.order.MyCouponActivity;

import java.util.List;

public class SysAdaoter extends BaseQuickAdapter<SysModel.DataBean.ListBean, BaseViewHolder> {
    public SysAdaoter(@Nullable List<SysModel.DataBean.ListBean> data) {
        super(R.layout.sys_msg_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SysModel.DataBean.ListBean item) {
        // Only the first row shows the top view; the else branch resets recycled holders.
        if (helper.getAdapterPosition() == 0){
            helper.getView(R.id.top).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.top).setVisibility(View.GONE);
        }
        helper.setText(R.id.name_tv,item.getNoticeTitle());
        helper.setText(R.id.time_tv,item.getNoticeCreateTime());
        View pointView = helper.getView(R.id.notify_point);
        // Type 1 shows the dot; any other value hides it, including the 2 set after a tap.
        if (item.getUserNoticeType()==1){
            pointView.setVisibility(View.VISIBLE);
        }else {
            pointView.setVisibility(View.GONE);
        }
        helper.itemView.setOnClickListener(view -> {
            // Status 2 routes to the coupon list. Every other status opens the notice content in a
            // web view titled with the notice title.
            if (item.status == 2)
                MyCouponActivity.startactivity((Activity) mContext);
            else
                WebViewActivity.startActivity((Activity) mContext,item.getNoticeContent(),item.getNoticeTitle());
            // The local change is made before the server call and is kept whatever the call
            // returns, so the dot disappears at once.
            item.setUserNoticeType(2);
            notifyDataSetChanged();
            post(item.getUserNoticeId());
        });
    }

    /**
     * Sends userNoticeId as a form parameter. Both callbacks are empty, so the server's answer is
     * ignored.
     */
    private void post(int id){
        HttpParams httpParams = new HttpParams();
        httpParams.put("userNoticeId",id);
        OkgoNet.getInstance().post("http://www.mall.example/app/user/notice/update-user-notice.htm", httpParams,new HoCallback<Object>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<Object> hoBaseResponse) {

            }

            @Override
            public void onErrorResponse() {

            }
        });
    }
}
