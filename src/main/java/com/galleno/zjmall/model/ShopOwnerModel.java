/*
 * Wraps a single int owner value in data.
 */
package com.galleno.zjmall.model;

public class ShopOwnerModel extends BaseModel {

  public DataBean data;

  public static class DataBean {
    public int owner;
  }
}
