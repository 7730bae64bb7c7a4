/*
 * Lists goods suits page by page in a vertical MultiTypeAdapter, with each ListBean drawn by
 * HorizontalPostsViewBinder. A SmartRefreshLayout drives refresh and load-more through the shared
 * page field. Refresh sets page to 1, and load-more raises it after a 500 ms delay.
 * getcommoditysuit's callback replaces or appends to lists and finishes both animations. It allows
 * load-more only while page differs from totalPage. Failures step page back.
 */
package com.galleno.zjmall.choose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.choose.test2.HorizontalPostsViewBinder;
import com.galleno.zjmall.entity.EventBusModel;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.MyHttpParams;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.GoodsBox2Model;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.WeakHandler;
import com.galleno.zjmall.view.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品套装
 */
public class Goods2BoxActivity extends AbsActivity {


    /**
     * Runs the delayed load-more step; the delayed post is scheduled through it rather than run at
     * once.
     */
    WeakHandler weakHandler = new WeakHandler();


    RecyclerView recyclerView;


    SmartRefreshLayout smartRefreshLayout;

    private MaterialHeader mMaterialHeader;

    MultiTypeAdapter adapter;

    /**
     * Handed to the adapter in initData; the callback edits it in place and then notifies, so it
     * must stay the same list object.
     */
    List<GoodsBox2Model.ListBean> lists = new ArrayList<>();

    public static void	startActivity(Activity activity){
        activity.startActivity(	new Intent(activity, Goods2BoxActivity.class ));
    }
    @Override
    public void setListener() {

        TextView title_tv =findViewById(R.id.title_tv);
        setText(title_tv,"商品套装");

        Goods2BoxActivity activity = this;
        findViewById(R.id.left_arr_rl).setOnClickListener(view ->{

            activity.finish();
        });

    }

    @Override
    public void initView() {
        recyclerView =(RecyclerView) findViewById(R.id.recyclerview);
        smartRefreshLayout =(SmartRefreshLayout)findViewById(R.id.smartRefreshLayout);

        mMaterialHeader = (MaterialHeader) smartRefreshLayout.getRefreshHeader();
        // The refresh header is read back from the layout and given its spinner color.
        mMaterialHeader.setColorSchemeColors(Color.parseColor("#2D2929"));

        final Goods2BoxActivity activity =this;
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {

            activity.page =1;
            getcommoditysuit();

        });
        smartRefreshLayout.setOnLoadMoreListener(refreshlayout ->
                weakHandler.postDelayed(() -> {
                    activity.page ++;
                    getcommoditysuit();
                },500)) ;


        findViewById(R.id.icon_scrolltop) .setOnClickListener(view ->{
            activity.recyclerView.scrollToPosition(0);


        });

        findViewById(R.id.icon_buycart) .setOnClickListener(view ->{


            // When checkUser returns false, the click ends here: nothing is posted and the screen
            // stays open.
            boolean checkUser = ObjectUtils.checkUser(activity);
            if (!checkUser) {
                return;
            }

            EventBus.getDefault().post(new EventBusModel(21));
            activity.finish();
        });
    }




    @Override
    public void initData() {

        adapter = new MultiTypeAdapter();


        adapter.register(GoodsBox2Model.ListBean.class, new HorizontalPostsViewBinder());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The adapter keeps this same list, so later changes made by the callback show up after
        // notifyDataSetChanged.
        adapter.setItems(lists); //返回的
        adapter.notifyDataSetChanged();
        getcommoditysuit();
    }

    int page = 1;

    private void getcommoditysuit() {

        MyHttpParams myHttpParams =new MyHttpParams();
        myHttpParams.put("page",page);
        OkgoNet.getInstance().post("http://www.mall.example/app/commodity/gird-commodity-suit-data.htm", myHttpParams, new HoCallback<GoodsBox2Model>(){
            @Override
            public void handleSuccess(String s, HoBaseResponse<GoodsBox2Model> mode) {

                GoodsBox2Model.GoodsBox2Info data = mode.data.data;
                List<GoodsBox2Model.ListBean> list = data.list;

                // An empty or missing list leaves the current items unchanged, but the refresh and
                // load-more animations below still finish.
                if (ObjectUtils.checkList(list)) {

                    if (page ==1) {
                        lists.clear();
                        lists.addAll(list);

                    }else {


                        lists.addAll(list);

                    }




                    adapter.notifyDataSetChanged();

                }
                // Load-more is reported as a success even when the page came back empty.
                smartRefreshLayout.finishLoadMore(true);
                smartRefreshLayout.finishRefresh();

                // Equality decides paging: with totalPage 3, reaching page 3 turns load-more off,
                // while page 1 or 2 keeps it on.
                if (page ==data.totalPage) {
                    smartRefreshLayout.setEnableLoadMore(false);
                }else {

                    smartRefreshLayout.setEnableLoadMore(true);
                }


            }

            @Override
            public void onErrorResponse() {
                // Undoes the increment from load-more, so retrying asks for the same page; page 1
                // never drops below 1.
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishLoadMore(false);
                smartRefreshLayout.finishRefresh();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.goodsbox_activity;
    }
}
