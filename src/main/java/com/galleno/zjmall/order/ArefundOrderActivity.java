/*
 * Shows the detail of one refund request. initData reads afterId and an optional parceled
 * CommoditiesInfo from the launching Intent, then getData posts afterId. The success callback
 * stores the returned bean and calls showData to fill the views. The private initView(AbsActivity)
 * overload binds those view fields, and showData writes to them. The goods and shop rows come only
 * from the Intent extra; status, amount, reason, time and rejection remark come from the server.
 */
package com.galleno.zjmall.order;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.AftersaleModel;
import com.galleno.zjmall.model.OrderModel;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.ToastUtils;

public class ArefundOrderActivity extends AbsActivity {
    ImageView shoplogo_iamge;
    private String afterId;
    public TextView mTuikuanyuanyinTv, mSkTv, mShopnameTv,
            mStatusTv, goods_name_tv,
            mPrceTv, mTuikuaijineTv, mTuikuanshibaiyuanyinTv,
            mShenqingshijianTv;
    public ImageView mGoodsImage;
    /**
     * This comes from the caller's Intent and may be null, in which case the goods and shop rows
     * keep their layout defaults.
     */
    private OrderModel.CommoditiesInfo commoditiesInfo;
    public View mViewLine;
    public RelativeLayout mShopRl;
    AftersaleModel.AftersaleBean aftersaleBean;

    @Override
    public int getLayoutId() {
        return R.layout.arefundorder_activity;
    }

    @Override
    public void initView() {
        setText((TextView) findViewById(R.id.title_tv), "退款详情");
        // Passes this to the private overload, which does all the findViewById work for the
        // fields.
        initView(this);
    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(view -> finish());
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        afterId = intent.getStringExtra("afterId");
        commoditiesInfo = getIntent().getParcelableExtra("commoditiesInfo");
        getData();

    }

    public void getData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("afterId", afterId);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/find-after-sale-order.htm", httpParams, new HoCallback<AftersaleModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<AftersaleModel> hoBaseResponse) {
                AftersaleModel aftersaleModel = hoBaseResponse.data;
                // The response wraps the bean twice: hoBaseResponse.data is the model, and the
                // model's data is the bean.
                aftersaleBean = aftersaleModel.data;
                showData();

            }

            @Override
            public void onErrorResponse() {
                ToastUtils.showToast("退款详情加载失败，请稍后重试");
            }
        });
    }

    private void showData() {
        // With no bean, nothing is written and the screen keeps its layout defaults.
        if (aftersaleBean == null)
            return;
        // Status codes map as 1 pending, 2 rejected, 3 succeeded, and only a rejection shows the
        // failure-reason view. Any other code leaves the status text and that view's visibility as
        // they were.
        switch (aftersaleBean.status) {
            case 1:
                mStatusTv.setText("退款待处理");
                mTuikuanshibaiyuanyinTv.setVisibility(View.GONE);
                break;
            case 2:
                mStatusTv.setText("退款驳回");
                mTuikuanshibaiyuanyinTv.setVisibility(View.VISIBLE);
                break;
            case 3:
                mStatusTv.setText("退款成功");
                mTuikuanshibaiyuanyinTv.setVisibility(View.GONE);

                break;
        }
        if (commoditiesInfo != null){
            GlideUtil.load(this, commoditiesInfo.picturePath, mGoodsImage);
            goods_name_tv.setText(commoditiesInfo.commodityName);
            mPrceTv.setText("¥" + commoditiesInfo.priceRange);
            // Builds the selected-spec line; e.g. specValue "M" and number 2 give "已选:M   x2".
            mSkTv.setText("已选:" + commoditiesInfo.specValue + "   x" + commoditiesInfo.number);
            mShopnameTv.setText(commoditiesInfo.shopName);
            GlideUtil.load(this, commoditiesInfo.shopLogoUrl, shoplogo_iamge);

        }
        // Amount, reason and time are written whatever the status, whether or not commoditiesInfo
        // was supplied.
        mTuikuaijineTv.setText("退款金额¥" + aftersaleBean.actualRefundPrice);
        mTuikuanyuanyinTv.setText("退款原因：" + aftersaleBean.labelContent);
        mShenqingshijianTv.setText("申请时间：" + aftersaleBean.createTime);
        // The failure reason is filled for every status; only its visibility depends on the status
        // switch above.
        mTuikuanshibaiyuanyinTv.setText("退款失败原因：" + aftersaleBean.remark);
    }
    private void initView(AbsActivity activity) {

        shoplogo_iamge = (ImageView) activity.findViewById(R.id.shoplogo_iamge);
        mGoodsImage =  activity.findViewById(R.id.goods_image);
        goods_name_tv =  activity.findViewById(R.id.goods_name_tv);
        mStatusTv =   activity.findViewById(R.id.status_tv);
        mShopnameTv =  activity.findViewById(R.id.shopname_tv);
        mViewLine =   activity.findViewById(R.id.view_line);
        mTuikuanshibaiyuanyinTv =  activity.findViewById(R.id.tuikuanshibaiyuanyin_tv);
        mShopRl =   activity.findViewById(R.id.shop_rl);
        mTuikuanyuanyinTv =   activity.findViewById(R.id.tuikuanyuanyin_tv);
        mPrceTv =  activity. findViewById(R.id.prce_tv);
        mTuikuaijineTv =  activity. findViewById(R.id.tuikuaijine_tv);
        mShenqingshijianTv =   activity.findViewById(R.id.shenqingshijian_tv);
        mSkTv =   activity.findViewById(R.id.sk_tv);


    }

}
