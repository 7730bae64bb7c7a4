/*
 * Holds a shipment's tracking result, whose nested list carries time, location and text for each
 * step.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class LogisticsModel extends BaseModel {

  public LogisticsBean data;

  public static class LogisticsBean {
    public String message;
    public String state;
    public String status;
    public String condition;
    public String ischeck;
    public String com;
    public String nu;

    public String comcontact;
    public String comurl;

    /**
     * Tracking steps as LogisticsInfo entries, held in an inner field named data that is separate
     * from the outer data.
     */
    public List<LogisticsInfo> data;

  }

  public static class LogisticsInfo {
    public String time;
    public String location;
    public String context;
  }
}
