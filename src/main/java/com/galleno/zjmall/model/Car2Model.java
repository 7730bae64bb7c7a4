/*
 * Lists items grouped by shop. data.cartItemListList holds one DataBean per shop, with that shop's
 * items in allList, and soldOutCommodities holds a flat list of items. Both lists use the same
 * AllListBean, so an item has the same fields whether it is grouped by shop or listed as sold out.
 * Unlike CarModel.GoodsInfo, costPrice here is a String and createDate is a long.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class Car2Model extends BaseModel {

    public CarNewModel data;

    public static class CarNewModel {
        public List<DataBean> cartItemListList;
        public List<AllListBean> soldOutCommodities;
    }

    public static class DataBean {

        public List<AllListBean> allList;
        public String logoUrl;
        public int shopId;
        public String shopName;
    }

    public static class AllListBean {

        public int commodityId;
        public String commodityName;
        public String costPrice;
        public long createDate;
        public int detailId;
        public String ifAddActivity;
        public int number;
        public String picUrl;
        public String propertySign;
        public String propertySnapshotId;
        public String propertyTitle;
        public int shopId;
        public boolean shelves;
        public double sellingPrice;
        public String skuCode;
        public int specId;
        public String suitId;
        public String suitName;
        public String suitSellingPrice;
        public String suitSnapshotId;


    }
}
