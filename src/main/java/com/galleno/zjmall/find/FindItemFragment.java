/*
 * Shows one occupation's recommendations: a two-column grid of formal goods under a header that
 * holds supplied goods and suit combinations. Loading chains two posts. The first fetches supplied
 * goods and suits; their commodity ids are joined into a comma list, and the second post fetches
 * formal goods that exclude those ids. Only when the second post returns a non-empty list are the
 * grid data replaced, the header rebuilt from the first response and the header attached again.
 * Pull-to-refresh runs the same chain, and both error callbacks stop the refresh spinner.
 */
package com.galleno.zjmall.find;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.FindHeadAdapter;
import com.galleno.zjmall.base.BaseFragment;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.choose.Goods2BoxActivity;
import com.galleno.zjmall.choose.GoodsBoxDetailsActivity;
import com.galleno.zjmall.choose.SingleProductActivity;
import com.galleno.zjmall.find.adapter.FindGoodsAdapter;
import com.galleno.zjmall.find.adapter.FindSuit2Adapter;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.MyHttpParams;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.FindGoodsModel;
import com.galleno.zjmall.model.FindModel;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.view.DG_ListView;
import com.galleno.zjmall.view.HorizontalRecyclerView;
import com.galleno.zjmall.viewgroup.adapter.CommonAdapter;
import com.galleno.zjmall.viewgroup.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FindItemFragment extends BaseFragment {
    List<FindModel.SnapshotsListBean> newlist = new ArrayList<>();
    /**
     * Read from the arguments in loadData; it stays 0 until then, and both requests send it.
     */
    private int occupationId;
    private FindGoodsAdapter findGoodsAdapter;
    private View headview;
    private DG_ListView headgoods_lv;
    private LinearLayout suitlsit_ll;
    /**
     * Backing list shared with findGoodsAdapter. It is cleared and refilled in place, so the
     * adapter keeps reading the same object.
     */
    List<FindGoodsModel.GoodsInfo> goodsInfoList = new ArrayList<>();

    /**
     * The id is stored in the arguments bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static FindItemFragment newInstance(int occupationId) {
        FindItemFragment fragment = new FindItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("occupationId", occupationId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initOnRefresh();
        // Inflated once with no parent and reused on every refresh; its child views are looked up
        // here and filled later by showHeadData.
        headview = LayoutInflater.from(view.getContext()).inflate(R.layout.findhead, null);
        headview.findViewById(R.id.see_more_singoods)
                .setOnClickListener(v -> SingleProductActivity.startActivity(getActivity()));
        headview.findViewById(R.id.see_more_subitl)
                .setOnClickListener(v -> Goods2BoxActivity.startActivity(getActivity()));
        headgoods_lv = headview.findViewById(R.id.headgoods_lv);
        suitlsit_ll = headview.findViewById(R.id.suitlsit_ll);
    }

    @Override
    public void initListener() {
        super.initListener();
        // A refresh reruns the whole two-step load. The spinner stops on the second request's
        // success or on either error callback.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getPerfectionandsuitcommodity();
        });
    }

    @Override
    public void initData() {
        super.initData();
        findGoodsAdapter = new FindGoodsAdapter(goodsInfoList);
        // Two columns for the goods grid.
        GridLayoutManager gridlayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridlayoutManager);
        recyclerView.setAdapter(findGoodsAdapter);
    }

    @Override
    protected void loadData() {
        // The stored id is also reused by the refresh listener, so it must be read before the
        // first request is sent.
        occupationId = getArguments().getInt("occupationId");
        getPerfectionandsuitcommodity();
    }

    /**
     * 获取正装商品推荐,组合商品推荐数据
     */
    private void getPerfectionandsuitcommodity() {
        HttpParams params = new HttpParams();
        params.put("occupationId", occupationId);
        OkgoNet.getInstance().post("http://www.mall.example/app/occupation/grid-perfection-and-suit-commodity.htm", params, new HoCallback<FindModel>() {
            @Override
            public void onErrorResponse() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void handleSuccess(String msg, HoBaseResponse<FindModel> response) {
                FindModel com = response.data;
                FindModel.FindInfo data = com.data;
                List<FindModel.CommoditySupplyListBean> commoditySupplyList = data.commoditySupplyList;
                // Builds the exclusion list: for supplied ids 12 and 34 the builder holds "12,34,"
                // and the trailing comma is cut, giving "12,34". With no supplied goods the
                // builder stays null and the string stays empty.
                StringBuilder stringBuilder = null;
                if (ObjectUtils.checkList(commoditySupplyList)) {
                    stringBuilder = new StringBuilder();
                    for (FindModel.CommoditySupplyListBean c : commoditySupplyList) {
                        stringBuilder.append(c.commodityId);
                        stringBuilder.append(",");
                    }
                }
                String noCommodityIds = "";
                if (stringBuilder != null) {
                    // The builder is non-null only after at least one id and a comma were
                    // appended, so dropping the last character always drops a comma.
                    noCommodityIds = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                }

                //组合商品展示
                //正装商品展示
                getperfectioncommodity(noCommodityIds, data);

            }
        });
    }

    /**
     * 获取职业正装商品
     */
    private void getperfectioncommodity(String noCommodityIds, FindModel.FindInfo findInfo) {
        MyHttpParams myparams = new MyHttpParams();
        if (ObjectUtils.checkStr(noCommodityIds)) {
            myparams.put("noCommodityIds", noCommodityIds);
        }
        myparams.put("occupationId", occupationId);
        OkgoNet.getInstance().post("http://www.mall.example/app/occupation/grid-perfection-commodity.htm", myparams, new HoCallback<FindGoodsModel>() {

            @Override
            public void handleSuccess(String msg, HoBaseResponse<FindGoodsModel> response) {
                // The spinner stops on any success, even when the list is empty and nothing is
                // replaced.
                swipeRefreshLayout.setRefreshing(false);
                FindGoodsModel findGoodsModel = response.data;
                FindGoodsModel.FindGoodsInfo findGoodsInfo = findGoodsModel.data;
                // An empty or missing list leaves the previous grid and header as they were.
                if (ObjectUtils.checkList(findGoodsInfo.list)) {
                    // clear and addAll keep the same list object the adapter was built with, so
                    // notifyDataSetChanged shows the new items.
                    goodsInfoList.clear();
                    goodsInfoList.addAll(findGoodsInfo.list);
                    showHeadData(findInfo);

                    // Empties the header container first, so the reused headview is detached
                    // before it is added again. Otherwise it would still have a parent, or it
                    // would appear twice.
                    if (findGoodsAdapter.getHeaderLayout() != null) {
                        findGoodsAdapter.getHeaderLayout().removeAllViews();
                    }
                    findGoodsAdapter.addHeaderView(headview);
                    findGoodsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * 展示最上部的补充商品
     */
    private void showHeadData(FindModel.FindInfo findInfo) {

        // A null findInfo leaves the header contents unchanged.
        if (findInfo != null) {

            List<FindModel.CommoditySupplyListBean> commoditySupplyList = findInfo.commoditySupplyList;
            if (ObjectUtils.checkList(commoditySupplyList)) {
                FindHeadAdapter findHeadAdapter = new FindHeadAdapter(commoditySupplyList, getContext());
                // A new adapter is built on each call and replaces the previous one on the list.
                headgoods_lv.setAdapter(findHeadAdapter);
                // Turning off focus stops the nested list from taking focus and scrolling the page
                // to itself when it fills.
                headgoods_lv.setFocusable(false);
                // position indexes commoditySupplyList directly, which matches because the adapter
                // was built from the same list.
                headgoods_lv.setOnItemClickListener((parent, view, position, id) -> {
                    GoodsDetailsActivity.startactivity(getActivity()
                            , commoditySupplyList.get(position).commodityId
                            , commoditySupplyList.get(position).urlName
                            , commoditySupplyList.get(position).evaluatingUrl);
                });
            }

            List<FindModel.SuitListBean> suitList = findInfo.suitList;
            // Existing suit rows are removed before rebuilding, so a refresh replaces them instead
            // of adding more.
            if (ObjectUtils.checkList(suitList)) {
                //套装组合展示
                suitlsit_ll.removeAllViews();
                for (int j = 0; j < suitList.size(); j++) {
                    FindModel.SuitListBean item = suitList.get(j);
                    // Copied to a local so the image click and FindSuit2Adapter both use this
                    // suit's id.
                    int suitId = item.suitId;
                    View suitview = LayoutInflater.from(rootView.getContext()).inflate(R.layout.suitlist_layout, null);
                    List<FindModel.SnapshotsListBean> snapshotsList = item.snapshotsList;
                    List<FindModel.SnapshotsListBean> datalist = new ArrayList<>();
                    if (snapshotsList != null) {
                        datalist.addAll(snapshotsList);
                    }
                    TextView suitsname = suitview.findViewById(R.id.suitlsit_name);
                    suitsname.setText(item.suitName);
                    ImageView iamge = suitview.findViewById(R.id.suitlsit_iamge);
                    // picUrl is a path appended to the site host.
                    Glide.with(this).load("http://www.mall.example" + item.picUrl)
                            .apply(ZjmallApplication.getContext().getRequestOptions()).into(iamge);
                    iamge.setOnClickListener(v -> GoodsBoxDetailsActivity.startactivity(getActivity(), suitId));
                    DG_ListView snapshots_lv = suitview.findViewById(R.id.snapshots_lv);
                    snapshots_lv.setFocusable(false);
                    // Stays null when the suit has no snapshots, and the expand toggle below then
                    // does nothing.
                    CommonAdapter<FindModel.SnapshotsListBean> snapshotsListBeanCommonAdapter = null;
                    if (ObjectUtils.checkList(snapshotsList)) {
                        snapshotsListBeanCommonAdapter
                                = new CommonAdapter<FindModel.SnapshotsListBean>(getActivity(), snapshotsList, R.layout.find_item_des) {
                            @Override
                            public void convert(ViewHolder holder, FindModel.SnapshotsListBean item, int position) {
                                holder.setText(R.id.title_tv, item.suitSnapshotTitle);
                                holder.setText(R.id.des_tv, item.suitSnapshotContent);
                            }
                        };
                        //设置item收起
                        snapshotsListBeanCommonAdapter.PackUp_Model = true;
                        snapshots_lv.setAdapter(snapshotsListBeanCommonAdapter);
                    }
                    ImageView des_tv = suitview.findViewById(R.id.des_tv);
                    // Copied to an effectively final local so the click lambda can capture it.
                    CommonAdapter<FindModel.SnapshotsListBean> finalSnapshotsListBeanCommonAdapter = snapshotsListBeanCommonAdapter;
                    //展开收起
                    des_tv.setOnClickListener(v -> {
                        if (finalSnapshotsListBeanCommonAdapter == null) {
                            return;
                        }

                        // Each click flips Show_All_Model and redraws the list. If getCount then
                        // returns 2 or fewer, the down arrow is shown; for 3 or more, the up
                        // arrow.
                        finalSnapshotsListBeanCommonAdapter.Show_All_Model = !finalSnapshotsListBeanCommonAdapter.Show_All_Model;
                        finalSnapshotsListBeanCommonAdapter.notifyDataSetChanged();
                        if (finalSnapshotsListBeanCommonAdapter.getCount() <= 2) {
                            des_tv.setBackgroundResource(R.mipmap.arrow_down_grey);
                        } else {
                            des_tv.setBackgroundResource(R.mipmap.shang);
                        }
                    });
                    final List<FindModel.CommoditySuitSnapshotBean> commoditySuitSnapshot = item.commoditySuitSnapshot;

                    // A suit without commodity snapshots keeps the layout's horizontal list unset.
                    if (ObjectUtils.checkList(commoditySuitSnapshot)) {
                        HorizontalRecyclerView horizontalRecyclerView = suitview.findViewById(R.id.findsuit_rv);
                        FindSuit2Adapter findSuit2Adapter = new FindSuit2Adapter(commoditySuitSnapshot, suitId);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        // Horizontal orientation lays the suit's goods out in one scrolling row.
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        horizontalRecyclerView.setFocusable(false);
                        horizontalRecyclerView.setLayoutManager(linearLayoutManager);
                        horizontalRecyclerView.setAdapter(findSuit2Adapter);
                    }
                    // Suit rows are appended in the order the server sent them.
                    suitlsit_ll.addView(suitview);
                }
            }
        }

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.find_item_fragment;
    }
}
