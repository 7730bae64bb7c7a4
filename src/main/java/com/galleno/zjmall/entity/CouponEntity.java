/*
 * Supplies the coupon_item layout id through IMulTypeHelper, so a list that shows coupons inflates
 * that layout for each one.
 */
package com.galleno.zjmall.entity;

import com.galleno.zjmall.R;
import com.galleno.zjmall.viewgroup.adapter.mul.IMulTypeHelper;

public class CouponEntity implements IMulTypeHelper{
    @Override
    public int getItemLayoutId() {
        return R.layout.coupon_item;
    }
}
