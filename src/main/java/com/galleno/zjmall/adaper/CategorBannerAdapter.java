/*
 * Shows property choices as toggle chips whose selection lives in selectMap, where both key and
 * value are the propertyId. Each bind sets the item margins and draws the chip as selected or not
 * from selectMap. A tap flips membership, tells the listener the adapter position, and rebinds
 * every item so the colors follow. Several ids can be selected at once.
 */
package com.galleno.zjmall.adaper;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.model.CategoryBrandModel;
import com.galleno.zjmall.utils.DensityUtils;

import java.util.HashMap;
import java.util.List;

public class CategorBannerAdapter extends BaseQuickAdapter<CategoryBrandModel.DataBean, BaseViewHolder> {
    /**
     * Presence of a propertyId means its chip is drawn selected.
     */
    public HashMap<Integer, Integer> selectMap = new HashMap<>();
    OnClickListener onClickListener;
    public interface OnClickListener {
        void OnClickListener(int position);
    }
    @Override
    protected void convert(BaseViewHolder helper, CategoryBrandModel.DataBean item) {
        // Margins are converted from dp to pixels on every bind: 5 dp left and right, 10 dp
        // bottom. The cast requires the parent's layout params to support margins.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        params.leftMargin = DensityUtils.dip2px(mContext,5);
        params.rightMargin = DensityUtils.dip2px(mContext,5);
        params.bottomMargin = DensityUtils.dip2px(mContext,10f);
        helper.itemView.setLayoutParams(params);
        CheckedTextView checkedTextView =  helper.getView(R.id.name_tv);
        checkedTextView.setText(item.propertyName);
        if (selectMap.containsKey(item.propertyId)){
            checkedTextView.setTextColor(Color.parseColor("#E72027"));
            checkedTextView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_rectangle_xuradius2));
            checkedTextView.setChecked(true);
        } else {
            checkedTextView.setTextColor(Color.parseColor("#202020"));
            checkedTextView.setBackgroundColor(Color.parseColor("#F5F5FA"));
            checkedTextView.setChecked(false);
        }
        // The chip's checked state is read before the toggle, so a ticked chip is removed and an
        // unticked one added. notifyDataSetChanged rebinds all chips so their colors match
        // selectMap.
        checkedTextView.setOnClickListener(v -> {
            if (checkedTextView.isChecked()){
                selectMap.remove(item.propertyId);
                checkedTextView.setChecked(false);
            }else {
                selectMap.put(item.propertyId,item.propertyId);
                checkedTextView.setChecked(true);
            }
            onClickListener.OnClickListener(helper.getAdapterPosition());
            notifyDataSetChanged();
        });
    }

    /**
     * listener must be non-null, since every tap calls it without a check.
     */
    public CategorBannerAdapter(@Nullable List<CategoryBrandModel.DataBean> data,OnClickListener listener) {
        super(R.layout.categor_item_popu, data);
        onClickListener = listener;
    }
}
