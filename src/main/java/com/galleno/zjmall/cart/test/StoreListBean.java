package com.galleno.zjmall.cart.test;

/**
 * One cart line (goods item, or one item of a suit) of a shop's part of an order.
 */
public class StoreListBean {

    public int commodityId;
    public int detailId;
    public String commodityName;
    public double costPrice;
    public String createDate;
    public String ifAddActivity;
    public int number;
    public String picUrl;
    public String propertySign;
    public String propertyTitle;
    public double sellingPrice;
    public boolean shelves;
    public int shopId;
    public String shopName;
    public String skuCode;
    public int specId;
    public String suitSellingPrice;
    public String suitId;
    public String suitName;
    public String suitSnapshotId;
    public String propertySnapshotId;
}
