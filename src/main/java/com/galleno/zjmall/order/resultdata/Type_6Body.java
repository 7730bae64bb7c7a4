package com.galleno.zjmall.order.resultdata;

public class Type_6Body {

    public int shopId = 0;//店铺id
    public int totalNumber = 0;//店铺所有商品个数
    public String note = "";//店铺备注
    /**
     * This amount is a string defaulting to "0" while the totals below are doubles, so parse it
     * before doing any arithmetic.
     */
    public String couponPrice = "0";//"couponPrice": string,   //折扣券金额
    public String couponId = "";//"couponId": string,      //折扣券Id
    public String invoiceCode = "";//"invoiceCode":,      //发票税号
    public String invoiceName = "";//"invoiceName":           //发票抬头
    /**
     * This has no initializer, so it starts at the field default 0.0.
     */
    public double totalDeliverPrice;//店铺物流费
    public double storetotalprice = 0.0d;//店铺总额
    public double tempstoretotalprice = 0.0d;//店铺总额
    public double splitCouponPrice = 0.0;//分摊的应用券金额
}
