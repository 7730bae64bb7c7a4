/*
 * Describes one marketing activity: its name, time window, enrollment deadline, rule, fee and
 * participation count.
 */
package com.galleno.zjmall.model;

public class MarketingWebModedl extends BaseModel {


  public DataBean data;

  public static class DataBean {

    public int marketingActivityId;         // // 营销活动Id
    public String activityName;             // // 活动名称
    public String activityStartTime;        // // 活动开始时间
    public String activityEndTime;          // // 活动结束时间
    public String enrollEndTime;            // // 报名截止时间
    public String activityLabel;            // // 活动标签
    /**
     * The charged amount is an int, not a double like the prices in other models, so it cannot
     * hold fractional amounts.
     */
    public int salePrice;                  // // 扣费金额
    /**
     * Typed as Object, like updateTime, so any value type can land here and callers must check the
     * type before casting.
     */
    public Object shopTypeId;               // // 采购商品类型
    public String activityRule;             // // 活动规则
    public int partakeNumber;               // // 已参与数量
    public int activityState;               // // 活动状态
    public String activityDetails;          // // 活动内容
    public String createTime;              //  创建时间
    public Object updateTime;              // //修改时间
  }
}
