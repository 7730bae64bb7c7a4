/*
 * Lists orders of one status in a pull-to-refresh list. newInstance stores the status in the
 * arguments, loadData copies it into type and requests the order grid, and the same request runs
 * again on pull-to-refresh and whenever the fragment becomes visible. Each response is flattened
 * into orderAdapterDataList as a header row, one row per item and a footer row for every order,
 * which OrderAdapter reads. The cancel, confirm-receipt and delete methods each post one order
 * code, calling show() before and dismiss() after, and on success toast the server message and
 * reload the list.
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
import com.galleno.zjmall.model.OrderModel;
import com.galleno.zjmall.order.adapter.OrderAdapter;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.view.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderItemFragment extends BaseFragment {
    @Override
    protected int provideContentViewId() {
        return R.layout.order_fragment;
    }

    private MultiTypeAdapter adapter;
    private OrderAdapter orderAdapter;
    /**
     * Sent as orderStatus; it stays empty until loadData copies it from the arguments, so a fetch
     * before that sends an empty status.
     */
    public String type = "";
    /**
     * Shared with OrderAdapter and cleared and refilled in place on every load, never swapped for
     * a new list.
     */
    private List<OrderAdapter.OrderAdapterData> orderAdapterDataList = new ArrayList<>();

    public static OrderItemFragment newInstance(String type) {
        OrderItemFragment sampleFragment = new OrderItemFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        sampleFragment.setArguments(args);
        return sampleFragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initOnRefresh();
        // A pull reloads with the current type; both the success and error callbacks stop the
        // spinner.
        swipeRefreshLayout.setOnRefreshListener(
                () -> getOrderData());
    }

    @Override
    public void initData() {
        super.initData();

        // The adapter is created here, and every response calls notifyDataSetChanged on it, so it
        // must exist before the first request returns.
        orderAdapter = new OrderAdapter(orderAdapterDataList, this);
        recyclerView.setAdapter(orderAdapter);

    }

    @Override
    protected void loadData() {
        // getArguments() holds "type" only when the fragment came from newInstance; type is read
        // again on every loadData.
        type = getArguments().getString("type");
        getOrderData();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        // Each time the fragment turns visible the list is fetched again, so changes made
        // elsewhere show up on return.
        if (isVisible) {
            getOrderData();
        }
    }

    /**
     * A non-empty list is rebuilt into rows, an empty or rejected list clears all rows, and the
     * refresh spinner stops on success and on error alike.
     */
    public void getOrderData() {
        HttpParams params = new HttpParams();
        params.put("orderStatus", type);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/grid-order-data.htm", params, new HoCallback<OrderModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<OrderModel> response) {
                List<OrderModel.ShopListInfo> list = response.data.data.list;
                if (ObjectUtils.checkList(list)) {
                    showAdapter(list);
                } else {
                    orderAdapterDataList.clear();
                    orderAdapter.notifyDataSetChanged();
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onErrorResponse() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * For example, 3 orders with 2 items each become 3 × (1 header + 2 item rows + 1 footer) = 12
     * rows, with type 1, 2 and 3 marking header, item and footer.
     */
    private void showAdapter(List<OrderModel.ShopListInfo> list) {
        orderAdapterDataList.clear();
        for (int i = 0; i < list.size(); i++) {
            OrderModel.ShopListInfo shopListInfo = list.get(i);
            OrderAdapter.OrderAdapterData dataHead = new OrderAdapter.OrderAdapterData();
            dataHead.type = 1;
            dataHead.object = shopListInfo;
            orderAdapterDataList.add(dataHead);
            List<OrderModel.CommoditiesInfo> commoditiesInfo = shopListInfo.commodities;
            for (int k = 0; k < commoditiesInfo.size(); k++) {
                OrderAdapter.OrderAdapterData dataBody = new OrderAdapter.OrderAdapterData();
                OrderModel.CommoditiesInfo commoditiesInfoo = commoditiesInfo.get(k);
                // Each item gets its order's status, code, total and shop fields written onto it,
                // so an item row carries what it needs without looking up its order.
                commoditiesInfoo.orderStatus = shopListInfo.orderStatus;
                commoditiesInfoo.orderCode = shopListInfo.orderCode;
                commoditiesInfoo.totalPrice = shopListInfo.totalPrice;
                commoditiesInfoo.shopLogoUrl = shopListInfo.shopLogoUrl;
                commoditiesInfoo.shopName = shopListInfo.shopName;
                dataBody.type = 2;
                dataBody.object = commoditiesInfoo;
                orderAdapterDataList.add(dataBody);
            }
            OrderAdapter.OrderAdapterData dataFooter = new OrderAdapter.OrderAdapterData();
            dataFooter.type = 3;
            dataFooter.object = shopListInfo;
            orderAdapterDataList.add(dataFooter);
        }
        orderAdapter.notifyDataSetChanged();
    }

    //取消订单
    public void canceltheorder(String orderCode) {
        HttpParams params = new HttpParams();
        params.put("orderCode", orderCode);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/cancle-order.htm", params, new HoCallback<OrderModel>() {
            @Override
            public void onStart() {
                super.onStart();
                show();
            }

            @Override
            public void handleSuccess(String msg, HoBaseResponse<OrderModel> response) {
                dismiss();
                ToastUtils.showToast(ObjectUtils.getMsg(msg));
                getOrderData();
            }

            @Override
            public void onErrorResponse() {
                dismiss();
            }
        });
    }

    //确认收货
    public void confirmthegoods(String orderCode) {
        HttpParams params = new HttpParams();
        params.put("orderCode", orderCode);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/receipt-order.htm", params, new HoCallback<OrderModel>() {
            @Override
            public void onStart() {
                super.onStart();
                show();
            }

            @Override
            public void handleSuccess(String msg, HoBaseResponse<OrderModel> response) {
                dismiss();
                ToastUtils.showToast(ObjectUtils.getMsg(msg));
                getOrderData();

            }

            @Override
            public void onErrorResponse() {
                dismiss();
            }
        });
    }

    //删除订单
    public void deletetheorder(String orderCode) {
        HttpParams params = new HttpParams();
        params.put("orderCode", orderCode);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/delete-order.htm", params, new HoCallback<OrderModel>() {
            @Override
            public void onStart() {
                super.onStart();
                show();
            }

            @Override
            public void handleSuccess(String msg, HoBaseResponse<OrderModel> response) {
                dismiss();
                ToastUtils.showToast(ObjectUtils.getMsg(msg));
                getOrderData();
            }

            @Override
            public void onErrorResponse() {
                dismiss();
            }
        });
    }


}
