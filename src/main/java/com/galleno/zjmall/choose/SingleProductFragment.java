/*
 * Sets up a deprecated fragment whose pull-to-refresh only stops the spinner. loadData builds
 * twenty strings, "0" to "19", in a local list.
 */
package com.galleno.zjmall.choose;

import android.view.View;

import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.SingleProductAdapter;
import com.galleno.zjmall.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SingleProductFragment extends BaseFragment {
    public static SingleProductFragment newInstance() {
        return new SingleProductFragment();
    }



    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // initOnRefresh runs before the listener is set, since the listener uses
        // swipeRefreshLayout.
        initOnRefresh();
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
    }

    @Override
    protected void loadData() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            list.add("" + i);
        }
    }
    private SingleProductAdapter shopItemAdapter;


    @Override
    protected int provideContentViewId() {
        return R.layout.localchoose_fragment;
    }
}
