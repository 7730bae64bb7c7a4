/*
 * Shows one kind of collection in a two-column grid and lets the user select and delete entries.
 * newInstance stores the type in the arguments, and loadData reads it before the first fetch.
 * getShopdata posts that type and refills the collections list the adapter shows. Selection lives
 * in the adapter's selemap, which checkall fills or clears. deletect joins the map's keys into one
 * comma-separated id string for the delete request, and after a successful delete the list is
 * fetched again and the host activity's title button is clicked to leave manage mode.
 */
package com.galleno.zjmall.me;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.MyCollectionAdapter;
import com.galleno.zjmall.base.BaseFragment;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.MyHttpParams;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.CollectionModel;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyCollectionFragment extends BaseFragment {
    private MyCollectionAdapter myCollectionAdapter;
    /**
     * Refreshes clear and refill this same list, then notify the adapter that was built on it.
     */
    List<CollectionModel.ListBean> collections = new ArrayList<>();
    /**
     * Read from the arguments in loadData; the fetch, select-all and delete code test it for 1 or
     * 3.
     */
    public int type = 0;

    /**
     * 工厂接口
     *
     * @param type 类型
     * @return fragment
     */
    public static MyCollectionFragment newInstance(int type) {
        // The type travels in the arguments Bundle, which the system restores when it recreates
        // the fragment.
        MyCollectionFragment fragment = new MyCollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initOnRefresh();
        // Pull-to-refresh fetches again with the current type; both response callbacks stop the
        // spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getShopdata();
        });

    }


    @Override
    protected int provideContentViewId() {
        return R.layout.mycollection_fragment;
    }

    @Override
    protected void loadData() {
        Bundle arguments = getArguments();
        // Read before getShopdata so the first request carries the right type.
        type = arguments.getInt("type");
        getShopdata();
        myCollectionAdapter = new MyCollectionAdapter(collections, MyCollectionFragment.this);
        // Two items per grid row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(myCollectionAdapter);
    }

    /**
     * The adapter reads this flag when binding rows; notifyDataSetChanged rebinds every row so all
     * boxes appear or vanish together.
     */
    public void showCheckbox(boolean isShowCheckBox) {
        myCollectionAdapter.isShowCheckBox = isShowCheckBox;
        myCollectionAdapter.notifyDataSetChanged();
    }

    /**
     * true clears selemap and then puts every loaded entry's collectionId into it as both key and
     * value (the type 1 and type 3 branches do the same). false only empties it. Example: loaded
     * ids a, b and c give three entries, which deletect later joins as a,b,c in the map's
     * iteration order.
     */
    public void checkall(boolean b) {
        if (b) {
            myCollectionAdapter.selemap.clear();
            if (type == 1) {
                for (CollectionModel.ListBean listBean : collections) {
                    myCollectionAdapter.selemap.put(listBean.collectionId, listBean.collectionId);
                }
            }
            if (type == 3) {
                for (CollectionModel.ListBean listBean : collections) {
                    myCollectionAdapter.selemap.put(listBean.collectionId, listBean.collectionId);
                }
            }
        } else {
            myCollectionAdapter.selemap.clear();
        }
        myCollectionAdapter.notifyDataSetChanged();
    }

    private void getShopdata() {
        MyHttpParams params = new MyHttpParams();
        params.put("type", type);
        OkgoNet.getInstance().post("http://www.mall.example/app/collect/grid-user-collect.htm", params, new HoCallback<CollectionModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<CollectionModel> response) {
                swipeRefreshLayout.setRefreshing(false);
                List<CollectionModel.ListBean> list = response.data.data.list;
                // When checkList rejects the list, old entries are still cleared, so a page whose
                // last item was deleted shows empty instead of stale rows.
                if (ObjectUtils.checkList(list)) {
                    collections.clear();
                    collections.addAll(list);
                    myCollectionAdapter.notifyDataSetChanged();
                } else {
                    collections.clear();
                    myCollectionAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * With nothing selected this shows a prompt naming goods for type 1 and shops for any other
     * type, and sends no request.
     */
    public void deletect() {
        if (myCollectionAdapter.selemap == null || myCollectionAdapter.selemap.isEmpty()) {
            if (type == 1) {
                ToastUtils.showToast("请勾选商品");
                return;
            } else {
                ToastUtils.showToast("请勾选店铺");
                 return;
            }
        }
        // Keys are joined with a comma after each, then the last character is cut: keys 12 and 15
        // build "12,15," and are sent as "12,15". The guard above ensures at least one key, so the
        // cut never runs on an empty string.
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, String>> entrySet = myCollectionAdapter.selemap.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String key = entry.getKey();
            sb.append(key);
            sb.append(",");
        }
        String substring = sb.toString().substring(0, sb.toString().length() - 1);
        // Type 1 and type 3 use separate helpers that post to the same delete endpoint with the
        // same collectionId parameter.
        if (type == 1) {
            postcommodityIdCollected(substring);
        }
        if (type == 3) {
            PostshopIdCollected(substring);
        }
    }

    /**
     * 删除商品收藏
     *
     * @param transactionId 商品收藏id
     */
    private void postcommodityIdCollected(String transactionId) {
        HttpParams params = new HttpParams();
        params.put("collectionId", transactionId);
        OkgoNet.getInstance().post("http://www.mall.example/app/collect/delete-new-collect.htm", params, new HoCallback<Object>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<Object> response) {
                ToastUtils.showToast(ObjectUtils.getMsg(msg));
                // The list is fetched again so deleted items leave the grid. Manage mode is on
                // while deleting, so clicking the activity's title button takes its leave branch,
                // hiding the boxes and clearing the selection.
                getShopdata();
                // getActivity returns null once the fragment is detached, and then the cast and
                // click are skipped.
                if (getActivity() != null) {
                    ((MyCollectionActivity) getActivity()).sub_tv.performClick();
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    /**
     * 删除商家收藏
     *
     * @param transactionId 商家收藏id
     */
    private void PostshopIdCollected(String transactionId) {
        HttpParams params = new HttpParams();
        params.put("collectionId", transactionId);
        OkgoNet.getInstance().post("http://www.mall.example/app/collect/delete-new-collect.htm", params, new HoCallback<Object>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<Object> response) {
                ToastUtils.showToast(ObjectUtils.getMsg(msg));
                getShopdata();
                ((MyCollectionActivity) getActivity()).sub_tv.performClick();

            }

            // The error callback is empty, so on failure the selection and manage mode stay as
            // they were.
            @Override
            public void onErrorResponse() {

            }
        });

    }
}
