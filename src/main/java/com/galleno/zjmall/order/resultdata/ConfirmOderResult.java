/*
 * Carries one shop's part of an order confirmation: shop id, remark, coupon and invoice fields,
 * plain commodities with their spec properties, and suit commodities that reuse the cart's
 * ProductListBean.SuitCommodities type.
 */
package com.galleno.zjmall.order.resultdata;

import com.galleno.zjmall.cart.test.ProductListBean;

import java.util.List;

public class ConfirmOderResult {
    public int shopId;
    /**
     * This is the only field with a non-null default; the others start as null or zero.
     */
    public String splitCouponPrice="";
    public String remark;
    public String couponId;
    public List<CommoditiesBean> commodities;
    public String invoiceCode;
    public String invoiceName;
    public List<ProductListBean.SuitCommodities> suitCommodities;

    public static class CommoditiesBean {
        public int commodityId;
        public int number;
        public int specId;
        public List<PropertiesBean> properties;

    }

    public static class PropertiesBean {
        public String specName;
        public String specValue;

    }
}
