/*
 * Holds a shop's name and numeric id as public fields.
 */
package com.galleno.zjmall.cart;

public class ShopBean {
    public String shopName;
    public int shopId;
}
