/*
 * Shows a paged, two-column grid of commodities for one city, fetched from the grid commodity
 * endpoint. The shared fields city, sort and page drive every request. Picking a city, pulling to
 * refresh, switching a sort tab and toggling price each reset page to 1 before getCommodity.
 * Load-more raises page by one. The response callback replaces commodityInfos on page 1, appends
 * on later pages, and on failure steps page back. setListener depends on city_tv and the radio
 * views assigned in initView.
 */
package com.galleno.zjmall.choose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.MainActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.ChooseProductdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.entity.EventBusModel;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.me.ChooseCityActivity;
import com.galleno.zjmall.model.CommodityModel;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.avoidonresult.AvoidOnResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseProductActivity extends AbsActivity {

   public static void startActivity(Activity activity){

        activity.startActivity(new Intent(activity,ChooseProductActivity.class));

    }



    @Override
    public void initView() {

        initOnRefresh();


        TextView title_tv = (TextView)findViewById(R.id.title_tv);
        setText(title_tv,"本地优选");
         city_tv =findViewById(R.id.city_tv);
         city_tv.setVisibility(View.VISIBLE);
         // Shows the same MainActivity.city value that the city field starts with, so the label
         // matches the first request.
         city_tv.setText(MainActivity.city);

        price1_tv = (RadioButton) findViewById(R.id.price1_tv);
        default_tv = (RadioButton) findViewById(R.id.default_tv);
        sell_tv = (RadioButton) findViewById(R.id.sell_tv);
        radiogroop =findViewById(R.id.radiogroop);

      final   ChooseProductActivity activity =ChooseProductActivity.this;


        findViewById(R.id.icon_scrolltop) .setOnClickListener(view ->{

            activity.recyclerView.scrollToPosition(0);


        });

        findViewById(R.id.icon_buycart) .setOnClickListener(view ->{

            // Posts an EventBusModel with code 21 on the default bus and then closes, so
            // subscribers elsewhere handle the event after this screen is gone.
            EventBus.getDefault().post(new EventBusModel(21));

            activity.finish();

        });
    }

    @Override
    public void setListener() {

        final   ChooseProductActivity activity =ChooseProductActivity.this;
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> {

            activity.finish();
        });

        city_tv.setOnClickListener(view -> {


            Intent intent = new Intent(activity, ChooseCityActivity.class);
            intent.putExtra("fromtype", 3);
            // AvoidOnResult delivers the chosen city to the callback below instead of this
            // activity's onActivityResult.
            AvoidOnResult avoidOnResult = new AvoidOnResult(activity);
            avoidOnResult.startForResult(intent, new AvoidOnResult.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    // Only an OK result is applied; page goes back to 1 so the reload replaces the
                    // grid instead of appending to it.
                    if (resultCode == Activity.RESULT_OK) {   //RESULT_OK = -1
                        page = 1;
                        city = data.getStringExtra("city");

                        city_tv.setText(city);
                        getCommodity();
                    }
                }
            });

        });

        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getCommodity();
        });

        // Only the default and sales tabs are handled here. Price has its own click listener,
        // because clicking an already checked radio button fires no checked-change event, so
        // repeated price taps would never toggle.
        radiogroop.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.default_tv:
                    sort = 1;
                    page = 1;
                    restprice1_tv();
                    getCommodity();
                    break;

                case R.id.sell_tv:
                    sort = 2;
                    page = 1;
                    restprice1_tv();
                    getCommodity();
                    break;
            }
        });
        findViewById(R.id.price1_tv) .setOnClickListener(view->{


            // The tag holds the price toggle. From no tag, the first tap gives sort 5 and tag "1".
            // The second tap sees "1" and gives sort 4 and tag "2". The third tap sees "2", so
            // sort goes back to 5.
            String tag = (String) price1_tv.getTag();
            if ("1".equals(tag)){

                page=1;
                Drawable price1 = getResources().getDrawable(R.mipmap.icon_updwom);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set from its minimum size first.
                price1.setBounds(0, 0, price1.getMinimumWidth(), price1.getMinimumHeight());
                price1_tv.setCompoundDrawables(null, null, price1, null);

                price1_tv.setTag("2");

                sort = 4;
            }else {
                page=1;
                Drawable price1 = getResources().getDrawable(R.mipmap.icon_downup);
                price1.setBounds(0, 0, price1.getMinimumWidth(), price1.getMinimumHeight());
                price1_tv.setCompoundDrawables(null, null, price1, null);
                price1_tv.setTag("1");
                sort = 5;
            }
           getCommodity();


        });
    }
    /**
     * Used when another tab is chosen: restores the neutral arrow and clears the tag, so the next
     * price tap starts again at sort 5.
     */
    private void restprice1_tv() {
        Drawable price1 = getResources().getDrawable(R.mipmap.defu_downup);
        price1.setBounds(0, 0, price1.getMinimumWidth(), price1.getMinimumHeight());
        price1_tv.setCompoundDrawables(null, null, price1, null);
        price1_tv.setTag("");

        price1_tv.setSelected(false);
    }


    @Override
    public void initData() {

        // The adapter wraps commodityInfos itself; the callback edits this same list in place and
        // then notifies.
        chooseProductdapter =new ChooseProductdapter(commodityInfos);
        GridLayoutManager  gridLayoutManager= new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter( chooseProductdapter);


        getCommodity();


        chooseProductdapter. setOnLoadMoreListener(() -> {
            // page is raised before the request; onErrorResponse lowers it again if the request
            // fails.
            page++;
            getCommodity();


        });




    }

    List<CommodityModel.CommodityInfo> commodityInfos = new ArrayList<CommodityModel.CommodityInfo>();
    ChooseProductdapter chooseProductdapter;

    /**
     * Sort codes used here: 1 default, 2 sales, 4 and 5 the two price directions.
     */
    int sort = 1;//默认排序

    int page = 1;
    String city = MainActivity.city;

    TextView city_tv;
    String province = MainActivity.province;
    private RadioButton price1_tv;
    private RadioButton default_tv;
    private RadioButton sell_tv;
    private RadioGroup radiogroop;

    private void getCommodity() {

        HttpParams httpParams =new HttpParams();
        // When the city field holds the location-failed text, a fixed default city is sent
        // instead.
        if ("定位失败".equals(city)){
            httpParams.put("city","广州市",true);
        }else {
            httpParams.put("city",city,true);
        }

        // With OkGo's HttpParams the true argument replaces any earlier value stored under the
        // same key.
        httpParams.put("sort",sort,true);
        httpParams.put("page",page,true);
        OkgoNet.getInstance().post("http://www.mall.example/app/commodity/grid-commodity-data.htm",httpParams,new HoCallback<CommodityModel>(){
            @Override
            public void handleSuccess(String url,HoBaseResponse<CommodityModel> data) {

                // The refresh spinner stops on every success, whether or not the page had items.
                swipeRefreshLayout.setRefreshing(false);
                CommodityModel dataBean = data.data;
                if (ObjectUtils.checkList(dataBean.data)) {

                    // Page 1 replaces the list, which covers refresh, a new city and a new sort;
                    // later pages append.
                    if (page==1){
                        commodityInfos.clear();
                        commodityInfos.addAll(dataBean.data);
                    }else {
                        commodityInfos.addAll(dataBean.data);

                    }
                    chooseProductdapter.notifyDataSetChanged();
                    chooseProductdapter.loadMoreComplete();
                } else {
                    // An empty later page ends load-more and keeps the items already shown. An
                    // empty first page clears the grid. In both cases page is not stepped back.
                    if (page>1){
                        chooseProductdapter.loadMoreEnd();

                    }
                    if (page == 1) {
                        commodityInfos.clear();
                        chooseProductdapter.notifyDataSetChanged();
                    }


                }
            }

            @Override
            public void onErrorResponse() {
                swipeRefreshLayout.setRefreshing(false);
                // A failed later page is undone: if page 3 fails, page becomes 2, so the next
                // scroll asks for 3 again. A failed first page leaves the current list as it is.
                if (page > 1) {
                    page--;
                    chooseProductdapter.loadMoreComplete();
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.chooseproduct_layout;
    }
}
