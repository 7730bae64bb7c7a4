/*
 * Lists a delivery fee total for each shop, keyed by shop id.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class ShopDeliverModel extends BaseModel {

  public List<ShopDeliverBean> data;

  public static class ShopDeliverBean {
    public int shopId;
    public double totalDeliverPrice;
  }
}
