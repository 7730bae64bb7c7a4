/*
 * Lists product properties, each with an id, a name and its selectable values.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class SkuModel extends BaseModel {

  public List<SkuInfo> data;

  public static class SkuInfo {
    public int propertyId;
    public String propertyName;
    public List<SkuModel.PropertyInfo> list;
  }

  public static class PropertyInfo {

    public int valueId; //规格具体属性 ID
    public String propertyValue; //规格 具体值
  }
}
