/*
 * Drives each dialog or pop-up from the screen that opens it, under Robolectric, against the
 * backend that Backend.start boots, with a new registered and logged-in user for every test. The
 * helpers find a shown DialogFragment in the activity's support fragment manager, lay out lists
 * inside dialogs so their row view holders exist, click views by their text, and read the user's
 * cart straight from the server store. setUp calls the static mDestroy of SkuDialog and
 * BoxSkuDialog before each test, and settle waits out requests in flight after it. Several tests
 * end by reopening a sheet and recreating the activity to check that the rebuilt screen does not
 * show it.
 */
package com.galleno.zjmall.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.choose.GoodsBoxDetailsActivity;
import com.galleno.zjmall.model.UserModel;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.shop.GoodsCategoryActivity;
import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Ui;
import com.galleno.zjmall.view.flowlayout.AutoFlowLayout;
import com.galleno.zjmall.order.ConfirmOrderNewActivity;
import com.galleno.zjmall.order.MyEvaluationsActivitiy;
import com.galleno.zjmall.search.SearchActivity;
import com.galleno.zjmall.search.SearchBrandsResultActivity;
import com.galleno.zjmall.view.nicedialog.BoxSkuDialog;
import com.galleno.zjmall.view.nicedialog.ConfirmDialog;
import com.galleno.zjmall.view.nicedialog.KeyMapDailog;
import com.galleno.zjmall.view.nicedialog.ShareDialog;
import com.galleno.zjmall.view.nicedialog.SkuDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.server.CartApi;
import standin.server.OrderApi;
import standin.server.Store;

/** The dialogs and pop-ups other screens open, started the way those screens start them. */
@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest {
    /**
     * The server-side store, read directly to check what the app's requests changed.
     */
    Store store;
    /**
     * Logged in through the login API and put in Hawk under "userInfo"; its accessToken keys the
     * server lookups below.
     */
    UserModel.UserInfo user;

    @Before
    public void setUp() {
        store = Backend.start();
        // freshPhone loops until no user has the phone, so carts and comments from other tests
        // never show up here.
        user = Backend.newLoggedInUser();
        // specId and propertySnapshotId are static, so they are reset here; otherwise a value left
        // by an earlier test could satisfy the waits below before the new pick is made.
        SkuDialog.mDestroy();
        BoxSkuDialog.mDestroy();
    }

    /**
     * show() commits the fragment asynchronously and getDialog stays null until its dialog is
     * created, so this waits (default 30 s) for both conditions.
     */
    static <T extends android.support.v4.app.DialogFragment> T shown(FragmentActivity a, Class<T> type) {
        Ui.waitFor(type.getSimpleName(), () -> find(a, type) != null && find(a, type).getDialog() != null);
        return find(a, type);
    }

    /**
     * Returns the first attached fragment of the type, or null; fragments in child fragment
     * managers are not searched.
     */
    static <T> T find(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Rebuilds the screen as a rotation does: the sheet that was open is not on the rebuilt screen. */
    static void rebuiltWithout(ActivityController<? extends FragmentActivity> c, Class<?> sheet) {
        // After recreate, c.get() returns the rebuilt activity, which is why the wait calls
        // c.get() inside the lambda instead of holding the old instance.
        c.recreate();
        Ui.waitFor(sheet.getSimpleName() + " closed", () -> find(c.get(), sheet) == null);
    }

    /** The view holder's item view at a position of a list inside a dialog or pop-up, after layout. */
    static View item(RecyclerView rv, int position) {
        // Same idea as Lists.item but 5000 px tall; a row below that height has no view holder,
        // and the call below would then throw on null.
        Ui.waitFor("list rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the cart lines from the server for the user owning the session token, without going
     * through the app.
     */
    List<JsonObject> serverCart() {
        return CartApi.lines(store.userByToken(user.accessToken));
    }

    /**
     * Without this, a response still in flight could call back into the next test's new
     * application.
     */
    @After
    public void settle() {
        Ui.settle();
    }

    /** 加入购物车 asks for a spec first; a picked spec is added to the cart on the server; a rotation closes the sheet. */
    @Test
    public void skuDialogAddsThePickedSpecToTheCart() {
        // setup() takes the activity through create, start and resume, which starts loading
        // commodity 101.
        ActivityController<GoodsDetailsActivity> c = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("commodityId", 101)).setup();
        GoodsDetailsActivity a = c.get();
        // goodsDetailsInfo and headView are filled by the load callback, so the price checks wait
        // for the name first.
        Ui.waitFor("goods", () -> "得力中性笔12支装".equals(a.goodsDetailsInfo.commodityName));
        // In no activity: the page and the sheet show the selling price, the page strikes the higher normal price.
        assertEquals("¥19.90～¥19.90", ((TextView) a.headView.findViewById(R.id.price1_tv)).getText().toString());
        assertEquals("¥25.90～¥25.90", ((TextView) a.headView.findViewById(R.id.price2_tv)).getText().toString());
        a.findViewById(R.id.add_cart_tv).performClick();
        SkuDialog d = shown(a, SkuDialog.class);
        // The sheet's other widgets are looked up from the root of the dialog's view tree.
        View root = d.getDialog().findViewById(R.id.cart_tv).getRootView();
        TextView price = root.findViewById(R.id.prce_tv);
        assertEquals("¥19.90～¥19.90", price.getText().toString());
        root.findViewById(R.id.cart_tv).performClick();
        // A tap with no spec picked is refused; the single cart line asserted below shows it added
        // nothing.
        Ui.waitForToast("请选择规格");
        // Row 0 of the spec list holds the first attribute; child 1 of its flow layout is the tag
        // showing 蓝色.
        AutoFlowLayout colours = item(root.findViewById(R.id.recycler_view), 0).findViewById(R.id.autoflowlayout);
        assertEquals("蓝色", ((TextView) colours.getChildAt(1).findViewById(R.id.tv_attr_tag)).getText().toString());
        colours.getChildAt(1).performClick();
        // The pick sets specId to 10102 in a callback; after it the price changes from the range
        // to the spec's single price, ¥19.9.
        Ui.waitFor("price of the spec", () -> "10102".equals(SkuDialog.specId));
        assertEquals("¥19.9", price.getText().toString());
        // A second tap on the same tag unticks it, and the range is back at once, with no looper
        // run.
        colours.getChildAt(1).performClick();
        assertEquals("¥19.90～¥19.90", price.getText().toString());
        // A third tap ticks it again, so the add below is for spec 10102.
        colours.getChildAt(1).performClick();
        Ui.waitFor("price of the spec again", () -> "10102".equals(SkuDialog.specId));
        // One tap on add_tv before adding; the server line then has number 2.
        root.findViewById(R.id.add_tv).performClick();
        root.findViewById(R.id.cart_tv).performClick();
        Ui.waitForToast("加入购物车成功");
        assertEquals(1, serverCart().size());
        assertEquals(10102, serverCart().get(0).get("specId").getAsInt());
        assertEquals(2, serverCart().get(0).get("number").getAsInt());
        // Reopens the sheet so the recreate below has an open sheet to drop.
        a.findViewById(R.id.add_cart_tv).performClick();
        shown(a, SkuDialog.class);
        rebuiltWithout(c, SkuDialog.class);
    }

    /** A suit item's spec picked in the dialog shows on its row after 确定; a rotation closes the sheet. */
    @Test
    public void boxSkuDialogSetsTheSuitItemSpec() {
        ActivityController<GoodsBoxDetailsActivity> c = Robolectric.buildActivity(GoodsBoxDetailsActivity.class,
                new Intent().putExtra("suitId", 201)).setup();
        GoodsBoxDetailsActivity a = c.get();
        RecyclerView items = a.findViewById(R.id.hot_goods_rv);
        // The first suit row's sk_tv opens the spec dialog for that item.
        item(items, 0).findViewById(R.id.sk_tv).performClick();
        BoxSkuDialog d = shown(a, BoxSkuDialog.class);
        View root = d.getDialog().findViewById(R.id.confirm_tv).getRootView();
        root.findViewById(R.id.confirm_tv).performClick();
        Ui.waitForToast("请选择规格");
        AutoFlowLayout colours = item(root.findViewById(R.id.recycler_view), 0).findViewById(R.id.autoflowlayout);
        colours.getChildAt(1).performClick();
        // Waits on the static field that setUp reset, so only this pick can satisfy it.
        Ui.waitFor("suit spec", () -> "ps201-10102".equals(BoxSkuDialog.propertySnapshotId));
        root.findViewById(R.id.confirm_tv).performClick();
        // The row is fetched again on every check, because the item view that shows the spec may
        // be rebound after 确定.
        Ui.waitFor("row shows the spec", () -> ((TextView) item(items, 0).findViewById(R.id.sk_tv)).getText().toString().equals("已选: 蓝色"));
        item(items, 0).findViewById(R.id.sk_tv).performClick();
        shown(a, BoxSkuDialog.class);
        rebuiltWithout(c, BoxSkuDialog.class);
    }

    /** The filter pop-up's 确认 filters the category by the ticked city and property value. */
    @Test
    public void categoryFilterSetsCityAndValues() {
        GoodsCategoryActivity a = Robolectric.buildActivity(GoodsCategoryActivity.class,
                new Intent().putExtra("kindId", 11).putExtra("kindName", "文具")).setup().get();
        a.findViewById(R.id.filter_tv).performClick();
        // The filter is a PopupWindow, not a dialog fragment, so it is taken from the
        // application's latest pop-up.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(a.getApplication()).getLatestPopupWindow();
        View root = popup.getContentView();
        AutoFlowLayout cities = root.findViewById(R.id.address_fl);
        // City tags are filled in asynchronously, after the pop-up opens.
        Ui.waitFor("cities", () -> cities.getChildCount() > 0);
        cities.getChildAt(0).performClick();
        // The city is read from the tag, so the check does not depend on which city the server
        // lists first.
        String city = ((TextView) cities.getChildAt(0).findViewById(R.id.tv_attr_tag)).getText().toString();
        AutoFlowLayout brands = item(root.findViewById(R.id.banner_rv2), 0).findViewById(R.id.autoflowlayout);
        // Ticking the first value of the first row is what sets valueId to "101", asserted below.
        brands.getChildAt(0).performClick();
        ((EditText) root.findViewById(R.id.priceStart_et)).setText("1");
        root.findViewById(R.id.confirm_tv).performClick();
        // 确认 copies the picks to the activity's fields without a looper run and closes the pop-up.
        assertEquals(city, a.city);
        assertEquals("101", a.valueId);
        assertEquals("1", a.priceStart);
        assertTrue(!popup.isShowing());

        // Unticking everything and confirming drops the filters; 重置 drops the price too.
        a.findViewById(R.id.filter_tv).performClick();
        // The views held from the first open still work after reopening, so the pop-up's content
        // view is reused; tapping the same tags again unticks them.
        cities.getChildAt(0).performClick();
        brands.getChildAt(0).performClick();
        root.findViewById(R.id.confirm_tv).performClick();
        // With nothing ticked, both filters are empty strings, not null.
        assertEquals("", a.city);
        assertEquals("", a.valueId);
        a.findViewById(R.id.filter_tv).performClick();
        root.findViewById(R.id.reset_tv).performClick();
        assertEquals("", a.priceStart);
    }
    /**
     * Depth-first, clicks every TextView whose text equals the given one exactly; it does not stop
     * after a match, so duplicate labels are all clicked.
     */
    static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) clickText(g.getChildAt(i), text);
        }
    }

    /** Deleting a review asks 是否删除该评论; 确定 deletes it on the server; a rotation closes the question. */
    @Test
    public void confirmDialogDeletesTheReview() {
        ActivityController<MyEvaluationsActivitiy> screen = Robolectric.buildActivity(MyEvaluationsActivitiy.class).setup();
        MyEvaluationsActivitiy a = screen.get();
        // The condition already holds, so this only idles the main looper once to run callbacks
        // queued during setup.
        Ui.waitFor("list loaded", () -> true);
        // Puts a comment owned by this user straight into the server's comment list, so the delete
        // has a row to remove.
        JsonObject c = new JsonObject();
        c.addProperty("commentId", 990001);
        c.addProperty("userId", store.userByToken(user.accessToken).infraUserId);
        c.addProperty("commodityId", 101);
        OrderApi.comments().add(c);
        // Called with the id as a string, opening the question without going through a list row.
        a.deletecomment("990001");
        ConfirmDialog d = shown(a, ConfirmDialog.class);
        assertEquals("是否删除该评论", ((TextView) d.getDialog().findViewById(R.id.message)).getText().toString());
        d.getDialog().findViewById(R.id.ok).performClick();
        Ui.waitForToast("删除成功");
        assertTrue(OrderApi.comments().stream().noneMatch(x -> x.get("commentId").getAsInt() == 990001));
        // The question is opened again only to have it open during the recreate.
        a.deletecomment("990002");
        shown(a, ConfirmDialog.class);
        rebuiltWithout(screen, ConfirmDialog.class);
    }

    /** The order note sheet hands the typed note to the shop's order row; a rotation closes the sheet. */
    @Test
    public void noteSheetSetsTheOrderNote() {
        // Extras for the order screen: type 3, a total of 39.8 and one shop (id 1) ordering two of
        // spec 10101.
        Intent intent = new Intent().putExtra("type", 3).putExtra("totalprice", 39.8)
                .putExtra("requst_json", "[{\"shopId\":1,\"commodities\":[{\"number\":2,\"specId\":10101}],\"suitCommodities\":[]}]");
        ActivityController<ConfirmOrderNewActivity> c = Robolectric.buildActivity(ConfirmOrderNewActivity.class, intent).setup();
        ConfirmOrderNewActivity a = c.get();
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        Ui.waitFor("order rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 4);
        View note = null;
        // Stops at the first row whose item view has invoice_tv; if none has it, note stays null
        // and the click below throws.
        for (int i = 0; note == null && i < rows.getAdapter().getItemCount(); i++) {
            note = item(rows, i).findViewById(R.id.invoice_tv);
        }
        note.performClick();
        KeyMapDailog d = shown(a, KeyMapDailog.class);
        View root = d.getDialog().getWindow().getDecorView();
        // The sheet's input is found by type, not by id.
        EditText et = findEdit(root);
        assertEquals("请输入订单备注", et.getHint().toString());
        et.setText("请尽快发货");
        clickText(root, "发送");
        // Every row is laid out again on each check, since the note arrives through a callback and
        // the row showing it is rebound.
        Ui.waitFor("note shown", () -> {
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                TextView tv = item(rows, i).findViewById(R.id.invoice_tv);
                if (tv != null && "请尽快发货".equals(tv.getText().toString())) return true;
            }
            return false;
        });
        note.performClick();
        shown(a, KeyMapDailog.class);
        rebuiltWithout(c, KeyMapDailog.class);
    }

    /**
     * Depth-first, returns the first EditText in child order, or null when the tree has none.
     */
    static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** The goods page's share icon offers 微信好友 and 朋友圈; a pick closes the sheet. */
    @Test
    public void shareSheetOffersWeChat() {
        GoodsDetailsActivity a = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("commodityId", 101)).setup().get();
        Ui.waitFor("goods", () -> "得力中性笔12支装".equals(a.goodsDetailsInfo.commodityName));
        a.findViewById(R.id.share_iamge).performClick();
        // ShareDialog is a plain Dialog, not a fragment, so it is taken from ShadowDialog's latest
        // dialog.
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog && sheet.isShowing());
        View root = sheet.getWindow().getDecorView();
        assertTrue(Ui.texts(root).containsAll(java.util.Arrays.asList("微信好友", "朋友圈")));
        clickText(root, "微信好友");
        // The pick dismisses the sheet at once; no looper run comes before the check.
        assertTrue(!sheet.isShowing());
    }

    /** The search-type drop-down sets the label; 品牌 searches brands, 商品 goods. */
    @Test
    public void searchTypeDropDownPicksTheResultScreen() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TextView type = a.findViewById(R.id.arrow_down_image);
        type.performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(a.getApplication()).getLatestPopupWindow();
        clickText(popup.getContentView(), "品牌");
        assertEquals("品牌", type.getText().toString());
        assertTrue(!popup.isShowing());
        EditText search = a.findViewById(R.id.search_et);
        search.setText("得力");
        // Submits the text the way the keyboard's search key does.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Returns the intent the activity started without launching it; with 品牌 picked it must
        // name the brand results screen.
        Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(SearchBrandsResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("得力", next.getStringExtra("searchName"));
    }
}
