/*
 * Binds rows of two types. Type 1 rows only inflate goodsbox_one and bind nothing. For a type 2
 * row, convert creates one MulTypeAdapter over ten fresh Ss items, caches it, and has a new VGUtil
 * bind it into the row's linearLayout.
 */
package com.galleno.zjmall.adaper;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.galleno.zjmall.R;
import com.galleno.zjmall.choose.test.Ss;
import com.galleno.zjmall.find.adapter.FindSuitAdapter;
import com.galleno.zjmall.viewgroup.VGUtil;
import com.galleno.zjmall.viewgroup.ViewHolder;
import com.galleno.zjmall.viewgroup.adapter.mul.MulTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsBoxAdapter extends BaseQuickAdapter<GoodsBoxAdapter.Data, BaseViewHolder> {
    FindSuitAdapter findSuitAdapter;
    /**
     * Only the fixed key 123 is ever used, so every type 2 row shares the same MulTypeAdapter.
     */
    SparseArray<MulTypeAdapter> mulTypeAdapterSparseArray = new SparseArray<>();
    Activity activity;
    LinearLayoutManager mManagerLayout;

    public GoodsBoxAdapter(@Nullable List<Data> data, Activity activity) {
        super(data);

        setMultiTypeDelegate(new MultiTypeDelegate<Data>() {
            @Override
            protected int getItemType(Data entity) {
                return entity.type;
            }
        });

        getMultiTypeDelegate()
                .registerItemType(1, R.layout.goodsbox_one)
                .registerItemType(2, R.layout.goodsbox_two);

        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Data item) {
        switch (helper.getItemViewType()) {
            case 2:
                LinearLayout linearLayout = helper.getView(R.id.linearLayout);
                MulTypeAdapter mulTypeAdapter = mulTypeAdapterSparseArray.get(123);
                if (mulTypeAdapter ==  null) {
                    // Item binding only writes a log line, so the child views keep their inflated
                    // defaults.
                    mulTypeAdapter = new MulTypeAdapter<Ss>(mContext,getDatas()) {
                        @Override
                        public void onBindViewHolder(ViewGroup parent, ViewHolder holder, Ss o, int position) {
                            Log.i("VGUtil","-------------------");
                        }

                    };
                    mulTypeAdapterSparseArray.put(123,mulTypeAdapter);
                }
                // A new VGUtil is built on every bind, while the adapter it binds is the cached
                // one.
                VGUtil vgUtil = new VGUtil.Builder()
                                .setParent(linearLayout)
                                .setAdapter(mulTypeAdapter)
                                .build();
                vgUtil.bind();

                break;
            default:
                break;
        }

    }


    /**
     * Returns ten default-constructed Ss objects in a new list each call; convert calls it only
     * when the cached adapter is first created.
     */
    public List<Ss> getDatas() {
        List<Ss> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Ss s = new Ss();
            list.add(s);
        }
        return list;
    }

    /**
     * type picks the layout, 1 or 2; convert never reads object.
     */
    public static class Data {
        public int type; //类型
        public Object object;
    }
}
