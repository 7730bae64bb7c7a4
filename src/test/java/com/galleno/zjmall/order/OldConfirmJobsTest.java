/*
 * Fills the static Common.newProductList with one store holding one item and starts
 * ConfirmOrderActivity2 with extras type 3 and totalprice. It waits for the default receiver,
 * submits, and then checks the order the standin server stored. Because the list is static and
 * shared with other tests, it is cleared before the store is added.
 */
package com.galleno.zjmall.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.cart.test.ProductListBean;
import com.galleno.zjmall.cart.test.StoreListBean;
import com.galleno.zjmall.http.Common;
import com.galleno.zjmall.testing.Ui;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.OrderApi;

/** The older confirm screen kept in the tree (no caller starts it). */
@RunWith(RobolectricTestRunner.class)
public class OldConfirmJobsTest {

    @After
    public void closeScreens() {
        Shop.close();
        Ui.settle();
    }

    /** Started from the cart (type 3) with Common.newProductList, it places the order without a pay step. */
    @Test
    public void confirmOrderActivity2PlacesTheOrder() {
        Shop shop = new Shop();
        // One store (id 3) with one item: commodity 103, spec 10301, quantity 2 at 25 each.
        ProductListBean p = new ProductListBean();
        p.storeId = 3;
        p.storeName = "北京办公用品店";
        StoreListBean g = new StoreListBean();
        g.commodityId = 103;
        g.commodityName = "得力订书机";
        g.specId = 10301;
        g.number = 2;
        g.sellingPrice = 25;
        g.shopId = 3;
        g.propertySign = "黑色";
        g.propertyTitle = "颜色";
        List<StoreListBean> goods = new ArrayList<>();
        goods.add(g);
        p.setStoreList(goods);
        // Common.newProductList is static and outlives a single test; the goods details test also
        // fills it through buyGoods2, so it is cleared first.
        Common.newProductList.clear();
        Common.newProductList.add(p);
        // totalprice 50.0 is 2 × 25.0.
        Intent i = new Intent().putExtra("type", 3).putExtra("totalprice", 50.0);
        ConfirmOrderActivity2 a = Shop.keep(Robolectric.buildActivity(ConfirmOrderActivity2.class, i)).setup().get();
        TextView receiver = a.findViewById(R.id.logisticsName_tv);
        Ui.waitFor("address", () -> receiver.getText().toString().equals("收货人：张三"));
        a.findViewById(R.id.comfirnsub_tv).performClick();
        // Submitting finishes the screen with no pay step, so finishing is the signal that the
        // order was placed.
        Ui.waitFor("placed", a::isFinishing);
        JsonObject o = OrderApi.orders(shop.user).get(0);
        assertEquals(50.0, o.get("goodsTotal").getAsDouble(), 0.001);
        // payTotalPrice is asserted 12.0 above the 50.0 goods total.
        assertEquals(62.0, o.get("payTotalPrice").getAsDouble(), 0.001);
    }
}
