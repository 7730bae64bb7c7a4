/*
 * Wraps a single deliverPrice String in data.
 */
package com.galleno.zjmall.model;

public class DeliveryModel extends BaseModel{

    public DataBean data;

    public static class DataBean {

        public String deliverPrice;
    }
}
