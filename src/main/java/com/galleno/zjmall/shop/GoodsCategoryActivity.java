/*
 * A two-column product grid for one sub-kind, with sort and filter controls. The kind id and title
 * come from the intent, and each change to sort order triggers getCommodity. That method builds
 * the request from the activity's public sort, page and filter fields and then replaces the grid's
 * contents. Sort state is spread over the radio group and the price button's tag: default and
 * sales are set through checked-change, while price direction toggles on each click.
 */
package com.galleno.zjmall.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.CategorGoodsAdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.CommodityModel;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.view.popupwindow.CategoryPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryActivity extends AbsActivity {
    CategorGoodsAdapter categorGoodsAdapter;
    View shadow_v;
    RelativeLayout filter_rl;
    CategoryPopupWindow categoryPopupWindow;
    private RadioButton default_tv, sell_tv, price1_tv;
    private RadioGroup radiogroop;

    private String kindName = "";
    public String kindId;//分类ID

    List<CommodityModel.CommodityInfo> commodityInfoList = new ArrayList<>();

    public int sort = 1;// 1 - 按默认排序 2 - 按销量排序 4、5 - 按价格排序
    public String city = "";
    public String priceStart;
    public String priceEnd;
    public String province = "";
    public String valueId;
    /**
     * Each sort change resets it to 1, and getCommodity sends it together with a page size of 200
     * rows.
     */
    public int page = 1;

    /**
     * kindId travels as an int extra; initView reads it back with a default of -1 and turns it
     * into a string.
     */
    public static void startActivity(Activity activity, int kindId,String kindName) {
        Intent intent = new Intent(activity, GoodsCategoryActivity.class);
        intent.putExtra("kindId", kindId);
        intent.putExtra("kindName",kindName);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.goodscategory_activity;
    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());
        findViewById(R.id.filter_tv).setOnClickListener(v -> {
            // The shadow view is shown before the popup opens and hidden again by the dismiss
            // listener, which is set again on every open.
            shadow_v.setVisibility(View.VISIBLE);
            PopupWindowCompat.showAsDropDown(categoryPopupWindow, filter_rl, 0, 0, Gravity.START);
            categoryPopupWindow.setOnDismissListener(() -> shadow_v.setVisibility(View.GONE));
        });
        radiogroop.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.default_tv:
                    sort = 1;
                    page =1;
                    // Resetting the price button's tag to "" means the next price tap takes the
                    // else branch and starts at sort 5.
                    restprice1_tv();
                    getCommodity();
                    break;
                // Checking the price button does nothing here, because its click listener below
                // sets the sort and makes the request.
                case R.id.price1_tv:
                    break;
                case R.id.sell_tv:
                    page =1;
                    restprice1_tv();
                    sort = 2;
                    getCommodity();
                    break;
            }
        });
        findViewById(R.id.price1_tv).setOnClickListener(v -> {
            // The tag records the last price direction. Starting from "" or null, the first tap
            // goes to the else branch (sort 5, tag "1"), the second to this branch (sort 4, tag
            // "2"), and the third back to sort 5.
            if ("1".equals(price1_tv.getTag())) {
                page =1;
                Drawable dra = getResources().getDrawable(R.mipmap.icon_updwom);
                dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                price1_tv.setCompoundDrawables(null, null, dra, null);
                price1_tv.setTag("2");
                sort = 4;

            } else {
                page =1;
                Drawable dra = getResources().getDrawable(R.mipmap.icon_downup);
                dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                price1_tv.setCompoundDrawables(null, null, dra, null);
                price1_tv.setTag("1");
                sort = 5;
            }
            getCommodity();
        });
    }

    /**
     * Puts the price button back to its neutral icon, clears its tag and deselects it, so a later
     * price sort always starts over.
     */
    private void restprice1_tv() {

        Drawable dra = getResources().getDrawable(R.mipmap.defu_downup);
        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        price1_tv.setCompoundDrawables(null, null, dra, null);
        price1_tv.setTag("");
        price1_tv.setSelected(false);
    }

    public void initView() {
        initOnRefresh();
        // A missing extra gives -1, so kindId becomes the string "-1".
        kindId = getIntent().getIntExtra("kindId", -1) + "";
        kindName = getIntent().getStringExtra("kindName");
        filter_rl = findViewById(R.id.filter_rl);
        shadow_v = findViewById(R.id.shadow_v);
        // Uses a generic title when the name extra is missing or empty.
        setText((TextView) findViewById(R.id.title_tv), kindName == null || kindName.isEmpty() ? "商品分类" : kindName);
        categoryPopupWindow = new CategoryPopupWindow(this);
        // Pull-to-refresh only hides the indicator and makes no request.
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
        price1_tv = findViewById(R.id.price1_tv);
        default_tv = findViewById(R.id.default_tv);
        sell_tv = findViewById(R.id.sell_tv);

        radiogroop = findViewById(R.id.radiogroop);

    }

    @Override
    public void initData() {
        categorGoodsAdapter = new CategorGoodsAdapter(commodityInfoList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(categorGoodsAdapter);

        getCommodity();

    }


    public void getCommodity() {
        HttpParams params = new HttpParams();
        params.put("sort", sort);
        params.put("page", page);
        params.put("secondKindCode", kindId);//分类ID
        params.put("pageRows", 200);//一页数量
        // Each optional filter is added only when ObjectUtils.checkStr accepts its value, so unset
        // filters are left out of the request.
        if (ObjectUtils.checkStr(city)) {//地区
            params.put("city", city);
        }
        if (ObjectUtils.checkStr(valueId)) {//筛选属性
            params.put("valueId", valueId);
        }
        if (ObjectUtils.checkStr(priceStart)) {
            params.put("priceStart", priceStart);
        }
        if (ObjectUtils.checkStr(priceEnd)) {
            params.put("priceEnd", priceEnd);
        }

        OkgoNet.getInstance().post("http://www.mall-api.example/app/commodity/grid-commodity-data.htm", params, new HoCallback<CommodityModel>() {
            @Override
            public void handleSuccess(String error, HoBaseResponse<CommodityModel> response) {
                CommodityModel commodityModel = response.data;
                List<CommodityModel.CommodityInfo> commodityInfos = commodityModel.data;
                // When no items come back the grid is cleared, so results from an earlier sort or
                // filter never stay visible.
                if (ObjectUtils.checkList(commodityInfos)) {
                    commodityInfoList.clear();
                    commodityInfoList.addAll(commodityInfos);
                    categorGoodsAdapter.notifyDataSetChanged();
                } else {
                    commodityInfoList.clear();
                    categorGoodsAdapter.notifyDataSetChanged();
                }
            }

            // On error the grid keeps whatever it showed before.
            @Override
            public void onErrorResponse() {

            }
        });
    }
}
