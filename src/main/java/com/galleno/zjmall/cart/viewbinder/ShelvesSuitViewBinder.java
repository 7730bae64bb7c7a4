/*
 * Renders a sold-out suit as one row. The row shows the suit name above a nested DG_ListView that
 * lists the suit's commodities. Each bind casts NewCartData.object to a SoldOutCommoditiesBean and
 * builds a fresh CommonAdapter over its commodity list. Inner rows reuse the item_suit_goods
 * layout with the favorites button hidden, and their delete button goes through
 * NewCartFragment.failuredelete. Tapping an inner item opens the suit's box details page.
 */
package com.galleno.zjmall.cart.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.galleno.zjmall.R;
import com.galleno.zjmall.cart.NewCartFragment;
import com.galleno.zjmall.choose.GoodsBoxDetailsActivity;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.view.DG_ListView;
import com.galleno.zjmall.view.multitype.ItemViewBinder;
import com.galleno.zjmall.viewgroup.adapter.CommonAdapter;

/**
 * 描述：下架套装ViewBinder
 */
public class ShelvesSuitViewBinder extends ItemViewBinder<NewCartData, ShelvesSuitViewBinder.ViewHolder> {
    NewCartFragment newCartFragment;

    public ShelvesSuitViewBinder(NewCartFragment newCartFragment) {
        this.newCartFragment = newCartFragment;
    }

    @NonNull
    @Override
    protected ShelvesSuitViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_shelves_suit, parent, false);
        return new ShelvesSuitViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ShelvesSuitViewBinder.ViewHolder holder,
                                    @NonNull NewCartData suitdata) {
        NewCartModel.DataBean.SoldOutCommoditiesBean suit = (NewCartModel.DataBean.SoldOutCommoditiesBean) suitdata.object;
        holder.suitname_tv.setText(suit.getSuitName());
        holder.suitName = suitdata;
        // Builds a new adapter on every bind, so the inner list always matches the suit now bound
        // to this holder.
        holder.setMyCommonAdapter(suit);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private DG_ListView dg_listView;
        private TextView suitname_tv;
        /**
         * Holds the bound row's NewCartData.
         */
        private NewCartData suitName;
        ViewHolder(View itemView) {
            super(itemView);
            dg_listView = itemView.findViewById(R.id.dg_listView);
            suitname_tv = itemView.findViewById(R.id.suitname_tv);

        }

        /**
         * 盒子商品
         */
        public void setMyCommonAdapter(NewCartModel.DataBean.SoldOutCommoditiesBean suitlist) {
            // A null suit skips the adapter and click setup entirely.
            if (suitlist != null) {
                CommonAdapter<NewCartModel.DataBean.SoldOutCommoditiesBean.CommodityListBeanX> commonAdapter = new CommonAdapter<NewCartModel.DataBean.SoldOutCommoditiesBean.CommodityListBeanX>(newCartFragment.getContext(), suitlist.getCommodityList(), R.layout.item_suit_goods) {
                    @Override
                    public void convert(com.galleno.zjmall.viewgroup.adapter.ViewHolder holder, NewCartModel.DataBean.SoldOutCommoditiesBean.CommodityListBeanX commodityListBeanX, int position) {
                        NewCartModel.DataBean.SoldOutCommoditiesBean.CommodityListBeanX goods = commodityListBeanX;
                        GlideUtil.load(newCartFragment.getContext(), goods.getPicUrl(), holder.<ImageView>getView(R.id.goods_image));
                        holder.setText(R.id.title_tv, goods.getCommodityName());
                        holder.setText(R.id.sk_tv, "已选:" + goods.getPropertySign());
                        holder.setText(R.id.prce_tv, "¥" + goods.getSellingPrice());
                        // The shared inner layout has a favorites button, and this binder hides
                        // it.
                        holder.getView(R.id.btnfavorites).setVisibility(View.GONE);

                        holder.getView(R.id.btnDelete).setOnClickListener(v -> {
                            // getAdapterPosition here belongs to the enclosing RecyclerView
                            // holder, so the fragment receives the suit row's position and not the
                            // index inside the suit list.
                            newCartFragment.failuredelete(goods.getDetailId(), getAdapterPosition());
                            SwipeMenuLayout swipeMenuLayout=holder.getView(R.id.swipeMenuLayout);
                            swipeMenuLayout.quickClose();

                        });
                    }
                };

                dg_listView.setAdapter(commonAdapter);


                dg_listView.setOnItemClickListener((adapterView, view, i, l) -> {
                    // Reads the adapter back from the list view rather than capturing it, then
                    // uses the tapped index i to pick the commodity.
                    CommonAdapter<NewCartModel.DataBean.SoldOutCommoditiesBean.CommodityListBeanX> commodityListBeanXCommonAdapter = (CommonAdapter<NewCartModel.DataBean.SoldOutCommoditiesBean.CommodityListBeanX>) dg_listView.getAdapter();
                    if (ObjectUtils.checkList(commodityListBeanXCommonAdapter.getDatas())) {
                        NewCartModel.DataBean.SoldOutCommoditiesBean.CommodityListBeanX suitx = commodityListBeanXCommonAdapter.getDatas().get(i);
                        // The suit id is held as a string and parsed to int before starting the
                        // activity.
                        GoodsBoxDetailsActivity.startactivity(newCartFragment.getActivity(), Integer.parseInt(suitx.getSuitId()));
                    }

                });
            }

        }
    }


}
