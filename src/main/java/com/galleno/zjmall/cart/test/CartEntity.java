/*
 * Holds a shop's id and name, both as public strings.
 */
package com.galleno.zjmall.cart.test;

public class CartEntity {
    public String shopID;
    public String shopname;

}
