/*
 * Drives the coupon list, the pay result screen and the enterprise service order screens in
 * Robolectric against the standin server, then checks both the rows shown and the records the
 * server keeps. Each test builds a fresh Shop and seeds data through its calls. It then edits the
 * JsonObjects returned by OrderApi or CatalogueApi in place to push records into a state such as
 * paid or expired, and the assertions rely on the server seeing those edits. Tabbed screens are
 * read through fragmentList, one RecyclerView per tab, after the ViewPager is switched or the
 * indicator is tapped. Every check polls with Ui.waitFor because rows arrive asynchronously.
 */
package com.galleno.zjmall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.CatalogueApi;
import standin.server.OrderApi;

/** My coupons, the pay result screen and the enterprise service orders. */
@RunWith(RobolectricTestRunner.class)
public class CouponsAndServiceJobsTest {

    /**
     * Runs after every test in this class: Shop.close first, then Ui.settle.
     */
    @After
    public void closeScreens() {
        Shop.close();
        Ui.settle();
    }

    /** The coupon tabs by state; 管理 on the expired tab deletes the selected coupons. */
    @Test
    public void myCouponsTabsAndDeleteExpired() {
        Shop shop = new Shop();
        // Three coupons are taken (ids 1, 5 and 3), one for each tab: the order below spends
        // coupon 1, one entry is pushed past its expiry, and the one left over stays unused.
        shop.takeCoupon(1);
        shop.takeCoupon(5);
        shop.takeCoupon(3);
        // Placing an order with couponId 1 moves that coupon to the used tab; one unit of
        // commodity 109, spec 10901, is bought from shop 1.
        shop.call("/app/order/insert-commodity-order.htm", "addressId", String.valueOf(shop.addressId()), "orderItemsJson",
                "[{\"shopId\":1,\"couponId\":\"1\",\"commodities\":[{\"commodityId\":109,\"number\":1,\"specId\":10901}]}]");
        // The third entry of the user's coupon list gets an expireTime in the past, which makes it
        // the expired coupon.
        JsonObject old = OrderApi.coupons(shop.user).get(2);
        old.addProperty("expireTime", "2020-01-01 00:00:00");

        // A plain Activity is the starting context for MyCouponActivity.startactivity, and
        // Shop.next returns the screen it launched.
        Activity me = Shop.keep(Robolectric.buildActivity(Activity.class)).setup().get();
        MyCouponActivity.startactivity(me);
        MyCouponActivity a = Shop.next(me, MyCouponActivity.class);
        // Each tab has its own MyCouponFragment in fragmentList: index 0 unused, 1 used, 2
        // expired. Exactly one coupon is expected on the unused tab.
        RecyclerView unused = ((MyCouponFragment) a.fragmentList.get(0)).recyclerView;
        Ui.waitFor("unused", () -> unused.getChildCount() == 1);
        assertTrue(Ui.texts(unused).contains("平台通用券"));
        a.viewPager.setCurrentItem(1);
        RecyclerView used = ((MyCouponFragment) a.fragmentList.get(1)).recyclerView;
        Ui.waitFor("used", () -> Ui.texts(used).contains("优品文具店铺券"));

        a.viewPager.setCurrentItem(2);
        RecyclerView expired = ((MyCouponFragment) a.fragmentList.get(2)).recyclerView;
        Ui.waitFor("expired", () -> Ui.texts(expired).contains("二号店铺券"));
        // The three taps must run in this order: manage, select the one expired coupon, delete.
        a.findViewById(R.id.sub_tv).performClick();
        a.findViewById(R.id.cart_check_box).performClick();
        a.findViewById(R.id.delete_tv).performClick();
        Ui.waitFor("deleted", () -> expired.getChildCount() == 0);
        // Three coupons were taken and one was deleted, so the server keeps 2.
        assertEquals(2, OrderApi.coupons(shop.user).size());
    }

    /** A paid result thanks with points; 查看订单 opens the orders on the to-send tab. */
    @Test
    public void payResultSucceeded() {
        Shop shop = new Shop();
        // Points are read before the screen opens, because the test only needs them to rise, not
        // to reach a given amount.
        int before = shop.user.vipPoints;
        Activity from = Shop.keep(Robolectric.buildActivity(Activity.class)).setup().get();
        // The argument 1 opens the result as a success, which the 支付成功 title check confirms.
        PayResultActivity.startactivity(from, 1);
        PayResultActivity r = Shop.next(from, PayResultActivity.class);
        assertEquals("支付成功", ((TextView) r.findViewById(R.id.title_tvv)).getText().toString());
        Ui.waitFor("points", () -> shop.user.vipPoints > before);
        r.findViewById(R.id.seeorder_tv).performClick();
        OrderActivity orders = Shop.next(r, OrderActivity.class);
        // 查看订单 must land on tab index 2 of OrderActivity, and the result screen must be finishing.
        assertEquals(2, orders.viewPager.getCurrentItem());
        assertTrue(r.isFinishing());
    }

    /** Enterprise service orders: a paid one in use, a run-out one expired, an unpaid one in neither tab. */
    @Test
    public void enterpriseOrdersInUse() {
        Shop shop = new Shop();
        // Each insert call creates one enterprise order of kind 11 and returns its id in data.
        // CatalogueApi.enterpriseOrder looks up that record so its fields can be set.
        JsonObject kinds = shop.call("/app/order/enterprise/insert-enterprise-order-data.htm", "enterpriseKindId", "11");
        JsonObject paid = CatalogueApi.enterpriseOrder(shop.user, kinds.get("data").getAsInt());
        // First order: paid, with a validity far in the future, so it belongs on the in-use tab.
        paid.addProperty("payStatus", 1);
        paid.addProperty("payType", 2);
        paid.addProperty("invalidTime", "2099-01-01 00:00:00");
        // Second order stays unpaid and must appear on neither tab.
        shop.call("/app/order/enterprise/insert-enterprise-order-data.htm", "enterpriseKindId", "11");
        JsonObject old = CatalogueApi.enterpriseOrder(shop.user,
                shop.call("/app/order/enterprise/insert-enterprise-order-data.htm", "enterpriseKindId", "11").get("data").getAsInt());
        // Third order: paid, but invalidTime is in the past, so it belongs on the expired tab.
        old.addProperty("payStatus", 1);
        old.addProperty("invalidTime", "2020-01-01 00:00:00");
        EnterpriseOrderActivity a = Shop.keep(Robolectric.buildActivity(EnterpriseOrderActivity.class)).setup().get();
        RecyclerView inUse = ((EnterpriseOrderFragment) a.fragmentList.get(0)).recyclerView;
        Ui.waitFor("in use", () -> inUse.getChildCount() == 1);
        assertTrue(Ui.texts(inUse).toString(), Ui.texts(inUse).contains(paid.get("kindName").getAsString()));
        // The expired tab is reached by tapping the indicator view whose text is 已过期, found with
        // findViewsWithText.
        java.util.ArrayList<View> tab = new java.util.ArrayList<>();
        a.findViewById(R.id.magic_indicator).findViewsWithText(tab, "已过期", View.FIND_VIEWS_WITH_TEXT);
        tab.get(0).performClick();
        RecyclerView expired = ((EnterpriseOrderFragment) a.fragmentList.get(1)).recyclerView;
        Ui.waitFor("expired", () -> expired.getChildCount() == 1);
        // Switching tabs must leave the in-use list unchanged: it still holds only the one paid
        // order.
        assertEquals(1, inUse.getChildCount());
    }
}
