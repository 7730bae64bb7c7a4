/*
 * Holds one SKU's prices, inventory, codes and enable flag.
 */
package com.galleno.zjmall.model;

public class SkuMsgModel extends BaseModel {

  public SkuMsgInfo data;

  public static class SkuMsgInfo {

    public String propertySnapshotId;
    public String specValue;
    public int specId;
    public double costPrice;
    public double sellingPrice;
    public double activityPrice;
    /**
     * The stock count; the enable flag below is a separate field and is not derived from it.
     */
    public int inventory;
    public String propertySign;
    public String skuCode;
    public boolean enable;
    public String specName;
  }
}
