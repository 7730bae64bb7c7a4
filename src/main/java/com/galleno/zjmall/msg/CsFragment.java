/*
 * Shows a pull-to-refresh list screen whose refresh gesture only stops the spinner, and whose
 * loadData builds a CSAdaoter over ObjectUtils.getStrings().
 */
package com.galleno.zjmall.msg;

import android.view.View;

import com.galleno.zjmall.R;
import com.galleno.zjmall.base.BaseFragment;
import com.galleno.zjmall.msg.adapter.CSAdaoter;
import com.galleno.zjmall.utils.ObjectUtils;

public class CsFragment extends BaseFragment {
    public static CsFragment newInstance() {
        return new CsFragment();

    }
    @Override
    public void initView(final View view) {
        super.initView(view);
        initOnRefresh();
        // Nothing is fetched on refresh, so the listener only clears the refreshing state to stop
        // the indicator from spinning.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.csfragment;
    }

    @Override
    protected void loadData() {
        new CSAdaoter(ObjectUtils.getStrings());
    }
}
