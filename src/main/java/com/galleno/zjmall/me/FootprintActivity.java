/*
 * Shows the user's browsing history as date groups, each followed by its goods rows, and lets the
 * user open, select and delete entries. setListener uses the views that initView looks up, and
 * initData creates the adapter and sends the first getData request. The adapter holds two forms of
 * the same data: the grouped DataBean list (setList/getList) and the flat row list (getData) built
 * by conversion. Every load and every local delete rebuilds both forms. Deletes are posted to the
 * server first, and the local lists are pruned only in the success callback.
 */
package com.galleno.zjmall.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.FootprintAdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.choose.GoodsBoxDetailsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.BoxDetailsModel;
import com.galleno.zjmall.model.FootModel;
import com.galleno.zjmall.model.GoodsDetailsModel;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.utils.DensityUtils;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FootprintActivity extends AbsActivity {


    /**
     * Starts this screen with a bare intent; no extras are read anywhere in this class.
     */
    public static void startactivity(Activity activity) {
        Intent intent = new Intent(activity, FootprintActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Set together with the label text, the bar visibility and the list's bottom margin, so all
     * four change as one edit-mode state.
     */
    public boolean isEditor = false;
    FootprintAdapter footprintAdapter;
    RelativeLayout management_rl;
    TextView management_tv;
    CheckBox cart_check_box;
    TextView delete_tv;

    @Override
    public void initView() {
        initOnRefresh();
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        setText(title_tv, "浏览记录");

        management_rl = (RelativeLayout) findViewById(R.id.management_rl);
        // The title bar's secondary text view doubles as the manage/done toggle, so it is made
        // visible and given its starting label here.
        management_tv = (TextView) findViewById(R.id.sub_tv);
        management_tv.setVisibility(View.VISIBLE);
        management_tv.setText("管理");
        cart_check_box = (CheckBox) findViewById(R.id.cart_check_box);
        delete_tv = (TextView) findViewById(R.id.delete_tv);
    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(view -> finish());
        // Pull-to-refresh reloads the history and also leaves edit mode at once, resetting the
        // label, bar, margin and flag the same way as the done branch below. getData is
        // asynchronous, so the reset happens before new rows arrive.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getData();
            management_tv.setText("管理");
            management_rl.setVisibility(View.GONE);
            // The cast requires the RecyclerView's parent to be a LinearLayout; a 0 dp margin lets
            // the list reach the bottom again once the bar is gone.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dip2px(FootprintActivity.this, 0);
            this.isEditor = false;
            footprintAdapter.notifyDataSetChanged();
        });

        management_tv.setOnClickListener(v -> {

            // The label text itself decides which way this toggle goes; isEditor is kept in step
            // with it but is not read here.
            if ("管理".equals(getText(management_tv))) {
                management_tv.setText("完成");
                management_rl.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                // Reserves 44 dp at the bottom so the last rows are not covered while the
                // management bar is visible.
                layoutParams.bottomMargin = DensityUtils.dip2px(FootprintActivity.this, 44);
                isEditor = true;
                footprintAdapter.notifyDataSetChanged();
            } else {
                management_tv.setText("管理");
                management_rl.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                layoutParams.bottomMargin = DensityUtils.dip2px(FootprintActivity.this, 0);
                isEditor = false;
                footprintAdapter.notifyDataSetChanged();
            }
        });
        // The click has already toggled the box, so the adapter receives the new checked state.
        cart_check_box.setOnClickListener(view -> footprintAdapter.selectALLandunSelectALL(cart_check_box.isChecked()));
        delete_tv.setOnClickListener(view -> postDeleteGoods());
    }

    @Override
    public void initData() {
        // The adapter starts empty and is attached before any request, so the list stays blank
        // until getData succeeds.
        footprintAdapter = new FootprintAdapter(new ArrayList<>(), this);
        recyclerView.setAdapter(footprintAdapter);

        // type 1 opens a goods box (suit), type 2 a single commodity
        footprintAdapter.setFootPrintLisenter((id, type) -> {
            // A type other than 1 or 2 is ignored, and no request is sent.
            if (type == 1) {
                getfindcommoditysuit(id);
            } else if (type == 2) {
                getCommodityDetails(id);
            }

        });

        getData();
    }

    /**
     * 套组详情
     */
    private void getfindcommoditysuit(int suitId) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("suitId", suitId);
        // The response body is ignored: a success response only confirms the suit still exists,
        // and the detail screen is then opened with the same id. Any error response is shown as
        // the item being off sale.
        OkgoNet.getInstance().post("http://www.mall.example/app/commodity/find-commodity-suit.htm", httpParams, new HoCallback<BoxDetailsModel>() {
            @Override
            public void handleSuccess(String s, HoBaseResponse<BoxDetailsModel> hoBaseResponse) {
                GoodsBoxDetailsActivity.startactivity(FootprintActivity.this, suitId);
            }

            @Override
            public void onErrorResponse() {
                ToastUtils.showToast("该商品已下架");
            }
        });
    }

    /**
     * 商品详情
     *
     * @param commodityId
     */
    private void getCommodityDetails(int commodityId) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("commodityId", commodityId);
        // Uses the same check-then-open pattern as the suit request, but for a single commodity
        // and its own detail screen.
        OkgoNet.getInstance().post("http://www.mall.example/app/commodity/find-commodity.htm", httpParams, new HoCallback<GoodsDetailsModel>() {
            @Override
            public void handleSuccess(String s, HoBaseResponse<GoodsDetailsModel> hoBaseResponse) {
                GoodsDetailsActivity.startactivity(FootprintActivity.this, commodityId);
            }

            @Override
            public void onErrorResponse() {
                ToastUtils.showToast("该商品已下架");
            }
        });
    }


    /* 刷新 */
    public void notifyAllAdapter() {
        // After redrawing, sets the select-all box from the adapter's current selection, because
        // removing rows can change whether all of the remaining rows are selected.
        footprintAdapter.notifyDataSetChanged();
        cart_check_box.setChecked(footprintAdapter.isSelectedAll());
    }

    /**
     * Shared scratch fields. Each load and delete path assigns them from the adapter or the
     * response before using them, so nothing depends on their values between calls.
     */
    Map<String, String> selectGoodsMap;
    List<FootModel.DataBean> list;

    /**
     * 底部删除商品后
     */
    private void btmDeleteGoods() {
        //获取选中的商品集合
        selectGoodsMap = footprintAdapter.getSelectGoodsMap();

        // Rebuilds the grouped list without any row whose footprintId is a key in the selection
        // map, and drops a group once all its rows are gone. Example: groups A[1,2] and B[3] with
        // 2 and 3 selected become A[1], and B disappears.
        list = footprintAdapter.getList();
        List<FootModel.DataBean> cartDataList = new ArrayList<FootModel.DataBean>();
        for (int i = 0; i < list.size(); i++) {
            FootModel.DataBean cartanddetails = list.get(i);
            List<FootModel.AllListBean> stringList = new ArrayList<>();
            List<FootModel.AllListBean> allList = cartanddetails.allList;

            for (int j = 0; j < allList.size(); j++) {
                String footprintId = allList.get(j).footprintId + "";
                if (!selectGoodsMap.containsKey(footprintId)) {
                    stringList.add(allList.get(j));
                }
            }
            if (stringList.size() > 0) {
                // Replaces the group's row list on the existing DataBean object, so the group
                // objects are changed before setList receives the new list.
                cartanddetails.allList = stringList;
                cartDataList.add(cartanddetails);
            }
        }
        // Emptied only after the loop above has read it; otherwise the deleted ids would stay
        // marked as selected.
        selectGoodsMap.clear();

        // Replaces both adapter forms: the grouped list through setList, and the flat rows by
        // clearing getData and refilling it from conversion. This keeps the header rows and goods
        // rows consistent.
        footprintAdapter.setList(cartDataList);

        footprintAdapter.getData().clear();

        footprintAdapter.getData().addAll(conversion(cartDataList));


        notifyAllAdapter();
    }

    /**
     * 底部删除商品
     */
    public void postDeleteGoods() {
        StringBuilder stringBuilder = new StringBuilder();
        list = footprintAdapter.getList();
        selectGoodsMap = footprintAdapter.getSelectGoodsMap();
        // With nothing selected, no request is sent and no progress is shown.
        if (selectGoodsMap.isEmpty()) {
            return;
        }
        // Collects ids by walking the loaded rows rather than the map keys, so only selected ids
        // that are still in the list are sent. A comma follows each id.
        for (int k = 0; k < list.size(); k++) {
            FootModel.DataBean cartanddetails = list.get(k);
            List<FootModel.AllListBean> allList = cartanddetails.allList;
            for (int j = 0; j < allList.size(); j++) {
                if (selectGoodsMap.containsKey(allList.get(j).footprintId + "")) {
                    stringBuilder.append(allList.get(j).footprintId + "");
                    stringBuilder.append(",");
                }
            }
        }
        // Drops the trailing comma. For example, selected ids 5 and 9 build "5,9," and are sent as
        // "5,9".
        String ids = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        HttpParams httpParams = new HttpParams();
        httpParams.put("footprintId", ids);
        // All ids go out in one footprintId parameter. The local list and the selection change
        // only in handleSuccess, so a failed request leaves them as they were.
        OkgoNet.getInstance().post("http://www.mall.example/app/user/delete-user-footprint.htm", httpParams, new HoCallback<Object>() {
            @Override
            public void handleSuccess(String s, HoBaseResponse<Object> hoBaseResponse) {
                // Pairs with show in onStart; both the success and the error callback call
                // dismiss, so the progress is closed either way.
                dismiss();
                btmDeleteGoods();
                ToastUtils.showToast("删除成功");
            }

            @Override
            public void onErrorResponse() {
                dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                show();
            }
        });
    }

    /**
     * 滑动删除商品
     */
    public void slideDeleteGoods(String slideGoodsId) {
        HttpParams httpParams = new HttpParams();
        // Sends one id, in the same string form that the selection map uses as keys.
        httpParams.put("footprintId", slideGoodsId);
        OkgoNet.getInstance().post("http://www.mall.example/app/user/delete-user-footprint.htm", httpParams, new HoCallback<Object>() {
            @Override
            public void handleSuccess(String s, HoBaseResponse<Object> hoBaseResponse) {
                dismiss();
                // Prunes the lists the same way as btmDeleteGoods, but filters only the swiped id.
                // Only that id leaves the selection, so other selected rows stay selected.
                selectGoodsMap = footprintAdapter.getSelectGoodsMap();
                list = footprintAdapter.getList();
                List<FootModel.DataBean> cartDataList = new ArrayList<FootModel.DataBean>();
                for (int i = 0; i < list.size(); i++) {
                    FootModel.DataBean cartanddetails = list.get(i);
                    List<FootModel.AllListBean> stringList = new ArrayList<>();
                    List<FootModel.AllListBean> allList = cartanddetails.allList;

                    for (int j = 0; j < allList.size(); j++) {
                        String footprintId = allList.get(j).footprintId + "";
                        // Compares as strings because footprintId is turned into text by
                        // concatenating an empty string.
                        if (!footprintId.equals(slideGoodsId)) {
                            stringList.add(allList.get(j));
                        }
                    }
                    if (stringList.size() > 0) {
                        cartanddetails.allList = stringList;
                        cartDataList.add(cartanddetails);
                    }
                }
                selectGoodsMap.remove(slideGoodsId);
                // Uses the two-argument setList overload, unlike the load and bottom-delete paths.
                footprintAdapter.setList(cartDataList, false);
                footprintAdapter.getData().clear();

                footprintAdapter.getData().addAll(conversion(cartDataList));
                notifyAllAdapter();
                ToastUtils.showToast("删除成功");
            }

            @Override
            public void onErrorResponse() {
                dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                show();
            }
        });
    }

    private void getData() {
        HttpParams httpParams = new HttpParams();
        // Requests only page 1 with pageRows 100; no other page is fetched anywhere in this class.
        httpParams.put("page", 1);
        httpParams.put("pageRows", 100);
        OkgoNet.getInstance().post("http://www.mall.example/app/user/grid-user-footprint.htm", httpParams, new HoCallback<FootModel>() {
            @Override
            public void handleSuccess(String s, HoBaseResponse<FootModel> hoBaseResponse) {
                list = hoBaseResponse.data.data;
                swipeRefreshLayout.setRefreshing(false);
                // For a non-empty result, both adapter forms are replaced with the new data.
                // Otherwise only the flat rows are cleared before the redraw.
                if (ObjectUtils.checkList(list)) {
                    List<FootprintAdapter.FootprintAdapterData> data = conversion(list);
                    footprintAdapter.getData().clear();
                    footprintAdapter.getData().addAll(data);
                    footprintAdapter.setList(list);
                    footprintAdapter.notifyDataSetChanged();
                } else {
                    if (footprintAdapter.getData() != null) {
                        footprintAdapter.getData().clear();
                    }
                    footprintAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse() {
                // Stops the refresh spinner on failure as well, so the user can pull to try again.
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.showToast("加载失败");
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.footprint_activity;
    }


    // Flattens each day group into a header row (type 1) followed by its goods rows (type 2)
    private List<FootprintAdapter.FootprintAdapterData> conversion(List<FootModel.DataBean> data) {
        // Example: groups D1 [a, b] and D2 [] give the rows header D1, a, b, header D2. A header
        // row is added even when checkList rejects its goods list.
        List<FootprintAdapter.FootprintAdapterData> mData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            FootprintAdapter.FootprintAdapterData adapterData = new FootprintAdapter.FootprintAdapterData();
            String createTime = data.get(i).createTime;
            adapterData.object = data.get(i);
            adapterData.type = 1;
            mData.add(adapterData);
            List<FootModel.AllListBean> allList = data.get(i).allList;
            if (ObjectUtils.checkList(allList)) {
                for (int j = 0; j < allList.size(); j++) {
                    FootprintAdapter.FootprintAdapterData adapterData2 = new FootprintAdapter.FootprintAdapterData();
                    FootModel.AllListBean allListBean = allList.get(j);
                    // Copies the group's createTime onto each goods row, so a row carries its date
                    // without needing its header.
                    allListBean.createTime2 = createTime;
                    adapterData2.object = allListBean;
                    adapterData2.type = 2;
                    mData.add(adapterData2);
                }
            }
        }
        return mData;
    }


}
