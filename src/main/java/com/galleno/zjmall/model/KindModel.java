/*
 * Pairs a banner list with an ordinary category list inside the data field.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class KindModel extends BaseModel {

  public KindModelInfo data;

  public static class KindModelInfo {
    //banner列表
    public List<KindBannerBean> bannerList;
    //普通分类
    public List<KindListBean> kindList;
  }
}
