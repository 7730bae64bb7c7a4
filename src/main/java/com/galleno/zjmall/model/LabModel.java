/*
 * Wraps review statistics: comment counts per label, plus totals by rating and by photos.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class LabModel extends BaseModel {

  public LabInfo data;

  public static class LabInfo {
    //标签列表
    public List<LabelListBean> labelList;
    //评价数
    public int commentCount;
    //好评
    public int goodReputationCount;
    //中评
    public int mediumReviewCount;
    //有图
    public int hasPhotoCount;
    //差评
    public int negativeCommentCount;
  }

  /**
   * One review label and how many comments carry it.
   */
  public static class LabelListBean {
    //标签id
    public int labelId;
    //标签名称
    public String labelContent;
    //标签评论数
    public int labelCommentsNum;
  }
}
