/*
 * Shows a bottom filter panel for the goods category screen. Construction starts two POST
 * requests, one for hot-city labels and one for the property values of the activity's kind, then
 * inflates and binds the views; the callbacks fill the city tag flow and the property list, so
 * they rely on running after initView. Tapping a tag records it in the shared static maps, and the
 * adapters read those maps to restore the selected look whenever tags are rebuilt. Confirm turns
 * the maps and price fields into comma-separated filter strings on the activity, reset empties
 * them, and both call getCommodity and then dismiss.
 */
package com.galleno.zjmall.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.CategoryBrandModel;
import com.galleno.zjmall.model.HotCityModel;
import com.galleno.zjmall.shop.GoodsCategoryActivity;
import com.galleno.zjmall.utils.LayoutManagerUtils;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.view.flowlayout.AutoFlowLayout;
import com.galleno.zjmall.view.flowlayout.FlowAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CategoryPopupWindow extends PopupWindow {
    RecyclerView banner_rv2;
    AutoFlowLayout address_fl;
    MyHotCityFlowAdapter myFlowAdapter;
    /**
     * Replaced outright by the property request's result after empty properties are stripped, and
     * reset rebuilds the rows from it without a new request.
     */
    List<CategoryBrandModel.DataBean> brandlist = new ArrayList<>();
    Branddapter branddapter;
    /**
     * Owner whose public filter fields this popup writes and whose getCommodity it calls on reset
     * and confirm.
     */
    GoodsCategoryActivity goodsCategoryActivity;//上下文
    TextView address_tv, priceStart_et, priceEnd_et;
    /**
     * Both maps are static, so every instance of this popup shares them. City selections outlive a
     * single popup, while brandMap is cleared when a popup is built. Keys equal values, so each
     * map works as a set.
     */
    static HashMap<String, String> cityMap = new HashMap<>();
    static HashMap<Integer, Integer> brandMap = new HashMap<>();
    /**
     * Collects the cities the label request returns; reset rebuilds the city tags from this list
     * instead of fetching again.
     */
    List<HotCityModel.HotCityInfo> hotCityInfoList = new ArrayList<>();
    View contentView;


    public CategoryPopupWindow(GoodsCategoryActivity activity) {
        super(activity);
        this.goodsCategoryActivity = activity;
        // Clearing here, before any tags bind, means a new popup starts with no property values
        // selected even though the map is static, while cityMap is kept so earlier city picks
        // render as selected.
        brandMap.clear();
        initData();
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Multiplying before dividing keeps the integer result close, e.g. a display 1920 pixels
        // high gives 1920 * 3 / 5 = 1152 pixels.
        setHeight(activity.getWindowManager().getDefaultDisplay().getHeight() * 3 / 5);//底部popu设置高度是屏幕的多少 3/5
        // Focusable with INPUT_METHOD_NEEDED lets the price fields take typing and bring up the
        // keyboard, and ADJUST_NOTHING keeps the window from being resized or panned when it does.
        setFocusable(true);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflated with a null parent, so the root's layout params from XML are not applied and
        // the width and height set above decide the size.
        contentView = LayoutInflater.from(activity).inflate(R.layout.category_popu, null, false);
        initView(contentView);
        setContentView(contentView);
    }

    /**
     * 初始化
     *
     * @param contentView
     */
    void initView(View contentView) {
        address_fl = (AutoFlowLayout) contentView.findViewById(R.id.address_fl);
        address_fl.setFocusable(false);
        priceStart_et = (TextView) contentView.findViewById(R.id.priceStart_et);
        priceEnd_et = (TextView) contentView.findViewById(R.id.priceEnd_et);
        address_tv = (TextView) contentView.findViewById(R.id.address_tv);
        banner_rv2 = (RecyclerView) contentView.findViewById(R.id.banner_rv2);
        // Each row of this vertical list is one property with its own tag flow, bound by
        // Branddapter.
        banner_rv2.setLayoutManager(LayoutManagerUtils.getlayoutManager_V(goodsCategoryActivity));
        banner_rv2.setHasFixedSize(true);
        banner_rv2.setNestedScrollingEnabled(false);
        banner_rv2.setFocusable(false);
        //重置
        contentView.findViewById(R.id.reset_tv).setOnClickListener(view -> {
            // Property rows are rebuilt only once property data has loaded. The maps are
            // cleared before showHotCityData so the rebuilt city tags all render unselected.
            // The popup then reloads with empty city and value filters.
            if (ObjectUtils.checkList(brandlist)) {
                showBrandData(brandlist);
            }
            cityMap.clear();
            brandMap.clear();
            address_fl.clearViews();
            showHotCityData(hotCityInfoList);
            priceStart_et.setText("");
            priceEnd_et.setText("");
            // Each filter is set to the empty string, the same value confirm uses when nothing is
            // chosen.
            goodsCategoryActivity.city = "";
            goodsCategoryActivity.valueId = "";
            goodsCategoryActivity.priceStart = "";
            goodsCategoryActivity.priceEnd = "";
            goodsCategoryActivity.getCommodity();
            dismiss();
        });
        //确认
        contentView.findViewById(R.id.confirm_tv).setOnClickListener(view -> {
            // Joins the selected cities and drops the trailing comma, for example {A, B} gives
            // "A,B". Order follows HashMap iteration. If nothing is selected, the city filter is
            // cleared.
            goodsCategoryActivity.city = "";
            if (!cityMap.isEmpty()) {
                StringBuilder keyBuild = new StringBuilder();
                Set<String> keyset = cityMap.keySet();
                for (String key : keyset) {
                    keyBuild.append(key);
                    keyBuild.append(",");
                }
                goodsCategoryActivity.city = keyBuild.toString().substring(0, keyBuild.toString().length() - 1);
            }
            // Property value ids are joined the same way, e.g. ids {12, 7} give "12,7" or "7,12"
            // in HashMap iteration order.
            goodsCategoryActivity.valueId = "";
            if (!brandMap.isEmpty()) {
                StringBuilder keyBuild = new StringBuilder();
                Set<Integer> keyset = brandMap.keySet();
                for (Integer key : keyset) {
                    keyBuild.append(key);
                    keyBuild.append(",");
                }
                goodsCategoryActivity.valueId = keyBuild.toString().substring(0, keyBuild.toString().length() - 1);
            }
            // Prices go over as trimmed text, so a blank field gives an empty string.
            goodsCategoryActivity.priceStart = priceStart_et.getText().toString().trim();
            goodsCategoryActivity.priceEnd = priceEnd_et.getText().toString().trim();
            goodsCategoryActivity.getCommodity();
            dismiss();
        });

    }

    /**
     * Called only from the constructor, so each popup fetches labels and properties once; reset
     * reuses the cached lists.
     */
    private void initData() {
        getLable();
        getkinddata();
    }


    /**
     * 获取热门城市
     */
    private void getLable() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", 3);
        OkgoNet.getInstance().post("http://www.mall.example/app/commodity/grid-label-data.htm", httpParams, new HoCallback<HotCityModel>() {
            @Override
            public void handleSuccess(String info, HoBaseResponse<HotCityModel> LebaseResponse) {
                // The city list sits inside the response body; tags are built only when checkList
                // accepts it, otherwise the flow stays empty.
                List<HotCityModel.HotCityInfo> gridData = LebaseResponse.data.data;
                if (ObjectUtils.checkList(gridData)) {
                    // addAll appends, and since this request runs once per popup the list holds a
                    // single response's cities.
                    hotCityInfoList.addAll(gridData);
                    showHotCityData(hotCityInfoList);
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    /**
     * 品牌属性列表
     */
    private void getkinddata() {
        HttpParams httpParams = new HttpParams();
        // kindId is read from the activity at construction, so the properties match the kind shown
        // when the popup was built.
        httpParams.put("kindId", goodsCategoryActivity.kindId);
        OkgoNet.getInstance().post("http://www.mall.example/app/kind/grid-property-data.htm", httpParams, new HoCallback<CategoryBrandModel>() {
            @Override
            public void handleSuccess(String info, HoBaseResponse<CategoryBrandModel> baseResponse) {
                brandlist = baseResponse.data.data;
                if (ObjectUtils.checkList(brandlist)) {
                    // An Iterator is used so properties can be removed while walking the list,
                    // which a for-each loop calling list.remove would reject with
                    // ConcurrentModificationException; e.g. [Color with 3 values, Size with none]
                    // becomes [Color].
                    Iterator<CategoryBrandModel.DataBean> iterator = brandlist.iterator();
                    while (iterator.hasNext()) {
                        CategoryBrandModel.DataBean itemDataBean = iterator.next();
                        if (!ObjectUtils.checkList(itemDataBean.values)) {
                            iterator.remove();
                        }
                    }
                    showBrandData(brandlist);
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }


    /**
     * 品牌属性列表
     */
    private void showBrandData(List<CategoryBrandModel.DataBean> brandlist) {
        // A fresh adapter makes every row bind again, so each tag's selected look is re-read from
        // brandMap.
        branddapter = new Branddapter(brandlist);
        banner_rv2.setAdapter(branddapter);
    }

    private void showHotCityData(List<HotCityModel.HotCityInfo> hotCityInfoList) {
        // A fresh adapter rebuilds all city tags, and each one reads cityMap to decide its
        // selected look.
        myFlowAdapter = new MyHotCityFlowAdapter(hotCityInfoList, goodsCategoryActivity);
        address_fl.setAdapter(myFlowAdapter);
        // view.isSelected() is taken as the tag's state after this click: selected adds the label
        // to cityMap, unselected removes it.
        address_fl.setOnItemClickListener((position, view) -> {
            // Keyed by label text, so two cities with the same label share one entry.
            String key = myFlowAdapter.getDatas().get(position).labelContent;
            if (view.isSelected()) {
                cityMap.put(key, key);
            } else {
                cityMap.remove(key);
            }
        });

        // The expand toggle appears only for 6 or more cities, e.g. 5 hides it and 6 shows it.
        if (hotCityInfoList.size() < 6) {
            address_tv.setVisibility(View.GONE);
        } else {
            address_tv.setVisibility(View.VISIBLE);
        }
        address_tv.setOnClickListener(view -> {
            // At 2 lines or fewer this expands to unlimited lines with the up arrow, otherwise it
            // collapses to 2 with the right arrow. setBounds is needed because
            // setCompoundDrawables, unlike the WithIntrinsicBounds form, draws using the bounds
            // already set.
            if (address_fl.getMaxLineNumbers() <= 2) {
                Drawable nav_up = goodsCategoryActivity.getResources().getDrawable(R.mipmap.icon_up_arr);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                address_tv.setCompoundDrawables(null, null, nav_up, null);
                address_fl.setMaxLines(Integer.MAX_VALUE);
            } else {
                Drawable nav_up = goodsCategoryActivity.getResources().getDrawable(R.mipmap.icon_right_arr);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                address_tv.setCompoundDrawables(null, null, nav_up, null);
                address_fl.setMaxLines(2);
            }

        });
    }

    /**
     * Static, so it reaches cityMap directly but holds no popup reference, and it is given a
     * Context to inflate each tag.
     */
    public static class MyHotCityFlowAdapter extends FlowAdapter {
        private Context context;
        private List<HotCityModel.HotCityInfo> datas;


        public List<HotCityModel.HotCityInfo> getDatas() {
            return datas;
        }

        public MyHotCityFlowAdapter(List<HotCityModel.HotCityInfo> datas, Context context) {
            super(datas);
            this.context = context;
            this.datas = datas;
        }

        @Override
        public View getView(int position) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.category_brand_valuesitem_layout, null);
            TextView tv_attr_tag = itemView.findViewById(R.id.tv_attr_tag);
            tv_attr_tag.setText(datas.get(position).labelContent);
            RelativeLayout root_rl = (RelativeLayout) itemView.findViewById(R.id.root_rl);
            //已选中的城市保持选中状态
            if (cityMap.containsKey(datas.get(position).labelContent)) {
                root_rl.setSelected(true);
            } else root_rl.setSelected(false);
            return itemView;
        }
    }


    /**
     * Tags for one property's values. Selection is restored from brandMap.
     */
    public static class MyFlowAdapter extends FlowAdapter {
        private Context context;
        private List<CategoryBrandModel.ValuesBean> datas;
        AutoFlowLayout autoFlowLayout;


        public List<CategoryBrandModel.ValuesBean> getDatas() {
            return datas;
        }

        public MyFlowAdapter(List<CategoryBrandModel.ValuesBean> datas, Context context, AutoFlowLayout autoFlowLayout) {
            super(datas);
            this.context = context;
            this.datas = datas;
            this.autoFlowLayout = autoFlowLayout;
        }

        @Override
        public View getView(int position) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.category_brand_valuesitem_layout, null);
            TextView tv_attr_tag = itemView.findViewById(R.id.tv_attr_tag);
            tv_attr_tag.setText(datas.get(position).propertyValue);
            String key = datas.get(position).valueId + "";
            RelativeLayout root_rl = (RelativeLayout) itemView.findViewById(R.id.root_rl);
            // Looked up by the int valueId boxed to Integer, matching how the click listener in
            // Branddapter stores keys.
            root_rl.setSelected(brandMap.containsKey(datas.get(position).valueId));
            return itemView;
        }
    }

    /**
     * Binds one property per row: its name, a flow of value tags and an expand toggle. Being
     * static, it inflates with BaseQuickAdapter's mContext rather than through the popup.
     */
    public static class Branddapter extends BaseQuickAdapter<CategoryBrandModel.DataBean, BaseViewHolder> {
        public Branddapter(@Nullable List<CategoryBrandModel.DataBean> data) {
            super(R.layout.category_brand_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CategoryBrandModel.DataBean item) {
            TextView propertyName = helper.getView(R.id.name_tv);
            propertyName.setText(item.propertyName);
            AutoFlowLayout autoflowlayout = helper.getView(R.id.autoflowlayout);
            autoflowlayout.setFocusable(false);
            List<CategoryBrandModel.ValuesBean> valuesBeanList = item.values;
            int size = valuesBeanList.size();
            MyFlowAdapter myFlowAdapter;
            TextView banner_tv = helper.getView(R.id.banner_tv);
            // The expand toggle is shown only for 6 or more values, the same threshold as the city
            // row.
            if (size < 6) {
                myFlowAdapter = new MyFlowAdapter(valuesBeanList, mContext, autoflowlayout);
                banner_tv.setVisibility(View.GONE);
            } else {
                myFlowAdapter = new MyFlowAdapter(valuesBeanList, mContext, autoflowlayout);
                banner_tv.setVisibility(View.VISIBLE);
            }


            // A new adapter is set on every bind, so a recycled row drops its old tags and
            // restores selection from brandMap.
            autoflowlayout.setAdapter(myFlowAdapter);
            // myFlowAdapter is assigned once on each path and so effectively final, letting the
            // lambda capture this row's adapter; selecting stores the valueId in brandMap,
            // deselecting removes it.
            autoflowlayout.setOnItemClickListener((position, view) -> {
                int key = myFlowAdapter.getDatas().get(position).valueId;
                if (view.isSelected()) {
                    brandMap.put(key, key);
                } else {
                    brandMap.remove(key);
                }
            });

            // Same two-line expand and collapse toggle as the city row, kept separately for each
            // property row.
            banner_tv.setOnClickListener(v -> {
                if (autoflowlayout.getMaxLineNumbers() <= 2) {
                    Drawable nav_up = mContext.getResources().getDrawable(R.mipmap.icon_up_arr);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    banner_tv.setCompoundDrawables(null, null, nav_up, null);
                    autoflowlayout.setMaxLines(Integer.MAX_VALUE);
                } else {
                    Drawable nav_up = mContext.getResources().getDrawable(R.mipmap.icon_right_arr);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    banner_tv.setCompoundDrawables(null, null, nav_up, null);
                    autoflowlayout.setMaxLines(2);
                }
            });
        }
    }
}
