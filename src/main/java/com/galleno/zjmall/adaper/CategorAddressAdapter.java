/*
 * Inflates categor_item_popu once per string, and convert binds nothing, so every row shows the
 * layout as defined whatever its string.
 */
package com.galleno.zjmall.adaper;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;

import java.util.List;

public class CategorAddressAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }

    public CategorAddressAdapter(@Nullable List<String> data) {
        super(R.layout.categor_item_popu, data);
    }
}
