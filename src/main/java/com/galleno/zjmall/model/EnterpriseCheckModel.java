/*
 * One EnterpriseCheckBean in data, holding the kind id, price and use time as Strings plus an
 * overdue flag.
 */
package com.galleno.zjmall.model;

public class EnterpriseCheckModel extends BaseModel {

    public EnterpriseCheckBean data;

    public static class EnterpriseCheckBean {
        public String enterpriseKindId;
        public String kindPrice;
        public String useTime;
        public boolean overdue;
    }
}
