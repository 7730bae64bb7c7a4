/*
 * Wraps a list of string pairs, each a spec id with a quantity.
 */
package com.galleno.zjmall.order.resultdata;

import java.util.List;

public class CartResult2 {
    public List<CommoditiesBean> commodities;

    public static class CommoditiesBean {
        public String specId;
        public String number;

        /**
         * Takes number first, then specId, which is the reverse of the field order, so swapped
         * arguments silently swap the values.
         */
        public CommoditiesBean(String number, String specId) {
            this.specId = specId;
            this.number = number;
        }
    }
}
