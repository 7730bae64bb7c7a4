/*
 * Lists a shipment's tracking entries as a vertical timeline, each row showing the entry's text
 * and time. The row's position decides its colour and which parts of the VerticalLine connector
 * are drawn. The first row is highlighted in red, and the last row drops its bottom line.
 */
package com.galleno.zjmall.order.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.model.LogisticsModel;
import com.galleno.zjmall.view.VerticalLine;

import java.util.List;

public class LogisticsAdapter extends BaseQuickAdapter<LogisticsModel.LogisticsInfo, BaseViewHolder> {
    public LogisticsAdapter(@Nullable List<LogisticsModel.LogisticsInfo> data) {
        super(R.layout.logistics_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LogisticsModel.LogisticsInfo item) {
        // The adapter position is read from the holder, so header views added through
        // BaseQuickAdapter would shift it away from the data index used for the last-row test.
        int position =holder.getAdapterPosition();
        TextView detail = (TextView) holder.getView(R.id.item_sdll_tv_detail);
        TextView time = (TextView)holder.getView( R.id.item_sdll_tv_date);
        VerticalLine line = (VerticalLine) holder.getView( R.id.item_sdll_line_view);
        detail.setText(item.context);
        time.setText(item.time);
        // Position 0 is checked first, so a single-entry list gets first-row styling, but as it is
        // also the last row it has no bottom line.
        if (position == 0) {
            detail.setTextColor(Color.parseColor("#E72027"));
            time.setTextColor(Color.parseColor("#E72027"));
            line.setCircleDef(false);
            line.setTopLineAvaiable(false);
            line.setBottomLineAvaiable(position != getData().size() - 1);
        } else if (position == getData().size() -1) {
            detail.setTextColor(Color.parseColor("#BBBBBB"));
            time.setTextColor(Color.parseColor("#BBBBBB"));
            line.setCircleDef(true);
            line.setTopLineAvaiable(true);
            line.setBottomLineAvaiable(false);
        } else {
            detail.setTextColor(Color.parseColor("#BBBBBB"));
            time.setTextColor(Color.parseColor("#BBBBBB"));
            line.setCircleDef(true);
            line.setBottomLineAvaiable(true);
            line.setTopLineAvaiable(true);
        }
    }
}
