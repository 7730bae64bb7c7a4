/*
 * The answer holds two lists: shops on sale, each with entries that are either a single goods item
 * or a suit with its member goods, and the sold-out entries. Single goods and suits share one
 * shape, told apart by the suit name or id, and each entry carries its goods in commodityList even
 * when there is just one. Private fields have getters only; the public fields and setNumber are
 * the parts that can be changed after parsing.
 */
package com.galleno.zjmall.cart.viewbinder;

import com.galleno.zjmall.model.BaseModel;

import java.util.List;

/**
 * 购物车数据 (load-new-user-cart): the shops with their single goods and suits on sale, and the
 * sold-out goods and suits.
 */
public class NewCartModel extends BaseModel {

    /**
     * Null if the answer carries no data object, so callers reading getData() must check it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The on-sale shops, in the order the answer lists them.
         */
        private List<CartItemListListBean> cartItemListList;
        /**
         * Entries that can no longer be bought, kept apart from the shops.
         */
        private List<SoldOutCommoditiesBean> soldOutCommodities;

        public List<CartItemListListBean> getCartItemListList() {
            return cartItemListList;
        }

        public List<SoldOutCommoditiesBean> getSoldOutCommodities() {
            return soldOutCommodities;
        }

        /** One shop. */
        public static class CartItemListListBean {

            private int shopId;
            private String shopName;
            private String logoUrl;
            /**
             * Each shop's single goods and suits in one list, told apart per entry by suitName.
             */
            private List<AllCommoditiesBean> allCommodities;

            public int getShopId() {
                return shopId;
            }

            public String getShopName() {
                return shopName;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public List<AllCommoditiesBean> getAllCommodities() {
                return allCommodities;
            }

            /** A single goods item (empty suitName) or a suit with its members. */
            public static class AllCommoditiesBean {

                /**
                 * Empty for a single goods item, as the class comment states; a set name marks a
                 * suit.
                 */
                private String suitName;
                /**
                 * Written suitid here while each member spells it suitId; the two spellings must
                 * stay as they are so each matches its own key.
                 */
                private String suitid;
                /**
                 * The member goods of a suit, or the one goods item of a single entry.
                 */
                private List<CommodityListBean> commodityList;
                /** The suit's cart id. */
                public String detailId;
                /** How many of the suit. */
                public int number;

                public String getSuitName() {
                    return suitName;
                }

                public String getSuitid() {
                    return suitid;
                }

                public List<CommodityListBean> getCommodityList() {
                    return commodityList;
                }

                public static class CommodityListBean {

                    /**
                     * The goods item's own fields: id, name, cart line id, count, picture, chosen
                     * properties and price.
                     */
                    private int commodityId;
                    private String commodityName;
                    /**
                     * An int on the goods item, while the suit's detailId is a String.
                     */
                    private int detailId;
                    private int number;
                    private String picUrl;
                    private String propertySign;
                    private double sellingPrice;
                    private int specId;
                    /**
                     * The suit the item belongs to, as a String.
                     */
                    private String suitId;
                    /**
                     * Public with no getter, read directly as a field.
                     */
                    public String propertySnapshotId;
                    /** Price of the item inside its suit. */
                    public double suitSellingPrice;

                    public int getCommodityId() {
                        return commodityId;
                    }

                    public String getCommodityName() {
                        return commodityName;
                    }

                    public int getDetailId() {
                        return detailId;
                    }

                    public int getNumber() {
                        return number;
                    }

                    /**
                     * The only setter, so the count is the one private field that can change after
                     * parsing.
                     */
                    public void setNumber(int number) {
                        this.number = number;
                    }

                    public String getPicUrl() {
                        return picUrl;
                    }

                    public String getPropertySign() {
                        return propertySign;
                    }

                    public double getSellingPrice() {
                        return sellingPrice;
                    }

                    public int getSpecId() {
                        return specId;
                    }

                    public String getSuitId() {
                        return suitId;
                    }
                }
            }
        }

        /** A sold-out single goods item (empty suitid) or suit. */
        public static class SoldOutCommoditiesBean {

            /**
             * Empty for a single goods item, as the class comment states.
             */
            private String suitid;
            private String suitName;
            /**
             * The sold-out entry's goods, one for a single item or several for a suit.
             */
            private List<CommodityListBeanX> commodityList;

            public String getSuitid() {
                return suitid;
            }

            public String getSuitName() {
                return suitName;
            }

            public List<CommodityListBeanX> getCommodityList() {
                return commodityList;
            }

            /**
             * Like CommodityListBean but without count, spec or snapshot fields, since sold-out
             * goods are not bought.
             */
            public static class CommodityListBeanX {

                private int commodityId;
                private String commodityName;
                private int detailId;
                private String picUrl;
                private String propertySign;
                private double sellingPrice;
                private String suitId;

                public int getCommodityId() {
                    return commodityId;
                }

                public String getCommodityName() {
                    return commodityName;
                }

                public int getDetailId() {
                    return detailId;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public String getPropertySign() {
                    return propertySign;
                }

                public double getSellingPrice() {
                    return sellingPrice;
                }

                public String getSuitId() {
                    return suitId;
                }
            }
        }
    }
}
