/*
 * Describes one bundle in data: its prices, shop, pictures, text snapshots and the commodities it
 * contains. The min and max price fields are Strings, while single prices such as suitPrice and
 * costPrice are doubles. CommoditySuitSnapshotBean is the only nested type with field
 * initialisers, so a new instance starts with number 1 and empty ids rather than null or 0.
 * PictureInfo is not referenced by the other types in this file.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class BoxDetailsModel extends BaseModel {

    public BoxDetailsInfo data;

    public static class BoxDetailsInfo {

        public boolean collected;
        public double costPrice;
        public String createTime;
        public String deliveryAddressId;
        public double economizePrice;
        public String logoUrl;
        public String maxEconomizePrice;
        public String maxSellingPrice;
        public String minEconomizePrice;
        public String minSellingPrice;
        public String picUrl;
        public int sellNumber;
        public int shopId;
        public String shopName;
        public int suitId;
        public String suitName;
        public double suitPrice;
        public int suitState;
        public int userId;

        public List<String> pictureList;

        public List<SnapshotsListBean> snapshotsList;
        public List<CommoditySuitSnapshotBean> commoditySuitSnapshot;
    }


    public static class SnapshotsListBean {

        public String suitSnapshotContent;
        public String suitSnapshotTitle;
    }
    public static class CommoditySuitSnapshotBean {
        public int number=1;
        public int commodityId;
        public String commodityName;
        public double costPrice;
        public double sellingPrice;
        public String picUrl;
        public int sellNumber;
        public String specId;
        public String suitSnapshotId="";
        public String propertySnapshotId="";
        /**
         * Defaults to a fixed non-empty label, so code reading propertySign gets text rather than
         * null when no value has been assigned.
         */
        public String propertySign ="选择产品规格";
        public String propertyTitle="";
    }

    public static class PictureInfo {


        public String bottomPicture;
        public String detailPictureA;
        public String detailPictureB;
        public String mainPicture;
        public String positivePicture;
        public String sidePicture;
    }
}
