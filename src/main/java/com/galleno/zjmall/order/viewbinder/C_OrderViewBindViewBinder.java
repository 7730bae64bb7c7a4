/*
 * Binds the per-shop summary row of the confirm-order list. It reads a Type_6Body from
 * NewCartData.object and computes a subtotal from it. It then shows the item count, subtotal,
 * delivery fee, coupon text and invoice state. The holder's click handlers first write the tapped
 * row into the activity's shared fields (pos, couponType, shopId, shopName), and only then call
 * showinvoice, the dialog or getCoupon, so the activity can tell which row and shop the action is
 * for.
 */
package com.galleno.zjmall.order.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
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

import java.text.DecimalFormat;

public class C_OrderViewBindViewBinder extends ItemViewBinder<NewCartData, C_OrderViewBindViewBinder.ViewHolder> {
    /**
     * Shared with every holder: listeners write pos and the coupon and shop fields here, then call
     * the activity's methods.
     */
    ConfirmOrderNewActivity confirmOrderNewActivity;
    /**
     * Pattern "#0.00" gives exactly two decimals and at least one integer digit, e.g. 93 becomes
     * "93.00" and 0.3 becomes "0.30".
     */
    DecimalFormat df;

    public C_OrderViewBindViewBinder(ConfirmOrderNewActivity confirmOrderNewActivity) {
        this.confirmOrderNewActivity = confirmOrderNewActivity;
        df = new DecimalFormat("#0.00");

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_c__order_view_bind, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NewCartData c_OrderViewBind) {
        // Holders are recycled, so the listeners set up in the constructor read the item from this
        // field, which every bind refreshes.
        holder.c_OrderViewBind = c_OrderViewBind;

        // This cast needs every item routed to this binder to carry a Type_6Body; any other object
        // throws ClassCastException.
        Type_6Body data = (Type_6Body) c_OrderViewBind.object;

        // Subtotal = storetotalprice − couponPrice − splitCouponPrice (only if positive) +
        // totalDeliverPrice. For example, 100 − 10 − 5 + 8 = 93, shown as "¥93.00".
        double allmoney = 0;
        if (ObjectUtils.checkStr(data.couponPrice)) {
            // couponPrice is a String. A value that passes checkStr but is not numeric makes
            // parseDouble throw NumberFormatException.
            allmoney = allmoney - Double.parseDouble(data.couponPrice);
        }
        allmoney += data.storetotalprice;
        int sum = data.totalNumber;
        if (data.splitCouponPrice > 0) {
            allmoney -= data.splitCouponPrice;
        }

        allmoney += data.totalDeliverPrice;
        // fromHtml turns the font tags into colour spans, so only the count and the "¥" subtotal
        // show in #E72027.
        Spanned sp = Html.fromHtml("共<font color=\"#E72027\">" + sum + "</font>件商品" + "     小计:<font color=\"#E72027\">¥" + df.format(allmoney) + "</font>");
        holder.sum_price_tv.setText(sp);

        // A non-zero fee is concatenated without df formatting, unlike the subtotal. A zero fee
        // shows "包邮" instead.
        if (data.totalDeliverPrice != 0 && data.totalDeliverPrice != 0) {
            holder.yunfei_tv.setText("¥" + data.totalDeliverPrice);
        } else {
            holder.yunfei_tv.setText("包邮");
        }


        // Only the exact string "0" counts as no coupon; a value such as "0.0" would still show as
        // "减0.0".
        if (ObjectUtils.checkStr(data.couponPrice) && !"0".equals(data.couponPrice)) {
            holder.coupon_tv.setText("减" + data.couponPrice);
        } else {
            holder.coupon_tv.setText("无");
        }

        holder.invoice_tv.setText(data.note);

        if (ObjectUtils.checkStr(data.invoiceName) && ObjectUtils.checkStr(data.invoiceName)) {
            holder.fabiao_tv.setText("已开票");
        } else {
            holder.fabiao_tv.setText("开票");
        }
    }

    /**
     * Non-static inner class, so the listeners can reach the binder's confirmOrderNewActivity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView fabiao_tv, invoice_tv, sum_price_tv, yunfei_tv, coupon_tv;
        NewCartData c_OrderViewBind;

        ViewHolder(View itemView) {
            super(itemView);
            fabiao_tv = (TextView) itemView.findViewById(R.id.fabiao_tv);
            fabiao_tv.setOnClickListener(v -> {
                // pos is set before the type check, so it changes even when no dialog opens.
                // getAdapterPosition gives NO_POSITION (-1) while the item is being removed.
                confirmOrderNewActivity.pos = getAdapterPosition();
                if (c_OrderViewBind.type == 4) {
                    Type_6Body data = (Type_6Body) c_OrderViewBind.object;
                    confirmOrderNewActivity.showinvoice(data.invoiceName, data.invoiceCode);
                }
            });

            invoice_tv = (TextView) itemView.findViewById(R.id.invoice_tv);

            invoice_tv.setOnClickListener(v -> {
                confirmOrderNewActivity.pos = getAdapterPosition();
                // pos is set first so the activity knows which row opened the dialog, which is
                // shown under the tag "comfirnorder".
                confirmOrderNewActivity.dialog.show(confirmOrderNewActivity.getSupportFragmentManager(), "comfirnorder");
            });

            sum_price_tv = (TextView) itemView.findViewById(R.id.sum_price_tv);

            yunfei_tv = (TextView) itemView.findViewById(R.id.yunfei_tv);

            coupon_tv = (TextView) itemView.findViewById(R.id.coupon_tv);
            coupon_tv.setOnClickListener(v -> {
                // Reads the activity's last list entry, using the adapter's item count for its
                // index. If that entry's plaformtext contains 减, a platform discount text is in
                // place.
                NewCartData data = (NewCartData) confirmOrderNewActivity.items.get(getAdapter().getItemCount() - 1);
                if (data.plaformtext.contains("减")) {
                    //当平台券优化大于0时 不能进行选择优化券 给予提示
                    if (confirmOrderNewActivity.ToCalculateShop() == 1) {
                        ToastUtils.showToast("店铺优惠劵和平台优惠劵不能同时使用");
                        return;
                    }
                }
                // couponType "1" means the store coupon list was the last one loaded; when it was this
                // shop's and came back empty, there is nothing to pick.
                if (confirmOrderNewActivity.couponType.equals("1") && confirmOrderNewActivity.storeCouponInfos.isEmpty()
                        && confirmOrderNewActivity.shopId.equals(c_OrderViewBind.shopId + "")) {
                    ToastUtils.showToast("该优惠券已被领取完");
                } else {
                    // Overwrites the shared fields with this row's shop before getCoupon. The
                    // couponType "1" set here is what the check above compares against on the next
                    // tap.
                    confirmOrderNewActivity.pos = getAdapterPosition();
                    confirmOrderNewActivity.couponType = "1";
                    confirmOrderNewActivity.shopId = c_OrderViewBind.shopId + "";
                    confirmOrderNewActivity.shopName = c_OrderViewBind.shopName;
                    confirmOrderNewActivity.getCoupon();

                }


            });
        }
    }
}
