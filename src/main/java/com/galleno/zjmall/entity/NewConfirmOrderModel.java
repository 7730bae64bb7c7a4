/*
 * Nests shops, their lines and each line's goods in three levels. Each shop carries its totals,
 * totalnum and totalPrice, as the answer states them; nothing here sums them from the lines. Only
 * getters are defined, apart from a few public fields.
 */
package com.galleno.zjmall.entity;

import com.galleno.zjmall.model.BaseModel;

import java.util.List;

/**
 * Answer of get-order-inventory: the goods of an order about to be placed, grouped by shop.
 */
public class NewConfirmOrderModel extends BaseModel {

    /**
     * Null when the answer has no data, so callers must check it before looping.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int shopId;
        private String shopName;
        private String shopLogoUrl;
        /**
         * Taken from the answer as given and not recomputed from allList.
         */
        private int totalnum;
        private double totalPrice;
        /**
         * One entry per goods line or suit, as described on AllListBean.
         */
        private List<AllListBean> allList;

        public int getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopLogoUrl() {
            return shopLogoUrl;
        }

        public int getTotalnum() {
            return totalnum;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public List<AllListBean> getAllList() {
            return allList;
        }

        /**
         * One goods line, or a suit when suitName is set (then commodityList holds its goods).
         */
        public static class AllListBean {
            private String suitName;
            private String suitId;
            /**
             * Public and a String, while each goods item's number is an int.
             */
            public String number;
            /**
             * For a plain goods line this still holds that line's goods.
             */
            private List<CommodityListBean> commodityList;

            public String getSuitName() {
                return suitName;
            }

            public String getSuitId() {
                return suitId;
            }

            public List<CommodityListBean> getCommodityList() {
                return commodityList;
            }

            /**
             * One goods item, with its count, spec, snapshot, picture, name, properties and price.
             */
            public static class CommodityListBean {
                private int commodityId;
                private int number;
                /**
                 * Public with no getter, as is propertySnapshotId, so both are read directly as
                 * fields.
                 */
                public int specId;
                public String propertySnapshotId;
                private String picUrl;
                private String commodityName;
                private String propertySign;
                private String propertyTitle;
                private double sellingPrice;

                public int getCommodityId() {
                    return commodityId;
                }

                public int getNumber() {
                    return number;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public String getCommodityName() {
                    return commodityName;
                }

                public String getPropertySign() {
                    return propertySign;
                }

                public String getPropertyTitle() {
                    return propertyTitle;
                }

                public double getSellingPrice() {
                    return sellingPrice;
                }
            }
        }
    }
}
