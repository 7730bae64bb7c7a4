/*
 * Shows one marketing activity as an HTML detail header above a two-column grid of its goods.
 * Loading happens in two chained steps: getWebData fetches the detail HTML, and then, whether that
 * call succeeds or fails, it calls getData to fetch the goods. getData shows the header only if
 * activityDetails is non-empty, so the detail fetch has to finish first. Pull-to-refresh runs the
 * whole chain again, and the refresh indicator is stopped inside getData's callbacks.
 */
package com.galleno.zjmall.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.MarketingGoodsAdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.MyHttpParams;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.MarketingModel;
import com.galleno.zjmall.model.MarketingWebModedl;
import com.galleno.zjmall.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

//营销活动
public class MarketingActivity extends AbsActivity {
    MarketingGoodsAdapter marketingGoodsAdapter;
    View headView;
    WebView webView;

    /**
     * Read from the intent in initData; it is -1 if the extra is missing.
     */
    int marketingActivityId;
    List<MarketingModel.ListBean> marketinglist = new ArrayList<>();
    /**
     * Starts empty so the header stays hidden until details arrive, and it keeps its last value if
     * a later response carries no data.
     */
    String activityDetails="";
    @Override
    public int getLayoutId() {
        return R.layout.marketingactivity;
    }

    public static void startactivity(Activity activity,int marketingActivityId){
        Intent intent = new Intent(activity,MarketingActivity.class);
        intent.putExtra("marketingActivityId",marketingActivityId);
        activity.startActivity(intent);
    }

    public void initView() {
        initOnRefresh();
        setText((TextView) findViewById(R.id.title_tv), "营销活动");
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());

        // Inflated with no parent and hidden until getData finds detail HTML to show.
        headView = LayoutInflater.from(this).inflate(R.layout.marketingheadlayout, null);
        webView = headView.findViewById(R.id.webview);
        webView.setFocusable(false);
        headView.setVisibility(View.GONE);

        marketingGoodsAdapter = new MarketingGoodsAdapter(marketinglist);
        marketingGoodsAdapter.addHeaderView(headView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(marketingGoodsAdapter);
        // Refreshing starts over from the detail fetch, so both the header and the goods reload.
        swipeRefreshLayout.setOnRefreshListener(() -> getWebData());

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        marketingActivityId = getIntent().getIntExtra("marketingActivityId",-1);
        getWebData();
    }

    private void getData(){
         MyHttpParams params = new MyHttpParams();
         params.put("marketingActivityId",marketingActivityId);
        OkgoNet.getInstance().post("http://www.mall-api.example/app/activity/grid-marketing-activity-data.htm",params,new HoCallback<MarketingModel>() {
            @Override
            public void handleSuccess(String error, HoBaseResponse<MarketingModel> response) {
                // Stopped before the null check so the indicator also ends when the response has
                // no data.
                swipeRefreshLayout.setRefreshing(false);
                MarketingModel marketingModel = response.data;
                MarketingModel.DataBean dataBean = marketingModel.data;
                // Null data leaves the current list and header as they are.
                if (dataBean == null)return;
                List<MarketingModel.ListBean> list = dataBean.list;
                // Cleared before the check so an empty or missing list empties the grid.
                marketinglist.clear();
                if (ObjectUtils.checkList(list)){
                    marketinglist.addAll(list);
                }
                if (ObjectUtils.checkStr(activityDetails)){
                    headView.setVisibility(View.VISIBLE);
                    // Loads the stored HTML string directly, with no base URL and no history URL.
                    webView.loadDataWithBaseURL(null, activityDetails, "text/html", "UTF-8", null);
                }
                marketingGoodsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getWebData(){
        MyHttpParams params = new MyHttpParams();
        params.put("marketingActivityId",marketingActivityId);
        OkgoNet.getInstance().post("http://www.mall-api.example/app/activity/find-marketing-activity.htm",params,new HoCallback<MarketingWebModedl>() {
            @Override
            public void handleSuccess(String error, HoBaseResponse<MarketingWebModedl> response) {
                MarketingWebModedl marketingWebModedl = response.data;
                MarketingWebModedl.DataBean dataBean = marketingWebModedl.data;
                if (dataBean != null){
                    activityDetails = dataBean.activityDetails;

                }
                // Called from both callbacks, so goods still load when the detail request fails.
                getData();
            }

            @Override
            public void onErrorResponse() {
                getData();
            }
        });
    }

}
