/*
 * Paged list of bundles. GoodsBoxInfo holds the page fields and the GoodsBean rows. Each row has
 * its commoditySuitSnapshot entries, which give an id, name, picture, sale count and a selling
 * price as a double.
 */
package com.galleno.zjmall.model;

import java.util.List;


public class GoodsBoxModel extends BaseModel {

    public GoodsBoxInfo data;

    public static class GoodsBoxInfo {
        public int currentPage;
        public boolean firstPage;
        public boolean lastPage;
        public int pageSize;
        public int totalPage;
        public int totalRecord;
        public List<GoodsBean> list;
    }

    public static class GoodsBean {

        public double costPrice;
        public String createTime;
        public double economizePrice;
        public String picUrl;
        public int sellNumber;
        public int suitId;
        public String suitName;
        public double suitPrice;
        public int suitState;
        public int userId;
        /**
         * These are ints kept per row rather than per list, and they start at 0 on a new object.
         */
        public int scrollOffset;
        public int scrollPosition;

        public List<CommoditySuitSnapshotBean> commoditySuitSnapshot;
    }

    public static class CommoditySuitSnapshotBean {

        public int commodityId;
        public String commodityName;
        public String picUrl;
        public int sellNumber;
        public double sellingPrice;
    }
}
