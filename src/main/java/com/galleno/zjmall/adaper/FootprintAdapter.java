/*
 * Shows browsing footprints as a flat list of two row kinds: type 1 is a date header whose object
 * is a FootModel.DataBean, and type 2 is a goods row whose object is a FootModel.AllListBean.
 * setList stores the grouped DataBean list, and initData rebuilds two lookup maps from it:
 * footprintId to createTime, and createTime to the ids in that group. Clicking a checkbox updates
 * selectGoodsMap and then calls footprintActivity.notifyAllAdapter, which redraws the rows.
 * Checkbox visibility follows footprintActivity.isEditor. setList must run before a header row
 * binds, because isCardSelected reads storeGoodsMap.
 */
package com.galleno.zjmall.adaper;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.galleno.zjmall.R;
import com.galleno.zjmall.cart.test.StoreListBean;
import com.galleno.zjmall.me.FootprintActivity;
import com.galleno.zjmall.model.FootModel;
import com.galleno.zjmall.utils.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FootprintAdapter extends BaseQuickAdapter<FootprintAdapter.FootprintAdapterData, BaseViewHolder> {
    private String slideGoodsId;
    private List<FootModel.DataBean> list;
    private FootPrintLisenter footPrintLisenter;
    /**
     * Selected footprintIds, each stored as both key and value, so only the key set matters.
     */
    private Map<String, String> selectGoodsMap = new HashMap<>();
    /**
     * Maps every footprintId to its group's createTime; its size is the total that isSelectedAll
     * compares against.
     */
    private Map<String, String> goodsKey = new HashMap<>();
    /**
     * Maps each createTime to the footprintIds in that group; header checkboxes select or clear a
     * whole group through it.
     */
    private Map<String, List<String>> storeGoodsMap = new HashMap<>();

    FootprintActivity footprintActivity;

    public FootprintAdapter(@Nullable List<FootprintAdapterData> data, FootprintActivity footprintActivities) {
        super(data);

        // The row type comes straight from FootprintAdapterData.type, so callers must set 1 or 2
        // to match the object they store.
        setMultiTypeDelegate(new MultiTypeDelegate<FootprintAdapterData>() {
            @Override
            protected int getItemType(FootprintAdapterData footprintAdapterData) {
            return footprintAdapterData.type;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.footprint_item)//时间栏
                .registerItemType(2, R.layout.footprint_rv_item);//商品item



        footprintActivity = footprintActivities;
    }

    public List<FootModel.DataBean> getList() {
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

    public void setList(List<FootModel.DataBean> list) {
        setList(list,true);
    }

    /**
     * With isInitData false, the existing selections survive a reload and only the lookup maps are
     * rebuilt.
     */
    public void setList(List<FootModel.DataBean> list, boolean isInitData) {
        this.list = list;
        initData(isInitData);
    }

    /**
     * Both list and each allList must be non-null. If two groups share a createTime, the later
     * group replaces the earlier entry in storeGoodsMap, while goodsKey still keeps every id.
     */
    public void initData(boolean isInitData) {
        if (isInitData){
            selectGoodsMap.clear();
        }
        goodsKey.clear();
        storeGoodsMap.clear();
        for (int i = 0; i < list.size(); i++) {
            List<String> list1 = new ArrayList<>();
            String crateTime = list.get(i).createTime;
            List<FootModel.AllListBean> allList = list.get(i).allList;
            for (int i1 = 0; i1 < allList.size(); i1++) {
                String key = "" + allList.get(i1).footprintId;
                goodsKey.put(key, crateTime);
                list1.add(key);
            }
            storeGoodsMap.put(crateTime, list1);
        }
    }


    /**
     * When the next row is a date header DataBean, view_line is shown and divider_v is hidden. On the
     * last row only view_line is set, and divider_v is left as it was.
     */
    private void himtLine(int position, BaseViewHolder holder) {
        if (position < getData().size() - 1) {
            if (getData().get(position + 1).object instanceof FootModel.DataBean) {
                holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
                holder.getView(R.id.divider_v).setVisibility(View.INVISIBLE);
            } else {
                holder.getView(R.id.view_line).setVisibility(View.INVISIBLE);
                holder.getView(R.id.divider_v).setVisibility(View.VISIBLE);
            }
        } else {
            holder.getView(R.id.view_line).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * s must be a createTime that initData registered, because the list is read without a null
     * check. A group counts as selected only when every id in it is in selectGoodsMap, so an empty
     * group returns true.
     */
    private boolean isCardSelected(String s) {
        List<String> list = storeGoodsMap.get(s);
        boolean isSeleccted = false;
        for (int i = 0; i < list.size(); i++) {
            if (!selectGoodsMap.containsKey(list.get(i))) {
                return isSeleccted;
            }
        }
        isSeleccted = true;
        return isSeleccted;
    }

    public boolean isSeletedGoods(String key) {
        return selectGoodsMap.containsKey(key);
    }

    /**
     * Compares counts only. For example, 3 goods with 3 selected gives true. The > 0 check stops
     * an empty list from reading as all selected.
     */
    public boolean isSelectedAll() {
        return selectGoodsMap.size() == goodsKey.size() && selectGoodsMap.size() > 0;
    }

    /**
     * Selecting all walks list directly rather than goodsKey, but puts the same footprintId
     * strings into the map.
     */
    public void selectALLandunSelectALL(boolean isSelcted) { //true 全选， fasle 取消全选
        if (isSelcted) {
            for (int i = 0; i < list.size(); i++) {
                List<FootModel.AllListBean> allListBeans = list.get(i).allList;
                for (int j = 0; j < allListBeans.size(); j++) {
                    String key = "" + allListBeans.get(j).footprintId;
                    selectGoodsMap.put(key, key);
                }
            }
        } else {
            selectGoodsMap.clear();
        }
        footprintActivity.notifyAllAdapter();
    }

    @Override
    protected void convert(BaseViewHolder helper, FootprintAdapterData item) {
                final int position = helper.getAdapterPosition();
        switch (helper.getItemViewType()) {
            case 1: {
                final CheckBox checkBox = (CheckBox) helper.getView(R.id.shop_checkbox);
                if (footprintActivity.isEditor) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                FootModel.DataBean dataBean = (FootModel.DataBean) item.object;
                helper.setText(R.id.time_tv, dataBean.createTime);
                final String key = "" + dataBean.createTime;
                // The header checkbox is redrawn from the map on every bind, so a recycled view
                // never keeps a stale tick.
                checkBox.setChecked(isCardSelected(""+key));
                checkBox.setOnClickListener(v -> {
                    // By the time onClick runs, a CompoundButton has already toggled, so isChecked
                    // is the new state the user chose.
                    boolean isChecked = checkBox.isChecked();
                    List<String> list = storeGoodsMap.get(key);
                    if (!isChecked) {
                        for (int i = 0; i < list.size(); i++) {
                            selectGoodsMap.remove(list.get(i));
                        }
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            String goodsId = list.get(i);
                            selectGoodsMap.put(goodsId, goodsId);
                        }
                    }
                    footprintActivity.notifyAllAdapter();

                });
                break;
            }
            case 2:{

                final CheckBox checkBox = (CheckBox) helper.getView(R.id.goods_checkbox);

                if (footprintActivity.isEditor) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }   FootModel.AllListBean allListBean = (FootModel.AllListBean) item.object;
                // status only decides whether tv_iShow is shown.
                if (allListBean.status) {
                    helper.setVisible(R.id.tv_iShow,  true);
                } else {
                    helper.setGone(R.id.tv_iShow, false);
                }
                String key =  "" +allListBean.footprintId;
                checkBox.setChecked(isSeletedGoods(key));
                helper.setText(R.id.title_tv, allListBean.name);
                helper.setText(R.id.sk_tv, "x" + allListBean.sellNumber);
                helper.setText(R.id.prce_tv, "¥" + allListBean.sellingPrice);
                helper.setText(R.id.buyposer_tv, allListBean.sellNumber + "人购买");
                GlideUtil.load(mContext, allListBean.picUrl, helper.getView(R.id.goods_image));
                // position comes from getAdapterPosition, so the divider choice looks at the row
                // that follows in getData().
                himtLine(position, helper);

                checkBox.setOnClickListener(view -> {
                    boolean isChecked = checkBox.isChecked();
                    String goodsId = "" +allListBean.footprintId;
                    if (!isChecked) {
                        selectGoodsMap.remove(goodsId);
                    } else { selectGoodsMap.put(goodsId, goodsId); }
                    footprintActivity.notifyAllAdapter();

                });


                final SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) helper.getView(R.id.swipeMenuLayout);
                // Deletion is handed to the activity by footprintId string; the swipe menu is then
                // closed at once, so the recycled row does not stay open.
                helper.getView(R.id.btnDelete).setOnClickListener(view -> {
                    String key2 =  "" +allListBean.footprintId;
                    footprintActivity.slideDeleteGoods(key2);
                    swipeMenuLayout.quickClose();
                });

                // A positive suitId opens the suit as type 1, otherwise commodityId is sent as
                // type 2. Clicks do nothing until setFootPrintLisenter is called.
                helper.getView(R.id.root_rl).setOnClickListener(v -> {
                    int suitId = allListBean.suitId;
                    if (suitId > 0) {
                        if (footPrintLisenter != null) {
                            footPrintLisenter.onClickGoodsCheckLisenter(suitId, 1);
                        }
                    } else {
                        if (footPrintLisenter != null) {
                            footPrintLisenter.onClickGoodsCheckLisenter(allListBean.commodityId, 2);
                        }
                    }

                });
                break;
            }
        }

    }

    public void setFootPrintLisenter(FootPrintLisenter footPrintLisenter) {
        this.footPrintLisenter = footPrintLisenter;
    }

    public interface FootPrintLisenter {
        /**
         * @param id
         * @param type 1 为衣服， 2 为商品
         */
        void onClickGoodsCheckLisenter(int id, int type);
    }



    /**
     * convert casts object to DataBean for type 1 and to AllListBean for type 2, so the two fields
     * must agree.
     */
    public static class FootprintAdapterData {
        public int type;
        public Object object;
    }
}
