/*
 * Shows a two-column grid of the strings "0" to "19" through ShopAdapter; pulling to refresh only
 * stops the indicator and loads nothing.
 */
package com.galleno.zjmall.choose;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.ShopAdapter;
import com.galleno.zjmall.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地优选
 * */
@Deprecated
public class ChooseProductFragment extends BaseFragment {


    public static ChooseProductFragment newInstance() {
        return new ChooseProductFragment();
    }


    @Override
    public void initView(final View view) {
        super.initView(view);

        initOnRefresh();
        swipeRefreshLayout.setOnRefreshListener(() -> {

            // Ends the refresh at once; the data is never reloaded.
            swipeRefreshLayout.setRefreshing(false);
        });

    }



    private ShopAdapter   shopItemAdapter;


    @Override
    protected void loadData() {

        List<String > listdate = new ArrayList<>();
        // Builds the twenty strings "0" through "19" that fill the grid.
        for (int i=0;i<20;i++){
            listdate.add(i+"");
        }
        shopItemAdapter =new ShopAdapter(listdate);
        GridLayoutManager  gridLayoutManager= new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(shopItemAdapter);


    }

    @Override
    protected int provideContentViewId() {
        return R.layout.localchoose_fragment;
    }
}
