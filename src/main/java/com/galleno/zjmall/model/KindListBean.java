package com.galleno.zjmall.model;

/**
 * One plain category. kindPrice is a double here, unlike the String prices in several other
 * models.
 */
public class KindListBean {

  //排序
  public int sort;
  //添加时间
  public long useTime;
  //分类id
  public int enterpriseKindId;
  //名字
  public String kindName;
  //图片连接
  public String kindPicUrl;
  //价格
  public double kindPrice;
}
