package com.galleno.zjmall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.testing.Ui;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Paying through PayUtils and following a shipped order. */
@RunWith(RobolectricTestRunner.class)
public class PaymentAndTrackingJobsTest {

    @After
    public void closeScreens() {
        Shop.close();
        Ui.settle();
    }

    /** order/21: the served Alipay SDK answers not paid, so the app's failure path runs. */
    @Test
    public void alipayEndsUnpaid() {
        List<String> got = pay();
        assertEquals("failed", got.get(0));
        assertTrue(!"9000".equals(got.get(1)));
    }

    private List<String> pay() {
        LogisticsActivity a = Shop.keep(Robolectric.buildActivity(LogisticsActivity.class)).setup().get();
        List<String> got = new ArrayList<>();
        PayUtils.getInstance(a).payV2("app_id=1&biz_content={}", new PayUtils.OnAliPayResultListener() {
            @Override
            public void onPaySucceed(String resultStatus, String result) {
                got.add("succeeded");
                got.add(resultStatus);
            }

            @Override
            public void onPayFailed(String resultStatus, String result) {
                got.add("failed");
                got.add(resultStatus);
            }
        });
        Ui.waitFor("pay result", () -> !got.isEmpty(), 20000);
        return got;
    }

    /** order/12: the waybill and the order's timeline, newest first, for a shipped order. */
    @Test
    public void logisticsShowsWaybillAndTimeline() {
        Shop shop = new Shop();
        String code = shop.order(10301, 2);
        standin.server.OrderApi.settlePaid(shop.user, code, "2");
        standin.server.OrderApi.ship(shop.user, code, "顺丰速运", "SF100200");
        Intent i = new Intent().putExtra("orderCode", code).putExtra("deliveryCompany", "顺丰速运");
        Activity a = Shop.keep(Robolectric.buildActivity(LogisticsActivity.class, i)).setup().get();
        RecyclerView list = a.findViewById(R.id.recycleview);
        Ui.waitFor("timeline", () -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals("SF100200", ((TextView) a.findViewById(R.id.danhao_tv)).getText().toString());
        assertEquals("顺丰速运", ((TextView) a.findViewById(R.id.wuliuname_tv)).getText().toString());
        assertTrue(Ui.texts(list.getChildAt(0)).get(0).contains("已发货"));
        assertTrue(Ui.texts(list.getChildAt(2)).get(0).contains("已提交"));
    }
}
