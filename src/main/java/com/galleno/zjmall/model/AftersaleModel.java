/*
 * Holds one after-sale record in data. AftersaleBean is a plain set of public fields with no
 * logic. Its prices come in two types: refundPrice is a String while actualRefundPrice is a
 * double, so code comparing them must convert one side first.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class AftersaleModel extends BaseModel {

    public AftersaleBean data;

    public static class AftersaleBean {

        public String afterCode;
        public int goodsState;
        public String orderCreateTime;
        public String originOrderCode;
        public String picUrl;
        public String refundPrice;
        public String remark;
        public int status;


        public double actualRefundPrice;
        public String afterExplain;
        public String createTime;
        public String labelContent;
        public int merchantId;
        public int snapshotId;
        public int userId;

        public int afterId;
        public String customerPhone;
        public List<Object> salePics;
    }
}
