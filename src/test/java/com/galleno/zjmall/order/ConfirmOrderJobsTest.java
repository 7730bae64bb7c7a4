/*
 * Opens ConfirmOrderNewActivity on a cart given as JSON in the requst_json extra, with type 3 and
 * a totalprice extra. It then follows the total in price1_tv, the freight and coupons per shop,
 * and the orders OrderApi records for the Shop's user once the order is submitted. Shop.keep holds
 * the activity controller so Shop.close can shut the screens after each test, Shop.dialog gives
 * the view of the sheet now shown, and Shop.next builds the next activity started. The 3000dp-high
 * screen from @Config lets the list lay out its rows. That matters because
 * findViewHolderForAdapterPosition returns null for rows not laid out.
 */
package com.galleno.zjmall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.cart.viewbinder.NewCartData;
import com.galleno.zjmall.me.AddressManageAry;
import com.galleno.zjmall.order.resultdata.Type_6Body;
import com.galleno.zjmall.testing.Ui;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.OrderApi;

/** Confirming an order from the cart: totals, freight and coupons over several shops, then paying. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ConfirmOrderJobsTest {

    @After
    public void closeScreens() {
        // Screens are closed before Ui.settle runs.
        Shop.close();
        Ui.settle();
    }
    /**
     * Shops in list order 1, 3, 2: shop 1 has 2 of spec 10101 and 1 of 10501, shop 3 has one each
     * of 10301 and 11001, and shop 2 has 2 of 10801.
     */
    static final String CART = "[{\"shopId\":1,\"commodities\":[{\"number\":2,\"specId\":10101},{\"number\":1,\"specId\":10501}],\"suitCommodities\":[]},"
            + "{\"shopId\":3,\"commodities\":[{\"number\":1,\"specId\":10301},{\"number\":1,\"specId\":11001}],\"suitCommodities\":[]},"
            + "{\"shopId\":2,\"commodities\":[{\"number\":2,\"specId\":10801}],\"suitCommodities\":[]}]";

    /** The per-shop summary rows (shop id -> row view), in list order. */
    static Map<Integer, View> summaries(ConfirmOrderNewActivity a, RecyclerView list) {
        // Rows with type 4 are the per-shop summaries; each is mapped from its shopId to the view
        // bound at the same adapter position in items.
        Map<Integer, View> out = new HashMap<>();
        for (int i = 0; i < a.items.size(); i++) {
            NewCartData d = (NewCartData) a.items.get(i);
            if (d.type == 4) out.put(d.shopId, list.findViewHolderForAdapterPosition(i).itemView);
        }
        return out;
    }

    static void pickCoupon(ConfirmOrderNewActivity a, View opener) {
        opener.performClick();
        View sheet = Shop.dialog(a);
        // The coupon rows appear only after a reply; the first checkbox found in the sheet is
        // ticked.
        Ui.waitFor("coupons", () -> sheet.findViewById(R.id.coupon_checkbox) != null);
        sheet.findViewById(R.id.coupon_checkbox).performClick();
        sheet.findViewById(R.id.confirm_tv).performClick();
        // The sheet is closed once no fragment of the activity has it as its view.
        Ui.waitFor("sheet closed", () -> a.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f.getView() == sheet));
    }

    /** Three shops, several items, freight, a shop coupon and a shared platform coupon; the order placed holds the same totals; Alipay ends unpaid. */
    @Test
    public void cartCheckoutWithCouponsAndFreight() {
        Shop shop = new Shop();
        // The test later expects a 5 off coupon for shop 1 and a 12 off platform coupon.
        shop.takeCoupon(1);
        shop.takeCoupon(5);
        // The total expected below (281.7) is not this totalprice extra (286.7).
        Intent i = new Intent().putExtra("type", 3).putExtra("totalprice", 286.7).putExtra("requst_json", CART);
        ConfirmOrderNewActivity a = Shop.keep(Robolectric.buildActivity(ConfirmOrderNewActivity.class, i)).setup().get();
        TextView total = a.findViewById(R.id.price1_tv);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // goods 69.7 + 74 + 118, freight 8 + 12 + 0
        Ui.waitFor("freight", () -> total.getText().toString().equals("合计: ¥ 281.7"));
        // Read after the total settles, so the summary rows are bound with freight.
        Map<Integer, View> rows = summaries(a, list);
        assertEquals("¥8.0", ((TextView) rows.get(1).findViewById(R.id.yunfei_tv)).getText().toString());
        assertEquals("¥12.0", ((TextView) rows.get(3).findViewById(R.id.yunfei_tv)).getText().toString());
        // Item count 2+1+1+1+2 is 7.
        assertTrue(((TextView) a.findViewById(R.id.goods_sum_tv)).getText().toString().contains("7"));

        rows.get(3).findViewById(R.id.coupon_tv).performClick(); // shop 3 has no coupons; shop 1 still offers its own
        Ui.waitForToast("该优惠券已被领取完");
        pickCoupon(a, rows.get(1).findViewById(R.id.coupon_tv));
        // 281.7 less the 5 off shop 1 coupon gives 276.7.
        Ui.waitFor("shop coupon", () -> total.getText().toString().equals("合计: ¥ 276.7"));
        assertEquals("减5", ((TextView) summaries(a, list).get(1).findViewById(R.id.coupon_tv)).getText().toString());

        // The platform coupon opener sits on the last row of the list.
        pickCoupon(a, list.findViewHolderForAdapterPosition(a.items.size() - 1).itemView.findViewById(R.id.platformcoupon_tv));
        // 276.7 less the 12 off platform coupon gives 264.7.
        Ui.waitFor("platform coupon", () -> total.getText().toString().equals("合计: ¥ 264.7"));
        Map<Integer, Double> split = new HashMap<>();
        for (Object o : a.items) {
            NewCartData d = (NewCartData) o;
            if (d.type == 4) split.put(d.shopId, ((Type_6Body) d.object).splitCouponPrice);
        }
        // Shop 1 already has its own coupon, so the 12 is shared only by shops 3 and 2 in
        // proportion to goods: 74/192 gives 4.625 and 118/192 gives 7.375.
        assertEquals(0, split.get(1), 0.001);
        assertEquals(12 * 74 / 192.0, split.get(3), 0.001);
        assertEquals(12 * 118 / 192.0, split.get(2), 0.001);

        // Submitting places the orders before the pay sheet shows its amount.
        a.findViewById(R.id.comfirnsub_tv).performClick();
        View pay = Shop.dialog(a);
        Ui.waitFor("pay sheet", () -> pay.findViewById(R.id.pay_tv) != null && ((TextView) pay.findViewById(R.id.pay_tv)).getText().length() > 0);
        assertEquals("支付264.7元", ((TextView) pay.findViewById(R.id.pay_tv)).getText().toString());
        List<JsonObject> orders = new ArrayList<>(OrderApi.orders(shop.user));
        // One order per shop.
        assertEquals(3, orders.size());
        double paid = 0;
        for (JsonObject o : orders) {
            paid += o.get("payTotalPrice").getAsDouble();
            int id = o.get("shopId").getAsInt();
            // Shop 1's order carries its own 5; the others carry their share of the platform
            // coupon.
            assertEquals(id == 1 ? 5 : split.get(id), o.get("couponPrice").getAsDouble(), 0.01);
        }
        // Per order: 69.7+8-5 = 72.7, 74+12-4.625 = 81.375, 118-7.375 = 110.625, which sum to
        // 264.7.
        assertEquals(264.7, paid, 0.001);

        RecyclerView ways = pay.findViewById(R.id.recyclerview);
        Ui.waitFor("ways", () -> ways.getChildCount() == 2);
        // The first way is Alipay; the last test uses the second, WeChat.
        ways.getChildAt(0).findViewById(R.id.checkbox).performClick();
        pay.findViewById(R.id.pay_tv).performClick();
        // Waits up to 20000 ms, longer than the other waits.
        Ui.waitFor("pay result", a::isFinishing, 20000);
        PayResultActivity r = Shop.next(a, PayResultActivity.class);
        assertEquals("支付失败", ((TextView) r.findViewById(R.id.title_tvv)).getText().toString());
        // orderStatus stays 1 for every order after the failed payment.
        for (JsonObject o : OrderApi.orders(shop.user)) assertEquals("1", o.get("orderStatus").getAsString());
    }

    /** Picking the address again drops the coupon chosen before: the order placed carries none, as the total shown says. */
    @Test
    public void newAddressDropsTheChosenCoupon() {
        Shop shop = new Shop();
        shop.takeCoupon(5);
        // Shop 2 alone: goods 118 and no freight, as in the first test.
        String cart = "[{\"shopId\":2,\"commodities\":[{\"number\":2,\"specId\":10801}],\"suitCommodities\":[]}]";
        Intent i = new Intent().putExtra("type", 3).putExtra("totalprice", 118.0).putExtra("requst_json", cart);
        ConfirmOrderNewActivity a = Shop.keep(Robolectric.buildActivity(ConfirmOrderNewActivity.class, i)).setup().get();
        TextView total = a.findViewById(R.id.price1_tv);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        Ui.waitFor("platform coupons", () -> Ui.texts(list).contains("请选择平台优惠劵"));
        pickCoupon(a, list.findViewHolderForAdapterPosition(a.items.size() - 1).itemView.findViewById(R.id.platformcoupon_tv));
        // 118 less the 12 off platform coupon gives 106.0.
        Ui.waitFor("platform coupon", () -> total.getText().toString().equals("合计: ¥ 106.0"));

        // The address row is at position 0 of the list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.address_ll).performClick();
        AddressManageAry pick = Shop.next(a, AddressManageAry.class);
        RecyclerView addresses = pick.findViewById(R.id.recycler_view);
        Ui.waitFor("addresses", () -> addresses.getChildCount() == 1);
        addresses.getChildAt(0).findViewById(R.id.root_ll).performClick();
        // The picker's result is handed to the confirm screen by hand, from the picker's own
        // intent, code and data.
        shadowOf(a).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // The total falls back to 118.0 with no coupon.
        Ui.waitFor("coupon dropped", () -> total.getText().toString().equals("合计: ¥ 118.0"));
        assertTrue(Ui.texts(list).contains("请选择平台优惠劵"));
        a.findViewById(R.id.comfirnsub_tv).performClick();
        Ui.waitFor("pay sheet", () -> Shop.dialog(a).findViewById(R.id.pay_tv) != null);
        JsonObject o = OrderApi.orders(shop.user).iterator().next();
        assertEquals(0, o.get("couponPrice").getAsDouble(), 0.001);
        assertEquals(118, o.get("payTotalPrice").getAsDouble(), 0.001);
    }

    /** Two suits of one shop go into the order as two suit lines, each with its own goods. */
    @Test
    public void twoSuitsOfOneShopStayApart() {
        Shop shop = new Shop();
        // Two suit lines share suitId 201 but hold different specs.
        String cart = "[{\"shopId\":1,\"commodities\":[],\"suitCommodities\":["
                + "{\"suitId\":201,\"number\":1,\"suitSnapshot\":[{\"propertySnapshotId\":\"ps201-10101\",\"specId\":10101,\"number\":1},{\"propertySnapshotId\":\"ps201-10201\",\"specId\":10201,\"number\":1}]},"
                + "{\"suitId\":201,\"number\":1,\"suitSnapshot\":[{\"propertySnapshotId\":\"ps201-10102\",\"specId\":10102,\"number\":1},{\"propertySnapshotId\":\"ps201-10501\",\"specId\":10501,\"number\":1}]}]}]";
        // Goods of 111 match this totalprice; the 8 freight brings the shown total to 119.
        Intent i = new Intent().putExtra("type", 3).putExtra("totalprice", 111.0).putExtra("requst_json", cart);
        ConfirmOrderNewActivity a = Shop.keep(Robolectric.buildActivity(ConfirmOrderNewActivity.class, i)).setup().get();
        TextView total = a.findViewById(R.id.price1_tv);
        // suits 17 + 50 and 17 + 27, freight 8
        Ui.waitFor("total", () -> total.getText().toString().equals("合计: ¥ 119.0"));
        a.findViewById(R.id.comfirnsub_tv).performClick();
        Ui.waitFor("pay sheet", () -> Shop.dialog(a).findViewById(R.id.pay_tv) != null);
        JsonObject o = OrderApi.orders(shop.user).iterator().next();
        // The two suits are not merged: two lines, each with its own two items.
        assertEquals(2, o.getAsJsonArray("lines").size());
        for (JsonElement l : o.getAsJsonArray("lines")) assertEquals(2, l.getAsJsonObject().getAsJsonArray("items").size());
        assertEquals(119, o.get("payTotalPrice").getAsDouble(), 0.001);
    }

    /** WeChat pay from the confirm screen: the request is signed, WeChat is not there, the order stays unpaid. */
    @Test
    public void weChatPayLeavesTheOrderUnpaid() {
        Shop shop = new Shop();
        String cart = "[{\"shopId\":1,\"commodities\":[{\"number\":1,\"specId\":10101}],\"suitCommodities\":[]}]";
        // totalprice is 0.0, and the wait below needs a total other than 0.0, so the shown total
        // must come from the cart itself.
        Intent i = new Intent().putExtra("type", 3).putExtra("totalprice", 0.0).putExtra("requst_json", cart);
        ConfirmOrderNewActivity a = Shop.keep(Robolectric.buildActivity(ConfirmOrderNewActivity.class, i)).setup().get();
        TextView total = a.findViewById(R.id.price1_tv);
        Ui.waitFor("total", () -> total.getText().toString().startsWith("合计: ¥ ") && !total.getText().toString().endsWith(" 0.0"));
        a.findViewById(R.id.comfirnsub_tv).performClick();
        Ui.waitFor("pay sheet", () -> Shop.dialog(a).findViewById(R.id.pay_tv) != null);
        View pay = Shop.dialog(a);
        RecyclerView ways = pay.findViewById(R.id.recyclerview);
        Ui.waitFor("ways", () -> ways.getChildCount() == 2);
        // The second way is WeChat.
        ways.getChildAt(1).findViewById(R.id.checkbox).performClick();
        pay.findViewById(R.id.pay_tv).performClick();
        Ui.settle();
        // After settling, the screen is still open and started nothing.
        assertTrue(!a.isFinishing() && org.robolectric.Shadows.shadowOf(a).getNextStartedActivity() == null);
        JsonObject o = OrderApi.orders(shop.user).iterator().next();
        assertEquals("1", o.get("orderStatus").getAsString());
        // The server recorded one pay request even though no payment followed.
        assertEquals(1, o.get("payRequests").getAsInt());
    }
}
