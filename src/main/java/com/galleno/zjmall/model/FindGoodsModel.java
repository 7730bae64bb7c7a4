/*
 * Paged goods list. FindGoodsInfo holds the page fields and the current GoodsInfo rows. Price
 * types are mixed: sellingPrice and activityPrice are Strings while deliverPrice is a double.
 * ifAddActivity and activityLabel sit beside them on the same row. status and shelvesType are raw
 * ints whose meanings are not defined in this file.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class FindGoodsModel extends BaseModel {

    public FindGoodsInfo data;

    public static class FindGoodsInfo {

        public int currentPage;
        public boolean firstPage;
        public boolean lastPage;
        public int pageSize;
        public int totalPage;
        public int totalRecord;
        public List<GoodsInfo> list;
    }

    public static class GoodsInfo {

        public String activityLabel;
        public String activityPrice;
        public int commentCount;
        public int commodityId;
        public String commodityName;
        public String commodityWeight;
        public String createTime;
        public double deliverPrice;
        public boolean ifAddActivity;
        public String modifyTime;
        public String picUrl;
        public String secondKindCode;
        public int sellNumber;
        public String sellingPrice;
        public int shelvesType;
        public boolean softDelete;
        public int status;
        public String topKindCode;
        public int userId;
    }
}
