/*
 * Lists search keywords and, on tap, opens the matching result screen with the keyword as the
 * searchName extra. The screen that opens depends on the owning SearchActivity's current tab
 * position and label, read at tap time rather than bind time.
 */
package com.galleno.zjmall.adaper;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.search.SearchActivity;
import com.galleno.zjmall.search.SearchBrandsResultActivity;
import com.galleno.zjmall.search.SearchEnterpriseResultActivity;
import com.galleno.zjmall.search.SearchGoodsResultActivity;
import com.galleno.zjmall.utils.avoidonresult.AvoidOnResult;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Must outlive the list, since each tap reads tabLayoutPostion and getTest from it.
     */
    SearchActivity searchActivity;
    public SearchAdapter(@Nullable List<String> data, SearchActivity searchActivity) {
        super(R.layout.search_item, data);
        this.searchActivity=searchActivity;

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The keyword is captured here and reused by the click lambda for the extra.
        String s = item;
        ((TextView)helper.getView(R.id.name_tv)).setText(s);

        // One listener per bind replaces any earlier one on the recycled row.
        helper.itemView.setOnClickListener(v -> {
            // Checked in this order. Tab position 199 opens enterprise results. Otherwise, goods
            // results open when getTest() returns "商品", as in SearchActivity.doSearch; any other
            // label opens brand results.
            if(searchActivity.tabLayoutPostion==199){
                Intent intent = new Intent(mContext, SearchEnterpriseResultActivity.class);
                intent.putExtra("searchName",s);
                // mContext must be an Activity for the cast. The result callbacks are empty, so
                // nothing happens when the result screen returns.
                new AvoidOnResult((Activity) mContext).startForResult(intent, (resultCode, data1) -> {
                });

            }else if("商品".equals(searchActivity.getTest())){
                Intent intent = new Intent(mContext, SearchGoodsResultActivity.class);
                intent.putExtra("searchName",s);
                new AvoidOnResult((Activity) mContext).startForResult(intent, (resultCode, data1) -> {
                });

            }else {
                Intent intent = new Intent(mContext, SearchBrandsResultActivity.class);
                intent.putExtra("searchName",s);
                new AvoidOnResult((Activity) mContext).startForResult(intent, (resultCode, data1) -> {
                });

            }

        });
    }
}
