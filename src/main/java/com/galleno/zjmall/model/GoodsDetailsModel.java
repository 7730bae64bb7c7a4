/*
 * Details of one commodity in data: its name, shop, shipping cost, picture list and price ranges.
 * Single values such as sellingPrice and deliverPrice are doubles, but every min and max price
 * field is a String. pictureList is a list of Strings. PictureListBean, which has named picture
 * slots, is not referenced by GoodsDetailsInfo.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class GoodsDetailsModel extends BaseModel {

    public GoodsDetailsInfo data;

    public static class GoodsDetailsInfo {


        public String activityLabel;
        public boolean collected;
        public int commentCount;
        public String commodityExplain;
        public int commodityId;
        public String commodityName;
        public String commodityWeight;
        public String createTime;
        public double deliverPrice;
        public boolean ifAddActivity;
        public String modifyTime;
        public String picUrl;
        public String secondKindCode;
        public double sellingPrice;
        public int shelvesType;
        public int shopId;
        public String shopName;
        public boolean softDelete;
        public int status;
        public String topKindCode;
        public int userId;
        /**
         * Range fields come in min and max pairs for cost, price and activity price. Both values
         * of each pair are Strings and must be parsed before they are compared.
         */
        public String minCostPrice;
        public String maxCostPrice;
        public String minPrice;
        public String maxPrice;
        public String minActivityPrice;
        public String maxActivityPrice;
        public String deliveryAddressId;
        public String urlName;
        public String evaluatingUrl;
        public String logoUrl;
        public List<String> pictureList;
    }

    public static class PictureListBean {


        public String bottomPicture;
        public String detailPictureA;
        public String detailPictureB;
        public String mainPicture;
        public String positivePicture;
        public String sidePicture;
    }
}
