/*
 * Holds a list of DataBean entries, each with a title, content, sort order, status fields and
 * timestamps. Unlike most models here, DataBean keeps its fields private behind getters and
 * setters.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class ProblemModel extends BaseModel {


  public List<DataBean> data;

  public List<DataBean> getData() {
    return data;
  }

  /**
   * Stores the given list reference as it is, without copying, so later changes the caller makes
   * to that list show through.
   */
  public void setData(List<DataBean> data) {
    this.data = data;
  }

  public static class DataBean {
    private String basicsContent;
    private int basicsStatus;
    private String basicsTitle;
    private String createTime;
    private int infraBasicsSetId;
    private int problemSort;
    /**
     * status is a boolean kept separately from the int basicsStatus; neither field is derived from
     * the other.
     */
    private boolean status;
    private String updateTime;

    public String getBasicsContent() {
      return basicsContent;
    }

    public void setBasicsContent(String basicsContent) {
      this.basicsContent = basicsContent;
    }

    public int getBasicsStatus() {
      return basicsStatus;
    }

    public void setBasicsStatus(int basicsStatus) {
      this.basicsStatus = basicsStatus;
    }

    public String getBasicsTitle() {
      return basicsTitle;
    }

    public void setBasicsTitle(String basicsTitle) {
      this.basicsTitle = basicsTitle;
    }

    public String getCreateTime() {
      return createTime;
    }

    public void setCreateTime(String createTime) {
      this.createTime = createTime;
    }

    public int getInfraBasicsSetId() {
      return infraBasicsSetId;
    }

    public void setInfraBasicsSetId(int infraBasicsSetId) {
      this.infraBasicsSetId = infraBasicsSetId;
    }

    public int getProblemSort() {
      return problemSort;
    }

    public void setProblemSort(int problemSort) {
      this.problemSort = problemSort;
    }

    /**
     * This boolean getter uses the is- prefix, so bean-style tools see the property as status.
     */
    public boolean isStatus() {
      return status;
    }

    public void setStatus(boolean status) {
      this.status = status;
    }

    public String getUpdateTime() {
      return updateTime;
    }

    public void setUpdateTime(String updateTime) {
      this.updateTime = updateTime;
    }
  }
}
