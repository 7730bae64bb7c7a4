/*
 * Drives a category list in which selection is tracked by name. The owner fills selectMap and
 * refreshes the adapter, and convert then highlights each entry whose text is a key in that map.
 */
package com.galleno.zjmall.adaper;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;

import java.util.HashMap;
import java.util.List;

public class Category_Find_Adapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Only the keys are read here, never the values. Because lookup uses the item text, two
     * entries with the same text are highlighted together.
     */
    public HashMap<String, String> selectMap = new HashMap<>();

    public Category_Find_Adapter(@Nullable List<String> data) {
        super(R.layout.category_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        // The top view is shown for the first row only. It is hidden explicitly for every other
        // row because recycled holders keep their earlier visibility.
        if (helper.getAdapterPosition() == 0) {
            helper.getView(R.id.topview).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.topview).setVisibility(View.GONE);
        }
        // Selected rows show the tag view on white, and the others hide it on light gray #F5F5FA.
        // For example, when selectMap holds "Food", the row "Food" is white and tagged.
        if (selectMap.containsKey(item)) {
            helper.getView(R.id.tagview).setVisibility(View.VISIBLE);
            helper.getView(R.id.root_rl).setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            helper.getView(R.id.tagview).setVisibility(View.GONE);
            helper.getView(R.id.root_rl).setVisibility(View.VISIBLE);
            helper.getView(R.id.root_rl).setBackgroundColor(Color.parseColor("#F5F5FA"));
        }

        ((TextView) helper.getView(R.id.name_tv)).setText(item);

    }
}
