/*
 * Holds a list of labels, each with an id, text, sort value and creation time.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class TuiKuanModel extends BaseModel {

  public List<DataBean> data;

  public static class DataBean {

    public int labelId;
    public String labelContent;
    public int sort;
    public String createTime;
  }
}
