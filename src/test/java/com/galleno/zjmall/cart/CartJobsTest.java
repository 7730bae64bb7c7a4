/*
 * Tests the cart tab against the backend: setUp restarts it and logs in a new user, add puts lines
 * into that user's cart over HTTP, and openCart builds MainActivity on the cart tab. row lays the
 * list out and returns a row's view, which rowText, tap and rows build on. total reads the bottom
 * sum, and serverCart and collected read the same user's lines and favourites from the store.
 * Tests tap rows and bottom buttons and then check both the screen and the server, so each server
 * change must appear in both.
 */
package com.galleno.zjmall.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galleno.zjmall.MainActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.choose.GoodsBoxDetailsActivity;
import com.galleno.zjmall.model.UserModel;
import com.galleno.zjmall.order.ConfirmOrderNewActivity;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Ui;
import com.galleno.zjmall.view.nicedialog.Confirm2Dialog;
import com.galleno.zjmall.view.nicedialog.PriceDailog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.CartApi;
import standin.server.Store;

/**
 * The cart tab (NewCartFragment, opened in MainActivity) against the backend stand-in. The cart
 * holds pen 10101 ×2 at 19.9, suit 201 (pen 17.0 + fountain pen 50.0) ×1 and sold-out item 11101:
 * rows 0 shop, 1 goods, 2 suit, 3-4 suit items, 5 sold-out header, 6 sold-out goods.
 */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    /**
     * Payloads for add in the orderItemsJson shape: plain commodities with specId and number, or
     * suitCommodities whose suitSnapshot lists each spec in the suit.
     */
    static final String GOODS = "[{\"commodities\":[{\"number\":2,\"specId\":10101}]}]";
    static final String SUIT = "[{\"suitCommodities\":[{\"suitId\":\"201\",\"suitSnapshot\":["
            + "{\"propertySnapshotId\":\"ps201-10101\",\"specId\":10101,\"number\":1},"
            + "{\"propertySnapshotId\":\"ps201-10201\",\"specId\":10201,\"number\":1}]}]}]";
    static final String SOLD_OUT = "[{\"commodities\":[{\"number\":1,\"specId\":11101}]}]";

    Store store;
    UserModel.UserInfo user;
    MainActivity main;
    /**
     * main, controller and rv are set by openCart; typeQuantity reassigns main after recreate.
     */
    org.robolectric.android.controller.ActivityController<MainActivity> controller;
    RecyclerView rv;

    @Before
    public void setUp() {
        store = Backend.start();
        user = Backend.newLoggedInUser();
    }

    /** Adds to the cart through the app's cart API as the logged-in user. */
    void add(String orderItemsJson) {
        FormBody body = new FormBody.Builder().add("orderItemsJson", orderItemsJson).build();
        // Posts directly with the user's access token and no UI. A reply without "success":true,
        // or any IOException, fails the test at once.
        Request r = new Request.Builder().url("http://www.mall.example/app/car/add-new-user-cart.htm")
                .header("x-access-token", user.accessToken).post(body).build();
        try (Response res = new OkHttpClient().newCall(r).execute()) {
            assertTrue(res.body().string().contains("\"success\":true"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    void openFullCart() {
        add(GOODS);
        add(SUIT);
        add(SOLD_OUT);
        openCart();
    }

    /** Opens the app on the cart tab (MainActivity with skipType > 0) and waits for the list. */
    void openCart() {
        // skipType above 0 opens on the cart tab. The wait ends on a non-empty adapter or on the
        // visible empty view, so empty carts open too.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("skipType", 1)).setup();
        main = controller.get();
        rv = main.findViewById(R.id.recycleview);
        Ui.waitFor("cart", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0
                || main.findViewById(R.id.cartentity_ll).getVisibility() == View.VISIBLE);
    }

    /** The row view at an adapter position, after laying the list out. */
    View row(int position) {
        // Lays the list out at 1080 × 20000 px so every row of the 7-row cart gets a view holder;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    String rowText(int position) {
        // Joins a row's texts with "|", for example "办公文具套装|-|1|+" for the suit row.
        return String.join("|", Ui.texts(row(position)));
    }

    List<String> rows() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(rowText(i));
        return out;
    }

    void tap(int position, int id) {
        row(position).findViewById(id).performClick();
    }

    String total() {
        return ((TextView) main.findViewById(R.id.asc_bottom_cb_sum)).getText().toString();
    }

    List<JsonObject> serverCart() {
        // In these tests, index 0 is the pen line and index 1 the suit line, matching the order in
        // which openFullCart adds them.
        return CartApi.lines(store.userByToken(user.accessToken));
    }

    Fragment cartFragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewCartFragment) return f;
        }
        throw new AssertionError("no cart tab");
    }

    <T> T dialog(Class<T> type) {
        // Passes Ui.waitFor the condition that find sees the dialog, then returns it from the cart
        // fragment's child fragments.
        Ui.waitFor(type.getSimpleName(), () -> find(type) != null);
        return find(type);
    }

    <T> T find(Class<T> type) {
        // Returns null when no fragment of the type is there, which emptyCartGoesToShop relies on.
        for (Fragment f : cartFragment().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    void waitRows(int count) {
        Ui.waitFor(count + " rows", () -> rv.getAdapter().getItemCount() == count);
    }

    boolean collected(String field, int id) {
        // Matches a favourite by field and id, for example commodityId 101 or suitId 201.
        for (JsonObject c : store.userByToken(user.accessToken).collections) {
            if (c.has(field) && c.get(field).getAsInt() == id) return true;
        }
        return false;
    }

    @After
    public void settle() {
        Ui.settle();
    }

    /** Shop, goods, suit with its items and the sold-out section show. */
    @Test
    public void showCart() {
        openFullCart();
        waitRows(7);
        assertEquals("广州优品文具旗舰店", rowText(0));
        assertEquals("得力中性笔12支装|已选:黑色|¥19.9|-|2|+|收藏|删除", rowText(1));
        assertEquals("办公文具套装|-|1|+", rowText(2));
        assertTrue(rowText(4).startsWith("晨光金属钢笔|已选:银色|¥50.0"));
        assertEquals("失效商品", rowText(5));
        assertTrue(rowText(6).startsWith("旧款计算器"));
        assertEquals("管理", ((TextView) main.findViewById(R.id.sub_tv)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.buycart_ll).getVisibility());
    }

    /** Ticking goods, suit and shop adds up goods price × number and suit prices × suit number. */
    @Test
    public void selectAndTotal() {
        openFullCart();
        assertEquals("合计: ¥ 0.0", total());
        tap(1, R.id.goods_checkbox);
        // Two pens at 19.9 give 39.8.
        assertEquals("合计: ¥ 39.8", total());
        // Ticking the suit row's box adds 17.0 + 50.0 = 67.0, for 106.8. With every valid row
        // ticked, the shop and select-all boxes must be checked too.
        tap(2, R.id.shop_checkbox);
        assertEquals("合计: ¥ 106.8", total());
        assertTrue(((android.widget.CheckBox) row(0).findViewById(R.id.shop_checkbox)).isChecked());
        assertTrue(((android.widget.CheckBox) main.findViewById(R.id.asc_bottom_cb_select_all)).isChecked());
        // Unticking the pen leaves 67.0 and clears both the shop and select-all boxes.
        tap(1, R.id.goods_checkbox);
        assertEquals("合计: ¥ 67.0", total());
        assertFalse(((android.widget.CheckBox) row(0).findViewById(R.id.shop_checkbox)).isChecked());
        assertFalse(((android.widget.CheckBox) main.findViewById(R.id.asc_bottom_cb_select_all)).isChecked());
        // The shop box toggles all its rows together, on to 106.8 and off to 0.0; the sold-out
        // item is never counted.
        tap(0, R.id.shop_checkbox);
        assertEquals("合计: ¥ 106.8", total());
        tap(0, R.id.shop_checkbox);
        assertEquals("合计: ¥ 0.0", total());
    }

    /** A reload the server refuses (the session ended) stops the refresh spinner and keeps the rows. */
    @Test
    public void refusedRefreshStopsTheSpinner() {
        openFullCart();
        android.support.v4.widget.SwipeRefreshLayout refresh = main.findViewById(R.id.swipeRefreshLayout);
        // Clearing the token on the user and in the token index makes the server refuse the
        // reload. pause and resume then reload while the spinner is on.
        store.userByToken(user.accessToken).accessToken = null;
        store.usersByToken.remove(user.accessToken);
        refresh.setRefreshing(true);
        controller.pause().resume();
        Ui.waitFor("spinner stops", () -> !refresh.isRefreshing());
        assertEquals(7, rv.getAdapter().getItemCount());
    }

    /** A delete the server refuses (the line is gone there already) leaves the row on screen. */
    @Test
    public void refusedDeleteKeepsTheRow() {
        openFullCart();
        // Removing the pen's server line first makes the delete fail with "购物车中没有该商品". errtisp is
        // cleared so the wait cannot match an older message.
        serverCart().remove(0);
        com.galleno.zjmall.http.HoCallback.errtisp = null;
        tap(1, R.id.btnDelete);
        Ui.waitFor("refusal", () -> "购物车中没有该商品".equals(com.galleno.zjmall.http.HoCallback.errtisp));
        assertEquals(7, rv.getAdapter().getItemCount());
        assertTrue(rowText(1).startsWith("得力中性笔12支装"));
    }

    /** + and − step the goods and the suit on the server; the total follows. */
    @Test
    public void stepQuantity() {
        openFullCart();
        tap(1, R.id.goods_checkbox);
        tap(1, R.id.btnIncrease);
        Ui.waitFor("3 pens", () -> serverCart().get(0).get("number").getAsInt() == 3);
        // With the pen ticked, 3 × 19.9 = 59.7.
        Ui.waitFor("total 59.7", () -> "合计: ¥ 59.7".equals(total()));
        tap(2, R.id.btnIncrease);
        Ui.waitFor("2 suits", () -> serverCart().get(1).get("number").getAsInt() == 2);
        tap(2, R.id.btnDecrease);
        Ui.waitFor("1 suit", () -> serverCart().get(1).get("number").getAsInt() == 1);
        // A second − at one suit must not go below 1 on the server or in the row.
        tap(2, R.id.btnDecrease);
        Ui.waitFor("idle", () -> true);
        assertEquals(1, serverCart().get(1).get("number").getAsInt());
        assertTrue(rowText(2).contains("|1|"));
    }

    /** Tapping the number opens the quantity dialog; 确定 sets it on the server and the row; a rotation closes the dialog. */
    @Test
    public void typeQuantity() {
        openFullCart();
        tap(1, R.id.etAmount);
        PriceDailog d = dialog(PriceDailog.class);
        ((EditText) d.getDialog().findViewById(android.R.id.edit)).setText("5");
        clickText(d.getDialog().getWindow().getDecorView(), "确定");
        Ui.waitFor("5 pens", () -> serverCart().get(0).get("number").getAsInt() == 5);
        Ui.waitFor("row shows 5", () -> rowText(1).contains("|5|"));
        tap(1, R.id.etAmount);
        dialog(PriceDailog.class);
        // recreate returns a new activity, so main is reassigned; the open PriceDailog must not
        // survive it.
        main = controller.recreate().get();
        Ui.waitFor("dialog closed", () -> find(PriceDailog.class) == null);
    }

    static void clickText(View root, String text) {
        // Clicks every TextView whose text equals text. The search stops at a match but still
        // visits all of the match's siblings, so more than one view can be clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) clickText(g.getChildAt(i), text);
        }
    }

    /** 去结算 needs a choice, then opens the order page with the chosen goods and suit. */
    @Test
    public void checkout() {
        openFullCart();
        main.findViewById(R.id.asc_bottom_btn_submit).performClick();
        // With nothing ticked, submitting shows only a toast and starts nothing.
        Ui.waitForToast("请选择商品");
        tap(1, R.id.goods_checkbox);
        tap(2, R.id.shop_checkbox);
        main.findViewById(R.id.asc_bottom_btn_submit).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmOrderNewActivity.class.getName(), next.getComponent().getClassName());
        // Expects type 3 and a total of 106.8 (39.8 + 67.0). requst_json groups the pen and the
        // suit under shopId 1 and adds number 1 to the suit.
        assertEquals(3, next.getIntExtra("type", 0));
        assertEquals(106.8, next.getDoubleExtra("totalprice", 0), 1e-9);
        assertEquals("[{\"shopId\":1,\"commodities\":[{\"number\":2,\"specId\":10101}],\"suitCommodities\":[{\"suitId\":\"201\",\"number\":1,"
                + "\"suitSnapshot\":[{\"propertySnapshotId\":\"ps201-10101\",\"specId\":10101,\"number\":1},"
                + "{\"propertySnapshotId\":\"ps201-10201\",\"specId\":10201,\"number\":1}]}]}]", next.getStringExtra("requst_json"));
    }

    /** Swipe 删除 removes the goods on the server and from the list. */
    @Test
    public void swipeDeleteGoods() {
        openFullCart();
        tap(1, R.id.btnDelete);
        // Three server lines minus the pen leave 2. The list drops from 7 rows to 6 and the suit
        // row moves to index 1.
        Ui.waitFor("goods deleted", () -> serverCart().size() == 2);
        waitRows(6);
        assertEquals("办公文具套装|-|1|+", rowText(1));
    }

    /** Swipe 收藏 collects the goods, then deletes it from the cart. */
    @Test
    public void swipeGoodsToFavourites() {
        openFullCart();
        tap(1, R.id.btnfavorites);
        Ui.waitFor("goods moved", () -> serverCart().size() == 2);
        assertTrue(collected("commodityId", 101));
        waitRows(6);
    }

    /** 删除 on a suit item asks 是否删除该套装; 确定 deletes the whole suit. */
    @Test
    public void deleteSuit() {
        openFullCart();
        // Row 3 is an item inside the suit. Its delete asks first, then removes the suit header
        // and both items, leaving 7 − 3 = 4 rows.
        tap(3, R.id.btnDelete);
        Confirm2Dialog d = dialog(Confirm2Dialog.class);
        Ui.waitFor("prompt", () -> d.getDialog() != null);
        assertEquals("是否删除该套装", ((TextView) d.getDialog().findViewById(R.id.message)).getText().toString());
        d.getDialog().findViewById(R.id.ok).performClick();
        Ui.waitFor("suit deleted", () -> serverCart().size() == 2);
        waitRows(4);
        assertFalse(rows().contains("办公文具套装|-|1|+"));
    }

    /** 收藏 on a suit item asks 是否收藏该套装; 确定 collects the suit and deletes it. */
    @Test
    public void suitToFavourites() {
        openFullCart();
        // Row 4 is the other suit item, and its favourite action asks before collecting suit 201.
        tap(4, R.id.btnfavorites);
        Confirm2Dialog d = dialog(Confirm2Dialog.class);
        Ui.waitFor("prompt", () -> d.getDialog() != null);
        assertEquals("是否收藏该套装", ((TextView) d.getDialog().findViewById(R.id.message)).getText().toString());
        d.getDialog().findViewById(R.id.ok).performClick();
        Ui.waitFor("suit moved", () -> serverCart().size() == 2);
        assertTrue(collected("suitId", 201));
        waitRows(4);
    }

    /** 管理 → select all → 移入收藏夹 collects and deletes goods and suit, then leaves management. */
    @Test
    public void managementMode() {
        openFullCart();
        TextView manage = main.findViewById(R.id.sub_tv);
        // 管理 switches the label to 完成 and shows the management bar. Deleting with nothing ticked
        // only shows a toast.
        manage.performClick();
        assertEquals("完成", manage.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.management_rl).getVisibility());
        main.findViewById(R.id.delete_tv).performClick();
        Ui.waitForToast("请勾选至少一个商品");
        // Select-all, then favourites, collects pen 101 and suit 201. Only the sold-out line stays
        // on the server, shown as its header and row.
        main.findViewById(R.id.cart_check_box).performClick();
        main.findViewById(R.id.favorites_tv).performClick();
        Ui.waitFor("moved to favourites", () -> serverCart().size() == 1);
        assertTrue(collected("commodityId", 101) && collected("suitId", 201));
        waitRows(2);
        assertEquals("管理", manage.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.management_rl).getVisibility());
    }

    /** A sold-out row opens its goods; its 删除 deletes it and the section goes. */
    @Test
    public void soldOutItems() {
        openFullCart();
        // A sold-out row still opens its goods page, with commodityId 111.
        tap(6, R.id.root_rl);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(111, next.getIntExtra("commodityId", 0));
        tap(6, R.id.btnDelete);
        // Deleting the only sold-out line removes its header too: 7 rows become 5.
        Ui.waitFor("sold-out deleted", () -> serverCart().size() == 2);
        waitRows(5);
        assertFalse(rows().contains("失效商品"));
    }

    /** A goods row opens the goods page, a suit item the suit page. */
    @Test
    public void openDetails() {
        openFullCart();
        tap(1, R.id.root_rl);
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(101, goods.getIntExtra("commodityId", 0));
        // Row 4, an item inside the suit, opens the suit page with suitId 201 rather than its own
        // goods page.
        tap(4, R.id.root_rl);
        Intent suit = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsBoxDetailsActivity.class.getName(), suit.getComponent().getClassName());
        assertEquals(201, suit.getIntExtra("suitId", 0));
    }

    /** An empty cart shows the empty view; tapping it goes to the shop tab. */
    @Test
    public void emptyCartGoesToShop() {
        // Nothing is added, so the empty view shows and the bottom buy bar is gone. Tapping it
        // moves the pager to tab 0 without opening a dialog.
        openCart();
        View empty = main.findViewById(R.id.cartentity_ll);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.buycart_ll).getVisibility());
        empty.performClick();
        assertEquals(0, ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_content)).getCurrentItem());
        assertTrue(main.barLayout.getBottomItem(0).isSelected());
        assertNull(find(Confirm2Dialog.class));
    }
}
