/*
 * List of coupons in data. couponPrice is a String while useConditions is a double, and times such
 * as expireTime and receiveTime are Strings that must be parsed before they can be compared as
 * numbers or dates.
 */
package com.galleno.zjmall.model;

import java.util.List;


public class CouponListModel extends BaseModel {

    public List<CouponBean> data;

    public static class CouponBean {

        public int couponId;
        public String couponName;
        public String couponPrice;
        public double useConditions;
        public int couponType;
        public String createTime;
        public String expireTime;
        public String receiveTime;
        public int shopId;
        public int state;
        public int userCouponId;

    }

}
