/*
 * Feeds a list widget with supply commodity items using the BaseAdapter view-holder pattern.
 * getView inflates a row only when no recycled view is offered and caches its child views in a
 * ViewHolder stored as the view's tag. It then rebinds the name, price, activity label, image and
 * evaluation link for the current position. The list and context are kept from the constructor and
 * read on each call.
 */
package com.galleno.zjmall.adaper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galleno.zjmall.AgentWebActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.model.FindModel;

import java.util.List;

public class FindHeadAdapter extends BaseAdapter {

    /**
     * Held by reference and read by getCount, getItem and getView on every call, so it must be
     * non-null.
     */
    private List<FindModel.CommoditySupplyListBean> aData;
    private Context mContext;

    public FindHeadAdapter(List<FindModel.CommoditySupplyListBean> aData, Context mContext) {
        this.aData = aData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return aData.size();
    }

    @Override
    public Object getItem(int position) {
        return aData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row is inflated using parent for its layout params but is not attached, and its
        // holder is stored as the tag. A reused row fetches its holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.singleproduct_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FindModel.CommoditySupplyListBean item = aData.get(position);

        holder.nameTextView.setText(item.commodityName);

        // Both branches set the label's visibility, because a recycled row may still show the
        // label from a previous item. When the activity flag is set, activityPrice replaces
        // sellingPrice.
        if (item.ifAddActivity) {
            holder.labletv.setVisibility(View.VISIBLE);
            holder.labletv.setText(item.activityLabel);
            holder.price1_tv.setText("¥" + item.activityPrice);

        } else {
            holder.labletv.setVisibility(View.GONE);
            holder.price1_tv.setText("¥" + item.sellingPrice);

        }

        // picUrl is appended to a fixed host and loaded with the application's shared Glide
        // request options.
        Glide.with(mContext).load("http://www.shop.example" + item.picUrl).apply(ZjmallApplication.getContext().getRequestOptions()).into(holder.imageView);

        // The listener is replaced on every bind, so a recycled row opens the current item's
        // evaluatingUrl and passes urlName along. mContext must be an Activity.
        holder.pingce_tv.setOnClickListener(v -> {
            AgentWebActivity.startActivity((Activity) mContext, item.evaluatingUrl, item.urlName);
        });
        return convertView;
    }

    /**
     * Caches the child lookups so findViewById runs once per inflated row instead of on every
     * bind.
     */
    static class ViewHolder {
        TextView nameTextView;
        ImageView imageView;
        TextView price1_tv;
        TextView pingce_tv;
        TextView labletv;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.iv_pic);
            nameTextView = (TextView) view.findViewById(R.id.title_tv);
            price1_tv = (TextView) view.findViewById(R.id.price1_tv);
            labletv = (TextView) view.findViewById(R.id.labletv);
            pingce_tv = (TextView) view.findViewById(R.id.pingce_tv);
        }
    }
}
