/*
 * Paged list of bundles. GoodsBox2Info holds the page fields and the ListBean rows, and each row
 * has its own text snapshots and contained commodities. Compared with GoodsBoxModel, each row adds
 * snapshotsList, and each commodity entry adds activityLabel, activityPrice and ifAddActivity.
 */
package com.galleno.zjmall.model;

import java.util.List;


public class GoodsBox2Model extends BaseModel {

    public GoodsBox2Info data;

    public static class GoodsBox2Info {

        public int currentPage;
        public boolean firstPage;
        public boolean lastPage;
        public int pageSize;
        public int totalPage;
        public int totalRecord;
        public List<ListBean> list;
    }

    public static class ListBean {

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
         * scrollOffset and scrollPosition sit on each row beside the other fields. As plain ints
         * they start at 0 on a new object.
         */
        public int scrollOffset;
        public int scrollPosition;

        public List<SnapshotsListBean> snapshotsList;
        public List<CommoditySuitSnapshotBean> commoditySuitSnapshot;
    }

    public static class SnapshotsListBean {

        public String suitSnapshotContent;
        public String suitSnapshotTitle;
    }

    public static class CommoditySuitSnapshotBean {
        public int commodityId;
        public String commodityName;
        public boolean ifAddActivity;
        public String picUrl;
        public int sellNumber;
        public double sellingPrice;

        public String activityLabel;
        public double activityPrice;
    }

}
