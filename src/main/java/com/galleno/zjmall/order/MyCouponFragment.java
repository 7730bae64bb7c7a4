/*
 * Shows one coupon list, filtered by the state number passed through newInstance arguments, and
 * deletes selected coupons. loadData reads the state, wraps the shared couponbeans list in a
 * CouponAdapter, and fetches. Each successful fetch replaces the list's contents in place, so the
 * adapter keeps the same list. delete posts a comma-joined id string and shows a progress dialog
 * while the request runs. On success it makes the host MyCouponActivity leave management mode,
 * then refetches.
 */
package com.galleno.zjmall.order;

import android.os.Bundle;
import android.view.View;

import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.BaseFragment;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.CouponListModel;
import com.galleno.zjmall.order.adapter.CouponAdapter;
import com.galleno.zjmall.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCouponFragment extends BaseFragment {
    /**
     * The state is 1, 2 or 3 when created by MyCouponActivity. It stays at the default of 1 until
     * loadData reads the argument.
     */
    public int state = 1;
    List<CouponListModel.CouponBean> couponbeans = new ArrayList<>();
    public CouponAdapter couponAdapter;

    public static MyCouponFragment newInstance(int state) {
        MyCouponFragment fragment = new MyCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        initOnRefresh();
        // Pulling to refresh only stops the spinner; it does not refetch.
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
    }

    @Override
    protected void loadData() {
        // This needs the arguments bundle that newInstance sets.
        state = getArguments().getInt("state");
        // couponAdapter is null until loadData runs, yet MyCouponActivity's listeners dereference
        // it directly.
        couponAdapter = new CouponAdapter(couponbeans, this);
        recyclerView.setAdapter(couponAdapter);
        getData();

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.coupon_fragment;
    }

    public void getData() {
        HttpParams params = new HttpParams();
        params.put("state", state);
        OkgoNet.getInstance().post("https://www.mall.example/app/user/grid-user-coupon.htm", params, new HoCallback<CouponListModel>() {
            @Override
            public void handleSuccess(String tip, HoBaseResponse<CouponListModel> response) {
                CouponListModel data = response.data;
                List<CouponListModel.CouponBean> list = data.data;
                if (ObjectUtils.checkList(list)) {
                    // Clearing and refilling the same list keeps the instance the adapter was
                    // built with.
                    couponbeans.clear();
                    couponbeans.addAll(list);
                    couponAdapter.notifyDataSetChanged();
                } else {
                    // A missing or empty result empties the list shown for this state.
                    couponbeans.clear();
                    couponAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse() {
            }
        });
    }

    /**
     * The ids come in as one string, for example "5,9", and are sent as a single couponId value.
     */
    public void delete(String couponIds) {
        HttpParams params = new HttpParams();
        params.put("couponId", couponIds);
        OkgoNet.getInstance().post("https://www.mall.example/app/user/delete-user-coupon.htm", params, new HoCallback<Object>() {
            @Override
            public void handleSuccess(String tip, HoBaseResponse<Object> response) {
                dismiss();
                MyCouponActivity activity = (MyCouponActivity) getActivity();
                // This cast requires MyCouponActivity as the host. rest() clears the selection and
                // the management UI before the list is reloaded.
                activity.rest();
                getData();
            }

            @Override
            public void onErrorResponse() {
                dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opens when the request starts and is dismissed on both
                // success and error.
                show();
            }
        });
    }
}
