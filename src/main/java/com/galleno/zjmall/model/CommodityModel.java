/*
 * A flat list of commodities in data. Each CommodityInfo keeps its prices as Strings, its sale
 * count as an int, and an orderBy integer.
 */
package com.galleno.zjmall.model;

import java.util.List;


public class CommodityModel extends BaseModel {

    public List<CommodityInfo> data;

    public static class CommodityInfo {

        public String activityLabel;
        public String activityPrice;
        public int commodityId;
        public String commodityName;
        public boolean ifAddActivity;
        public int orderBy;
        public String picUrl;
        public int sellNumber;
        public String sellingPrice;

    }

}
