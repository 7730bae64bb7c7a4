/*
 * Three-level category tree in data. GoodsCategoryInfo is the top kind, and its commodityKinds
 * list holds KindsLeft entries. Each KindsLeft has its own commodityKinds list of CommodityBean
 * leaves. The same field name is used at two levels with different element types, so reading the
 * tree depends on which level is in hand.
 */
package com.galleno.zjmall.model;

import java.util.List;


public class GoodsCategoryModel extends BaseModel {

    public GoodsCategoryInfo data;

    public static class GoodsCategoryInfo {

        public String kindCode;
        public int kindId;
        public String kindName;
        public boolean softDelete;
        public int sort;
        public int userId;
        public List<KindsLeft> commodityKinds;
    }

    public static class KindsLeft {

        public String kindCode;
        public int kindId;
        public String kindName;
        public boolean softDelete;
        public int sort;
        public String kindPicUrl;
        public List<CommodityBean> commodityKinds;

    }

    public static class CommodityBean {

        public String kindCode;
        public int kindId;
        public String kindName;
        public String kindPicUrl;
        public boolean softDelete;
        public int sort;
    }
}
