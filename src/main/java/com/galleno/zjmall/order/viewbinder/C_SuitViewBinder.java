/*
 * Binds a bundle ("suit") row. The item's object is an AllListBean; its suit name and "x" plus its
 * number are shown. Its commodity list is rendered in a nested DG_ListView through a CommonAdapter
 * built on each bind. Each goods row shows a picture, name, "已选:" plus property sign and "¥" plus
 * selling price. On every goods row the favorites button is hidden and swiping is turned off.
 */
package com.galleno.zjmall.order.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.galleno.zjmall.R;
import com.galleno.zjmall.cart.viewbinder.NewCartData;
import com.galleno.zjmall.entity.NewConfirmOrderModel;
import com.galleno.zjmall.order.ConfirmOrderNewActivity;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.view.DG_ListView;
import com.galleno.zjmall.view.multitype.ItemViewBinder;
import com.galleno.zjmall.viewgroup.adapter.CommonAdapter;

import java.util.List;

public class C_SuitViewBinder extends ItemViewBinder<NewCartData, C_SuitViewBinder.ViewHolder> {
    /**
     * Holds the confirm-order activity; it serves as the context for GlideUtil and for the nested
     * adapter.
     */
    ConfirmOrderNewActivity newCartFragment;

    public C_SuitViewBinder(ConfirmOrderNewActivity newCartFragment) {
        this.newCartFragment = newCartFragment;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_shelves_suit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NewCartData cartData) {
        // Needs the item's object to be an AllListBean; any other type throws ClassCastException.
        NewConfirmOrderModel.DataBean.AllListBean allListBean = (NewConfirmOrderModel.DataBean.AllListBean) cartData.object;
        holder.suitname_tv.setText(allListBean.getSuitName());
        holder.setMyCommonAdapter(allListBean.getCommodityList());
        // The number is concatenated as is, e.g. 2 becomes "x2".
        holder.number_tv.setText("x" + allListBean.number);

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView number_tv, suitname_tv;
        private DG_ListView dg_listView;

        ViewHolder(View itemView) {
            super(itemView);
            number_tv = (TextView) itemView.findViewById(R.id.number_tv);
            dg_listView = (DG_ListView) itemView.findViewById(R.id.dg_listView);
            // Stops the nested list itself from taking focus.
            dg_listView.setFocusable(false);
            suitname_tv = (TextView) itemView.findViewById(R.id.suitname_tv);

        }

        /**
         * Called on every bind, so the nested list always matches the current item's commodities.
         */
        public void setMyCommonAdapter(List<NewConfirmOrderModel.DataBean.AllListBean.CommodityListBean> commodityList) {
            // For a null or empty commodity list the adapter is cleared, so no adapter set on
            // an earlier bind stays in place.
            if (ObjectUtils.checkList(commodityList)) {
                // A new adapter is built on each bind. convert fills one goods row per commodity
                // from item_suit_goods2.
                dg_listView.setAdapter(new CommonAdapter<NewConfirmOrderModel.DataBean.AllListBean.CommodityListBean>(newCartFragment, commodityList, R.layout.item_suit_goods2) {
                    @Override
                    public void convert(com.galleno.zjmall.viewgroup.adapter.ViewHolder holder, NewConfirmOrderModel.DataBean.AllListBean.CommodityListBean commodityListBean, int position) {
                        GlideUtil.load(newCartFragment, commodityListBean.getPicUrl(), (ImageView) holder.getView(R.id.goods_image));
                        holder.setText(R.id.title_tv, commodityListBean.getCommodityName());
                        holder.setText(R.id.sk_tv, "已选:" + commodityListBean.getPropertySign());
                        // The selling price is concatenated as returned by the getter, with no
                        // decimal formatting.
                        holder.setText(R.id.prce_tv, "¥" + commodityListBean.getSellingPrice());
                        // Goods rows here are display-only: the favorites button is gone and the
                        // swipe menu cannot open.
                        holder.getView(R.id.btnfavorites).setVisibility(View.GONE);
                        ((SwipeMenuLayout) holder.getView(R.id.swipeMenuLayout)).setSwipeEnable(false);

                    }

                });
            } else {
                dg_listView.setAdapter(null);
            }
        }
    }


}
