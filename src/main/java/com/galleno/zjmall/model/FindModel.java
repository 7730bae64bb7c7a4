/*
 * Holds two lists in data. suitList holds bundles with their price, saving, text snapshots and
 * contained commodities. commoditySupplyList holds single commodities with picture and URL fields.
 * The nested type names repeat those in BoxDetailsModel and GoodsBox2Model, but these are separate
 * classes with different fields, so they cannot be assigned across models.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class FindModel extends BaseModel {

    public FindInfo data;

    public static class FindInfo {
        public List<SuitListBean> suitList;
        public List<CommoditySupplyListBean> commoditySupplyList;
    }

    public static class CommoditySupplyListBean {

        public String activityLabel;
        public String activityPrice;
        public int commodityId;
        public String commodityName;
        public boolean ifAddActivity;
        public String picUrl;
        public int sellNumber;
        public String sellingPrice;
        public String urlName;

        /**
         * The perfection* fields form a second set of id, name, picture and URL values, kept on
         * the same entry as the main urlName and evaluatingUrl.
         */
        public String evaluatingUrl;
        public int perfectionId;
        public String perfectionUrlName;
        public String perfectionPicUrl;
        public String perfectionEvaluatingUrl;
    }

    public static class SuitListBean {

        public double economizePrice;
        public String picUrl;
        public int suitId;
        public String suitName;
        public double suitPrice;
        public List<SnapshotsListBean> snapshotsList;
        public List<CommoditySuitSnapshotBean> commoditySuitSnapshot;
    }


    public static class SnapshotsListBean {

        public String suitSnapshotContent;
        public String suitSnapshotTitle;
    }

    public static class CommoditySuitSnapshotBean {

        public String activityLabel;
        public String activityPrice;
        public int commodityId;
        public String commodityName;
        public boolean ifAddActivity;
        public String picUrl;
        public int sellNumber;
        public String sellingPrice;
    }
}
