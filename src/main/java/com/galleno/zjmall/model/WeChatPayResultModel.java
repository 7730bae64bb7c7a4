/*
 * Carries the fields of the signed pay request as the answer gives them; only getters are defined,
 * so they are set when parsed.
 */
package com.galleno.zjmall.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed WeChat pay request (wechatpay-app-order) that PayUtils.weChatPay hands to the SDK.
 */
public class WeChatPayResultModel extends BaseModel {

    public DataBean data;

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * The key is package, a Java keyword, so the field is named packageX and the annotation
         * ties it to that key.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * Kept as a String, as given by the answer, rather than a number.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
