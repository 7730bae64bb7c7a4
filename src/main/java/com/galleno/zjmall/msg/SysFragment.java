/*
 * Shows the user's system notices in a pull-to-refresh list. loadData attaches a SysAdaoter bound
 * to the listBeans field and then calls getusernotice. That method posts a request and, on
 * success, replaces the list contents in place and notifies the adapter. The first load and every
 * refresh gesture go through the same request.
 */
package com.galleno.zjmall.msg;

import android.view.View;

import com.galleno.zjmall.R;
import com.galleno.zjmall.base.BaseFragment;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.SysModel;
import com.galleno.zjmall.msg.adapter.SysAdaoter;
import com.galleno.zjmall.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class SysFragment extends BaseFragment {
    SysAdaoter sysAdaoter;
    /**
     * The adapter holds this list by reference, so it is mutated in place and never reassigned.
     */
    List<SysModel.DataBean.ListBean> listBeans = new ArrayList<>();

    public static SysFragment newInstance() {
        return new SysFragment();

    }

    @Override
    public void initView(final View view) {
        super.initView(view);
        initOnRefresh();
        swipeRefreshLayout.setOnRefreshListener(() -> getusernotice());
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.csfragment;
    }


    @Override
    protected void loadData() {

        sysAdaoter = new SysAdaoter(listBeans);
        recyclerView.setAdapter(sysAdaoter);
        getusernotice();

    }

    private void getusernotice() {
        OkgoNet.getInstance().post("http://www.mall.example/app/user/notice/find-user-notice.htm", new HoCallback<SysModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<SysModel> hoBaseResponse) {
                // The spinner is stopped on both success and error, so a refresh never stays
                // stuck.
                swipeRefreshLayout.setRefreshing(false);
                SysModel sysModel = hoBaseResponse.data;
                List<SysModel.DataBean.ListBean> list = sysModel.getData().getList();
                if (ObjectUtils.checkList(list)) {
                    listBeans.clear();
                    listBeans.addAll(list);
                    sysAdaoter.notifyDataSetChanged();
                } else {
                    listBeans.clear();
                    sysAdaoter.notifyDataSetChanged();
                }

            }

            @Override
            public void onErrorResponse() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }
}
