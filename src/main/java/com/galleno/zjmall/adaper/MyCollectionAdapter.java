/*
 * Binds the user's collected items into a grid of cards and tracks which ones are ticked for batch
 * actions. The owning fragment's type field drives two modes. When it is 1, each card shows a
 * price row and opens goods or suit details. Otherwise the price row is hidden and a tap opens the
 * shop page. isShowCheckBox, set from outside, shows or hides the checkboxes, and selemap keeps
 * the ticked collection ids across rebinds; each tick change posts an EventBus event telling
 * whether every loaded item is now selected.
 */
package com.galleno.zjmall.adaper;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.choose.GoodsBoxDetailsActivity;
import com.galleno.zjmall.choose.StoreDetailsActivity;
import com.galleno.zjmall.entity.EventBusModel;
import com.galleno.zjmall.me.MyCollectionFragment;
import com.galleno.zjmall.model.CollectionModel;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.utils.DensityUtils;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.TextUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCollectionAdapter extends BaseQuickAdapter<CollectionModel.ListBean, BaseViewHolder> {

    /**
     * Read on each bind, so callers must refresh the adapter after changing it for the checkboxes
     * to appear or vanish.
     */
    public boolean isShowCheckBox;
    /**
     * Selected collection ids, each stored as both key and value. Rows are recycled, so every bind
     * restores the checkbox state from this map.
     */
    public HashMap<String,String> selemap=new HashMap<>();
    /**
     * Supplies the mode through its type field and the Activity used to start detail screens.
     */
    MyCollectionFragment myCollectionFragment;
    public MyCollectionAdapter(@Nullable List<CollectionModel.ListBean> data, MyCollectionFragment myCollectionFragment) {
        super(R.layout.mycollection_item, data);
        this.myCollectionFragment=myCollectionFragment;
    }


    @Override
    protected void convert(BaseViewHolder helper, CollectionModel.ListBean item) {
        int adapterPosition = helper.getAdapterPosition();
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        marginLayoutParams.leftMargin = DensityUtils.dip2px(mContext, 5);
        marginLayoutParams.rightMargin = DensityUtils.dip2px(mContext, 5);
        marginLayoutParams.bottomMargin = DensityUtils.dip2px(mContext, 10);
        helper.itemView.setLayoutParams(marginLayoutParams);
        CheckBox checkBox=helper.getView(R.id.checkbox);
        if (isShowCheckBox){
            checkBox.setVisibility(View.VISIBLE);
        }else {
            checkBox.setVisibility(View.GONE);
        }
        if (item.shelves){
            helper.getView(R.id.failure_tv).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.failure_tv).setVisibility(View.GONE);
        }
        RelativeLayout price1_rl=helper.getView(R.id.price1_rl);
        if (myCollectionFragment.type==1){
            price1_rl.setVisibility(View.VISIBLE);
            // Both modes restore the tick from selemap by collectionId, so a recycled row never
            // keeps a previous item's state.
            if (selemap.containsKey(item.collectionId)){
                checkBox.setChecked(true);
            }else {
                checkBox.setChecked(false);
            }
        }else {
            price1_rl.setVisibility(View.GONE);
            if (selemap.containsKey(item.collectionId)){
                checkBox.setChecked(true);
            }else {
                checkBox.setChecked(false);
            }
        }
        helper.itemView.setOnClickListener(v -> {
            // In mode 1, suitId and commodityId are checked independently, so an item carrying
            // both starts two screens. The ids must be numeric strings, or parseInt throws
            // NumberFormatException.
            if (myCollectionFragment.type==1){
                if (ObjectUtils.checkStr(item.suitId)){
                    GoodsBoxDetailsActivity.startactivity(myCollectionFragment.getActivity(),Integer.parseInt(item.suitId));
                }
                if (ObjectUtils.checkStr(item.commodityId)){
                    GoodsDetailsActivity.startactivity(myCollectionFragment.getActivity(),Integer.parseInt(item.commodityId));
                }
            }else {
                if (ObjectUtils.checkStr(item.shopId)){
                    StoreDetailsActivity.startactivity(myCollectionFragment.getActivity(),item.shopId);
                }
            }
        });
        GlideUtil.load(mContext,item.picUrl, (ImageView) helper.getView(R.id.nice_iv));
        helper.setText(R.id.numperson_tv,item.sellNumber+"人购买");
        // Activity items show activityPrice; otherwise sellingPrice is shown, falling back to the
        // text 0.00 when it is null.
        if (item.ifAddActivity){
            helper.setText(R.id.price1_tv,("¥"+item.activityPrice));
        }else {
            helper.setText(R.id.price1_tv,("¥"+(item.sellingPrice==null?"0.00":item.sellingPrice)));
        }
        TextView goods_tv= (TextView) helper.getView(R.id.title_tv);
        TextUtils.setText(mContext,goods_tv,item.activityLabel,item.name);
       // isChecked already reflects the new state here, since a CheckBox toggles itself before
       // dispatching the click.
       checkBox.setOnClickListener(view -> {
           boolean checked = checkBox.isChecked();
           if (myCollectionFragment.type==1){
               if (checked){
                   selemap.put(item.collectionId,item.collectionId);
               }else {
                   selemap.remove(item.collectionId);
               }
               // Compares the number of distinct selected ids with the loaded list size. With 3
               // items, ticking the third posts 17, and unticking any one afterwards posts 18.
               if (selemap.size()==MyCollectionAdapter.this.getData().size()){
                   EventBus.getDefault().post(new EventBusModel(17));
               }else {
                   EventBus.getDefault().post(new EventBusModel(18));
               }

           }else {
               if (checked){
                   selemap.put(item.collectionId,item.collectionId);
               }else {
                   selemap.remove(item.collectionId);
               }
               if (selemap.size()==MyCollectionAdapter.this.getData().size()){
                   EventBus.getDefault().post(new EventBusModel(17));
               }else {
                   EventBus.getDefault().post(new EventBusModel(18));
               }
           }
       });

    }
}
