/*
 * Binds box-detail goods rows and keeps goodsmap as the set of checked rows, keyed by commodity id
 * as a string. A checkbox tap first looks up the same key in BoxSkuDialog.cacheselemap. With no
 * cached spec selection, the tap is undone and a toast asks the user to choose a spec. Otherwise
 * the new check state is written into goodsmap, and unchecking also resets the item's spec fields,
 * drops its cached selection and has the activity recompute its price through setDaPrice. The spec
 * text opens the activity's spec picker, and the arrow opens the goods details screen.
 */
package com.galleno.zjmall.choose.test2;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.choose.GoodsBoxDetailsActivity;
import com.galleno.zjmall.model.BoxDetailsModel;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.view.nicedialog.BoxSkuDialog;

import java.util.HashMap;
import java.util.List;

public class GoodsBoxDetailsAdapter extends BaseQuickAdapter<BoxDetailsModel.CommoditySuitSnapshotBean, BaseViewHolder> {
    /**
     * Checked rows by commodity-id key; only rows with a cached spec selection can be added,
     * because the click handler returns early without one.
     */
    public HashMap<String, BoxDetailsModel.CommoditySuitSnapshotBean> goodsmap=new HashMap<>();

    public HashMap<String, BoxDetailsModel.CommoditySuitSnapshotBean> getGoodsmap() {
        return goodsmap;
    }
    GoodsBoxDetailsActivity activity;
    public GoodsBoxDetailsAdapter(@Nullable List<BoxDetailsModel.CommoditySuitSnapshotBean> data, GoodsBoxDetailsActivity activity) {
        super(R.layout.boxdetails_item, data);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxDetailsModel.CommoditySuitSnapshotBean item) {
        CheckBox view = helper.getView(R.id.goods_checkbox);
        // The same string key indexes both goodsmap and BoxSkuDialog.cacheselemap, so the two maps
        // stay aligned per commodity.
        final String key=""+item.commodityId;
        // Both branches set the state because row views are recycled and would otherwise keep the
        // previous item's check mark.
        if (goodsmap.containsKey(key)){
            view.setChecked(true);
        }else {
            view.setChecked(false);
        }
        view.setOnClickListener(v -> {
            {
                HashMap<String, String> stringStringHashMap = BoxSkuDialog.cacheselemap.get(key);
                if (stringStringHashMap == null || stringStringHashMap.isEmpty()) {
                    ToastUtils.showToast("请选择规格");
                    GoodsBoxDetailsAdapter.this.   goodsmap.remove(key);
                    // Rebinding reads goodsmap, where the key is now absent, so the checkbox shows
                    // unchecked again even though the click toggled it.
                    notifyItemChanged(helper.getAdapterPosition());
                    return;
                }
                // CompoundButton toggles before calling the click listener, so this is already the
                // state after the tap.
                boolean  checked = view.isChecked();
                if (checked){
                    goodsmap.put(key,item);
                }else {
                    goodsmap.remove(key);
                }

                // Clearing the fields brings back the placeholder sign, which the bind code below
                // shows without the "已选: " prefix.
                if (!checked) {
                    //不选中
                    item.propertySign = "选择产品规格";
                    item.propertyTitle = "";
                    item.propertySnapshotId = "";
                    item.specId = "";
                    item.costPrice = 0;
                    BoxSkuDialog.cacheselemap.remove(key);
                    notifyItemChanged(helper.getAdapterPosition());
                    // Runs only after the item's costPrice has been zeroed, so the activity's
                    // recomputed total no longer counts this row.
                    activity.setDaPrice();
                }
            }

        });



        helper.setText(R.id.prce_tv,"¥"+item.sellingPrice);
        helper.setText(R.id.title_tv,item.commodityName);
        // picUrl is appended to a fixed host prefix, so it is treated as a path.
        Glide.with(mContext).load("http://www.mall.example"+item.picUrl).apply(ZjmallApplication.getContext().getRequestOptions()).into((ImageView) helper.getView(R.id.goods_image));
        // The placeholder text must match exactly; any other sign is shown as the chosen spec.
        if ("选择产品规格".equals(item.propertySign)){
            helper.setText(R.id.sk_tv,item.propertySign);
        }else {
            helper.setText(R.id.sk_tv,"已选: "+item.propertySign);
        }

        helper.setText(R.id.etAmount_tv,"x"+item.number);
        helper.getView(R.id.sk_tv).setOnClickListener(v -> {
            // Passes the current adapter position, which can change after the row was bound.
            activity. showSku(item,helper.getAdapterPosition());
        });
        helper.getView(R.id.right_icon).setOnClickListener(v -> {
            GoodsDetailsActivity.startactivity((Activity)mContext, item.commodityId);
        });
    }

}
