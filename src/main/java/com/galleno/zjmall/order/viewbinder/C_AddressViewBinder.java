/*
 * Renders the address row of the confirm-order list from a NewCartData whose object carries an
 * AddressModel.AddressInfo. Binding chooses between showing the saved address and showing an
 * add-address prompt. Tapping either view calls back into the owning ConfirmOrderNewActivity to
 * open address management.
 */
package com.galleno.zjmall.order.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.cart.viewbinder.NewCartData;
import com.galleno.zjmall.model.AddressModel;
import com.galleno.zjmall.order.ConfirmOrderNewActivity;
import com.galleno.zjmall.view.multitype.ItemViewBinder;

public class C_AddressViewBinder extends ItemViewBinder<NewCartData, C_AddressViewBinder.ViewHolder> {

    /**
     * The owning activity, used only as the target of the tap callbacks.
     */
    ConfirmOrderNewActivity confirmOrderNewActivity;

    public C_AddressViewBinder(ConfirmOrderNewActivity confirmOrderNewActivity) {
        this.confirmOrderNewActivity = confirmOrderNewActivity;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.item_address_view_binder, parent,
                false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NewCartData item) {
        // item.object must be an AddressInfo or null; any other type throws ClassCastException
        // here.
        AddressModel.AddressInfo addressinfo = (AddressModel.AddressInfo) item.object;
        // An id above zero counts as a saved address, so an id of 0 or a null object falls to the
        // add-address branch. Both branches set both visibilities because a recycled holder may
        // keep state from a previous bind.
        if (addressinfo != null && addressinfo.infraReceAddressId > 0) {
            holder.address_ll.setVisibility(View.VISIBLE);
            holder.add_address_rl.setVisibility(View.GONE);
            holder.logisticsName_tv.setText(addressinfo.logisticsName);
            holder.mobilePhone_tv.setText(addressinfo.mobilePhone);
            // The parts are joined with no separator, and a null part appears as the text null.
            holder.address_tv.setText(addressinfo.detailedProvince
                    + addressinfo.detailedCity
                    + addressinfo.detailedDistrict
                    + addressinfo.detailedAddress);
        } else {
            holder.add_address_rl.setVisibility(View.VISIBLE);
            holder.address_ll.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout address_ll;
        RelativeLayout add_address_rl;
        TextView logisticsName_tv;
        TextView mobilePhone_tv;
        TextView address_tv;


        ViewHolder(View itemView) {
            super(itemView);
            this.address_ll = (LinearLayout) itemView.findViewById(R.id.address_ll);
            this.add_address_rl = (RelativeLayout) itemView.findViewById(R.id.add_address_rl);
            this.logisticsName_tv = (TextView) itemView.findViewById(R.id.logisticsName_tv);
            this.mobilePhone_tv = (TextView) itemView.findViewById(R.id.mobilePhone_tv);
            this.address_tv = (TextView) itemView.findViewById(R.id.address_tv);

            // Listeners are set once per holder rather than on each bind. Both rows lead to the
            // same activity call, whichever branch is visible.
            this.add_address_rl.setOnClickListener(view -> {
                C_AddressViewBinder.this.confirmOrderNewActivity.startAddressManageAry();
            });
            this.address_ll.setOnClickListener(view -> {
                C_AddressViewBinder.this.confirmOrderNewActivity.startAddressManageAry();
            });
        }
    }
}
