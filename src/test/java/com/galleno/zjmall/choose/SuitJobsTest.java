/*
 * Robolectric tests for the suit screens: a suit list, the suit details with its spec dialog,
 * cart, buy and collect, and a demo suit list that loads more rows. BoxSkuDialog keeps static
 * state, such as the propertySnapshotId that pick polls, and setUp calls its static mDestroy
 * before each test. The details test drives the dialog through pick, which opens it from an item's
 * spec button, chooses the first value, waits for the price, confirms and waits for the fragment
 * to go; dialog finds that fragment among the activity's fragments. Results are read from labels,
 * toasts, started intents and the Store's cart and collections.
 */
package com.galleno.zjmall.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.order.ConfirmOrderNewActivity;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import static com.galleno.zjmall.testing.Lists.item;

import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Ui;
import com.galleno.zjmall.view.flowlayout.AutoFlowLayout;
import com.galleno.zjmall.view.nicedialog.BoxSkuDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.server.CartApi;
import standin.server.Store;

/** Suits: the suit list screens and the suit details. */
@RunWith(RobolectricTestRunner.class)
public class SuitJobsTest {
    /**
     * Store from Backend.start, read for the user's cart lines and collections.
     */
    Store store;

    @Before
    public void setUp() {
        store = Backend.start();
        // Called before each test, since BoxSkuDialog.propertySnapshotId is static and pick waits
        // on its value.
        BoxSkuDialog.mDestroy();
    }

    @After
    public void settle() {
        Ui.settle();
    }

    /** The suits with their snapshot text and goods; a suit opens its details, a goods its page. */
    @Test
    public void suitListOpensSuitsAndGoods() {
        Goods2BoxActivity a = Robolectric.buildActivity(Goods2BoxActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview);
        View first = item(list, 0);
        // Three suits in the list.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("办公文具套装", ((TextView) first.findViewById(R.id.tv_suitName)).getText().toString());
        // The first suit's row texts include the group 办公室职员.
        assertTrue(Ui.texts(first).contains("办公室职员"));
        // Each suit row holds its own nested list of goods; clicking the second goods opens
        // GoodsDetailsActivity, while clicking a suit row opens its details.
        item((RecyclerView) first.findViewById(R.id.recyclerView), 1).performClick();
        Intent goods = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        item(list, 1).performClick();
        Intent suit = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsBoxDetailsActivity.class.getName(), suit.getComponent().getClassName());
        // Default 0 makes a missing suitId fail; the second suit is 202.
        assertEquals(202, suit.getIntExtra("suitId", 0));
    }

    /** Picks the first spec of a suit item in the spec dialog and ticks the item. */
    private void pick(GoodsBoxDetailsActivity a, RecyclerView items, int position) {
        // The spec dialog shows asynchronously, so the test polls until the fragment and its
        // Dialog both exist.
        item(items, position).findViewById(R.id.sk_tv).performClick();
        Ui.waitFor("spec dialog", () -> dialog(a) != null && dialog(a).getDialog() != null);
        // The dialog's views are reached through the root of a known child, confirm_tv.
        View root = dialog(a).getDialog().findViewById(R.id.confirm_tv).getRootView();
        // The first property row holds an AutoFlowLayout of values; clicking its first child
        // selects that value.
        AutoFlowLayout values = item(root.findViewById(R.id.recycler_view), 0).findViewById(R.id.autoflowlayout);
        values.getChildAt(0).performClick();
        // Waits until the static propertySnapshotId starts with ps201-, the sign this test uses
        // that the chosen spec of suit 201 has been loaded.
        Ui.waitFor("spec price", () -> BoxSkuDialog.propertySnapshotId.startsWith("ps201-"));
        root.findViewById(R.id.confirm_tv).performClick();
        // Confirm ticks the item and dismisses the dialog; waiting for the fragment to leave stops
        // the next dialog(a) call from finding this one.
        Ui.waitFor("dialog closed", () -> dialog(a) == null);
    }

    /**
     * Returns the first BoxSkuDialog among the activity's support fragments, or null when none is
     * attached.
     */
    static BoxSkuDialog dialog(GoodsBoxDetailsActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof BoxSkuDialog) return (BoxSkuDialog) f;
        return null;
    }

    /** The suit's prices; two items with specs go into the cart as one suit; buy hands them on; collect. */
    @Test
    public void suitDetailsAddToCartBuyAndCollect() {
        String phone = Backend.newLoggedInUser().phoneMobile;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsBoxDetailsActivity.class).putExtra("suitId", 201);
        GoodsBoxDetailsActivity a = Robolectric.buildActivity(GoodsBoxDetailsActivity.class, intent).setup().get();
        TextView name = a.findViewById(R.id.goods_name_tv);
        // The suit loads asynchronously, so the name is polled before the prices are read.
        Ui.waitFor("suit", () -> "办公文具套装".equals(name.getText().toString()));
        // Price ranges use two decimals and a full-width tilde between the lowest and highest
        // total.
        assertEquals("¥44.00～¥94.00", ((TextView) a.findViewById(R.id.price1_tv)).getText().toString());
        assertEquals("¥49.80～¥108.80", ((TextView) a.findViewById(R.id.price2_tv)).getText().toString());
        TextView postage = a.findViewById(R.id.youfei_tv);
        Ui.waitFor("postage", () -> "邮费:¥8.00".equals(postage.getText().toString()));
        RecyclerView items = a.findViewById(R.id.hot_goods_rv);
        pick(a, items, 0);
        a.findViewById(R.id.add_cart_tv).performClick();
        // With only one item ticked, adding to the cart is refused with this toast.
        Ui.waitForToast("请至少选择2个商品");
        pick(a, items, 2);
        // the chosen two, the second twice: 搭配价 17.00 + 2 x 27.00, 已省 19.90 + 2 x 29.90 less that
        item(items, 2).findViewById(R.id.sk_tv).performClick();
        Ui.waitFor("spec dialog", () -> dialog(a) != null && dialog(a).getDialog() != null);
        // add_tv raises the quantity of the third item to 2 and confirm applies it; the label is
        // checked at once with no wait.
        dialog(a).getDialog().findViewById(R.id.add_tv).performClick();
        dialog(a).getDialog().findViewById(R.id.confirm_tv).performClick();
        // Traced: 17.00 + 2 × 27.00 = 71.00; the saving is 19.90 + 2 × 29.90 = 79.70, and 79.70 −
        // 71.00 = 8.70.
        assertEquals("搭配价¥71.00已省¥8.70", ((TextView) a.findViewById(R.id.da_price_tv)).getText().toString());
        a.findViewById(R.id.add_cart_tv).performClick();
        Ui.waitForToast("加入购物车成功");
        List<JsonObject> cart = CartApi.lines(store.userByPhone(phone));
        // The two ticked goods go in as one cart line, which names suit 201.
        assertEquals(1, cart.size());
        assertTrue(cart.get(0).toString(), cart.get(0).toString().contains("201"));

        a.findViewById(R.id.add_buy_tv).performClick();
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmOrderNewActivity.class.getName(), buy.getComponent().getClassName());
        // Buying starts the order screen with type 4 and the request JSON under the key
        // requst_json, spelled as the screen reads it; it carries shopId 1.
        assertEquals(4, buy.getIntExtra("type", 0));
        assertTrue(buy.getStringExtra("requst_json"), buy.getStringExtra("requst_json").contains("\"shopId\":1"));

        // collection_iamge collects the suit, stored as a collection with suitId 201.
        a.findViewById(R.id.collection_iamge).performClick();
        Ui.waitForToast("收藏成功");
        assertTrue(store.userByPhone(phone).collections.stream().anyMatch(c -> c.has("suitId") && c.get("suitId").getAsInt() == 201));
    }

    /** The demo suit list shows its two rows, each with its horizontal items. */
    @Test
    public void demoSuitListShowsRows() {
        GoodsBoxActivity a = Robolectric.buildActivity(GoodsBoxActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycleview);
        RecyclerView inner = item(list, 0).findViewById(R.id.recyclerView);
        // a.list holds the rows; two before any more are loaded.
        assertEquals(2, a.list.size());
        assertTrue(Ui.texts(inner).contains("item 1"));
        // the last row asks for more; two more rows come two seconds later and the list is told
        boolean[] told = {false};
        // Registered before the last row is bound, so the change made by the later load is seen.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // Binding the last row, position 1, through item is what asks for more rows.
        item(list, 1);
        // Advances the main looper's clock by two seconds, so the delayed adding of two rows runs
        // now.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(4, a.list.size());
        // onChanged fires for a whole-set change, not for an item-range insert, so this shows the
        // adapter was told with such a change.
        assertTrue(told[0]);
    }
}
