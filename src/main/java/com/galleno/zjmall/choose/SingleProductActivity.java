/*
 * Shows a paged, sortable product list fetched from the commodity endpoint. The sort radio
 * buttons, the price toggle and pull-to-refresh reset page to 1 and refetch, while load-more
 * raises page by one. getcommodityprefection tags each request with a sequence number so that only
 * the newest response changes the list. Page 1 replaces the list, later pages append to it, and a
 * failed later page rolls page back. The cart icon posts event code 21 on EventBus and closes the
 * screen.
 */
package com.galleno.zjmall.choose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.SingleProductAdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.entity.EventBusModel;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.MyHttpParams;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.SingleProductModel;
import com.galleno.zjmall.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SingleProductActivity extends AbsActivity {


    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SingleProductActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        initOnRefresh();
        setText((TextView) findViewById(R.id.title_tv), "极致单品");
        price1_tv = (RadioButton) findViewById(R.id.price1_tv);
        default_tv = (RadioButton) findViewById(R.id.default_tv);
        sell_tv = (RadioButton) findViewById(R.id.sell_tv);
        radiogroop = (RadioGroup) findViewById(R.id.radiogroop);
    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(view -> finish());
        // Resetting page to 1 makes a successful response replace the list instead of appending to
        // it.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getcommodityprefection();
        });
        findViewById(R.id.icon_scrolltop).setOnClickListener(view -> recyclerView.scrollToPosition(0));
        findViewById(R.id.icon_buycart).setOnClickListener(view -> {
            EventBus.getDefault().post(new EventBusModel(21));
            finish();
        });
        // Only the default and sales buttons are handled here. The price button fetches through
        // its own click listener below.
        radiogroop.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.default_tv:
                    sort = 1;
                    page = 1;
                    // Clears the price arrow and sets its tag to "", so the next price tap takes
                    // the else branch and starts with sort 5.
                    restprice1_tv();
                    getcommodityprefection();
                    break;
                case R.id.sell_tv:
                    page = 1;
                    sort = 3;
                    restprice1_tv();
                    getcommodityprefection();
                    break;
            }
        });
        // Price alternates between directions through the tag. From tag "" or "2" it sets sort 5
        // and tag "1", and from tag "1" it sets sort 4 and tag "2". Taps after a reset therefore
        // give 5, 4, 5, 4.
        findViewById(R.id.price1_tv).setOnClickListener(view -> {
            if ("1".equals(price1_tv.getTag())) {
                page = 1;
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_updwom);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                price1_tv.setCompoundDrawables(null, null, drawable, null);
                price1_tv.setTag("2");
                sort = 4;
            } else {
                page = 1;
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_downup);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                price1_tv.setCompoundDrawables(null, null, drawable, null);
                price1_tv.setTag("1");
                sort = 5;
            }
            getcommodityprefection();
        });
    }


    private RadioGroup radiogroop;
    private RadioButton default_tv;
    private RadioButton sell_tv;
    private RadioButton price1_tv;
    private void restprice1_tv() {
        Drawable drawable = getResources().getDrawable(R.mipmap.defu_downup);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        price1_tv.setCompoundDrawables(null, null, drawable, null);
        price1_tv.setTag("");
        price1_tv.setSelected(false);
    }

    @Override
    public void initData() {
        // The adapter wraps productInfoList itself, so the callbacks change that list in place and
        // then notify.
        shopItemAdapter = new SingleProductAdapter(productInfoList);
        recyclerView.setAdapter(shopItemAdapter);
        getcommodityprefection();
        // The page is raised before the request. onErrorResponse undoes the increment if that page
        // fails.
        shopItemAdapter.setOnLoadMoreListener(() -> {
            page += 1;
            getcommodityprefection();
        }, recyclerView);
    }

    private SingleProductAdapter shopItemAdapter;
    List<SingleProductModel.SingleProductBean> productInfoList = new ArrayList<>();
    int sort = 1;//	默认为1:默认排序,按加入时间（序号标识）降序,2:价格排序（按价格升序）,3:销量排序（按销量降序）,4:按价格升序，5:按价格降序
    int page = 1;
    /**
     * Incremented by every request, so its current value always belongs to the newest request.
     */
    private int requestSeq = 0;

    private void getcommodityprefection() {
        // A response whose seq no longer equals requestSeq has been superseded and is ignored. For
        // example, if the user taps the sales sort while the page-2 load is request 3, the sort
        // fetch becomes request 4 and the page-2 result is dropped.
        final int seq = ++requestSeq;
        // Captured so the error rollback uses the page this request asked for, not whatever page
        // holds later.
        final int requestPage = page;
        String url = "http://www.mall.example/app/commodity/grid-commodity-prefection-data.htm";
        MyHttpParams httpParams = new MyHttpParams();
        httpParams.put("sort", sort);
        httpParams.put("page", page);
        OkgoNet.getInstance().post(url, httpParams, new HoCallback<SingleProductModel>() {
            @Override
            public void onErrorResponse() {
                if (seq != requestSeq) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                // A failed later page steps page back. For example, if requestPage 3 fails, page
                // becomes 2, and the next load-more asks for 3 again.
                if (requestPage > 1) {
                    page = requestPage - 1;
                    shopItemAdapter.loadMoreComplete();
                }
            }

            @Override
            public void handleSuccess(String s, HoBaseResponse<SingleProductModel> singleProductModelHoBaseResponse) {
                if (seq != requestSeq) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                SingleProductModel responseData = singleProductModelHoBaseResponse.data;
                List<SingleProductModel.SingleProductBean> list = responseData.data;
                // When ObjectUtils.checkList accepts the list, page 1 replaces the items and any
                // other page appends them.
                if (ObjectUtils.checkList(list)) {
                    if (page == 1) {
                        productInfoList.clear();
                        productInfoList.addAll(list);
                    } else {
                        productInfoList.addAll(list);
                    }
                    shopItemAdapter.loadMoreComplete();
                    shopItemAdapter.notifyDataSetChanged();
                } else {
                    if (page > 1) {
                        shopItemAdapter.loadMoreEnd();
                    } else {
                        if (page == 1) {
                            productInfoList.clear();
                            shopItemAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.localchoose_activity;
    }
}
