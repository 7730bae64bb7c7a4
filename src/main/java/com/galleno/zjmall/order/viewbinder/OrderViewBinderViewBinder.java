/*
 * Inflates item_order_view_binder for OrderViewBinder items and binds nothing. The holder keeps no
 * view references and onBindViewHolder is empty, so each row shows only what the layout itself
 * contains.
 */
package com.galleno.zjmall.order.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galleno.zjmall.R;
import com.galleno.zjmall.view.multitype.ItemViewBinder;

public class OrderViewBinderViewBinder extends ItemViewBinder<OrderViewBinder, OrderViewBinderViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_order_view_binder, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Static, since it needs no state from the enclosing binder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OrderViewBinder orderViewBinder) {

    }
}
