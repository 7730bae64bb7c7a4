/*
 * Renders one valid goods row in the cart. onBindViewHolder takes the commodity held in
 * NewCartData.object and shows its image, name, property sign, price and quantity. It also keeps
 * the row data on the holder. The holder's listeners are set once, in its constructor, and read
 * that stored row data only when clicked, so a recycled holder always acts on whichever item it
 * was last bound to. Quantity buttons change the shown number and the commodity's number locally,
 * then report the step to NewCartFragment. The checkbox, delete and favorite actions also hand off
 * to the fragment, which owns the cart state.
 */
package com.galleno.zjmall.cart.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
 * 描述：购物车有效商品ViewBinder
 */
public class GoodsViewBinder extends ItemViewBinder<NewCartData, GoodsViewBinder.ViewHolder> {
    /**
     * Fragment that receives every row action and supplies the Context and Activity for image
     * loading and navigation.
     */
    NewCartFragment newCartFragment;

    public GoodsViewBinder(NewCartFragment newCartFragment) {
        this.newCartFragment = newCartFragment;
    }

    @NonNull
    @Override
    protected GoodsViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_valid_goods, parent, false);
        return new GoodsViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull GoodsViewBinder.ViewHolder holder,
                                    @NonNull NewCartData newCartData) {
        // Must be stored before any click, because every listener reads validGoods to find the
        // commodity it acts on.
        holder.validGoods = newCartData;
        holder.goods_checkbox.setChecked(newCartData.isSelected);
        // For this row type, object holds a CommodityListBean, so this cast fails if the adapter
        // pairs a different payload with this binder.
        NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean goods = (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean) newCartData.object;
        GlideUtil.load(newCartFragment.getContext(), goods.getPicUrl(), holder.goods_image);
        holder.title_tv.setText(goods.getCommodityName());
        holder.sk_tv.setText("已选:" + goods.getPropertySign());
        holder.prce_tv.setText("¥" + goods.getSellingPrice());
        holder.etAmount.setText(String.valueOf(goods.getNumber()));
    }

    /**
     * Non-static so the listeners can reach the binder's newCartFragment.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
            root_rl = itemView.findViewById(R.id.root_rl);
            root_rl.setOnClickListener(v -> {
                NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean goods = (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean) validGoods.object;
                GoodsDetailsActivity.startactivity(newCartFragment.getActivity(), goods.getCommodityId());
            });
            btnDecrease = itemView.findViewById(R.id.btnDecrease);
            btnIncrease = itemView.findViewById(R.id.btnIncrease);
            btnDecrease.setOnClickListener(v -> {
                NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean goods = (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean) validGoods.object;
                // Decrease reads the quantity from the text view, so it starts from what is
                // currently shown.
                int amount = Integer.parseInt(etAmount.getText().toString());
                // Quantity never drops below 1: with "3" shown the click sets 2 on the view and
                // the model and sends one "jian" step, while with "1" shown nothing happens and no
                // request is made.
                if (amount > 1) {
                    amount--;
                    etAmount.setText(String.valueOf(amount));
                    goods.setNumber(amount);
                    newCartFragment.addCart(goods.getDetailId() + "", "1", "jian");
                }
            });
            btnIncrease.setOnClickListener(v -> {
                NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean goods = (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean) validGoods.object;
                // Increase reads the model's number instead of the text. With number 2 it shows
                // and stores 3 and sends one "jia" step, and a number of 0 or less makes the click
                // do nothing.
                int amount = goods.getNumber();
                if (amount >= 1) {
                    amount++;
                    etAmount.setText(String.valueOf(amount));
                    goods.setNumber(amount);
                    newCartFragment.addCart(goods.getDetailId() + "", "1", "jia");
                }
            });
            etAmount = itemView.findViewById(R.id.etAmount);
            etAmount.setOnClickListener(v -> {
                NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean goods = (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean) validGoods.object;
                int amount = Integer.parseInt(etAmount.getText().toString());
                // Passes the typed amount, the detail id and the row position to the fragment
                // without changing the view or the model here.
                newCartFragment.udaperGoodsNumber(amount, goods.getDetailId() + "", getAdapterPosition());
            });

            prce_tv = itemView.findViewById(R.id.prce_tv);
            sk_tv = itemView.findViewById(R.id.sk_tv);
            title_tv = itemView.findViewById(R.id.title_tv);
            goods_image = itemView.findViewById(R.id.goods_image);
            btnfavorites = itemView.findViewById(R.id.btnfavorites);
            goods_checkbox = itemView.findViewById(R.id.goods_checkbox);
            goods_checkbox.setOnClickListener(v -> {
                // The flag is flipped before asking the fragment, so isCheckALl sees the new
                // value. The shop checkbox is then cleared unless every item of that shop is
                // selected.
                validGoods.isSelected = !validGoods.isSelected;
                goods_checkbox.setChecked(validGoods.isSelected);
                if (!newCartFragment.isCheckALl(validGoods.shopId)) {
                    newCartFragment.cancelshopCheck(validGoods.shopId);
                } else {
                    newCartFragment.checkShop(validGoods.shopId);
                }
            });

            swipeMenuLayout = itemView.findViewById(R.id.swipeMenuLayout);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(v -> {
                NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean goods = (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean) validGoods.object;
                int pos = getAdapterPosition();
                // getAdapterPosition returns -1 when the holder is not tied to a position, for
                // example while its row is being removed, and then the click is ignored.
                if (pos != -1) {
                    swipeMenuLayout.quickClose();
                    newCartFragment.slideDeleteGoods(goods.getDetailId(), pos, validGoods.shopId);
                }
            });
            btnfavorites.setOnClickListener(v -> {
                NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean goods = (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean) validGoods.object;
                int pos = getAdapterPosition();
                if (pos != -1) {
                    swipeMenuLayout.quickClose();
                    // Gives the fragment both the commodity id and the detail id, plus the
                    // position and shop, so it can favorite the commodity and drop this row.
                    newCartFragment.slideDeleteCollected(goods.getCommodityId(), goods.getDetailId(), pos,  validGoods.shopId);
                }
            });
        }

        SwipeMenuLayout swipeMenuLayout;
        RelativeLayout root_rl;
        TextView prce_tv, sk_tv, title_tv,etAmount;
        ImageView goods_image;
        Button btnDelete, btnDecrease, btnIncrease, btnfavorites;
        CheckBox goods_checkbox;
        /**
         * Null until the first bind, and replaced on every rebind.
         */
        NewCartData validGoods;
    }

}
