package com.galleno.zjmall.model;

import java.util.List;

public class OrderDetailsModel extends BaseModel {

  public OrderDetailsInfo data;

  /**
   * Most money totals are doubles, but suitTotalPrice is a String and has to be parsed before
   * arithmetic.
   */
  public static class OrderDetailsInfo {
    public String orderCode;
    public String orderStatus;
    public String orderStateName;
    public double totalPrice; // 总金额
    public double discountPrice; // 优惠总额
    public String suitTotalPrice; // 套餐总额
    public double couponPrice; //优惠券抵扣
    public double deliverPrice; // 配送费
    public double payTotalPrice; // 实付款
    public String logoUrl; // 订单logo
    public String shopName; // 商铺名称
    public String shopLogoUrl; // 商铺logo
    public int shopId; // 商铺id
    public String commoditiesNum; // 商品数量
    public List<CommoditiesBean> commodities; // 商品列表
    public String receiptName; // 收货人姓名
    /**
     * cancelOrderTime is a long, while the other times in this class are Strings.
     */
    public long cancelOrderTime; // 取消订单时间
    public String address; // 地址
    public String createTime; // 创建时间
    public String payWay; // 支付方式
    public String payTime; // 付款时间
    public String waybillNumber; // 远端运单号
    public String receiptPhone; // 收货人电话
    public int deliveryId; // 物流公司id
    public String deliveryNumber; // 物流单号 暂用
    public String deliveryCompany; // 快递公司名称  暂用
    public String remark; // 备注
    public String invoiceName;//发票抬头
    public String invoiceCode;//发票税号
    /**
     * An unset payStatus reads as 0, the same value as pending payment.
     */
    public int payStatus; //支付状态：0，待支付，1：已支付，
  }

  /**
   * totalPrice is a String on a line item but a double on the order.
   */
  public static class CommoditiesBean {
    public String totalPrice;
    public String snapshotId;
    public String picUrl;
    public double delivery;

    public int commodityId;
    public String commodityName;
    public String commodityPic;
    public double costPrice; // 成本价
    public double discountPrice; // 现价
    public double sellPrice; // 售价
    public double couponPrice; // 优惠券抵扣价
    public int number; // 商品数量
    public String specValue; // SKU编码
    public String orderSuitId; // 套餐编码
    public int buyNum;
    public String shopName;
    public String shopLogoUrl;
    public String suitName; // 套餐名称
    public boolean afterFlag; // 是否正在进行售后申请流程
    public String suitTotalPrice; // 套餐总额
    public boolean ifLocalDeliver; // 是否是同城配送
    /**
     * Suit items reuse OrderModel.Goods, so they also carry its review fields and defaults.
     */
    public List<OrderModel.Goods> suitList; // 套餐商品列表
  }
}
