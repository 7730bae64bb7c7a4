package com.galleno.zjmall.cart.test;

public class GoodsEntity {

    public String shopID;
    public String goodsID;
    public String goodsName;
    /**
     * Price is held as text and must be parsed before any arithmetic.
     */
    public String price;
}
