/*
 * Holds a list of DataBean groups in data, each with a createTime and its allList entries. Each
 * entry carries both commodityId and suitId, and keeps createTime and createTime2 as separate
 * Strings.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class FootModel extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {

        public String createTime;
        public List<AllListBean> allList;


    }

    public static class AllListBean {

        public int commodityId;
        public int footprintId;
        public String name;
        public String picUrl;
        public int sellNumber;
        public String sellingPrice;
        public boolean status;
        public int suitId;
        public String createTime;
        public String createTime2;
    }
}
