/*
 * A two-pane category browser: a vertical list of top-level kind names on the left and a
 * three-column grid of that kind's sub-kinds on the right. initData wires both adapters and then
 * makes a single fetch, and a successful response fills the left list, selects its first entry and
 * shows that entry's sub-kinds. Tapping a left entry swaps the right grid to that kind's
 * sub-kinds, and tapping a grid cell opens GoodsCategoryActivity for that sub-kind. Both panes
 * draw from lists that are cleared and refilled in place, followed by a notify call on the
 * matching adapter.
 */
package com.galleno.zjmall.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.Category_Find_Adapter;
import com.galleno.zjmall.adaper.ClassificationAdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.GoodsCategoryModel;
import com.galleno.zjmall.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends AbsActivity {
    RecyclerView category_rv;
    RecyclerView product_rv;
    /**
     * Left-pane names, kept at the same index as commodityKinds so one click position selects both
     * the name and its sub-kind list.
     */
    List<String> categorys = new ArrayList<>();
    Category_Find_Adapter categoryAdapter;
    ClassificationAdapter classificationAdapter;
    /**
     * Null until a fetch succeeds; showLeftData returns early while it is still null.
     */
    List<GoodsCategoryModel.KindsLeft> commodityKinds=null;
    /**
     * Right-pane items, refilled in place by showRightData rather than replaced, since
     * classificationAdapter was built on this list.
     */
    List<GoodsCategoryModel.CommodityBean> commodityBean = new ArrayList<>();

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CategoryActivity.class));
    }


    @Override
    public void initView() {
        setText((TextView) findViewById(R.id.title_tv), "分类");
        category_rv = findViewById(R.id.category_rv);
        category_rv.setLayoutManager(new LinearLayoutManager(this));
        product_rv = findViewById(R.id.product_rv);
        product_rv.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {

        categoryAdapter = new Category_Find_Adapter(categorys);
        category_rv.setAdapter(categoryAdapter);
        // categorys stays empty until showLeftData runs, and that happens only after
        // commodityKinds is set, so a row can only be tapped once commodityKinds is non-null.
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clearing first and then putting one key leaves only the tapped name marked as
            // selected.
            categoryAdapter.selectMap.clear();
            categoryAdapter.selectMap.put(categorys.get(position), "");
            categoryAdapter.notifyDataSetChanged();
            showRightData(commodityKinds.get(position).commodityKinds);
        });


        classificationAdapter = new ClassificationAdapter(commodityBean);
        product_rv.setAdapter(classificationAdapter);
        // Passes the tapped sub-kind's id and name, and GoodsCategoryActivity reads them back as
        // intent extras.
        classificationAdapter.setOnItemClickListener((adapter, view, position) -> GoodsCategoryActivity.startActivity(CategoryActivity.this, commodityBean.get(position).kindId,commodityBean.get(position).kindName));
        getkinddata();
    }

    private void getkinddata(){
        OkgoNet.getInstance().post("http://www.mall-api.example/app/kind/grid-kind-data.htm",new HoCallback<GoodsCategoryModel>() {
            @Override
            public void handleSuccess(String error, HoBaseResponse<GoodsCategoryModel> response) {
                GoodsCategoryModel.GoodsCategoryInfo data = response.data.data;
                // If the list fails ObjectUtils.checkList, both panes stay empty; the error
                // callback below does nothing either.
                if (ObjectUtils.checkList(data.commodityKinds)){
                    commodityKinds = data.commodityKinds;
                    showLeftData();
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    private void showLeftData(){
        if (commodityKinds == null)return;
        categorys.clear();
        for(GoodsCategoryModel.KindsLeft kindsLeft : commodityKinds){
            categorys.add(kindsLeft.kindName);
        }
        // Marks the first kind as selected by default, the same way the click handler marks a
        // tapped row.
        categoryAdapter.selectMap.put(categorys.get(0),"");
        categoryAdapter.notifyDataSetChanged();
        showRightData(commodityKinds.get(0).commodityKinds);
    }

    private void showRightData(List<GoodsCategoryModel.CommodityBean> commodityKinds){
        // A kind with a null sub-list clears the grid, so the previous kind's items never stay on
        // screen.
        if (commodityKinds != null) {
            commodityBean.clear();
            commodityBean.addAll(commodityKinds);
            classificationAdapter.notifyDataSetChanged();
        }else{
            commodityBean.clear();
            classificationAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.categoryactivity;
    }
}
