/*
 * Holds two lists in data: banner entries and a kind tree. kindList holds SecondEnter entries, and
 * each of those has its own threeKindList of ThreeEntity items. Reaching one item therefore goes
 * from data to a SecondEnter to one ThreeEntity, which holds a name, a picture, a price as a
 * double and threeUseTime as a long.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class EnterpriseModel extends BaseModel {

    public EnterpriseInfo data;

    public static class EnterpriseInfo {
        public List<BannerBean> bannerList;
        public List<SecondEnter> kindList;

    }

    public static class BannerBean {

        public String advertisementName;
        public String appPath;
        public String content;
        public String contentDetails;
        public String pcPath;
        public int pictureId;
        public int skipId;
        public int sort;
        public int status;
    }

    public static class SecondEnter {


        public int secondEnterpriseKindId;
        public String secondKindCode;
        public String secondKindName;
        public List<ThreeEntity> threeKindList;


    }

    public static class ThreeEntity {

        public int threeEnterpriseKindId;
        public String threeKindName;
        public String threeKindPicUrl;
        public double threeKindPrice;
        public long threeUseTime;
    }
}
