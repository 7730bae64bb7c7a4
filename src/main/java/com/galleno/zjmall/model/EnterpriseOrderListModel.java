/*
 * Paged order list. DataBean carries the page fields and the current page's ListBean rows. Each
 * row holds kind details, prices as doubles, and payment fields and states as ints. Times such as
 * createTime, payTime and invalidTime are Strings.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class EnterpriseOrderListModel extends BaseModel{


    public DataBean data;

    public static class DataBean {

        public int currentPage;
        public boolean firstPage;
        public boolean lastPage;
        public int pageSize;
        public int totalPage;
        public int totalRecord;
        public List<ListBean> list;

    }

    public static class ListBean {

        public String createTime;
        public int enterpriseKindId;
        public int enterpriseOrderId;
        public int enterpriseOrderState;
        public String kindName;
        public String kindPicUrl;
        public double kindPrice;
        public String orderCode;
        public int payStatus;
        public String payTime;
        public int payType;
        public double totalPrice;
        public String tradeNo;
        public int userEnterpriseState;
        public String invalidTime;
    }
}
