/*
 * Lists a shop's coupons with their type, amount, threshold, issue counts and state. Each entry
 * implements IMulTypeHelper to report its item layout.
 */
package com.galleno.zjmall.model;

import com.galleno.zjmall.R;
import com.galleno.zjmall.viewgroup.adapter.mul.IMulTypeHelper;

import java.util.List;

public class StoreCouponModel extends BaseModel {

  public List<StoreCouponInfo> data;

  public static class StoreCouponInfo implements IMulTypeHelper {
    public String couponName; //优惠券名称
    public int infraCouponId; //优惠券Id
    public int platformUserId; //优惠券领取人Id
    public int shopId; //商家ID
    public int couponType; //优惠券类型  0：满减，1：折扣券
    /**
     * couponPrice is a String while useConditions is a double.
     */
    public String couponPrice;  //优惠券金额
    public double useConditions; //满多少可用
    public int receiveSum; //已领取数量
    public int couponTotalNumber; //总发行量
    public String expireTime; //过期时间
    public int couponState; //优惠券状态  0：可领取，1：不可领取
    public String createTime; //创建时间
    public boolean ifGet; //当前用户是否已领取
    public boolean broughtOut;
    /**
     * Returns the same layout resource for every coupon, a different one from the layout
     * OrderCouponInfo returns.
     */
    @Override public int getItemLayoutId() {
      return R.layout.coupon_item;
    }
  }
}
