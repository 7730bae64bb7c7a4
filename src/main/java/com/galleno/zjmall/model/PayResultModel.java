/*
 * Holds the payment name and the order and blanket order identifiers for a payment.
 */
package com.galleno.zjmall.model;

public class PayResultModel extends BaseModel {

  public PayResultInfo data;

  public static class PayResultInfo {
    public String body; //待支付名称
    public String orderCode;
    public String orderId;
    public String blanketOrderCode;
  }
}
