/*
 * Groups one shop's items by id and quantity: plain commodities in one list, and suits with their
 * own commodity lists in another.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class ShopdeliverRequstModel {

  public int shopId;

  public List<CommoditiesBean> commodities;
  public List<SuitsBean> suits;

  public static class CommoditiesBean {
    public int commodityId;
    public int number;

    public CommoditiesBean(int commodityId, int number) {
      this.commodityId = commodityId;
      this.number = number;
    }
  }

  public static class SuitsBean {
    /**
     * SuitsBean has no constructor, so its id and list are assigned directly after creation.
     */
    public int suitId;
    public List<SuitCommoditiesBean> suitCommodities;
  }

  public static class SuitCommoditiesBean {
    public int commodityId;
    public int number;

    public SuitCommoditiesBean(int commodityId, int number) {
      this.commodityId = commodityId;
      this.number = number;
    }
  }
}
