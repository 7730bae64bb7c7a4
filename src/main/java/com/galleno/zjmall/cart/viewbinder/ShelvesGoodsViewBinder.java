/*
 * Renders one sold-out goods row. It shows the commodity's image, name, property sign and price,
 * with no checkbox and no quantity controls. Tapping the row opens the goods details for the
 * commodity id. The swipe menu's delete button asks NewCartFragment to remove the item by detail
 * id and row position, then closes the menu. As in the valid-goods row, listeners are set once per
 * holder and read the row data stored at bind time, so they act on the item currently bound.
 */
package com.galleno.zjmall.cart.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.galleno.zjmall.R;
import com.galleno.zjmall.cart.NewCartFragment;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.view.multitype.ItemViewBinder;

/**
 * 描述：下架商品ViewBinder
 */
public class ShelvesGoodsViewBinder extends ItemViewBinder<NewCartData, ShelvesGoodsViewBinder.ViewHolder> {
    NewCartFragment newCartFragment;

    public ShelvesGoodsViewBinder(NewCartFragment newCartFragment) {
        this.newCartFragment = newCartFragment;
    }

    @NonNull
    @Override
    protected ShelvesGoodsViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_shelves_goods, parent, false);
        return new ShelvesGoodsViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ShelvesGoodsViewBinder.ViewHolder holder,
                                    @NonNull NewCartData newCartData) {
        holder.newCartData = newCartData;
        // Sold-out rows carry a CommodityListBeanX in object, not the CommodityListBean used by
        // valid rows.
        NewCartModel.DataBean.SoldOutCommoditiesBean.CommodityListBeanX goods = (NewCartModel.DataBean.SoldOutCommoditiesBean.CommodityListBeanX) newCartData.object;
        GlideUtil.load(newCartFragment.getContext(), goods.getPicUrl(), holder.goods_image);
        holder.title_tv.setText(goods.getCommodityName());
        holder.sk_tv.setText("已选:" + goods.getPropertySign());
        holder.prce_tv.setText("¥" + goods.getSellingPrice());

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView prce_tv, sk_tv, title_tv;
        ImageView goods_image;
        /**
         * Set on each bind and read by both click listeners, so it must be bound before any click.
         */
        NewCartData newCartData;
        RelativeLayout root_rl;

        ViewHolder(View itemView) {
            super(itemView);

            root_rl = itemView.findViewById(R.id.root_rl);
            root_rl.setOnClickListener(v -> {
                NewCartModel.DataBean.SoldOutCommoditiesBean.CommodityListBeanX goods = (NewCartModel.DataBean.SoldOutCommoditiesBean.CommodityListBeanX) newCartData.object;
                GoodsDetailsActivity.startactivity(newCartFragment.getActivity(), goods.getCommodityId());

            });
            prce_tv = itemView.findViewById(R.id.prce_tv);
            sk_tv = itemView.findViewById(R.id.sk_tv);
            title_tv = itemView.findViewById(R.id.title_tv);
            goods_image = itemView.findViewById(R.id.goods_image);

            swipeMenuLayout = itemView.findViewById(R.id.swipeMenuLayout);
            btnDelete = itemView.findViewById(R.id.btnDelete);

            btnDelete.setOnClickListener(v -> {
                NewCartModel.DataBean.SoldOutCommoditiesBean.CommodityListBeanX goods = (NewCartModel.DataBean.SoldOutCommoditiesBean.CommodityListBeanX) newCartData.object;
                // Passes the holder's current adapter position as given, and closes the swipe menu
                // only after the fragment call returns.
                newCartFragment.failuredelete(goods.getDetailId(), getAdapterPosition());
                swipeMenuLayout.quickClose();
            });

        }

        SwipeMenuLayout swipeMenuLayout;

        Button btnDelete;
    }

}
