/*
 * Paged list of goods items. CarInfo carries the paging fields (currentPage, pageSize, totalPage,
 * totalRecord, firstPage, lastPage) and the current page's rows in list. Each GoodsInfo row keeps
 * its prices as doubles and createDate as a String, unlike the item type in Car2Model.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class CarModel extends BaseModel {

    public CarInfo data;

    public static class CarInfo {

        public int currentPage;
        public boolean firstPage;
        public boolean lastPage;
        public int pageSize;
        public int totalPage;
        public int totalRecord;
        public List<GoodsInfo> list;
    }

    public static class GoodsInfo {

        public int commodityId;
        public String commodityName;
        public double costPrice;
        public String createDate;
        public String ifAddActivity;
        public int number;
        public String picUrl;
        public String propertySign;
        public double sellingPrice;
        public String shopName;
        public String skuCode;
        public String suitSellingPrice;

        public int detailId;
        public int specId;

        public boolean shelves;
        public int shopId;

    }
}
