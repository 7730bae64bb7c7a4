/*
 * Renders a list of product reviews: reviewer name and time, a star rating and score, the review
 * text, an avatar, an optional grid of attached photos and an optional shop reply. Relative image
 * paths from the model become full addresses by prefixing a fixed host before loading.
 */
package com.galleno.zjmall.adaper;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.model.GoodsCommentModel;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.view.ratingbar.ScaleRatingBar;

import java.util.ArrayList;
import java.util.List;

public class MyGoodsEvaluationsAdapter extends BaseQuickAdapter<GoodsCommentModel.ListBean, BaseViewHolder> {


    public MyGoodsEvaluationsAdapter(@Nullable List<GoodsCommentModel.ListBean> data) {
        super(R.layout.mygoodsevaluationsadapter, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, GoodsCommentModel.ListBean item) {
        helper.setText(R.id.name_tv,item.nickName);
        helper.setText(R.id.tiem_tv,item.createTime+"");
        ScaleRatingBar scaleRatingBar= (ScaleRatingBar) helper.getView(R.id.scalerating_bar);
        // score must hold a whole number as text. "4" gives four stars, while a value such as
        // "4.5" or null makes parseInt throw NumberFormatException and stops the bind.
        int parseInt = Integer.parseInt(item.score);
        scaleRatingBar.setRating(parseInt);
        helper.setText(R.id.des_tv,item.content+"");
        helper.setText(R.id.score_tv,item.score+"分");
        Glide.with(mContext).load("http://www.mall-assets.example"+item.logoPath).apply(ZjmallApplication.getContext().getRequestOptions()).into((ImageView) helper.getView(R.id.head_image));
        NineGridView nineGridView= (NineGridView) helper.getView(R.id.nineGridView);
        List<GoodsCommentModel.CommentPicListBean> imagesList = item.commentPicList;
        // The grid is hidden for an empty photo list. A new adapter is built on each bind, so a
        // recycled row shows only this review's photos, and each photo uses the same address for
        // thumbnail and full size.
        if (ObjectUtils.checkList(imagesList)){
            nineGridView.setVisibility(View.VISIBLE);
            ArrayList<ImageInfo> imageInfo=new ArrayList<>();
            for (GoodsCommentModel.CommentPicListBean imagesbean:imagesList){
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl("http://www.mall-assets.example"+imagesbean.picUrl);
                info.setBigImageUrl("http://www.mall-assets.example"+imagesbean.picUrl);
                imageInfo.add(info);
            }
            nineGridView.setAdapter(new MyNineGridViewClickAdapter(mContext,imageInfo));
        }else {
            nineGridView.setVisibility(View.GONE);
        }
        if (ObjectUtils.checkStr(item.shopReplyContent)){
            helper.getView(R.id.bubblelayout).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.bubblelayout).setVisibility(View.GONE);
        }
        // Only the bubble's visibility decides whether the reply shows; the text itself is written
        // on every bind.
        helper.setText(R.id.shopReplyContent_tv,"店家回复："+item.shopReplyContent);
    }
}
