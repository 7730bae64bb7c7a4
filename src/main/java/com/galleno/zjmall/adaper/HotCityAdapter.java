/*
 * Shows hot-city tags as selectable chips, keyed by labelContent. Tapping a chip toggles its label
 * in the public selectMap, reports the adapter position to the OnClickListener passed to the
 * constructor, and then redraws every row. Each bind styles the chip from the map, so the look
 * always follows the selection set.
 */
package com.galleno.zjmall.adaper;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.model.HotCityModel;
import com.galleno.zjmall.utils.DensityUtils;

import java.util.HashMap;
import java.util.List;

public class HotCityAdapter extends BaseQuickAdapter<HotCityModel.HotCityInfo, BaseViewHolder> {
    /**
     * A label is used as both key and value, so entries that share the same labelContent share one
     * selection state.
     */
    public HashMap<String,String>selectMap = new HashMap<>();
    OnClickListener onClickListener;

    public HotCityAdapter(@Nullable List<HotCityModel.HotCityInfo> data,OnClickListener onClickListener) {
        super(R.layout.categor_item_popu, data);
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotCityModel.HotCityInfo item) {
        // Margins are converted from dp to px on every bind: 5 on each side and 10 below.
        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        params1.leftMargin = DensityUtils.dip2px(mContext, 5);
        params1.rightMargin = DensityUtils.dip2px(mContext, 5);
        params1.bottomMargin = DensityUtils.dip2px(mContext, 10);
        helper.itemView.setLayoutParams(params1);
        final CheckedTextView checkedTextView1 = helper.getView(R.id.name_tv);
        checkedTextView1.setText(item.labelContent);
        // Styling is read from the map and not from the view's checked flag, so a recycled view
        // shows the right state.
        if (selectMap.containsKey(item.labelContent)){
            checkedTextView1.setTextColor(Color.parseColor("#E72027"));
            checkedTextView1.setBackground(mContext.getResources().getDrawable(R.drawable.bg_rectangle_xuradius2));
            checkedTextView1.setChecked(true);
        } else {
            checkedTextView1.setTextColor(Color.parseColor("#202020"));
            checkedTextView1.setBackgroundColor(Color.parseColor("#F5F5FA"));
            checkedTextView1.setChecked(false);
        }


        checkedTextView1.setOnClickListener(v -> {
            // The view's current checked flag decides whether the label is removed or added, and
            // the flag is then flipped to match.
            if (checkedTextView1.isChecked()) {
                selectMap.remove(item.labelContent);
                checkedTextView1.setChecked(false);
            }else {
                selectMap.put(item.labelContent,item.labelContent);
                checkedTextView1.setChecked(true);
            }
            // The callback runs after the map is updated, so the listener sees the new selection.
            // The listener must be non-null.
            onClickListener.OnClickListener(helper.getAdapterPosition());
            notifyDataSetChanged();
        });
    }

    public interface OnClickListener{
        void OnClickListener(int pos);
    }
}
