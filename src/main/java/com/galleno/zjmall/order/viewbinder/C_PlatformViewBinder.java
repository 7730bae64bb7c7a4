/*
 * Binds the platform-coupon row of the confirm-order list. Its label and trailing arrow follow
 * NewCartData.plaformtext. A tap scans the activity's items for shop summaries (type 4). If every
 * one of them already has a couponId, a toast appears; otherwise, unless the last load was type
 * "2" and empty, it records pos and calls getCoupon2.
 */
package com.galleno.zjmall.order.viewbinder;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.cart.viewbinder.NewCartData;
import com.galleno.zjmall.order.ConfirmOrderNewActivity;
import com.galleno.zjmall.order.resultdata.Type_6Body;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.view.multitype.ItemViewBinder;

public class C_PlatformViewBinder extends ItemViewBinder<NewCartData, C_PlatformViewBinder.ViewHolder> {
    ConfirmOrderNewActivity confirmOrderNewActivity;

    public C_PlatformViewBinder(ConfirmOrderNewActivity confirmOrderNewActivity) {
        this.confirmOrderNewActivity = confirmOrderNewActivity;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_c__platform, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NewCartData content) {
        String plaformtext = content.plaformtext;
        // The three checks are independent. Text matching none of them leaves the recycled view's
        // earlier text and drawable unchanged.
        if ("无".equals(plaformtext)) {
            holder.platformcoupon_tv.setText("无");
            holder.platformcoupon_tv.setCompoundDrawables(null, null, null, null);
        }
        if ("请选择平台优惠劵".equals(plaformtext)) {
            Drawable drawable = confirmOrderNewActivity.getResources().getDrawable(R.mipmap.right_rr);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.platformcoupon_tv.setText("请选择平台优惠劵");
            // Uses the bounds set above and places the arrow on the right side only.
            holder.platformcoupon_tv.setCompoundDrawables(null, null, drawable, null);
        }
        // Any text containing 减 is shown as it is; the drawable from an earlier bind is not
        // touched here.
        if (plaformtext.contains("减")) {
            holder.platformcoupon_tv.setText(plaformtext);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView platformcoupon_tv;

        ViewHolder(View itemView) {
            super(itemView);
            platformcoupon_tv = (TextView) itemView.findViewById(R.id.platformcoupon_tv);
            platformcoupon_tv.setOnClickListener(v -> {
                // count is the number of type-4 items, and ecount is how many of them have a
                // couponId. With 3 shops all holding a couponId, 3 == 3 and the toast shows. With
                // 2 of 3, the coupon list opens. With no type-4 items, 0 == 0 and the toast also
                // shows.
                int count = 0;
                int ecount = 0;
                // Raw double cast of the activity's items; any entry that is not a NewCartData
                // throws ClassCastException during the loop.
                for (NewCartData data : (Iterable<NewCartData>) (Iterable) confirmOrderNewActivity.items) {
                    if (data.type == 4) {
                        count += 1;
                        Type_6Body type_6Body = (Type_6Body) data.object;
                        if (ObjectUtils.checkStr(type_6Body.couponId)) {
                            ecount += 1;
                        }
                    }
                }
                if (count == ecount) {
                    ToastUtils.showToast("店铺优惠劵和平台优惠劵不能同时使用");
                } else {
                    // When the last coupon load was type "2" and storeCouponInfos is empty, the
                    // tap does nothing.
                    if (confirmOrderNewActivity.couponType.equals("2") && confirmOrderNewActivity.storeCouponInfos.isEmpty()) {

                    } else {
                        // Records the tapped row so the activity knows which row asked for the
                        // platform coupons.
                        confirmOrderNewActivity.pos = getAdapterPosition();
                        confirmOrderNewActivity.getCoupon2();
                    }

                }

            });
        }
    }
}
