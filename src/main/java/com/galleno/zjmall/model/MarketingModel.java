/*
 * Carries one page of a commodity listing. DataBean holds the paging flags and counts along with
 * the page's ListBean items, and each item is a commodity with price, sales, activity and shelf
 * fields.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class MarketingModel extends BaseModel {

  public DataBean data;

  public static class DataBean {

    public boolean firstPage;                  //是否是首页，true表示首页
    public boolean lastPage;                   //是否是尾页，true表示尾页
    public int totalPage;                        //总页数
    public int currentPage;                        //当前页数
    public int pageSize;                           //单页数据量
    public int totalRecord;                        //总的数据量
    public List<ListBean> list; //数据列表对象
  }

  /**
   * Prices are doubles, but times such as createTime, modifyTime and upperShelfTime stay strings,
   * so callers must parse them before doing date math.
   */
  public static class ListBean {
    public int commodityId;
    public String commodityName;
    public int shelvesType;
    public String modifyTime;
    public String picUrl;
    public String activityLabel; //商品标签
    public boolean ifAddActivity;
    public int commentCount;
    public String commodityWeight;
    public int sellNumber;
    public double sellingPrice;        //商品正常售价
    public double activityPrice;       //商品活动价
    public double deliverPrice;      //配送费
    public double minActivityPrice; //套餐最小值
    public double maxActivityPrice; //套餐最大值
    public int userId;
    public String createTime;        //商品创建时间
    public boolean softDelete;
    public boolean ifTop;
    public String topKindCode;
    public String upperShelfTime;
    public String secondKindCode;
    public int status;
    public boolean ifPerfection;
  }
}
