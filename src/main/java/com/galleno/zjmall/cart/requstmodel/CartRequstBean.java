/*
 * Describes the cart contents for one shop. Plain items are given by spec id and count, and each
 * suit carries a snapshot of its member specs.
 */
package com.galleno.zjmall.cart.requstmodel;

import java.util.List;

public class CartRequstBean {

    public int shopId;
    public List<CommoditiesBean> commodities;
    public List<SuitCommoditiesBean> suitCommodities;

    public static class CommoditiesBean {

        public int number;
        public int specId;

        public CommoditiesBean(int number, int specId) {
            this.number = number;
            this.specId = specId;
        }
    }

    public static class SuitCommoditiesBean {

        public String suitId;
        /**
         * A suit counts as one unless set otherwise.
         */
        public int number=1;
        public List<SuitSnapshotBean> suitSnapshot;

    }

    public static class SuitSnapshotBean {
        public SuitSnapshotBean(int number,String propertySnapshotId,int specId) {
            this.number=number;
            this.propertySnapshotId=propertySnapshotId;
            this.specId=specId;
        }

        public String propertySnapshotId;
        public int specId;
        public int number;
    }
}
