/*
 * Holds a list of commodities, each with an id, name, picture, ordering value and sales count.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class WeekHotGoodsModel extends BaseModel {


  public List<WeekHotGoodsInfo> data;

  public static class WeekHotGoodsInfo {
    public int commodityId;
    public String commodityName;
    public String picUrl;
    public int orderBy;
    public int sellNumber;
  }
}
