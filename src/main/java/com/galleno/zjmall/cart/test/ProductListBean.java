/*
 * Shop-level data that goes to the server as part of an order, with its cart lines and any suits.
 */
package com.galleno.zjmall.cart.test;

import java.util.List;

/**
 * One shop's part of a cart or order: its lines (storeList), suits, coupon, invoice, note and
 * delivery price. The field names travel to the server inside orderItemsJson.
 */
public class ProductListBean {

    public int storeId;
    public String storeName;
    public String storeAvatar;
    /**
     * The only field kept private; storeList is reached through its getter and setter, while the
     * rest are read and written directly.
     */
    private List<StoreListBean> storeList;
    public double storetotalprice;
    public double splitCouponPrice;
    public String couponId;
    public String couponPrice;
    public String invoiceCode;
    public String invoiceName;
    public String note;
    public double totalDeliverPrice;
    public List<SuitCommodities> suitCommodities;

    public List<StoreListBean> getStoreList() {
        return storeList;
    }

    public void setStoreList(List<StoreListBean> storeList) {
        this.storeList = storeList;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    /**
     * A suit by id, with one snapshot entry for each goods item inside it.
     */
    public static class SuitCommodities {
        public int suitId;
        public List<SuitSnapshotBean> suitSnapshot;
    }

    /**
     * One item of a suit: its spec, snapshot ids, chosen properties, goods id and count.
     */
    public static class SuitSnapshotBean {
        public int specId;
        public String suitSnapshotId;
        public String propertySnapshotId;
        public List<PropertiesBean> properties;
        public int commodityId;
        public int number;
    }

    /**
     * One chosen property of the item, such as a spec's name and value.
     */
    public static class PropertiesBean {
        public String specName;
        public String specValue;
    }
}
