/*
 * Binds a shop header row. The item's object is a NewConfirmOrderModel.DataBean: its logo URL goes
 * through GlideUtil into the image view, and its shop name goes into the text view. The row has no
 * click handling.
 */
package com.galleno.zjmall.order.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.cart.viewbinder.NewCartData;
import com.galleno.zjmall.entity.NewConfirmOrderModel;
import com.galleno.zjmall.order.ConfirmOrderNewActivity;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.view.multitype.ItemViewBinder;

public class C_StoreViewBinder extends ItemViewBinder<NewCartData, C_StoreViewBinder.ViewHolder> {
    /**
     * Holds the confirm-order activity despite its name; it is passed to GlideUtil as the load
     * context.
     */
    ConfirmOrderNewActivity newCartFragment;

    public C_StoreViewBinder(ConfirmOrderNewActivity newCartFragment) {
        this.newCartFragment = newCartFragment;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_store2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NewCartData cartData) {
        // Needs the item's object to be a DataBean; any other type throws ClassCastException.
        NewConfirmOrderModel.DataBean dataBean = (NewConfirmOrderModel.DataBean) cartData.object;
        GlideUtil.load(newCartFragment, dataBean.getShopLogoUrl(), holder.shoplogo_iamge);
        holder.shopname_tv.setText(dataBean.getShopName());
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView shoplogo_iamge;
        private TextView shopname_tv;

        ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every rebind.
            shoplogo_iamge = (ImageView) itemView.findViewById(R.id.shoplogo_iamge);
            shopname_tv = (TextView) itemView.findViewById(R.id.shopname_tv);
        }
    }
}
