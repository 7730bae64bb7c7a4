/*
 * Binds the user's coupons for one tab of the coupon screen. The host fragment's state selects the
 * row styling and status text. The host activity's isEditor flag swaps the status button for a
 * checkbox. Checked rows are recorded in seleteMap, and each checkbox tap re-syncs the activity's
 * select-all box with the selection count. Tapping the status button in the usable state either
 * opens the coupon's shop or posts an event and closes the screen, depending on couponType.
 */
package com.galleno.zjmall.order.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.choose.StoreDetailsActivity;
import com.galleno.zjmall.entity.EventBusModel;
import com.galleno.zjmall.model.CouponListModel;
import com.galleno.zjmall.order.MyCouponActivity;
import com.galleno.zjmall.order.MyCouponFragment;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponAdapter extends BaseQuickAdapter<CouponListModel.CouponBean, BaseViewHolder> {
    public CouponAdapter(@Nullable List<CouponListModel.CouponBean> data, MyCouponFragment myCouponFragment) {
        super(R.layout.coupon_item, data);
        this.myCouponFragment = myCouponFragment;
        // The cast requires the fragment to be hosted by MyCouponActivity, since convert reads
        // isEditor and cart_check_box from it.
        myCouponActivity = (MyCouponActivity) myCouponFragment.getActivity();
    }



    MyCouponFragment myCouponFragment;
    MyCouponActivity myCouponActivity;

    /**
     * Maps userCouponId to couponId for each row selected in edit mode. Keying by userCouponId
     * means two rows with the same couponId are still tracked separately.
     */
    public HashMap<Integer, Integer> seleteMap = new HashMap<>();

    /**
     * These view fields are overwritten on every bind and only hold the row currently being bound;
     * setColors reads them, so it must run after all five are assigned.
     */
    public  TextView mPrice1Tv;
    public TextView mNameTv,mConditionsTv,mStatusTv,mTimeTv,mScopeTv;

    @Override
    protected void convert(BaseViewHolder helper, CouponListModel.CouponBean item) {
        mPrice1Tv = helper.getView(R.id.price1_tv);
        mPrice1Tv.setText("¥"+item.couponPrice);
        mNameTv = helper.getView(R.id.name_tv);
        mNameTv.setText(item.couponName);
        mConditionsTv = helper.getView(R.id.conditions_tv);
        mConditionsTv.setText("满"+item.useConditions+"元可使用");
        mStatusTv = helper.getView(R.id.status_tv);
        mTimeTv = helper.getView(R.id.time_tv);
        mScopeTv = helper.getView(R.id.scope_tv);
        CheckBox checkBox = helper.getView(R.id.goods_checkbox);
        // Called here because by this point every text view used by setColors has been fetched for
        // this row.
        setColors();
        // State 1 shows the active background and a "去使用" button, state 2 "已使用", and any other
        // value "已过期" with the gray styling.
        if (myCouponFragment.state == 1) {
            helper.setBackgroundRes(R.id.coupon_ll, R.mipmap.youhuijuanbg);
            mStatusTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_rectangle_xuradius2));
            mStatusTv.setText("去使用");
        } else if (myCouponFragment.state == 2) {
            helper.setBackgroundRes(R.id.coupon_ll, R.mipmap.youhuiquaning);
            mStatusTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_xu));
            mStatusTv.setText("已使用");
        } else {
            helper.setBackgroundRes(R.id.coupon_ll, R.mipmap.youhuiquaning);
            mStatusTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_xu));
            mStatusTv.setText("已过期");
        }
        if (seleteMap.containsKey(item.userCouponId)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        if(myCouponActivity.isEditor){
            checkBox.setVisibility(View.VISIBLE);
            mStatusTv.setVisibility(View.GONE);
        }else{
            mStatusTv.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
        }
      // By the time the click listener runs, the checkbox has already toggled, so isChecked
      // reflects the new choice. If the adapter holds 3 coupons and the map now has 3 entries, the
      // select-all box is checked; at 2 it is cleared.
      checkBox.setOnClickListener(v -> {
        if (checkBox.isChecked()) {
            seleteMap.put(item.userCouponId, item.couponId);
        } else {
            seleteMap.remove(item.userCouponId);
        }
        this.notifyDataSetChanged();
        int pici = getData().size();
        if (seleteMap.size() == pici) {
            myCouponActivity.cart_check_box.setChecked(true);
        } else {
            myCouponActivity.cart_check_box.setChecked(false);
        }
    });
    mTimeTv.setText("有效期:" + item.createTime + "-" + item.expireTime);
     int couponType=item.couponType;
        // Only couponType 1 is labelled as a shop coupon; every other value, not just 2, is shown
        // as platform-wide.
        if (couponType == 1) {
        mScopeTv.setText("使用范围：商家");
    } else {
        mScopeTv.setText("使用范围：平台");
    }
    // Only state 1 reacts to a tap. A state-1 coupon whose type is neither 1 nor 2 does nothing.
    mStatusTv.setOnClickListener(v->{
        if (couponType == 1 && myCouponFragment.state == 1) {
            StoreDetailsActivity.startactivity(myCouponFragment.getActivity(), "" + item.shopId);
        }
        if (couponType == 2 && myCouponFragment.state == 1) {
            EventBus.getDefault().post(new EventBusModel(24));
            myCouponFragment.getActivity().finish();
        }
    });

    }

    /**
     * Usable coupons (state 1) get red name, condition and status text with dark time and scope
     * text; all other states gray out everything but the price.
     */
    private void setColors(){
        if (myCouponFragment.state == 1) {
            mPrice1Tv.setTextColor(Color.parseColor("#ffffffff"));

            mNameTv.setTextColor(Color.parseColor("#E72027"));
            mConditionsTv.setTextColor(Color.parseColor("#E72027"));
            mStatusTv.setTextColor(Color.parseColor("#E72027"));
            mTimeTv.setTextColor(Color.parseColor("#ff333333"));
            mScopeTv.setTextColor(Color.parseColor("#ff333333"));
        } else {
            mPrice1Tv.setTextColor(Color.parseColor("#ffffffff"));

            mNameTv.setTextColor(Color.parseColor("#ffcccccc"));
            mConditionsTv.setTextColor(Color.parseColor("#ffcccccc"));
            mStatusTv.setTextColor(Color.parseColor("#ffcccccc"));
            mTimeTv.setTextColor(Color.parseColor("#ffcccccc"));
            mScopeTv.setTextColor(Color.parseColor("#ffcccccc"));
        }
    }

}
