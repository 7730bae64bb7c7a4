/*
 * Feeds a ListView with cart lines from Car2Model.AllListBean and reuses row views through a
 * ViewHolder kept in each view's tag. Each row shows spec text, name and image. Its swipe delete
 * button closes the menu and hands the line's detailId and list position to
 * CartFragment.failuredelete. The list is held by reference, so callers must call
 * notifyDataSetChanged after changing it.
 */
package com.galleno.zjmall.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.galleno.zjmall.R;
import com.galleno.zjmall.cart.CartFragment;
import com.galleno.zjmall.model.Car2Model;
import com.galleno.zjmall.utils.GlideUtil;

import java.util.List;

public class CartFootViewAdapter extends BaseAdapter {

    private List<Car2Model.AllListBean> aData;
    private Context mContext;
    private CartFragment cartFragment;

    public CartFootViewAdapter(List<Car2Model.AllListBean> aData, Context mContext, CartFragment cartFragment) {
        this.aData = aData;
        this.mContext = mContext;
        this.cartFragment = cartFragment;
    }

    @Override
    public int getCount() {
        return aData.size();
    }

    @Override
    public Object getItem(int i) {
        return aData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they shift when rows are removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row inflates the layout and stores its holder in the tag, while a recycled row
        // reads the holder back, so findViewById runs once per view.
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.cart_footview_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Car2Model.AllListBean bean = aData.get(i);
        holder.sk_tv.setText("已选："+bean.propertySign);
        holder.title_tv.setText(bean.commodityName);
        GlideUtil.load(mContext,bean.picUrl,holder.goods_image);
        // Copied into an effectively final local so the lambda can capture it.
        ViewHolder finalHolder = holder;
        // The listener is replaced on every bind, so i and bean always match the row's current
        // position.
        holder.btnDelete.setOnClickListener((v)->{
            finalHolder.swipeMenuLayout.quickClose();
            cartFragment.failuredelete(""+bean.detailId,i);
        });
        return view;
    }

    static class ViewHolder {
        Button btnDelete;
        SwipeMenuLayout swipeMenuLayout;
        ImageView goods_image;
        TextView title_tv;
        TextView prce_tv;
        TextView sk_tv;

        public ViewHolder(View view) {
            btnDelete = view.findViewById(R.id.btnDelete);
            swipeMenuLayout = view.findViewById(R.id.swipeMenuLayout);
            goods_image = view.findViewById(R.id.goods_image);

            title_tv = view.findViewById(R.id.title_tv);
            prce_tv = view.findViewById(R.id.prce_tv);
            sk_tv = view.findViewById(R.id.sk_tv);

        }
    }
}
