/*
 * Renders one commodity row of the confirm-order list from a NewCartData whose object is a
 * NewConfirmOrderModel commodity entry. Each bind loads the picture through GlideUtil with the
 * owning activity and fills in the title, selected properties and price. The row reuses a
 * swipe-menu layout but has swiping turned off.
 */
package com.galleno.zjmall.order.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.galleno.zjmall.R;
import com.galleno.zjmall.cart.viewbinder.NewCartData;
import com.galleno.zjmall.entity.NewConfirmOrderModel;
import com.galleno.zjmall.order.ConfirmOrderNewActivity;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.view.multitype.ItemViewBinder;

public class C_GoodsViewBinder extends ItemViewBinder<NewCartData, C_GoodsViewBinder.ViewHolder> {
    /**
     * Holds the owning ConfirmOrderNewActivity, which GlideUtil.load receives with each image
     * request.
     */
    ConfirmOrderNewActivity newCartFragment;

    public C_GoodsViewBinder(ConfirmOrderNewActivity newCartFragment) {
        this.newCartFragment = newCartFragment;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_shelves_goods, parent,
                false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NewCartData item) {
        // item.object must be a CommodityListBean. A null object fails at the first getter call,
        // and any other type fails at this cast.
        NewConfirmOrderModel.DataBean.AllListBean.CommodityListBean shelvesGoodsInfo = (NewConfirmOrderModel
                .DataBean
                .AllListBean.CommodityListBean) item.object;
        GlideUtil.load(newCartFragment, shelvesGoodsInfo.getPicUrl(), holder.goods_image);
        holder.title_tv.setText(shelvesGoodsInfo.getCommodityName());
        // The property sign is shown after a fixed label, and string concatenation turns a null
        // value into the text null.
        holder.sk_tv.setText("已选:" + shelvesGoodsInfo.getPropertySign());
        // The price is concatenated exactly as returned, so no rounding or formatting is applied
        // here.
        holder.prce_tv.setText("¥" + shelvesGoodsInfo.getSellingPrice());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        Button btnfavorites;
        ImageView goods_image;
        SwipeMenuLayout swipeMenuLayout;
        Button btnDelete;
        TextView prce_tv;
        TextView sk_tv;
        TextView title_tv;

        ViewHolder(View itemView) {
            super(itemView);
            this.prce_tv = (TextView) itemView.findViewById(R.id.prce_tv);
            this.sk_tv = (TextView) itemView.findViewById(R.id.sk_tv);
            this.title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            this.goods_image = (ImageView) itemView.findViewById(R.id.goods_image);
            this.btnfavorites = (Button) itemView.findViewById(R.id.btnfavorites);
            this.swipeMenuLayout = (SwipeMenuLayout) itemView.findViewById(R.id.swipeMenuLayout);
            // Swiping is turned off once, when the holder is created, so it stays off for every
            // item later bound to it.
            swipeMenuLayout.setSwipeEnable(false);
            this.btnDelete = (Button) itemView.findViewById(R.id.btnDelete);
        }
    }
}
