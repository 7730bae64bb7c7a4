/*
 * Caches the views of a goods-detail layout so callers can fill them without repeated lookups. One
 * instance is built from an already inflated root view. Its constructor resolves every public
 * field once by resource id, and callers then read and update those fields directly.
 */
package com.galleno.zjmall.order.hodel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.galleno.zjmall.R;
import com.galleno.zjmall.view.MyWebView;

public class GoodsDetailsHodel {
    public TextView select_sku_tv;
    public TextView mPrice1Tv;
    public Banner mbanner;
    public TextView mPrice2Tv;
    public TextView mEnterstoreTv;
    public TextView mStoreNameTv;
    public ImageView mStoreIamge;
    public ImageView mCollectionIamge;
    public ImageView mShareIamge;
    public RecyclerView mEvaluationRv;
    public TextView mDesTv;
    public RelativeLayout mPullRl;
    public TextView commodityName_tv;
    public RelativeLayout mSeeAllRl;
    public RelativeLayout mSpeciRl;
    public MyWebView mwebview;
    public LinearLayout des_ll;
    public TextView youhuijuanstatus_tv;
    public TextView youfei_tv;

    /**
     * Each lookup searches only the subtree of view, so an id absent from that layout leaves its
     * field null, and an id bound to a different widget class throws ClassCastException at the
     * cast.
     */
    public GoodsDetailsHodel(View view) {

        select_sku_tv = (TextView) view.findViewById(R.id.select_sku_tv);
        youhuijuanstatus_tv = (TextView) view.findViewById(R.id.youhuijuanstatus_tv);
        youfei_tv = (TextView) view.findViewById(R.id.youfei_tv);
        mPrice1Tv = (TextView) view.findViewById(R.id.price1_tv);
        // There is no explicit cast here because the generic findViewById infers MyWebView from
        // the field type, so a mismatched widget still fails with ClassCastException on
        // assignment.
        mwebview = view.findViewById(R.id.webview);
        commodityName_tv = view.findViewById(R.id.commodityName_tv);
        mPrice2Tv = (TextView) view.findViewById(R.id.price2_tv);
        mDesTv = (TextView) view.findViewById(R.id.des_tv);
        mbanner = (Banner) view.findViewById(R.id.banner);
        mStoreIamge = (ImageView) view.findViewById(R.id.store_iamge);
        mSeeAllRl = (RelativeLayout) view.findViewById(R.id.see_all_rl);
        mEnterstoreTv = (TextView) view.findViewById(R.id.enterstore_tv);
        des_ll = (LinearLayout) view.findViewById(R.id.des_ll);
        mPullRl = (RelativeLayout) view.findViewById(R.id.pull_rl);
        mStoreNameTv = (TextView) view.findViewById(R.id.store_name_tv);
        mSpeciRl = (RelativeLayout) view.findViewById(R.id.speci_rl);
        mCollectionIamge = (ImageView) view.findViewById(R.id.collection_iamge);
        mEvaluationRv = (RecyclerView) view.findViewById(R.id.evaluation_rv);
        mShareIamge = (ImageView) view.findViewById(R.id.share_iamge);
    }
}
