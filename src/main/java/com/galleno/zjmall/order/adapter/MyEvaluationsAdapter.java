/*
 * Binds each of the user's product reviews: reviewer, date, star score, text, the reviewed
 * product, the shop's reply and the review photos. The delete action calls back into the owning
 * activity with the comment id. The photos are rebuilt into ImageInfo entries for the nine-grid
 * view.
 */
package com.galleno.zjmall.order.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.MyNineGridViewClickAdapter;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.model.EvaluationsModel;
import com.galleno.zjmall.order.MyEvaluationsActivitiy;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.view.ratingbar.ScaleRatingBar;

import java.util.ArrayList;
import java.util.List;

public class MyEvaluationsAdapter extends BaseQuickAdapter<EvaluationsModel.ListBean, BaseViewHolder> {
    public MyEvaluationsAdapter(@Nullable List<EvaluationsModel.ListBean> data, MyEvaluationsActivitiy myEvaluationsActivitiy) {
        super(R.layout.myevaluations_item, data);
        this.myEvaluationsActivitiy=myEvaluationsActivitiy;
    }

    MyEvaluationsActivitiy myEvaluationsActivitiy;

    @Override
    protected void convert(BaseViewHolder helper, EvaluationsModel.ListBean item) {
        helper.setText(R.id.name_tv,item.nickName);
        helper.setText(R.id.tiem_tv,item.createTime+"");
        ScaleRatingBar scaleRatingBar=helper.getView(R.id.scalerating_bar);
        // The same score drives both the star bar and the "分" text on the next lines.
        scaleRatingBar.setRating(item.score);
        helper.setText(R.id.des_tv,""+item.content);
        helper.setText(R.id.score_tv,item.score+"分");
        GlideUtil.load(mContext, item.logoPath, (ImageView) helper.getView( R.id.head_image));
        // Unlike the reviewer's avatar, which goes through GlideUtil, the product picture is a
        // relative path joined to the fixed host and loaded with the application's shared request
        // options.
        Glide.with(mContext).load("http://www.mall-host.example" + item.commodityPic).apply( ZjmallApplication
                .getContext().getRequestOptions()).into((ImageView) helper.getView( R.id.goods_image));
        helper.setText(R.id.goods_name_tv,item.commodityName);
        helper.setText(R.id.sk_tv,"已选："+item.specValue+"  x"+item.number);
        helper.setText(R.id.prce_tv," ¥"+item.sellPrice);
        helper.getView(R.id.delete_tv).setOnClickListener(v->{
            // The id is passed as a string, and the activity performs the actual deletion.
            myEvaluationsActivitiy.deletecomment(item.commentId+"");
        });
        // The reply label is written for every row, so reviews without a reply still show the
        // prefix followed by whatever shopReplyContent holds.
        helper.setText(R.id.shopReplyContent_tv,"店家回复："+item.shopReplyContent);
        NineGridView nineGridViewAdapter= helper.getView(R.id.nineGridView);
        List<EvaluationsModel.CommentPicListBean> pics = item.commentPicList;
        // Each picture URL is used for both the thumbnail and the full-size view. When the list
        // fails checkList, an empty adapter is still set, so a recycled row does not keep the
        // previous review's photos.
        if (ObjectUtils.checkList(pics)) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            for(EvaluationsModel.CommentPicListBean commentPicListBean : pics){
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl("http://www.mall-host.example" + commentPicListBean.picUrl);
                info.setBigImageUrl("http://www.mall-host.example" + commentPicListBean.picUrl);
                imageInfo.add(info);
            }
            nineGridViewAdapter.setAdapter(new MyNineGridViewClickAdapter(mContext, imageInfo));
        } else {
            nineGridViewAdapter.setAdapter(new MyNineGridViewClickAdapter(mContext, new ArrayList<>()));
        }
    }
}
