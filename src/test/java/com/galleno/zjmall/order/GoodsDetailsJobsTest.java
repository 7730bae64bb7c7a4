/*
 * Drives one commodity's detail page end to end against the standin server. It waits for the
 * details, collects the goods, takes a shop coupon from the bottom sheet, adds a spec to the cart,
 * then buys through both the new and the older confirm screens. State passes through the
 * activity's own fields (headView, storeCouponInfos), the static SkuDialog.specId and
 * SkuDialog.number, and the static Common.newProductList that the older confirm screen reads. All
 * steps share one GoodsDetailsActivity and run in sequence, each gated by Ui.waitFor or
 * Ui.waitForToast. The tag helper finds a spec tag by its text anywhere in the dialog's view tree.
 */
package com.galleno.zjmall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.testing.Ui;
import com.galleno.zjmall.view.nicedialog.SkuDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.CartApi;
import standin.server.OrderApi;

/** The goods page: details, collect, shop coupons, add to cart and buy now. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsJobsTest {

    @After
    public void closeScreens() {
        Shop.close();
        Ui.settle();
    }

    /** Opened from a list; collect; take a coupon; add to cart; buy now (new and old confirm screens). */
    @Test
    public void viewCollectCouponCartAndBuy() {
        Shop shop = new Shop();
        Activity list = Shop.keep(Robolectric.buildActivity(Activity.class)).setup().get();
        // 102 is the commodity id; the page is started from a plain Activity, as a list screen
        // would start it.
        GoodsDetailsActivity.startactivity(list, 102);
        GoodsDetailsActivity g = Shop.next(list, GoodsDetailsActivity.class);
        TextView name = g.headView.findViewById(R.id.commodityName_tv);
        Ui.waitFor("details", () -> name.getText().toString().contains("晨光金属钢笔"));
        // In an activity: the price it sells at now, and the regular price struck through.
        assertEquals("¥49.00～¥49.00", ((TextView) g.headView.findViewById(R.id.price1_tv)).getText().toString());
        assertEquals("¥59.00～¥59.00", ((TextView) g.headView.findViewById(R.id.price2_tv)).getText().toString());
        // Freight has its own wait, separate from the name; its text must include 8.
        TextView freight = g.headView.findViewById(R.id.youfei_tv);
        Ui.waitFor("freight", () -> freight.getText().length() > 0);
        assertTrue(freight.getText().toString().contains("8"));

        g.headView.findViewById(R.id.collection_iamge).performClick();
        Ui.waitForToast("收藏成功");
        // The server side is checked too: the user's collections must hold an entry for commodity
        // 102.
        assertTrue(shop.user.collections.stream().anyMatch(c -> c.has("commodityId") && c.get("commodityId").getAsInt() == 102));

        // The pull_rl tap only happens once storeCouponInfos holds coupons.
        Ui.waitFor("coupons", () -> !g.storeCouponInfos.isEmpty());
        g.headView.findViewById(R.id.pull_rl).performClick();
        View sheet = Shop.dialog(g);
        Ui.waitFor("coupon rows", () -> sheet.findViewById(R.id.status_tv) != null);
        // Taking the first row's coupon makes it the user's first coupon, id 1.
        sheet.findViewById(R.id.status_tv).performClick();
        Ui.waitForToast("领取优惠券成功！");
        assertEquals(1, OrderApi.coupons(shop.user).get(0).get("couponId").getAsInt());

        // The cart step sets SkuDialog's static specId and number directly, without opening the
        // dialog, and then calls addCart. The cart line must carry spec 10202 and quantity 2.
        SkuDialog.specId = "10202";
        SkuDialog.number = "2";
        g.addCart();
        Ui.waitForToast("加入购物车成功");
        JsonObject line = CartApi.lines(shop.user).get(0);
        assertEquals(10202, line.get("specId").getAsInt());
        assertEquals(2, line.get("number").getAsInt());

        // Buy now: the page's buy button opens the spec dialog; choose 银色, confirm.
        g.findViewById(R.id.add_buy_tv).performClick();
        View sku = Shop.dialog(g);
        Ui.waitFor("spec tags", () -> tag(sku, "银色") != null);
        assertEquals("¥49.00～¥49.00", ((TextView) sku.findViewById(R.id.prce_tv)).getText().toString());
        ((View) tag(sku, "银色").getParent()).performClick();
        Ui.waitFor("spec priced", () -> "10201".equals(SkuDialog.specId));
        sku.findViewById(R.id.paybuy_tv).performClick();
        ConfirmOrderNewActivity c = Shop.next(g, ConfirmOrderNewActivity.class);
        TextView total = c.findViewById(R.id.price1_tv);
        // 106.0 equals 2 × 49.00 plus the 8 freight checked above.
        Ui.waitFor("confirm total", () -> total.getText().toString().equals("合计: ¥ 106.0"));
        assertTrue(Ui.texts(c.findViewById(R.id.recyclerView)).toString(), Ui.texts(c.findViewById(R.id.recyclerView)).stream().anyMatch(t -> t.contains("银色")));

        // buyGoods2 opens the older ConfirmOrderActivity from the same page. The shared
        // Common.newProductList must then have commodity 102 as its first store's first item.
        g.buyGoods2();
        ConfirmOrderActivity old = Shop.next(g, ConfirmOrderActivity.class);
        TextView receiver = old.findViewById(R.id.logisticsName_tv);
        Ui.waitFor("old confirm address", () -> receiver.getText().toString().equals("张三"));
        assertEquals(102, com.galleno.zjmall.http.Common.newProductList.get(0).getStoreList().get(0).commodityId);
    }

    /** The spec tag showing this text under the dialog's view, or null. */
    static TextView tag(View v, String text) {
        // Depth-first search: a view matches only if it is a TextView with id tv_attr_tag whose
        // text equals the given text exactly. contentEquals compares characters, so styled text
        // matches too.
        if (v instanceof TextView && v.getId() == R.id.tv_attr_tag && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            // Children are searched in index order and the first match wins, so if tags repeat,
            // the earliest one in the tree is returned.
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = tag(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        // Returns null when neither this view nor any descendant matches; the spec tags wait
        // depends on this.
        return null;
    }
}
