/*
 * Groups product fields that are all private and have no accessors here, so only reflection-based
 * mapping can fill or read them.
 */
package com.galleno.zjmall.cart.test;

public class InvalidProductListBean {

    private Object postage;
    private String id;
    private int buyCount;
    private String productId;
    private String price;
    private int userId;
    private String productModel;
    private String productDetailId;
    private int stock;
    private long createdTime;
    private String sourceName;
    private String sourceIconUrl;

}
