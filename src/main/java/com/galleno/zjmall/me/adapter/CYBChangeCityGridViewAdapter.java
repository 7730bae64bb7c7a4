/*
 * Fills one grid cell per hot city, showing labelContent and reusing cells handed back by the
 * grid.
 */
package com.galleno.zjmall.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.model.HotCityModel;

import java.util.List;

/**
 * Hot-city cells of the city picker's header: one city name each.
 */
public class CYBChangeCityGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<HotCityModel.HotCityInfo> list;

    public CYBChangeCityGridViewAdapter(Context context, List<HotCityModel.HotCityInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since the cities carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated only when the grid has none to reuse; a reused one just gets
        // its text replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_grid, parent, false);
        }
        // The lookup runs on every call, so reused and new cells take the same path.
        TextView tv = convertView.findViewById(R.id.tv_city);
        tv.setText(list.get(position).labelContent);
        return convertView;
    }
}
