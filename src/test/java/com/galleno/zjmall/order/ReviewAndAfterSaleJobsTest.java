/*
 * Covers the screens that follow a received order: reviewing a single item, reviewing every item
 * of a suit, applying for after-sales on a single item and on a suit, and the goods' and user's
 * review lists. Orders are seeded and moved through paid, shipped and received with Shop calls.
 * The UI is opened through OrderListJobsTest.tab, and the server's comments and after-sales
 * records are checked after each screen finishes. Picture picking and returning results are
 * simulated with Robolectric shadows: receiveResult stands in for the picker's reply and for the
 * review screen returning. Every wait goes through Ui.waitFor because loading and uploads are
 * asynchronous.
 */
package com.galleno.zjmall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.testing.Ui;
import com.galleno.zjmall.utils.permissionschecker.PERMISSIONS;
import com.galleno.zjmall.view.flowlayout.AutoFlowLayout;
import com.google.gson.JsonObject;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.OrderApi;

/** Reviewing received goods, after-sales and the review lists. */
@RunWith(RobolectricTestRunner.class)
public class ReviewAndAfterSaleJobsTest {

    @After
    public void closeScreens() {
        Shop.close();
        Ui.settle();
    }

    /** 去评价 on the all tab; the tag, text and stars reach the server, the order is done and its row says so. */
    @Test
    public void reviewOneItem() {
        Shop shop = new Shop();
        String code = shop.received(11001, 1);
        RecyclerView list = OrderListJobsTest.tab(0, "去评价");
        assertEquals(2, Collections.frequency(Ui.texts(list), "待评价")); // the status and the footer's hint
        OrderActivity host = (OrderActivity) list.getContext();
        Shop.row(list, "去评价").findViewById(R.id.pingjia_tv).performClick();
        SubEvaluationActivity r = Shop.next(host, SubEvaluationActivity.class);
        AutoFlowLayout tags = r.findViewById(R.id.autoflowlayout);
        // The screen offers three tags; tapping the third one is what labelIds [4] below checks.
        Ui.waitFor("tags", () -> tags.getChildCount() == 3);
        tags.getChildAt(2).performClick();
        ((EditText) r.findViewById(R.id.content_et)).setText("很好用");
        // The stars are never touched, so score 5 is what the screen sends with no rating change.
        r.findViewById(R.id.subevaluation_tv).performClick();
        Ui.waitFor("sent", r::isFinishing);
        JsonObject c = OrderApi.comments().get(0);
        assertEquals("很好用", c.get("content").getAsString());
        assertEquals(5, c.get("score").getAsInt());
        assertEquals("[4]", c.get("labelIds").toString());
        assertEquals(110, c.get("commodityId").getAsInt());
        assertEquals("5", shop.order(code).get("orderStatus").getAsString());
        // receiveResult hands RESULT_OK back to OrderActivity as if the review screen had
        // returned. Only after that is the list expected to reload with 申请售后.
        shadowOf(host).receiveResult(r.getIntent(), Activity.RESULT_OK, null);
        Ui.waitFor("reloaded", () -> Ui.texts(list).contains("申请售后"));
        assertTrue(Ui.texts(list).toString(), !Ui.texts(list).contains("待评价"));
    }

    /** 去评价 on a suit: one card per suit item; every item's review reaches the server. */
    @Test
    public void reviewASuit() throws IOException {
        Shop shop = new Shop();
        // A suit (id 203) from shop 3 made of three one-unit specs, each with its own
        // propertySnapshotId.
        String code = shop.orderJson("[{\"shopId\":3,\"suitCommodities\":[{\"suitId\":203,\"suitSnapshot\":["
                + "{\"specId\":10301,\"number\":1,\"propertySnapshotId\":\"ps203-10301\"},"
                + "{\"specId\":10401,\"number\":1,\"propertySnapshotId\":\"ps203-10401\"},"
                + "{\"specId\":11001,\"number\":1,\"propertySnapshotId\":\"ps203-11001\"}]}]}]");
        shop.payAndShip(code);
        // The order is paid, shipped and then received through receipt-order, so the suit shows
        // 去评价 on tab 4.
        shop.call("/app/order/receipt-order.htm", "orderCode", code);
        RecyclerView list = OrderListJobsTest.tab(4, "去评价");
        OrderActivity host = (OrderActivity) list.getContext();
        Shop.row(list, "去评价").findViewById(R.id.pingjia_suit_tv).performClick();
        SubEvaluationBoxActivity r = Shop.next(host, SubEvaluationBoxActivity.class);
        RecyclerView cards = r.findViewById(R.id.recycler_view);
        // Waits for both the binder and a first card; the adapter must hold one card per suit
        // item, three in all.
        Ui.waitFor("cards", () -> r.subEvaluationBoxBinder != null && cards.getChildCount() > 0);
        assertEquals(3, cards.getAdapter().getItemCount());
        ((AutoFlowLayout) cards.getChildAt(0).findViewById(R.id.autoflowlayout)).getChildAt(1).performClick();
        // Permissions are granted once, before any picture is added.
        shadowOf(r.getApplication()).grantPermissions(PERMISSIONS.PERMISSIONS);
        RecyclerView pics = cards.getChildAt(0).findViewById(R.id.recycler_iamge);
        for (int n = 1; n <= 2; n++) { // two pictures, picked one at a time
            // Each round taps the add button in the grid's last cell and captures the picker
            // intent that the tap started.
            pics.getChildAt(pics.getChildCount() - 1).findViewById(R.id.item_diary_publish_btn_add).performClick();
            Intent pick = shadowOf(r).getNextStartedActivity();
            File f = new File(r.getCacheDir(), n + ".jpg");
            // A one-byte file, 1.jpg then 2.jpg, is written to the cache dir and returned as the
            // picker's selection path.
            Files.write(f.toPath(), new byte[]{(byte) n});
            shadowOf(r).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                    MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(List.of(f.getPath()))));
            // shown copies the loop counter so the lambda gets an effectively final value. The
            // wait ends once the first card has at least that many uploaded urls.
            int shown = n;
            Ui.waitFor("uploaded", () -> r.subEvaluationBoxModels.get(0).urls.size() >= shown);
        }
        r.findViewById(R.id.subevaluationbox_tv).performClick();
        Ui.waitFor("sent", r::isFinishing);
        List<JsonObject> mine = new ArrayList<>();
        // OrderApi.comments takes no user, so the list is filtered by this order's code; there
        // must be three comments, one per suit item.
        for (JsonObject c : OrderApi.comments()) if (c.get("orderCode").getAsString().equals(code)) mine.add(c);
        assertEquals(3, mine.size());
        // Only the first card got a tag and pictures, so exactly that comment has labelIds [2] and
        // two pictures.
        assertTrue(mine.stream().anyMatch(c -> c.get("labelIds").toString().equals("[2]") && c.getAsJsonArray("commentPicList").size() == 2));
        assertEquals("5", shop.order(code).get("orderStatus").getAsString());
    }

    /** 申请售后 on a finished order, then the refund's details from the after-sales tab. */
    @Test
    public void afterSaleAndRefundDetails() {
        Shop shop = new Shop();
        String code = shop.received(10201, 2);
        // A review is posted straight onto the order's line, so the all tab shows 申请售后 instead of
        // 去评价.
        shop.call("/app/order/comment/insert-comment-data.htm", "snapshotId", shop.line(code), "score", "3", "content", "一般");
        RecyclerView list = OrderListJobsTest.tab(0, "申请售后");
        OrderActivity host = (OrderActivity) list.getContext();
        Shop.row(list, "申请售后").findViewById(R.id.pingjia_tv).performClick();
        SubAfterSalesActivity s = Shop.next(host, SubAfterSalesActivity.class);
        // 98.0 is two units of the 49.00 pen.
        assertEquals("¥98.0", ((TextView) s.findViewById(R.id.tuiprice_tv)).getText().toString());
        // Submitting before a reason is picked only shows the 请选择退款原因 toast, which is checked at
        // once with no wait.
        s.findViewById(R.id.tuikuan_tv).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        // The reasons load asynchronously into tukuanlsit, so the dialog is opened only once that
        // field is set.
        Ui.waitFor("reasons loaded", () -> s.tukuanlsit != null);
        s.findViewById(R.id.showArefund_rl).performClick();
        RecyclerView reasons = Shop.dialog(s).findViewById(R.id.recyclerview);
        Ui.waitFor("reasons", () -> reasons.getChildCount() == 3);
        // There are three reasons; index 1 is 与描述不符. It is confirmed with subremk_tv and then
        // shown in yuanyin_tv.
        reasons.getChildAt(1).findViewById(R.id.checkbox).performClick();
        Shop.dialog(s).findViewById(R.id.subremk_tv).performClick();
        assertEquals("与描述不符", ((TextView) s.findViewById(R.id.yuanyin_tv)).getText().toString());
        ((EditText) s.findViewById(R.id.content_et)).setText("颜色不对");
        s.findViewById(R.id.tuikuan_tv).performClick();
        Ui.waitFor("applied", s::isFinishing);
        // The record must carry the chosen reason, the typed explanation, goodsState 2 and the
        // full 98.0, and the order moves to status 7.
        JsonObject a = OrderApi.afterSales(shop.user).get(0);
        assertEquals("与描述不符", a.get("labelContent").getAsString());
        assertEquals("颜色不对", a.get("afterExplain").getAsString());
        assertEquals(2, a.get("goodsState").getAsInt());
        assertEquals(98.0, a.get("actualRefundPrice").getAsDouble(), 0.001);
        assertEquals("7", shop.order(code).get("orderStatus").getAsString());

        // Tab 6 lists after-sales orders, and tapping the goods row opens ArefundOrderActivity.
        RecyclerView after = OrderListJobsTest.tab(6, "售后");
        OrderActivity host2 = (OrderActivity) after.getContext();
        Shop.row(after, "晨光金属钢笔").performClick();
        ArefundOrderActivity d = Shop.next(host2, ArefundOrderActivity.class);
        TextView amount = d.findViewById(R.id.tuikuaijine_tv);
        Ui.waitFor("refund", () -> amount.getText().length() > 0);
        // Texts are gathered from the whole window, so the three labels may sit in any views.
        List<String> texts = Ui.texts(d.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("退款待处理", "退款原因：与描述不符", "退款金额¥98.0")));
    }

    /** After-sales for a whole suit names the suit's order line. */
    @Test
    public void afterSaleForASuit() {
        Shop shop = new Shop();
        String code = shop.orderJson("[{\"shopId\":1,\"suitCommodities\":[{\"suitId\":201,\"suitSnapshot\":["
                + "{\"specId\":10101,\"number\":1,\"propertySnapshotId\":\"ps201-10101\"},"
                + "{\"specId\":10201,\"number\":1,\"propertySnapshotId\":\"ps201-10201\"},"
                + "{\"specId\":10501,\"number\":1,\"propertySnapshotId\":\"ps201-10501\"}]}]}]");
        shop.payAndShip(code);
        shop.call("/app/order/receipt-order.htm", "orderCode", code);
        // Builds commodityItemsJson by hand, with one score-5 entry per item of the order's first
        // line. A comma goes before an entry only once the buffer holds more than the opening
        // bracket. For snapshot ids 7 and 8 this gives
        // [{"score":5,"orderSuitSnapshotId":7},{"score":5,"orderSuitSnapshotId":8}].
        StringBuilder items = new StringBuilder("[");
        for (com.google.gson.JsonElement it : shop.order(code).getAsJsonArray("lines").get(0).getAsJsonObject().getAsJsonArray("items")) {
            items.append(items.length() > 1 ? "," : "").append("{\"score\":5,\"orderSuitSnapshotId\":")
                    .append(it.getAsJsonObject().get("orderSuitSnapshotId").getAsInt()).append('}');
        }
        // With every suit item reviewed, 申请售后 appears for the suit on the all tab.
        shop.call("/app/order/comment/insert-suit-comment-data.htm", "commodityItemsJson", items.append(']').toString());
        RecyclerView list = OrderListJobsTest.tab(0, "申请售后");
        OrderActivity host = (OrderActivity) list.getContext();
        Shop.row(list, "申请售后").findViewById(R.id.pingjia_suit_tv).performClick();
        SubAfterSalesActivity s = Shop.next(host, SubAfterSalesActivity.class);
        Ui.waitFor("reasons loaded", () -> s.tukuanlsit != null);
        s.findViewById(R.id.showArefund_rl).performClick();
        RecyclerView reasons = Shop.dialog(s).findViewById(R.id.recyclerview);
        Ui.waitFor("reasons", () -> reasons.getChildCount() == 3);
        // The third reason is picked and no explanation is typed. The record must name the suit's
        // order line, shop.line(code), and refund 94.0.
        reasons.getChildAt(2).findViewById(R.id.checkbox).performClick();
        Shop.dialog(s).findViewById(R.id.subremk_tv).performClick();
        s.findViewById(R.id.tuikuan_tv).performClick();
        Ui.waitFor("applied", s::isFinishing);
        assertEquals(shop.line(code), OrderApi.afterSales(shop.user).get(0).get("lineId").getAsString());
        assertEquals(94.0, OrderApi.afterSales(shop.user).get(0).get("actualRefundPrice").getAsDouble(), 0.001);
    }

    /** My reviews list and delete; the goods' reviews by tag. */
    @Test
    public void reviewListsAndDelete() {
        Shop shop = new Shop();
        String a = shop.received(10901, 1);
        // Two received orders of commodity 109 (specs 10901 and 10902) are reviewed with labelId 1
        // and labelId 2.
        shop.call("/app/order/comment/insert-comment-data.htm", "snapshotId", shop.line(a), "score", "4", "content", "手感好", "labelId", "1");
        String b = shop.received(10902, 1);
        shop.call("/app/order/comment/insert-comment-data.htm", "snapshotId", shop.line(b), "score", "2", "content", "声音大", "labelId", "2");

        // commodityId is passed as a string extra.
        Activity goods = Shop.keep(Robolectric.buildActivity(MyGoodsEvaluationsActivitiy.class,
                new Intent().putExtra("commodityId", "109"))).setup().get();
        AutoFlowLayout tags = goods.findViewById(R.id.autoflowlayout);
        RecyclerView reviews = goods.findViewById(R.id.recycleview);
        // The wait needs four tags and both reviews loaded.
        Ui.waitFor("reviews", () -> tags.getChildCount() == 4 && reviews.getChildCount() >= 2);
        assertTrue(Ui.texts(tags).toString(), Ui.texts(tags).get(1).startsWith("质量很好"));
        // Tag index 2 keeps only the labelId 2 review, 声音大; tag index 3 matches none and empties
        // the list.
        tags.getChildAt(2).performClick();
        Ui.waitFor("by tag", () -> reviews.getChildCount() == 1);
        assertTrue(Ui.texts(reviews).contains("声音大"));
        tags.getChildAt(3).performClick(); // a tag no review carries
        Ui.waitFor("none by tag", () -> reviews.getChildCount() == 0);

        MyEvaluationsActivitiy mine = Shop.keep(Robolectric.buildActivity(MyEvaluationsActivitiy.class)).setup().get();
        RecyclerView my = mine.findViewById(R.id.recycleview);
        Ui.waitFor("my reviews", () -> my.getChildCount() == 2);
        // Deleting asks for confirmation. The dialog's ok button performs the delete, which leaves
        // one row and no server comment with that text.
        Shop.row(my, "手感好").findViewById(R.id.delete_tv).performClick();
        ((ViewGroup) Shop.dialog(mine)).findViewById(R.id.ok).performClick();
        Ui.waitFor("deleted", () -> my.getChildCount() == 1);
        assertTrue(OrderApi.comments().stream().noneMatch(c -> c.get("content").getAsString().equals("手感好")));
    }
}
