/*
 * Paged list in which DataBean holds the page fields and each ListBean is one row. Ids such as
 * collectionId, shopId, commodityId and suitId are Strings here, and a row carries both
 * commodityId and suitId. String fields stay null until set.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class CollectionModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public int currentPage;
        public boolean firstPage;
        public boolean lastPage;
        public int pageSize;
        public int totalPage;
        public int totalRecord;
        public List<ListBean> list;
    }

    public static class ListBean {

        public  String collectionId;
        public boolean shelves;
        public String shopId;
        public String activityLabel;
        public double activityPrice;
        public boolean ifAddActivity;
        public String name;
        public String picUrl;
        public String sellNumber;
        public String sellingPrice;
        public String commodityId;
        public String suitId;
        public String createTime;
        public String collectionState;
    }
}
