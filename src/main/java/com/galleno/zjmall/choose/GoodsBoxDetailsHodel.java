/*
 * Looks up the views of a goods detail screen once from an activity, so callers can fill text,
 * images, the banner and the hot-goods list through these public fields.
 */
package com.galleno.zjmall.choose;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.galleno.zjmall.R;

public class GoodsBoxDetailsHodel {
    public TextView youfei_tv;
    public TextView goods_name_tv;
    public TextView mStoreNameTv;
    public TextView mServerTv;
    public TextView mPrice1Tv;
    public TextView mPrice2Tv;
    public TextView mAddCartTv;
    public TextView mAddBuyTv;
    public RecyclerView mHotGoodsRv;
    public TextView mEnterstoreTv;
    public Banner mbanner;
    public ImageView mStoreIamge;
    public ImageView mCollectionIamge;
    public ImageView mShareIamge;
    public RelativeLayout mEvaluateRl;
    public RelativeLayout mPullRl;

    /**
     * The parameter is the Activity itself, so this must run after its content view is set to a
     * layout with these ids. An id missing from that layout leaves its field null. An id that
     * names a different view type makes its cast throw ClassCastException.
     */
    public GoodsBoxDetailsHodel(Activity itemView) {
        youfei_tv = (TextView) itemView.findViewById(R.id.youfei_tv);
        mAddBuyTv = (TextView) itemView.findViewById(R.id.add_buy_tv);
        mPrice1Tv = (TextView) itemView.findViewById(R.id.price1_tv);
        mPrice2Tv = (TextView) itemView.findViewById(R.id.price2_tv);
        goods_name_tv = (TextView) itemView.findViewById(R.id.goods_name_tv);
        mServerTv = (TextView) itemView.findViewById(R.id.server_tv);
        mbanner = (Banner) itemView.findViewById(R.id.banner);
        mStoreIamge = (ImageView) itemView.findViewById(R.id.store_iamge);
        mEnterstoreTv = (TextView) itemView.findViewById(R.id.enterstore_tv);
        mAddCartTv = (TextView) itemView.findViewById(R.id.add_cart_tv);
        mPullRl = (RelativeLayout) itemView.findViewById(R.id.pull_rl);
        mHotGoodsRv = (RecyclerView) itemView.findViewById(R.id.hot_goods_rv);
        mEvaluateRl = (RelativeLayout) itemView.findViewById(R.id.evaluate_rl);
        mStoreNameTv = (TextView) itemView.findViewById(R.id.store_name_tv);
        mCollectionIamge = (ImageView) itemView.findViewById(R.id.collection_iamge);
        mShareIamge = (ImageView) itemView.findViewById(R.id.share_iamge);
    }
}
