/*
 * Carries one page of collected shops, using the same paging fields as the other paged models
 * here.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class StoreCollectionModel extends BaseModel {

  public DataBean data;

  public static class DataBean {
    public boolean firstPage;
    public boolean lastPage;
    public int totalPage;
    public int currentPage;
    public int pageSize;
    public int totalRecord;
    public List<ListBean> list;
  }

  public static class ListBean {
    public int shopId;
    public String name;
    /**
     * sellingPrice and sellNumber are strings in this list, unlike the numeric sales counts in
     * other models.
     */
    public String sellingPrice;
    public String sellNumber;
    public int collectionState;
    public String createTime;
    public int collectionId;
  }
}
