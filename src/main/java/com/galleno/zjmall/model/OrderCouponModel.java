/*
 * Lists the coupons that apply to an order. Each entry implements IMulTypeHelper to report its
 * item layout.
 */
package com.galleno.zjmall.model;

import com.galleno.zjmall.R;
import com.galleno.zjmall.viewgroup.adapter.mul.IMulTypeHelper;

import java.util.List;

public class OrderCouponModel extends BaseModel {

  public List<OrderCouponInfo> data;

  public static class OrderCouponInfo implements IMulTypeHelper {
    public String couponId;                         // // 平台通用券Id
    public int userCouponId;                        // // 个人券id
    public int couponType;                          // // 通用券类型（0：满减券，1：折扣券）
    public String couponName;                       // // 通用券名称
    /**
     * couponPrice is a String while useConditions is a double, so comparing them needs a parse
     * first.
     */
    public String couponPrice;                      // // 通用券最低金额
    public double useConditions;                      // // 使用条件（若使用条件为0则无门槛）
    public String receiveTime;                      // // 领取时间
    public String expireTime;                       // // 过期时间
    public int state;                               // // 状态（0：未使用，1：已使用，2:已过期）
    public String createTime;                       // // 创建时间
    /**
     * Returns the same layout resource for every coupon, whatever its couponType or state.
     */
    @Override public int getItemLayoutId() {
      return R.layout.ordercoupon_item;
    }
  }
}
