/*
 * Shows a pull-to-refresh list of generated sample boxes and appends another generated batch two
 * seconds after the adapter asks for more. initData must build the adapter over the shared list
 * before getData runs, because getData calls loadMoreComplete on that adapter. Pull-to-refresh
 * only stops the spinner and reloads nothing.
 */
package com.galleno.zjmall.choose;

import android.app.Activity;
import android.content.Intent;

import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.GoodsBox2Adapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.choose.test.Entity;
import com.galleno.zjmall.utils.WeakHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GoodsBoxActivity extends AbsActivity {

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, GoodsBoxActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        initOnRefresh();
    }

    @Override
    public void setListener() {
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
    }


    GoodsBox2Adapter goodsBox2Adapter;
    List<Entity> list = new ArrayList<>();
    WeakHandler weakHandler = new WeakHandler();

    @Override
    public void initData() {
        goodsBox2Adapter = new GoodsBox2Adapter(list, this);
        recyclerView.setAdapter(goodsBox2Adapter);
        list.addAll(getData());
        goodsBox2Adapter.notifyDataSetChanged();
        // The load-more callback waits 2000 ms on the handler, then appends two more entities
        // through the adapter's own data list and redraws.
        goodsBox2Adapter.setOnLoadMoreListener(() -> weakHandler.postDelayed(() -> {
            goodsBox2Adapter.getData().addAll(getData());
            goodsBox2Adapter.notifyDataSetChanged();
        }, 2000), recyclerView);
    }

    Random random = new Random();

    /**
     * Builds six characters, each "0" or "1", for example "010011". With only 64 possible values,
     * ids can repeat across entities.
     */
    private String getRandom() {
        String result = "";
        for (int i = 0; i < 6; i++) {
            result += random.nextInt(2);
        }
        return result;
    }

    /**
     * Returns two entities titled "title1" and "title2", because i runs from 1 to 2. Each holds
     * nine inner items numbered 1 to 9, and items 3, 6 and 9 get the round launcher icon.
     */
    List<Entity> getData() {

        List<Entity> entities = new ArrayList<>();
        for (int i = 1; i < 3; i++) {
            Entity entity = new Entity();
            entity.title = "title" + i;
            entity.id = getRandom();
            List<Entity.InnerEntity> innerEntities = new ArrayList<>();
            for (int i1 = 1; i1 < 10; i1++) {
                innerEntities.add(new Entity.InnerEntity("" + "Inner Title" + i + " - " + i1,
                        i1 % 3 == 0 ?
                                R.mipmap.msgs_ic_launcher_round
                                : R.mipmap.msgs_ic_launcher));
            }
            entity.innerEntities = innerEntities;
            entities.add(entity);
        }
        // Clears the adapter's loading state on every batch, so goodsBox2Adapter must already be
        // assigned when this runs.
        goodsBox2Adapter.loadMoreComplete();
        return entities;
    }

    @Override
    public int getLayoutId() {
        return R.layout.goodsbox_activity;
    }
}
