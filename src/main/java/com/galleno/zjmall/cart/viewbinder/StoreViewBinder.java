/*
 * Renders the shop header row with the shop's logo, name and a shop-level checkbox. Binding sets
 * the checkbox from the row's isSelected flag. A tap flips that flag and reports the shop id and
 * new state to NewCartFragment, which can then update that shop's goods rows.
 */
package com.galleno.zjmall.cart.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.cart.NewCartFragment;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.view.multitype.ItemViewBinder;

/**
 * 描述：商家ViewBinder
 */
public class StoreViewBinder extends ItemViewBinder<NewCartData, StoreViewBinder.ViewHolder> {
    NewCartFragment newCartFragment;

    public StoreViewBinder(NewCartFragment newCartFragment) {
        this.newCartFragment = newCartFragment;
    }

    @NonNull
    @Override
    protected StoreViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_store, parent, false);
        return new StoreViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull StoreViewBinder.ViewHolder holder,
                                    @NonNull NewCartData stroeData) {
        holder.store = stroeData;
        // The checkbox always mirrors the stored flag on bind, so a recycled view never shows a
        // stale state.
        holder.shop_checkbox.setChecked(stroeData.isSelected);
        // Shop rows carry a CartItemListListBean in object.
        NewCartModel.DataBean.CartItemListListBean cartItemListListBean = (NewCartModel.DataBean.CartItemListListBean) stroeData.object;

        GlideUtil.load(newCartFragment.getContext(), cartItemListListBean.getLogoUrl(), holder.shoplogo_iamge);
        holder.shopname_tv.setText(cartItemListListBean.getShopName());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView shoplogo_iamge;
        private TextView shopname_tv;
        private NewCartData store;
        CheckBox shop_checkbox;

        ViewHolder(View itemView) {
            super(itemView);
            shoplogo_iamge = itemView.findViewById(R.id.shoplogo_iamge);
            shopname_tv = itemView.findViewById(R.id.shopname_tv);
            shop_checkbox = itemView.findViewById(R.id.shop_checkbox);
            shop_checkbox.setOnClickListener(v -> {

                // Updates the flag first and re-syncs the checkbox from it, so the value passed to
                // notifyDataStore matches the stored flag.
                store.isSelected = !store.isSelected;

                shop_checkbox.setChecked(store.isSelected);

                newCartFragment.notifyDataStore(store.shopId, shop_checkbox.isChecked());


            });
        }
    }


}
