/*
 * Lets the user pick a city from an indexed list built from the asset "cityall.json". A header row
 * shows the hot cities from MainActivity.hotCityInfos and the current located city. The chosen
 * name goes back to the caller through setResult with a "city" extra. The "fromtype" extra from
 * the launching intent selects the class the result intent is built for; an unknown value makes a
 * pick do nothing and leaves the screen open. A relocation tap shows progress and starts location.
 * The callback registered in setListener then updates MainActivity's static city and province and
 * rebinds the header.
 */
package com.galleno.zjmall.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.Address;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galleno.zjmall.MainActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.choose.ChooseProductActivity;
import com.galleno.zjmall.enterprise.EnterpriseActivity;
import com.galleno.zjmall.entity.EventBusModel;
import com.galleno.zjmall.http.CityJSON;
import com.galleno.zjmall.me.adapter.CYBChangeCityGridViewAdapter;
import com.galleno.zjmall.me.adapter.ContactAdapter;
import com.galleno.zjmall.me.adapter.UserEntity;
import com.galleno.zjmall.utils.LocationUtils;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.view.indexablerv.IndexableHeaderAdapter;
import com.galleno.zjmall.view.indexablerv.IndexableLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 城市选择
 */

public class ChooseCityActivity extends AbsActivity {

    /**
     * Sets no "fromtype" extra, so fromtype stays at its default of -1 and startactivity(String)
     * returns without a result. Callers that need the chosen city must start this screen for
     * result with fromtype 1, 2 or 3.
     */
    public static void startactivity(Activity activity) {
        activity.startActivity(new Intent(activity, ChooseCityActivity.class));
    }

    private ContactAdapter mAdapter;
    private BannerHeaderAdapter mBannerHeaderAdapter;
    private IndexableLayout indexableLayout;
    private CYBChangeCityGridViewAdapter cybChangeCityGridViewAdapter;
    /**
     * Read once in initView; only 1, 2 and 3 lead to a returned result.
     */
    private int fromtype;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pick_contact;
    }

    @Override
    public void initView() {
        setText((TextView) findViewById(R.id.title_tv), "选择城市");
        fromtype = getIntent().getIntExtra("fromtype", -1);
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());
        indexableLayout = (IndexableLayout) findViewById(R.id.indexableLayout);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        onlisten();
    }

    public void onlisten() {
        // A non-negative originalPosition is treated as a city row and returned to the caller; any
        // other value only shows a toast.
        mAdapter.setOnItemContentClickListener((v, originalPosition, currentPosition, entity) -> {
            if (originalPosition >= 0) {
                startactivity(entity.getNick());
            } else {
                ToastUtils.showToast("选中Header/Footer:" + entity.getNick() + "  当前位置:" + currentPosition);

            }
        });
    }

    @Override
    public void initData() {

    }


    public void initAdapter() {
        mAdapter = new ContactAdapter(this);
        indexableLayout.setAdapter(mAdapter);
        // 设置 Overlay 样式
        indexableLayout.setOverlayStyle_Center();
        // The city rows are loaded from the asset before the header adapter is added.
        mAdapter.setDatas(initDatas());
        indexableLayout.setCompareMode(0);
        List<String> gridList = new ArrayList<>();
        // A single placeholder item, so the header adapter has one entry to bind.
        gridList.add("");
        mBannerHeaderAdapter = new BannerHeaderAdapter("↑", null, gridList);
        indexableLayout.addHeaderAdapter(mBannerHeaderAdapter);
    }

    @Override
    public void setListener() {
        // Registers on the shared LocationUtils instance. A located city with non-empty text
        // updates MainActivity.city and MainActivity.province, shows a toast and posts an EventBus
        // event. Empty text sets only the city, to the failure text, and leaves the province as it
        // was. Both paths dismiss the dialog shown by the relocation tap and rebind the header so
        // it shows the new MainActivity.city.
        LocationUtils.locationUtils.setLocationCallback(new LocationUtils.LocationCallback() {
            @Override
            public void callback(Address city) {
                if (ObjectUtils.checkStr(city.city)) {
                    MainActivity.city = city.city;
                    MainActivity.province = city.province;
                    ToastUtils.showToast("定位成功");
                    EventBus.getDefault().post(new EventBusModel(25));
                } else {
                    MainActivity.city = "定位失败";
                }
                dismiss();
                mBannerHeaderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
                dismiss();
                MainActivity.city = "定位失败";
                mBannerHeaderAdapter.notifyDataSetChanged();
                ToastUtils.showToast("定位失败");
            }
        });
    }

    /**
     * Holds the views of the header row: the hot-city grid, the located-city label and the
     * relocation button.
     */
    private class VH extends RecyclerView.ViewHolder {
        GridView head_home_change_city_gridview;
        TextView item_header_city_dw;
        TextView relocation_tv;


        public VH(View itemView) {
            super(itemView);
            head_home_change_city_gridview = itemView.findViewById(R.id.item_header_city_gridview);
            item_header_city_dw = itemView.findViewById(R.id.item_header_city_dw);
            relocation_tv = itemView.findViewById(R.id.relocation_tv);

        }
    }

    /**
     * Parses the asset as a JSON array of CityJSON and turns each item into a UserEntity, passing
     * the city name as both constructor arguments.
     */
    private List<UserEntity> initDatas() {
        List<UserEntity> mDatas = new ArrayList<>();

        String result = getJson("cityall.json", ZjmallApplication.getContext());

        List<CityJSON> localSqueezeList = new Gson().fromJson(result, new TypeToken<List<CityJSON>>() {
        }.getType());
        for (int i = 0; i < localSqueezeList.size(); i++) {
            CityJSON cityJSON = localSqueezeList.get(i);
            mDatas.add(new UserEntity(cityJSON.getName(), cityJSON.getName()));
        }
        return mDatas;
    }

    /**
     * Same reading as AddressDelegate.getJson: lines are joined without separators, and on an
     * IOException the partial or empty text is returned.
     */
    public String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    class BannerHeaderAdapter extends IndexableHeaderAdapter {
        private static final int TYPE = 1;

        public BannerHeaderAdapter(String tag, String firstName, List obj) {
            super(tag, firstName, obj);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(ChooseCityActivity.this).inflate(R.layout.item_city_header, parent, false);
            return new ChooseCityActivity.VH(view);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
            ChooseCityActivity.VH vh = (ChooseCityActivity.VH) viewHolder;
            // A new grid adapter is made on each bind. The click handler indexes the same
            // MainActivity.hotCityInfos list by grid position, so the returned name is that item's
            // labelContent.
            cybChangeCityGridViewAdapter = new CYBChangeCityGridViewAdapter(ChooseCityActivity.this, MainActivity.hotCityInfos);
            vh.head_home_change_city_gridview.setAdapter(cybChangeCityGridViewAdapter);
            vh.head_home_change_city_gridview.setOnItemClickListener((parent, view, position, id) -> {
                startactivity(MainActivity.hotCityInfos.get(position).labelContent);
            });
            // Tapping returns whatever text the label shows, including the failure text set by the
            // location callback.
            vh.item_header_city_dw.setText(MainActivity.city);
            vh.item_header_city_dw.setOnClickListener(v -> {
                String city = vh.item_header_city_dw.getText().toString();
                startactivity(city);
            });
            vh.relocation_tv.setOnClickListener(v -> {
                // The dialog shown here is dismissed by both the success and error callbacks
                // registered in setListener.
                show();
                LocationUtils.locationUtils.onStart();
            });
        }

        @Override
        public int getItemViewType() {
            return TYPE;
        }
    }

    private void startactivity(String city) {
        Intent intent = null;
        // Only the matching case builds an intent; its target class is not started here and only
        // carries the result extra.
        switch (fromtype) {
            case 1:
                //首页
                intent = new Intent(ChooseCityActivity.this, MainActivity.class);
                break;
            case 2:
                //企业
                intent = new Intent(ChooseCityActivity.this, EnterpriseActivity.class);
                break;
            case 3:
                //选择商品
                intent = new Intent(ChooseCityActivity.this, ChooseProductActivity.class);
                break;
        }
        if (intent == null) {
            return;
        }
        // The result goes to an activity that started this one for result, which receives
        // RESULT_OK with the "city" extra.
        intent.putExtra("city", city);
        setResult(RESULT_OK, intent);
        finish();
    }
}
