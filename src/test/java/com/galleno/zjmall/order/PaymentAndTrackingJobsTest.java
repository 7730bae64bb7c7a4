/*
 * Seeds one order of two units of spec 10301 and marks it paid with pay type 2. It then ships it
 * on the standin server with a carrier and a waybill number, and opens LogisticsActivity with the
 * orderCode and deliveryCompany extras. The test waits for the timeline list and checks the
 * waybill, the carrier and the order of the entries.
 */
package com.galleno.zjmall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Following a shipped order. */
@RunWith(RobolectricTestRunner.class)
public class PaymentAndTrackingJobsTest {

    @After
    public void closeScreens() {
        Shop.close();
        Ui.settle();
    }

    /** The waybill and the order's timeline, newest first, for a shipped order. */
    @Test
    public void logisticsShowsWaybillAndTimeline() {
        Shop shop = new Shop();
        String code = shop.order(10301, 2);
        // settlePaid runs before ship, so the order reaches shipped by way of paid; the timeline
        // then holds three entries.
        standin.server.OrderApi.settlePaid(shop.user, code, "2");
        standin.server.OrderApi.ship(shop.user, code, "顺丰速运", "SF100200");
        Intent i = new Intent().putExtra("orderCode", code).putExtra("deliveryCompany", "顺丰速运");
        Activity a = Shop.keep(Robolectric.buildActivity(LogisticsActivity.class, i)).setup().get();
        RecyclerView list = a.findViewById(R.id.recycleview);
        // The adapter is checked before the child count; three rows are expected.
        Ui.waitFor("timeline", () -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals("SF100200", ((TextView) a.findViewById(R.id.danhao_tv)).getText().toString());
        assertEquals("顺丰速运", ((TextView) a.findViewById(R.id.wuliuname_tv)).getText().toString());
        // Row 0, the first, is the shipping entry, and row 2, the last, is the submission.
        assertTrue(Ui.texts(list.getChildAt(0)).get(0).contains("已发货"));
        assertTrue(Ui.texts(list.getChildAt(2)).get(0).contains("已提交"));
    }
}
