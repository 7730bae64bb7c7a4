/*
 * Holds the data for one cart list row. Type-specific data sits in object, and the shop, suit and
 * selection fields are shared by the row binders.
 */
package com.galleno.zjmall.cart.viewbinder;

import com.galleno.zjmall.entity.NewConfirmOrderModel;

import java.util.List;

/**
 * 购物车列表项数据
 */
public class NewCartData {
    public int type;
    // 是否选中
    public boolean isSelected;
    /**
     * Carries a different bean per row kind, and each binder casts it to the type it expects.
     */
    public Object object;
    public int number=1;
    public int    shopId;
    public String shopName;
    public List<NewConfirmOrderModel.DataBean.AllListBean> allList;
    public String suitid="";
    public String suitidName="";
    public int suitshopId;
    public String suitidsuitshopId="";
    public String   plaformtext="";
    public int detailId;

}
