/*
 * Groups suits, each with a suit id, a count and a list of per-spec snapshot entries holding spec
 * id, quantity and property snapshot id.
 */
package com.galleno.zjmall.order.resultdata;

import java.util.List;

public class CartResult3 {
    public List<SuitCommoditiesBean> suitCommodities;

    public static class SuitSnapshotBean {
        public String specId;
        public int number;
        public String propertySnapshotId;
    }

    public static class SuitCommoditiesBean {
        /**
         * Defaults to one suit when never set.
         */
        public int suitNumber = 1;
        public int suitId;
        public List<SuitSnapshotBean> suitSnapshot;
    }
}
