/*
 * Shows the cart as one flat list in which type-1 rows are store headers (ProductListBean) and
 * type-2 rows are cart lines (StoreListBean), and tracks which lines are ticked. setList indexes a
 * separate ProductListBean list into static maps, one from line to store and one from store to its
 * lines. Checkbox clicks change selectGoodsMap and then call CartFragment.notifyAllAdapter to
 * redraw. Quantity buttons and swipe delete update the row and report to CartFragment through
 * addCart and slideDeleteGoods. The flat data list and the setList list must describe the same
 * stores, because header binding looks stores up in storeGoodsMap.
 */
package com.galleno.zjmall.adaper;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.galleno.zjmall.R;
import com.galleno.zjmall.cart.CartFragment;
import com.galleno.zjmall.cart.test.ProductListBean;
import com.galleno.zjmall.cart.test.StoreListBean;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartAdapter extends BaseQuickAdapter<CartAdapter.CartAdapterData, BaseViewHolder> {
    /**
     * type selects the layout (1 for a header, 2 for a line), and object must be the matching
     * bean, since convert casts it by type.
     */
    public static class CartAdapterData {
        public int type;
        public Object object;
    }
    private List<ProductListBean>  list;

    /**
     * These maps are static, so selection is shared by every CartAdapter and survives recreating
     * the adapter. In selectGoodsMap both key and value are the cart line's detailId, and presence
     * means selected.
     */
    public static Map<String, String> selectGoodsMap = new HashMap<>();
    /**
     * Keys and values are the String forms of detailId and storeId, rebuilt by initData.
     */
    private static Map<String, String> goodsKey = new HashMap<>();// goodId- 商店
    /**
     * Each store id maps to its lines' detailIds in list order.
     */
    private static Map<String, List<String>> storeGoodsMap = new HashMap<>();// 商店- goodslist
    public List<ProductListBean> getList() {
        return list;
    }

    public Map<String, String> getSelectGoodsMap() {
        return selectGoodsMap;
    }

    public Map<String, String> getGoodsKey() {
        return goodsKey;
    }

    public Map<String, List<String>> getStoreGoodsMap() {
        return storeGoodsMap;
    }
    private String slideGoodsId;


    public void setList(List<ProductListBean> list) {
        setList(list,true);
    }
    /**
     * With ids true the selection is cleared before reindexing; with false, ticked ids are kept
     * across the refresh.
     */
    public void setList(List<ProductListBean> list,boolean ids) {
        this.list =  list;
        initData(ids);
    }

    public CartAdapter(@Nullable List<CartAdapterData> data, CartFragment cartFragment) {
        super(data);

        // getItemType returns CartAdapterData.type, which must be 1 or 2, the only registered
        // types.
        setMultiTypeDelegate(new MultiTypeDelegate<CartAdapterData>() {
            @Override
            protected int getItemType(CartAdapterData recomm) {
                return recomm.type;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.cart_item)
                .registerItemType(2, R.layout.cart_rv_item)
        ;
        this.cartFragment = cartFragment;

    }
    CartFragment cartFragment;

    /**
     * Rebuilds both index maps from list, which must not be null, turning ids into Strings by
     * concatenation. If a store appears twice in list, storeGoodsMap keeps only its last line
     * list, while goodsKey keeps every line.
     */
    public void initData(boolean ids) {
        if (ids){
            selectGoodsMap.clear();
        }
        goodsKey.clear();
        storeGoodsMap.clear();
        for (int i = 0; i < list.size(); i++){
            List<String> goodList = new ArrayList<>();
            String  storeId = ""+list.get(i).getStoreId();
            List<StoreListBean> list_good = list.get(i).getStoreList();

                for (int g = 0;g<list_good.size();g++){
                    String  goodId = ""+list_good.get(g).detailId;
                    goodsKey.put(goodId,storeId);
                    goodList.add(goodId);
                }
                storeGoodsMap.put(storeId,goodList);//根据shoid添加 list<goodlist>
            }


        }

    /**
     * Picks the separator under a cart line. If the next row is a store header, this is the
     * store's last line, so view_line shows and divider_v hides; otherwise divider_v shows. On the
     * last row view_line hides and divider_v keeps whatever visibility it had. For example, with
     * rows [header, line, line, header, line], position 1 gets divider_v and position 2 gets
     * view_line.
     */
    private void himtLine(int positon,BaseViewHolder helper) {
        if (positon< getData().size()-1){
            if (getData().get(positon+1).object instanceof ProductListBean){
                helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
                helper.getView(R.id.divider_v).setVisibility(View.INVISIBLE);
            }else {
                helper.getView(R.id.view_line).setVisibility(View.INVISIBLE);
                helper.getView(R.id.divider_v).setVisibility(View.VISIBLE);
            }
        }else {
            helper.getView(R.id.view_line).setVisibility(View.INVISIBLE);
        }

    }
    /**
     * A store counts as ticked only when every one of its lines is in selectGoodsMap; a store with
     * no lines counts as ticked. storeId must be in storeGoodsMap, or get returns null and the
     * loop throws.
     */
    private boolean isCardSelected(String storeId){
        List<String> list = storeGoodsMap.get(storeId);
        for (int i = 0 ; i< list.size();i++){
            if (!selectGoodsMap.containsKey(list.get(i))) return false;
        }
        return true;
    }

    public boolean isSeletedGoods(String goodsid) {
        return selectGoodsMap.containsKey(goodsid);
    }
    public boolean isSelectedAll() {
        // Compares counts, not ids. Three indexed lines with three selected ids gives true, and an
        // empty cart gives false. The result holds only if selectGoodsMap contains no ids missing
        // from goodsKey.
        return selectGoodsMap.size() == goodsKey.size()&&selectGoodsMap.size()>0;
    }

    /**
     * Ticks every line in list or clears the whole selection, then redraws. With a null or empty
     * list it returns before notifying.
     */
    public void selectALLandunSelectALL(boolean isSelectAll) {
        if (list==null||list.isEmpty()){
            return;
        }
        if (isSelectAll){
            for (int i = 0 ; i< list.size();i++){
                List<StoreListBean> listBeans = list.get(i).getStoreList();
                for (int g = 0;g<listBeans.size();g++){
                    String goodsId = ""+listBeans.get(g).detailId;
                    selectGoodsMap.put(goodsId,goodsId);
                }
            }
        }else {
            selectGoodsMap.clear();
        }
        cartFragment.notifyAllAdapter();
    }


    @Override
    protected void convert(BaseViewHolder helper, final CartAdapterData item) {
        // Captured at bind time and used only for the separator choice.
        int positon = helper.getAdapterPosition();
        switch (helper.getItemViewType()) {
            case 1:

                CheckBox checkBox = helper.getView(R.id.shop_checkbox);
                ProductListBean productListBean = (ProductListBean) item.object;
                helper.setText(R.id.shopname_tv,productListBean.getStoreName());
                String  storeId = ""+productListBean.getStoreId();
                GlideUtil.load(mContext,productListBean.storeAvatar,(ImageView)helper.getView(R.id.shoplogo_iamge));
                // The header box is derived from its lines on every bind, not stored.
                checkBox.setChecked(isCardSelected(""+storeId));
                // The box has already toggled. Unticked removes all of the store's lines from the
                // selection, ticked adds them all, and then CartFragment redraws.
                checkBox.setOnClickListener((v)->{
                    boolean isChecked = checkBox.isChecked();
                    List<String> list = storeGoodsMap.get(storeId);
                    if (!isChecked){
                        for (int i = 0 ; i< list.size();i++){
                            String goodsId = list.get(i);
                            selectGoodsMap.remove(goodsId);
                        }
                    }else {
                        for (int j = 0 ; j< list.size();j++){
                            String goodsId = list.get(j);
                            selectGoodsMap.put(goodsId,goodsId);
                        }
                    }
                    cartFragment.notifyAllAdapter();
                });

                break;
            case 2:
                CheckBox goods_checkbox = helper.getView(R.id.goods_checkbox);
                StoreListBean bean = (StoreListBean) item.object;


                // When ObjectUtils.checkStr accepts suitSellingPrice, the row shows suti_tv with
                // that price and hides commodityll. Otherwise it shows commodityll with
                // sellingPrice.
                if (ObjectUtils.checkStr(bean.suitSellingPrice)){
                    helper.getView(R.id.suti_tv).setVisibility(View.VISIBLE);
                    helper.getView(R.id.commodityll).setVisibility(View.GONE);
                    helper.setText(R.id.prce_tv,"¥"+bean.suitSellingPrice);
                }else {
                    helper.getView(R.id.commodityll).setVisibility(View.VISIBLE);
                    helper.getView(R.id.suti_tv).setVisibility(View.GONE);
                    helper.setText(R.id.prce_tv,"¥"+bean.sellingPrice);
                }


                helper.setText(R.id.title_tv,bean.commodityName);
                helper.setText(R.id.etAmount,String.valueOf(bean.number));
                helper.setText(R.id.sk_tv,"已选:"+bean.propertySign);

                GlideUtil.load(mContext,bean.picUrl,(ImageView) helper.getView(R.id.goods_image));
                helper.getView(R.id.root_rl).setOnClickListener(v -> {
                    GoodsDetailsActivity.startactivity((Activity)mContext,bean.commodityId);
                });
                // Selection is keyed by detailId, so two specs of one goods are ticked apart.
                String goodsId = ""+bean.detailId;
                goods_checkbox.setChecked(isSeletedGoods(goodsId));
                himtLine(positon,helper);

                // Adds or removes this line's detailId to match the new checked state. The redraw
                // then rebinds the store header, whose box is recomputed from its lines.
                goods_checkbox.setOnClickListener((v)->{
                    boolean isChecked = goods_checkbox.isChecked();
                    String  goodsId1 = ""+bean.detailId;
                    if (!isChecked){
                        selectGoodsMap.remove(goodsId1);
                    }else {
                        selectGoodsMap.put(goodsId1,goodsId1);
                    }
                    cartFragment.notifyAllAdapter();
                });
                SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipeMenuLayout);
                helper.getView(R.id.btnDelete).setOnClickListener(v -> {
                    String  detailId = ""+bean.detailId;
                    // The fragment receives the line's detailId, and the swipe menu closes right
                    // away without waiting for it.
                    cartFragment.slideDeleteGoods(detailId);
                    swipeMenuLayout.quickClose();
                });
                // Only counts above 1 drop, so the shown amount never goes below 1. The bean and
                // text change before addCart sends "1" with "jian". For example, 3 becomes 2,
                // while a tap at 1 does nothing.
                helper.getView(R.id.btnDecrease).setOnClickListener(v -> {

                    int number = bean.number;
                    if (number>1){
                        number-=1;
                        helper.setText(R.id.etAmount,String.valueOf(number));
                        bean.number = number;
                        cartFragment.addCart(""+bean.detailId,"1","jian");
                    }
                });
                // Raises any count of at least 1 by one and sends "1" with "jia". A count of 0 or
                // below is left unchanged and nothing is sent.
                helper.getView(R.id.btnIncrease).setOnClickListener(v -> {
                    int number = bean.number;

                    if (number>=1){
                        number+=1;
                        helper.setText(R.id.etAmount,String.valueOf(number));
                        bean.number = number;
                        cartFragment.addCart(""+bean.detailId,"1","jia");
                    }
                });
                break;
        }

    }
}
