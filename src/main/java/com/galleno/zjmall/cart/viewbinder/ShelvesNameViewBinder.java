/*
 * Renders the fixed heading row above the sold-out section. It only inflates a static layout and
 * binds no item data.
 */
package com.galleno.zjmall.cart.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galleno.zjmall.R;
import com.galleno.zjmall.view.multitype.ItemViewBinder;

/**
 * 描述：下架商品标题ViewBinder
 */
public class ShelvesNameViewBinder extends ItemViewBinder<NewCartData, ShelvesNameViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ShelvesNameViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_shelves_name, parent, false);
        return new ShelvesNameViewBinder.ViewHolder(root);
    }

    /**
     * Nothing to bind, because the layout shows no per-item content, so the row data is ignored.
     */
    @Override
    protected void onBindViewHolder(@NonNull ShelvesNameViewBinder.ViewHolder holder,
                                    @NonNull NewCartData removalGoodsda) {

    }

    /**
     * Static, since it needs no binder state and sets no listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
