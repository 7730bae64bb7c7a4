/*
 * Holds a list of products, each with its category code, name, pictures, price, activity data,
 * sales and comment counts.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class SingleProductModel extends BaseModel{

  public List<SingleProductBean> data;

  public static class SingleProductBean {
    public String secondKindCode;

    public boolean ifAddActivity;
    public int perfectionId;
    public int commodityId;
    public String commodityName;
    public String commodityPicUrl;
    /**
     * sellingPrice is a String while activityPrice is a double, so comparing them needs a parse.
     */
    public String sellingPrice;
    public String commodityExplain;
    public String urlName;
    public int orderBy;
    public String picUrl ;
    public String evaluatingUrl;
    public String activityLabel;
    public double  activityPrice;
    public int sellNumber;
    public int commentCount;
  }
}
