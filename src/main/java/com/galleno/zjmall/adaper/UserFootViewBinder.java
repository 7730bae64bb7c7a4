/*
 * Shows browsing-footprint groups in a multitype list. Each FootModel.DataBean becomes a row with
 * its creation time and a nested DG_ListView holding that group's items. The outer ViewHolder
 * creates one UserFootAdapter in its constructor and keeps it. onBindViewHolder hands the group's
 * allList to setUserfootdata, which replaces the nested adapter's contents and notifies it.
 * UserFootAdapter binds each entry's name and picture into footprint_rv_item.
 */
package com.galleno.zjmall.adaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.model.FootModel;
import com.galleno.zjmall.view.DG_ListView;
import com.galleno.zjmall.view.multitype.ItemViewBinder;
import com.galleno.zjmall.viewgroup.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserFootViewBinder extends ItemViewBinder<FootModel.DataBean, UserFootViewBinder.ViewHolder> {



    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.userfoot_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FootModel.DataBean item) {
        // A recycled holder keeps its nested adapter, so every bind must swap in this group's
        // items in place of the previous group's.
        holder.setUserfootdata(item.allList);
        holder.time_tv.setText(item.createTime);
    }

    public static class UserFootAdapter extends CommonAdapter<FootModel.AllListBean> {


        public UserFootAdapter(Context context, List<FootModel.AllListBean> datas) {
            super(context, datas, R.layout.footprint_rv_item);
        }

        @Override
        public void convert(com.galleno.zjmall.viewgroup.adapter.ViewHolder holder, FootModel.AllListBean item, int position) {
            // All three text views receive item.name. The +"" turns a null name into the text
            // "null" instead of passing null to setText.
            holder.setText(R.id.prce_tv,item.name+"");
            holder.setText(R.id.title_tv,item.name+"");
            holder.setText(R.id.sk_tv,item.name+"");
            // The picture path is joined to the same fixed host prefix used by the other adapters.
            Glide.with(mContext).load("http://www.mall.example" +item.picUrl).apply(ZjmallApplication.getContext().getRequestOptions()).into((ImageView) holder.getView(R.id.goods_image));

        }
    }

    /**
     * Each holder owns exactly one UserFootAdapter for its lifetime, created empty and refilled on
     * every bind.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView time_tv;
        CheckBox shop_checkbox;
        DG_ListView userfoot_lv;
        UserFootAdapter userFootAdapter;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            time_tv = itemView.findViewById(R.id.time_tv);
            shop_checkbox = itemView.findViewById(R.id.shop_checkbox);
            userfoot_lv = itemView.findViewById(R.id.userfoot_lv);
            // The nested list is made non-focusable so it does not take focus inside the outer
            // row.
            userfoot_lv.setFocusable(false);
            //初始化AdapterItem
            userFootAdapter = new UserFootAdapter(itemView.getContext(),new ArrayList<>());
            // The adapter starts with an empty list, and content arrives only through
            // setUserfootdata.
            userfoot_lv.setAdapter(userFootAdapter);
        }

        /**
         * Clears and refills the list returned by getDatas instead of giving the adapter a new
         * list, then calls notifyDataSetChanged so the nested list redraws.
         */
        private void setUserfootdata(List<FootModel.AllListBean> data) {
            userFootAdapter.getDatas().clear();
            userFootAdapter.getDatas().addAll(data);
            userFootAdapter.notifyDataSetChanged();
        }


    }
}
