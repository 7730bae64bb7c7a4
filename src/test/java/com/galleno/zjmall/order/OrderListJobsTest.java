package com.galleno.zjmall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.testing.Ui;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My orders (the status tabs) and the two order detail screens. */
@RunWith(RobolectricTestRunner.class)
public class OrderListJobsTest {

    @After
    public void closeScreens() {
        Shop.close();
        Ui.settle();
    }

    /** Opens my orders on a tab the way MeFragment does, and waits for that tab's rows. */
    static RecyclerView tab(int index, String waitText) {
        Activity me = Shop.keep(Robolectric.buildActivity(Activity.class)).setup().get();
        OrderActivity.startactivity(me, index);
        OrderActivity a = Shop.next(me, OrderActivity.class);
        assertEquals(index, a.viewPager.getCurrentItem());
        RecyclerView list = ((OrderItemFragment) a.fragmentList.get(index)).recyclerView;
        Ui.waitFor(waitText, () -> Ui.texts(list).contains(waitText));
        return list;
    }

    /** The to-pay tab lists the order with its total; 取消订单 cancels it on the server and empties the tab; order requests go over https. */
    @Test
    public void toPayTabCancelsAnOrder() {
        Shop shop = new Shop();
        String code = shop.order(10301, 2);
        RecyclerView list = tab(1, "订单号:" + code);
        List<String> texts = Ui.texts(list);
        assertTrue(texts.contains("北京办公用品店"));
        assertTrue(texts.contains("待付款"));
        assertTrue(texts.toString(), texts.contains("x2"));
        assertTrue(texts.toString().contains("62.00"));
        Shop.row(list, "取消订单").findViewById(R.id.left_tv).performClick();
        Ui.waitFor("tab emptied", () -> list.getChildCount() == 0);
        assertEquals("6", shop.order(code).get("orderStatus").getAsString());
        assertEquals("[]", shop.cleartextOrderRequests().toString());
    }

    /** 确认收货 on the to-receive tab; the order waits for its review; a cancelled order is deleted from the closed tab, or refused if gone. */
    @Test
    public void receiveAndDelete() {
        Shop shop = new Shop();
        String shipped = shop.order(10101, 1);
        shop.payAndShip(shipped);
        RecyclerView list = tab(3, "确认收货");
        Shop.row(list, "确认收货").findViewById(R.id.right_tv).performClick();
        Ui.waitFor("received", () -> list.getChildCount() == 0);
        assertEquals("4", shop.order(shipped).get("orderStatus").getAsString());

        String cancelled = shop.order(10501, 1);
        shop.call("/app/order/cancle-order.htm", "orderCode", cancelled);
        RecyclerView closed = tab(5, "删除");
        Shop.row(closed, "删除").findViewById(R.id.left_tv).performClick();
        Ui.waitFor("deleted", () -> closed.getChildCount() == 0);
        assertTrue(shop.order(cancelled).get("deleted").getAsBoolean());

        // Deleted meanwhile on another device: the refusal ends the spinner, so the screen is usable again.
        String gone = shop.order(10501, 1);
        shop.call("/app/order/cancle-order.htm", "orderCode", gone);
        RecyclerView stale = tab(5, "删除");
        shop.call("/app/order/delete-order.htm", "orderCode", gone);
        HoCallback.errtisp = null;
        Shop.row(stale, "删除").findViewById(R.id.left_tv).performClick();
        Ui.waitFor("refused", () -> "订单不存在".equals(HoCallback.errtisp));
        OrderActivity host = (OrderActivity) stale.getContext();
        Ui.waitFor("spinner gone", () -> host.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
    }

    /** Rows scrolled back into use show their own order's buttons: the unpaid orders below a received one offer no review. */
    @Test
    public void scrolledRowsShowTheirOwnButtons() {
        Shop shop = new Shop();
        String oldest = "订单号:" + shop.order(10301, 1);
        for (int i = 0; i < 4; i++) shop.order(10301, 1);
        shop.received(11001, 1);
        RecyclerView list = tab(0, "去评价");
        Ui.waitFor("scrolled", () -> {
            list.scrollBy(0, 100);
            return Ui.texts(list).contains(oldest);
        });
        assertTrue(Ui.texts(list).toString(), !Ui.texts(list).contains("去评价") && !Ui.texts(list).contains("待评价"));
    }

    /** A shipped order's row opens its details: receiver, prices, pay way. */
    @Test
    public void paidOrderDetails() {
        Shop shop = new Shop();
        String code = shop.order(10401, 1);
        shop.payAndShip(code);
        RecyclerView list = tab(0, "订单号:" + code);
        OrderActivity host = (OrderActivity) list.getContext();
        Shop.row(list, "北京办公用品店").performClick();
        OrderDetailsActivity d = Shop.next(host, OrderDetailsActivity.class);
        TextView paid = d.findViewById(R.id.realityPrice);
        Ui.waitFor("details", () -> paid.getText().length() > 0);
        assertEquals("待收货", ((TextView) d.findViewById(R.id.status_tv)).getText().toString());
        assertEquals("¥141.0", paid.getText().toString());
        assertEquals("¥12.0", ((TextView) d.findViewById(R.id.deliverprice_tv)).getText().toString());
        assertEquals("支付方式：支付宝支付", ((TextView) d.findViewById(R.id.paytype_tv)).getText().toString());
        assertTrue(Ui.texts(d.findViewById(R.id.address_tv)).get(0).contains("体育西路1号"));
        assertEquals("[]", shop.cleartextOrderRequests().toString());
    }

    /** The unpaid order's details (the invoice title in 发票); paying with Alipay ends on the failure screen and nothing is paid. */
    @Test
    public void unpaidOrderDetailsPayEndsUnpaid() {
        Shop shop = new Shop();
        String code = shop.orderJson("[{\"commodities\":[{\"specId\":10801,\"number\":2}],\"invoiceName\":\"广州天河文具有限公司\",\"invoiceCode\":\"91440106MA59ABCD1X\"}]");
        RecyclerView list = tab(1, "付款");
        OrderActivity host = (OrderActivity) list.getContext();
        Shop.row(list, "付款").findViewById(R.id.right_tv).performClick();
        OrderDetails2Activity d = Shop.next(host, OrderDetails2Activity.class);
        TextView total = d.findViewById(R.id.price1_tv);
        Ui.waitFor("details", () -> total.getText().length() > 0);
        assertTrue(((TextView) d.findViewById(R.id.time_tv)).getText().toString().matches("还剩2[34]小时\\d+分钟将自动关闭"));
        assertEquals("合计:118.0", total.getText().toString());
        assertEquals("广州天河文具有限公司", ((TextView) d.findViewById(R.id.fabiao_tv)).getText().toString());
        d.findViewById(R.id.pay_order_tv).performClick();
        RecyclerView ways = Shop.dialog(d).findViewById(R.id.recyclerview);
        Ui.waitFor("pay ways", () -> ways.getChildCount() == 2);
        ways.getChildAt(0).findViewById(R.id.checkbox).performClick();
        Shop.dialog(d).findViewById(R.id.pay_tv).performClick();
        Ui.waitFor("pay result", d::isFinishing, 20000);
        PayResultActivity r = Shop.next(d, PayResultActivity.class);
        assertEquals("支付失败", ((TextView) r.findViewById(R.id.title_tvv)).getText().toString());
        assertEquals("1", shop.order(code).get("orderStatus").getAsString());
        assertEquals(1, shop.order(code).get("payRequests").getAsInt());
        assertEquals("[]", shop.cleartextOrderRequests().toString());
    }
}
