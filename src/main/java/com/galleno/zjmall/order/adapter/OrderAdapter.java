/*
 * Renders a flat list of order rows in three layouts, picked by each item's type field: a shop
 * header (1), one commodity (2) and a footer with totals and action buttons (3). The caller must
 * pair types with payloads: types 1 and 3 are cast to ShopListInfo and type 2 to CommoditiesInfo.
 * Taps open detail, evaluation, after-sales, refund or logistics screens through AvoidOnResult,
 * and every result callback that receives RESULT_OK asks the owning OrderItemFragment to reload
 * through getOrderData. Footer buttons pass cancel, confirm-receipt and delete to that fragment.
 * Order statuses arrive as strings and are parsed to ints before any branching.
 */
package com.galleno.zjmall.order.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.galleno.zjmall.R;
import com.galleno.zjmall.model.OrderModel;
import com.galleno.zjmall.order.ArefundOrderActivity;
import com.galleno.zjmall.order.LogisticsActivity;
import com.galleno.zjmall.order.OrderDetails2Activity;
import com.galleno.zjmall.order.OrderDetailsActivity;
import com.galleno.zjmall.order.OrderItemFragment;
import com.galleno.zjmall.order.SubAfterSalesActivity;
import com.galleno.zjmall.order.SubEvaluationActivity;
import com.galleno.zjmall.order.SubEvaluationBoxActivity;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.avoidonresult.AvoidOnResult;
import com.galleno.zjmall.view.DG_ListView;
import com.galleno.zjmall.viewgroup.adapter.CommonAdapter;
import com.galleno.zjmall.viewgroup.adapter.ViewHolder;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderAdapter.OrderAdapterData, BaseViewHolder> {

    /**
     * Supplies the Activity for every launch and the reload, cancel, confirm and delete actions;
     * it is set once in the constructor and must not be null when a row is tapped.
     */
    OrderItemFragment orderFragment;

    public OrderAdapter(@Nullable List<OrderAdapterData> data, OrderItemFragment orderFragment) {
        super(data);
        // The delegate maps each item to a layout by its type field; only types 1, 2 and 3 are
        // registered below.
        setMultiTypeDelegate(new MultiTypeDelegate<OrderAdapterData>() {
            @Override
            protected int getItemType(OrderAdapterData object) {
                return object.type;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.order_item_title)
                .registerItemType(2, R.layout.order_item_centet)
                .registerItemType(3, R.layout.order_item_buttom);

        this.orderFragment = orderFragment;
    }

    /**
     * Branches on the view type taken from OrderAdapterData.type; a payload of the wrong model
     * class for its type throws ClassCastException at the cast.
     */
    @Override
    protected void convert(BaseViewHolder helper, OrderAdapterData parentItem) {

        int itemPosition = helper.getAdapterPosition();

        switch (helper.getItemViewType()) {
            case 1:
                OrderModel.ShopListInfo shopListInfo1 = (OrderModel.ShopListInfo) parentItem.object;
                helper.setText(R.id.shopname_tv, shopListInfo1.shopName);
                GlideUtil.load(mContext, shopListInfo1.shopLogoUrl, (ImageView) helper.getView(R.id.shoplogo_iamge));
                helper.setText(R.id.order_status_tv,  shopListInfo1.orderState);

                // The listener is cleared when the status is empty, so a recycled header does not
                // keep the previous order's click target; a non-empty status must be numeric for
                // parseInt.
                if (ObjectUtils.checkStr(shopListInfo1.orderStatus)) {
                    helper.itemView.setOnClickListener(v -> {
                        startActivity(shopListInfo1.orderCode, Integer.parseInt(shopListInfo1.orderStatus));
                    });
                } else {
                    helper.itemView.setOnClickListener(null);
                }
                break;
            case 2:
                OrderModel.CommoditiesInfo commoditiesInfo = (OrderModel.CommoditiesInfo) parentItem.object;

                RelativeLayout goods_rl = helper.getView(R.id.goods_rl);
                // Rows without a commodityId hide the goods block and show only the parts set
                // below.
                if (ObjectUtils.checkStr(commoditiesInfo.commodityId)) {
                    goods_rl.setVisibility(View.VISIBLE);
                } else {
                    goods_rl.setVisibility(View.GONE);
                }

                // Stays 0 when the status string is empty; 0 matches neither the 4 nor the 5
                // branch, so both action labels end up hidden.
                int orderStatus = 0;

                if (ObjectUtils.checkStr(commoditiesInfo.orderStatus)) {
                    orderStatus = Integer.parseInt(commoditiesInfo.orderStatus);
                }

                // Both views are made visible again first, because recycled rows may have hidden
                // them; sk_tv is hidden only when the status is 4 and evaluateFlag is false.
                helper.getView(R.id.number_tv).setVisibility(View.VISIBLE);
                helper.getView(R.id.sk_tv).setVisibility(View.VISIBLE);
                if (4 == orderStatus && !commoditiesInfo.evaluateFlag) {
                    helper.getView(R.id.sk_tv).setVisibility(View.GONE);
                }

                GlideUtil.load(mContext, commoditiesInfo.picturePath, (ImageView) helper.getView(R.id.goods_image));
                helper.setText(R.id.title_tv, commoditiesInfo.commodityName);
                helper.setText(R.id.prce_tv, "¥" + commoditiesInfo.priceRange);
                ((TextView) helper.getView(R.id.prce_tv)).setTextColor(Color.parseColor("#D33718"));
                helper.setText(R.id.number_tv, "x" + commoditiesInfo.number);
                helper.setText(R.id.sk_tv, "已选:" + commoditiesInfo.specValue);

                RelativeLayout suit_name_rl = helper.getView(R.id.suit_name_rl);
                DG_ListView suit_lv = helper.getView(R.id.suit_lv);
                TextView pingjia_suit_tv = helper.getView(R.id.pingjia_suit_tv);

                // Captured at bind time; each evaluation click writes it back into commoditiesInfo
                // before the object is sent as the "commoditiesInfo" extra.
                String totalPrice = commoditiesInfo.totalPrice;
                // The suit header, nested list and suit action label appear only when suitName is
                // non-empty; the action label then follows the same status 4 and 5 rules as
                // pingjia_tv below.
                if (ObjectUtils.checkStr(commoditiesInfo.suitName)) {
                    suit_name_rl.setVisibility(View.VISIBLE);
                    suit_lv.setVisibility(View.VISIBLE);
                    helper.setText(R.id.suit_name_tv, commoditiesInfo.suitName);
                    // Status 4 with evaluateFlag false gives the enabled red label; true gives the
                    // gray label, and a disabled view does not deliver taps to the listener set
                    // after it.
                    if (4 == orderStatus) {
                        if (!commoditiesInfo.evaluateFlag) {
                            pingjia_suit_tv.setText("去评价");
                            pingjia_suit_tv.setEnabled(true);
                            pingjia_suit_tv.setTextColor(Color.parseColor("#ffe72027"));
                            pingjia_suit_tv.setBackgroundResource(R.drawable.bg_red);
                        } else {
                            pingjia_suit_tv.setText("已评价");
                            pingjia_suit_tv.setTextColor(Color.parseColor("#ff909399"));
                            pingjia_suit_tv.setEnabled(false);
                            pingjia_suit_tv.setBackgroundResource(R.drawable.bg_gray);
                        }
                        pingjia_suit_tv.setVisibility(View.VISIBLE);
                        // Opens SubEvaluationBoxActivity when suitName is set, otherwise
                        // SubEvaluationActivity, and both carry the whole commoditiesInfo as an
                        // extra.
                        pingjia_suit_tv.setOnClickListener(v -> {
                            if (ObjectUtils.checkStr(commoditiesInfo.suitName)) {
                                Intent intent  = new Intent(orderFragment.getActivity(),SubEvaluationBoxActivity.class);
                                commoditiesInfo.totalPrice = totalPrice;
                                intent.putExtra("commoditiesInfo", commoditiesInfo );
                                // On RESULT_OK the fragment refetches its orders, so the new
                                // evaluation state reaches this adapter only through that reload.
                                new AvoidOnResult(orderFragment.getActivity()).startForResult(intent, (resultCode, data) -> {
                                    if(resultCode ==Activity.RESULT_OK){
                                        orderFragment.getOrderData();
                                    }

                                });

                            } else {
                                Intent intent  = new Intent(orderFragment.getActivity(),SubEvaluationActivity.class);
                                commoditiesInfo.totalPrice = totalPrice;
                                intent.putExtra("commoditiesInfo", commoditiesInfo );
                                new AvoidOnResult(orderFragment.getActivity()).startForResult(intent, (resultCode, data) -> {
                                    if(resultCode ==Activity.RESULT_OK){
                                        orderFragment.getOrderData();
                                    }

                                });

                            }
                        });
                    } else if (5 == orderStatus) {
                        // Status 5 uses afterFlag the same way: false gives an enabled red
                        // after-sales label, true gives a gray disabled one.
                        if (!commoditiesInfo.afterFlag) {
                            pingjia_suit_tv.setText("申请售后");
                            pingjia_suit_tv.setEnabled(true);
                            pingjia_suit_tv.setTextColor(Color.parseColor("#ffe72027"));
                            pingjia_suit_tv.setBackgroundResource(R.drawable.bg_red);
                        } else {
                            pingjia_suit_tv.setText("已申请售后");
                            pingjia_suit_tv.setTextColor(Color.parseColor("#ff909399"));
                            pingjia_suit_tv.setEnabled(false);
                            pingjia_suit_tv.setBackgroundResource(R.drawable.bg_gray);
                        }

                        pingjia_suit_tv.setVisibility(View.VISIBLE);
                        pingjia_suit_tv.setOnClickListener(v -> {
                            Intent intent  = new Intent(orderFragment.getActivity(),SubAfterSalesActivity.class);
                            intent.putExtra("commoditiesInfo", commoditiesInfo );
                            new AvoidOnResult(orderFragment.getActivity()).startForResult(intent, (resultCode, data) -> {
                                if(resultCode ==Activity.RESULT_OK){
                                    orderFragment.getOrderData();
                                }
                            });

                        });

                    } else {
                        // Any other status, including the default 0, hides the suit action label.
                        pingjia_suit_tv.setVisibility(View.GONE);
                    }
                } else {
                    suit_name_rl.setVisibility(View.GONE);
                    suit_lv.setVisibility(View.GONE);
                }

                // Each suit goods entry is drawn with order_item_goods; a tap on an entry branches
                // on the outer commodity's status, not on the tapped entry.
                List<OrderModel.Goods> suitList = commoditiesInfo.suitList;
                if (ObjectUtils.checkList(suitList)) {
                    suit_lv.setAdapter(new CommonAdapter<OrderModel.Goods>(mContext, suitList, R.layout.order_item_goods) {
                        @Override
                        public void convert(ViewHolder holder, OrderModel.Goods data, int position) {
                            GlideUtil.load(mContext, data.picturePath, (ImageView) holder.getView(R.id.goods_image));

                            holder.setText(R.id.title_tv, data.commodityName);
                            holder.setText(R.id.sk_tv, "已选:" + data.specValue);
                            holder.setText(R.id.prce_tv, "¥" + data.priceRange);
                        }
                    });


                    suit_lv.setOnItemClickListener((parent, view, position, id) -> {
                        OrderModel.Goods goods = suitList.get(position);
                        // The literal "7" is compared as a string; such orders open
                        // ArefundOrderActivity with afterId, and every other non-empty status
                        // opens the detail screen.
                        if ("7".equals(commoditiesInfo.orderStatus)) {
                            Intent intent  = new Intent(orderFragment.getActivity(),ArefundOrderActivity.class);
                            intent.putExtra("afterId", commoditiesInfo.afterId );
                            intent.putExtra("commoditiesInfo", commoditiesInfo );
                            new AvoidOnResult(orderFragment.getActivity()).startForResult(intent, (resultCode, data) -> {
                                if(resultCode ==Activity.RESULT_OK){
                                    orderFragment.getOrderData();
                                }

                            });

                        } else {
                            if (ObjectUtils.checkStr(commoditiesInfo.orderStatus)) {
                                startActivity(commoditiesInfo.orderCode,Integer.parseInt(commoditiesInfo.orderStatus));
                            }
                        }
                    });
                } else {
                    // Clearing the adapter stops a recycled row from showing the suit goods of the
                    // order it held before.
                    suit_lv.setAdapter(null);
                }

                // Example: orderStatus "4" with evaluateFlag false shows the enabled red label,
                // and a tap opens the evaluation screen; status "5" gives the after-sales label;
                // any other status hides it.
                TextView pingjia_tv = helper.getView(R.id.pingjia_tv);
                if (4 == orderStatus) {
                    pingjia_tv.setVisibility(View.VISIBLE);
                    if (!commoditiesInfo.evaluateFlag) {
                        pingjia_tv.setText("去评价");
                        pingjia_tv.setEnabled(true);
                        pingjia_tv.setTextColor(Color.parseColor("#ffe72027"));
                        pingjia_tv.setBackgroundResource(R.drawable.bg_red);
                    } else {
                        pingjia_tv.setText("已评价");
                        pingjia_tv.setTextColor(Color.parseColor("#ff909399"));
                        pingjia_tv.setEnabled(false);
                        pingjia_tv.setBackgroundResource(R.drawable.bg_gray);
                    }

                    pingjia_tv.setOnClickListener(v -> {
                        // Same choice as the suit label: a non-empty suitName selects the bundle
                        // evaluation screen, otherwise the single-item one.
                        if (ObjectUtils.checkStr(commoditiesInfo.suitName)) {
                            Intent intent  = new Intent(orderFragment.getActivity(),SubEvaluationBoxActivity.class);
                            commoditiesInfo.totalPrice = totalPrice;
                            intent.putExtra("commoditiesInfo", commoditiesInfo );
                            new AvoidOnResult(orderFragment.getActivity()).startForResult(intent, (resultCode, data) -> {
                                if(resultCode ==Activity.RESULT_OK){
                                    orderFragment.getOrderData();
                                }

                            });

                        } else {
                            Intent intent  = new Intent(orderFragment.getActivity(),SubEvaluationActivity.class);
                            commoditiesInfo.totalPrice = totalPrice;
                            intent.putExtra("commoditiesInfo", commoditiesInfo );
                            new AvoidOnResult(orderFragment.getActivity()).startForResult(intent, (resultCode, data) -> {
                                if(resultCode ==Activity.RESULT_OK){
                                    orderFragment.getOrderData();
                                }

                            });

                        }

                    });
                } else if (5 == orderStatus) {
                    if (!commoditiesInfo.afterFlag) {
                        pingjia_tv.setText("申请售后");
                        pingjia_tv.setEnabled(true);
                        pingjia_tv.setTextColor(Color.parseColor("#ffe72027"));
                        pingjia_tv.setBackgroundResource(R.drawable.bg_red);
                    } else {
                        pingjia_tv.setText("已申请售后");
                        pingjia_tv.setTextColor(Color.parseColor("#ff909399"));
                        pingjia_tv.setEnabled(false);
                        pingjia_tv.setBackgroundResource(R.drawable.bg_gray);
                    }

                    pingjia_tv.setVisibility(View.VISIBLE);
                    // The listener is attached even when afterFlag is true; the disabled gray
                    // label then ignores taps.
                    pingjia_tv.setOnClickListener(v -> {
                        Intent intent  = new Intent(orderFragment.getActivity(),SubAfterSalesActivity.class);
                        intent.putExtra("commoditiesInfo", commoditiesInfo );
                        new AvoidOnResult(orderFragment.getActivity()).startForResult(intent, (resultCode, data) -> {
                            if(resultCode ==Activity.RESULT_OK){
                                orderFragment.getOrderData();
                            }

                        });

                    });
                } else {
                    pingjia_tv.setVisibility(View.GONE);
                }


                // A tap on the row body follows the same routing as a tap on a suit goods entry:
                // status "7" goes to the refund screen, other non-empty statuses go to the detail
                // screen.
                helper.itemView.setOnClickListener(v -> {
                    if ("7".equals(commoditiesInfo.orderStatus)) {
                        Intent intent  = new Intent(orderFragment.getActivity(),ArefundOrderActivity.class);
                        intent.putExtra("afterId", commoditiesInfo.afterId );
                        intent.putExtra("commoditiesInfo", commoditiesInfo );
                        new AvoidOnResult(orderFragment.getActivity()).startForResult(intent, (resultCode, data) -> {
                            if(resultCode ==Activity.RESULT_OK){
                                orderFragment.getOrderData();
                            }

                        });

                    } else {
                        if (ObjectUtils.checkStr(commoditiesInfo.orderStatus)) {
                            startActivity(commoditiesInfo.orderCode,Integer.parseInt(commoditiesInfo.orderStatus));
                        }
                    }
                });

                break;
            case 3:
                OrderModel.ShopListInfo shopListInfo3 = (OrderModel.ShopListInfo) parentItem.object;
                // Html.fromHtml turns the font tags into colored spans; with commoditiesNum 2 and
                // payTotalPrice 59.00 the count "2" and "¥59.00" are drawn in #E72027.
                String totalPriceHtml = "共<font color=\"#E72027\">" + shopListInfo3.commoditiesNum
                        + "</font>件商品，合计:<font color=\"#E72027\">¥" + shopListInfo3.payTotalPrice + "</font>";

                helper.setText(R.id.totalPrice_tv, Html.fromHtml(totalPriceHtml));
                helper.setText(R.id.orderCode_tv, "订单号:" + shopListInfo3.orderCode);

                TextView left_tv = helper.getView(R.id.left_tv);
                TextView right_tv = helper.getView(R.id.right_tv);
                TextView pingjia_tisp_tv = helper.getView(R.id.pingjia_tisp_tv);
                // An empty status leaves 0, for which setButtomText hides both buttons and the
                // evaluation tip.
                int orderStatus1 = 0;
                if (ObjectUtils.checkStr(shopListInfo3.orderStatus)) {
                    orderStatus1 = Integer.parseInt(shopListInfo3.orderStatus);
                }
                String deliveryCompany = shopListInfo3.deliveryCompany;
                setButtomText(left_tv, right_tv, pingjia_tisp_tv, orderStatus1, shopListInfo3.orderCode,deliveryCompany);

                // The footer row opens the detail screen only when the status string is non-empty.
                helper.itemView.setOnClickListener(v -> {
                    if (ObjectUtils.checkStr(shopListInfo3.orderStatus)) {
                        startActivity(shopListInfo3.orderCode,Integer.parseInt(shopListInfo3.orderStatus));
                    }
                });

                break;
        }
    }

    /**
     * Sets the footer buttons for one order status. The checks are separate ifs on a single value,
     * so at most one branch runs. Statuses outside 1 to 6 hide the two buttons.
     */
    private void setButtomText(TextView left_tv, TextView right_tv, TextView pingjia_tisp_tv, int orderStatus,
                               String orderCode,String deliveryCompany) {
        // Everything is hidden first because footers are recycled, and each status branch then
        // shows only the views it needs.
        pingjia_tisp_tv.setVisibility(View.GONE);
        left_tv.setVisibility(View.GONE);
        right_tv.setVisibility(View.GONE);
        // Cancel goes to the fragment; pay calls startActivity with status 1, which opens
        // OrderDetails2Activity.
        if (1 == orderStatus) {
            left_tv.setVisibility(View.VISIBLE);
            right_tv.setVisibility(View.VISIBLE);
            left_tv.setText("取消订单");
            right_tv.setText("付款");
            left_tv.setOnClickListener(v -> {
                orderFragment.canceltheorder(orderCode);
            });
            right_tv.setOnClickListener(v -> {
                startActivity(orderCode, orderStatus);
            });
        }
        if (2 == orderStatus) {
            left_tv.setVisibility(View.GONE);
            right_tv.setVisibility(View.GONE);
        }
        if (3 == orderStatus) {
            left_tv.setVisibility(View.VISIBLE);
            right_tv.setVisibility(View.VISIBLE);
            left_tv.setText("查看物流");
            right_tv.setText("确认收货");
            left_tv.setOnClickListener(v -> {
                // mContext is cast to Activity here, so the adapter must be attached to a
                // RecyclerView whose context is an Activity.
                LogisticsActivity.startactivity((Activity)mContext,orderCode,deliveryCompany);
            });
            right_tv.setOnClickListener(v -> {
                orderFragment.confirmthegoods(orderCode);
            });
        }
        // For status 4 only the evaluation tip is shown; the per-item labels in type 2 rows carry
        // the actions.
        if (4 == orderStatus) {
            left_tv.setVisibility(View.GONE);
            right_tv.setVisibility(View.GONE);
            pingjia_tisp_tv.setVisibility(View.VISIBLE);
        }
        if (5 == orderStatus) {
            left_tv.setVisibility(View.GONE);
            right_tv.setVisibility(View.GONE);
        }

        // For status 6 only the left button is used, and it asks the fragment to delete the order.
        if (6 == orderStatus) {
            left_tv.setVisibility(View.VISIBLE);
            left_tv.setText("删除");
            right_tv.setVisibility(View.GONE);
            left_tv.setOnClickListener(v -> {
                orderFragment.deletetheorder(orderCode);
            });
        }
    }

    /**
     * Status 1 opens OrderDetails2Activity with just the order code; every other status opens
     * OrderDetailsActivity with the code and the status, and both reload the fragment's orders on
     * RESULT_OK.
     */
    private void startActivity(String orderCode,int oderStatus) {
        if (1 == oderStatus) {
            Intent intent = new Intent(orderFragment.getActivity(), OrderDetails2Activity.class);
            intent.putExtra("orderCode", orderCode);
            new AvoidOnResult(orderFragment.getActivity()).startForResult(intent, (resultCode, data) -> {
                    if(resultCode ==Activity.RESULT_OK){
                        orderFragment.getOrderData();
                    }
                });
        } else {
            Intent intent = new Intent(orderFragment.getActivity(), OrderDetailsActivity.class);
            intent.putExtra("orderCode", orderCode);
            intent.putExtra("orderStatus", oderStatus);
           new AvoidOnResult(orderFragment.getActivity()).startForResult(intent, (resultCode, data) -> {
               if(resultCode ==Activity.RESULT_OK){
                   orderFragment.getOrderData();
               }
            });
        }
    }

    /**
     * One list entry: type selects the layout (1 header, 2 commodity, 3 footer) and object holds
     * the model that layout's branch in convert casts to.
     */
    public static class OrderAdapterData {

        public Object object;
        public int type;

    }
}
