package com.galleno.zjmall.model;

import java.util.List;

public class ShopModel extends BaseModel {

  public ShopInfo data;

  public static class ShopInfo {
    public int shopId; //店铺ID

    public String logoUrl; //店铺logo

    public String shopName; //店铺名称

    /**
     * createTime is a long here, while many other models keep times as Strings.
     */
    public long createTime; //店铺创建时间

    public boolean collected; //是否被关注

    public String address; //地址

    public String shopIntro; //店铺介绍

    public String shopNotice; //店铺公告

    public String companyIntro; //公司介绍

    public String picUrl; //店铺banner图

    public List<CommodityListBean> commodityList;
    /**
     * Capitalised name, unlike the other lists. Keep it as is when referring to it.
     */
    public List<SuitListBean> SuitList; //店铺套餐列表
  }

  public static class CommodityListBean {
    public int commodityId; //商品ID

    public String commodityName; //商品名称

    public String picUrl; //商品图片

    /**
     * sellingPrice is a String while activityPrice is a double, so parse before comparing them.
     */
    public String sellingPrice; //商品正常价

    public String activityLabel; //商品标签如满减

    public double activityPrice; //商品类型价

    public boolean ifAddActivity; //是否加入活动

    public int sellNumber;  //商品售卖数量
  }

  public static class SuitListBean {

    /**
     * Both suit prices are doubles, unlike the String sellingPrice on single commodities.
     */
    public double economizePrice; //节省的价位

    public double suitPrice; //套餐的整价格

    public List<CommoditySuitSnapshotBean> commoditySuitSnapshot; //店铺的组合快照
  }

  public static class CommoditySuitSnapshotBean {
    public int commodityId; //商品id

    public String picUrl; //商品图片路劲

    public double activityPrice; //商品的促销类型的价格

    public String commodityName; //商品名称

    public int sellNumber; //商品的月销量
  }
}
