/*
 * Feeds a horizontal row of goods cards from a list of CommoditySuitSnapshotBean set through
 * setPosts; the caller must notify afterwards, as HorizontalPostsViewBinder does. Each bind sets
 * 12dp left and bottom margins and shows the activity price when ifAddActivity is true, or the
 * selling price otherwise. It also fills the title, sales count and image, and opens the goods
 * details screen on tap.
 */
package com.galleno.zjmall.choose.test2;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.model.GoodsBox2Model;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.utils.DensityUtils;
import com.galleno.zjmall.utils.TextUtils;

import java.util.Collections;
import java.util.List;

public class PostsAdapter extends RecyclerView.Adapter<PostsAdapter.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount returns 0 before setPosts is first called.
     */
    @NonNull
    private List<GoodsBox2Model.CommoditySuitSnapshotBean> posts = Collections.emptyList();

    /**
     * Stores the caller's list reference without notifying, so changes appear only after the
     * caller refreshes the adapter.
     */
    public void setPosts(@NonNull List<GoodsBox2Model.CommoditySuitSnapshotBean> posts) {
        this.posts = posts;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root= LayoutInflater.from(parent.getContext()).inflate(R.layout.findsuit_item,parent,false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
       // The cast holds because RecyclerView.LayoutParams extends MarginLayoutParams; margins are
       // set again on each bind since the 12dp value is converted to pixels per context.
       ViewGroup.MarginLayoutParams lp  = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        lp.leftMargin = DensityUtils.dip2px(holder.itemView.getContext(),12);
        lp.bottomMargin=DensityUtils.dip2px(holder.itemView.getContext(),12);
        holder.itemView.setLayoutParams(lp);
        GoodsBox2Model.CommoditySuitSnapshotBean commoditySuitSnapshotBean = posts.get(position);
        // With ifAddActivity true the activity price replaces the selling price; the two are never
        // shown together.
        if (commoditySuitSnapshotBean.ifAddActivity){
            holder.price1_tv.setText("¥"+commoditySuitSnapshotBean.activityPrice);
        }else {
            holder.price1_tv.setText("¥"+commoditySuitSnapshotBean.sellingPrice);
        }
         TextUtils.setText(holder.itemView.getContext(), holder.title_tv,
                 commoditySuitSnapshotBean.activityLabel,commoditySuitSnapshotBean.commodityName);
        // Shows the sales count followed by the "人购买" suffix.
        holder.number_tv.setText(commoditySuitSnapshotBean.sellNumber+"人购买");
        Glide.with(holder.itemView.getContext()).load("http://www.mall.example" + commoditySuitSnapshotBean.picUrl).apply(ZjmallApplication.getContext().getRequestOptions()).into(holder.nice_iv);
        // The click opens details by commodityId and casts the item's context to Activity, so this
        // adapter must be hosted in an Activity.
        holder.itemView.setOnClickListener(view -> GoodsDetailsActivity.startactivity((Activity) holder.itemView.getContext(), commoditySuitSnapshotBean.commodityId));
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        ImageView cover;
        @NonNull
        TextView number_tv;
        ImageView nice_iv;
        TextView title_tv;
        TextView price1_tv;
        TextView labletv;
        /**
         * Only the five views named below are looked up; the fields are filled from the
         * findsuit_item layout.
         */
        ViewHolder(View itemView) {
            super(itemView);
            number_tv = itemView.findViewById(R.id.number_tv);//商品销量
            nice_iv = itemView.findViewById(R.id.nice_iv);//商品图片
            title_tv = itemView.findViewById(R.id.title_tv);//商品名字
            price1_tv = itemView.findViewById(R.id.price1_tv);//商品价格
            labletv = itemView.findViewById(R.id.labletv);//商品标签
        }
    }
}
