/*
 * Binds the goods lines of one order on the order details screen, reading order state and shop
 * info from the owning OrderDetailsActivity. A plain line shows picture, name, price, quantity and
 * chosen spec; a suit line adds a header and a nested list of its member goods. The suit header's
 * button and the after-sales button both build the same snapshot of the line and open
 * SubAfterSalesActivity. When that screen returns RESULT_OK, the details activity passes RESULT_OK
 * to its own caller and finishes.
 */
package com.galleno.zjmall.adaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.model.OrderDetailsModel;
import com.galleno.zjmall.model.OrderModel;
import com.galleno.zjmall.order.OrderDetailsActivity;
import com.galleno.zjmall.order.SubAfterSalesActivity;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.avoidonresult.AvoidOnResult;
import com.galleno.zjmall.view.DG_ListView;
import com.galleno.zjmall.viewgroup.adapter.CommonAdapter;
import com.galleno.zjmall.viewgroup.adapter.ViewHolder;

import java.util.List;

public class OrderDetailsGoodsAdapter extends BaseQuickAdapter<OrderDetailsModel.CommoditiesBean, BaseViewHolder> {
    /**
     * Source of orderStatus, shopName and shopLogoUrl, which are read at bind and click time
     * rather than copied in.
     */
    OrderDetailsActivity orderDetailsActivity;

    /**
     * The activity must stay usable while the list is shown, since binds and clicks read it
     * directly.
     */
    public OrderDetailsGoodsAdapter(@Nullable List<OrderDetailsModel.CommoditiesBean> data,OrderDetailsActivity orderDetailsActivity) {
        super(R.layout.confirm_order_goods_layout, data);
        this.orderDetailsActivity=orderDetailsActivity;
    }

    /**
     * Visibilities are set in both branches on each bind, because recycled rows would otherwise
     * keep the previous line's state.
     */
    @Override
    protected void convert(BaseViewHolder helper, OrderDetailsModel.CommoditiesBean item) {
        TextView prce_tv= (TextView) helper.getView(R.id.prce_tv);
        RelativeLayout retail_rl=helper.getView(R.id.goods_rl);
        // goods_rl shows only for a positive commodityId; for example, commodityId 0 or -1 hides
        // it.
        if (item.commodityId>0){
            retail_rl.setVisibility(View.VISIBLE);
        }else {
            retail_rl.setVisibility(View.GONE);
        }
        helper.getView(R.id.number_tv).setVisibility(View.VISIBLE);
        helper.getView(R.id.sk_tv).setVisibility(View.VISIBLE);
        GlideUtil.load(mContext,item.commodityPic, (ImageView) helper.getView(R.id.goods_image));
        helper.setText(R.id.title_tv,item.commodityName);
        helper.setText(R.id.prce_tv,"¥"+item.sellPrice);
        // The price colour is set in code on every bind, overriding whatever the layout declares.
        prce_tv.setTextColor(Color.parseColor("#D33718"));
        helper.setText(R.id.number_tv,"x"+item.number);
        helper.setText(R.id.sk_tv,"已选:"+item.specValue);
        RelativeLayout suit_name_rl=helper.getView(R.id.suit_name_rl);
        DG_ListView suit_lv=helper.getView(R.id.suit_lv);
        String suitTotalPrice = item.totalPrice;
        // A non-empty suitName marks a suit line. Only then are its header, nested list and suit
        // after-sales button enabled.
        if (ObjectUtils.checkStr(item.suitName)){
            suit_name_rl.setVisibility(View.VISIBLE);
            suit_lv.setVisibility(View.VISIBLE);
            helper.setText(R.id.suit_name_tv,item.suitName);
            helper.getView(R.id.pingjia_suit_tv).setOnClickListener(view -> {
                Intent intent=new Intent(mContext, SubAfterSalesActivity.class);
                // The snapshot carries display fields, snapshot ids and the shop's name and logo.
                // picturePath takes picUrl for suits and commodityPic otherwise.
                OrderModel.CommoditiesInfo commoditiesInfo=new OrderModel.CommoditiesInfo();
                commoditiesInfo.commodityName=item.commodityName;
                commoditiesInfo.productPrice=item.sellPrice+"";
                commoditiesInfo.number=item.number+"";
                commoditiesInfo.suitName=item.suitName;
                if (ObjectUtils.checkStr(item.suitName)){
                    commoditiesInfo.picturePath=item.picUrl;
                }else {
                    commoditiesInfo.picturePath=item.commodityPic;
                }
                commoditiesInfo.suitTotalPrice=item.suitTotalPrice;
                commoditiesInfo.orderSuitSnapshotId=item.orderSuitId;
                commoditiesInfo.snapshotId=item.snapshotId;
                commoditiesInfo.shopName=orderDetailsActivity.shopName;
                commoditiesInfo.shopLogoUrl=orderDetailsActivity.shopLogoUrl;
                commoditiesInfo.discountPrice=item.discountPrice;
                intent.putExtra("commoditiesInfo", commoditiesInfo);
                // AvoidOnResult delivers the result to this lambda instead of onActivityResult.
                // Only RESULT_OK closes the details screen; any other code leaves it open.
                new AvoidOnResult(orderDetailsActivity).startForResult(intent, (resultCode, data) -> {
                    if (resultCode==Activity.RESULT_OK) {
                        orderDetailsActivity.setResult(Activity.RESULT_OK);
                        orderDetailsActivity.finish();
                    }
                });
            });
        }else {
            suit_name_rl.setVisibility(View.GONE);
            suit_lv.setVisibility(View.GONE);
        }
        List<OrderModel.Goods> suitList = item.suitList;
        // A new CommonAdapter is built on each bind. An empty or missing suitList sets the adapter
        // to null, so a recycled row drops the previous line's members.
        if (ObjectUtils.checkList(suitList)){
            suit_lv.setAdapter(new CommonAdapter<OrderModel.Goods>(mContext,suitList,R.layout.order_item_goods) {
                @Override
                public void convert(ViewHolder holder, OrderModel.Goods bean, int position) {
                    GlideUtil.load(mContext,bean.commodityPic, (ImageView) holder.getView(R.id.goods_image));
                    holder.setText(R.id.title_tv,bean.commodityName);
                    holder.getView(R.id.sk_tv).setVisibility(View.GONE);
                    holder.setText(R.id.prce_tv,"¥"+bean.realPrice);
                }
            });
        }else {
            suit_lv.setAdapter(null);
        }
        TextView aftersales_tv=helper.getView(R.id.aftersales_tv);
        // Visibility is decided twice, and the second check overrides the first. The final rule is
        // visible when orderStatus is 2 to 5 and afterFlag is not set, hidden otherwise.
        if (orderDetailsActivity.orderStatus==2||
                orderDetailsActivity.orderStatus==3||
                orderDetailsActivity.orderStatus==4||
                orderDetailsActivity.orderStatus==5){
            aftersales_tv.setVisibility(View.VISIBLE);
        }else {
            aftersales_tv.setVisibility(View.GONE);
        }
        // For example, orderStatus 3 with afterFlag false shows the button; afterFlag true, or
        // orderStatus 1 or 6, hides it.
        if (item.afterFlag||orderDetailsActivity.orderStatus==6||
                orderDetailsActivity.orderStatus<2||orderDetailsActivity.orderStatus>5){
            aftersales_tv.setVisibility(View.GONE);
        }else {
            aftersales_tv.setVisibility(View.VISIBLE);
        }
        // The listener is attached on every bind even when the button is hidden, since a GONE view
        // receives no clicks.
        aftersales_tv.setOnClickListener(view -> {
            Intent intent=new Intent(mContext, SubAfterSalesActivity.class);
            OrderModel.CommoditiesInfo commoditiesInfo=new OrderModel.CommoditiesInfo();
            commoditiesInfo.commodityName=item.commodityName;
            commoditiesInfo.productPrice=item.sellPrice+"";
            commoditiesInfo.number=item.number+"";
            commoditiesInfo.suitName=item.suitName;
            // Same picture rule as the suit button: a suit line shows picUrl and a plain line
            // shows commodityPic.
            if (ObjectUtils.checkStr(item.suitName)){
                commoditiesInfo.picturePath=item.picUrl;
            }else {
                commoditiesInfo.picturePath=item.commodityPic;
            }
            commoditiesInfo.suitTotalPrice=item.suitTotalPrice;
            commoditiesInfo.orderSuitSnapshotId=item.orderSuitId;
            commoditiesInfo.snapshotId=item.snapshotId;
            commoditiesInfo.shopName=orderDetailsActivity.shopName;
            commoditiesInfo.shopLogoUrl=orderDetailsActivity.shopLogoUrl;
            commoditiesInfo.discountPrice=item.discountPrice;
            intent.putExtra("commoditiesInfo", commoditiesInfo);
            new AvoidOnResult(orderDetailsActivity).startForResult(intent, (resultCode, data) -> {
                if (resultCode==Activity.RESULT_OK) {
                    orderDetailsActivity.setResult(Activity.RESULT_OK);
                    orderDetailsActivity.finish();
                }
            });
        });
       
    }
}
