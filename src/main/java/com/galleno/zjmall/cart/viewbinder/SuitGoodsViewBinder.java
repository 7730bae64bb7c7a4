/*
 * Binds one goods entry inside a cart suit. The item's payload is cast to a commodity bean, and
 * its picture, name, chosen properties and suit price are shown. Each holder keeps the NewCartData
 * it was last bound to, so its click handlers act on the row's current item. Tapping the row opens
 * the suit detail screen. The two swipe-menu buttons close the menu and pass the suit's ids to the
 * fragment's delete or collect call. The fragment passed in supplies the context, the host
 * activity and those calls.
 */
package com.galleno.zjmall.cart.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.galleno.zjmall.R;
import com.galleno.zjmall.cart.NewCartFragment;
import com.galleno.zjmall.choose.GoodsBoxDetailsActivity;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.view.multitype.ItemViewBinder;

public class SuitGoodsViewBinder extends ItemViewBinder<NewCartData,SuitGoodsViewBinder.ViewHolder> {

    NewCartFragment newCartFragment ;
    public SuitGoodsViewBinder(NewCartFragment newCartFragment) {
        this.newCartFragment =newCartFragment;
    }
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_suit_goods, parent, false);
        return  new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NewCartData item) {

        // Stores the bound item on the holder; every click listener reads holder.newCartData, so
        // without this a recycled holder would act on whatever item it showed before.
        holder . newCartData=item;

        // For this row type item.object must hold a CommodityListBean; any other payload throws
        // ClassCastException here.
        NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean object = (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean) item.object;
        GlideUtil.load(newCartFragment.getContext(),object.getPicUrl(),holder.goods_image);
        holder.title_tv.setText(object.getCommodityName());
        holder.sk_tv.setText("已选:"+object.getPropertySign());
        // The price text comes straight from the suitSellingPrice field, prefixed with the yuan
        // sign and not otherwise formatted.
        holder.prce_tv.setText("¥"+object.suitSellingPrice);


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView  goods_image; //图片
        TextView prce_tv;
        TextView sk_tv;
        TextView title_tv;//名称
        NewCartData newCartData;


        SwipeMenuLayout swipeMenuLayout;
        Button btnfavorites;//收藏
        Button btnDelete;//删除

         RelativeLayout root_rl;


        ViewHolder( View itemView) {

            super(itemView);

            root_rl = (RelativeLayout )itemView.findViewById(R.id.root_rl);


            root_rl .setOnClickListener(v -> {

                // The item is read at click time rather than captured in the constructor, because
                // the holder is created once and rebound to many items.
                NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean object = (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean) newCartData .object;

                // The suit id is kept as a string and parsed here, so a non-numeric id throws
                // NumberFormatException on tap.
                GoodsBoxDetailsActivity.startactivity(newCartFragment.getActivity(),Integer.parseInt(object.getSuitId()));


            });

            goods_image = (ImageView) itemView.findViewById(R.id.goods_image);
            prce_tv = (TextView)itemView.findViewById(R.id.prce_tv);
            sk_tv = (TextView)itemView.findViewById(R.id.sk_tv);
            title_tv = (TextView)itemView.findViewById(R.id.title_tv);

            swipeMenuLayout =(SwipeMenuLayout)itemView.findViewById(R.id.swipeMenuLayout) ;
            btnfavorites =(Button)itemView.findViewById(R.id.btnfavorites);
            btnDelete  =(Button)itemView.findViewById(R.id.btnDelete);


            btnDelete.setOnClickListener(v -> {

                // NO_POSITION means the holder is detached or waiting for layout, so the click is
                // ignored rather than acting on an item that may no longer match a visible row.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The swipe menu is closed first so the holder is not left open when it is
                    // reused for another row.
                    swipeMenuLayout.quickClose();
                    newCartFragment.sigleSuiGoodsdeletesNet(newCartData.suitidsuitshopId,newCartData.suitid,newCartData.suitshopId);

                }


            });


            btnfavorites.setOnClickListener(v -> {

                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    swipeMenuLayout.quickClose();
                    // Passes the same three suit values as the delete button; only the fragment
                    // method called differs.
                    newCartFragment.slideDeleteCollectedSuiGoods(newCartData.suitidsuitshopId,newCartData.suitid,newCartData.suitshopId);

                }




            });


        }
    }
}
