/*
 * Tests the mall tab of MainActivity with Robolectric: its kind tabs, the home feed and an
 * enterprise kind tab with its ordering and payment. Each test sets up MainActivity, waits for the
 * mall fragment and its three tab fragments, then clicks views and reads the screens the app
 * starts through next(), which skips intents outside the app. Login state changes mid-test through
 * Backend.newLoggedInUser, so the same entry can lead to login first and to its own screen
 * afterwards. The payment test checks the dialogs shown in the parts fragment's child fragment
 * manager, the enterprise order the backend store holds and the static order id left on
 * PartsFragment. Static app state is reset before or after use.
 */
package com.galleno.zjmall.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galleno.zjmall.MainActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.PayTispAdapter;
import com.galleno.zjmall.entity.EventBusModel;
import com.galleno.zjmall.enterprise.EnterpriseActivity;
import com.galleno.zjmall.gift.GiftBagActivity;
import com.galleno.zjmall.login.LoginActivity;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.search.SearchActivity;
import static com.galleno.zjmall.testing.Lists.tall;

import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Lists;
import com.galleno.zjmall.testing.Ui;
import com.galleno.zjmall.view.nicedialog.BaseNiceDialog;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.server.CatalogueApi;
import standin.server.Store;

/** The mall tab: its kind tabs, the home feed and an enterprise kind tab with its payment. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {
    /**
     * The backend store returned by Backend.start, used to look up a user's enterprise orders.
     */
    Store store;

    @Before
    public void setUp() {
        store = Backend.start();
        // Clears the adapter's static map so entries left by an earlier test do not carry into
        // this one.
        PayTispAdapter.hashMap.clear();
    }

    /**
     * Returns the first fragment of the given type the manager holds, or null while there is none.
     */
    static <T> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** MainActivity with the mall tab's kind tabs built. */
    private ShapListFragment mall(MainActivity main) {
        // Waits for the mall fragment, then for all three tab fragments, which come from the kinds
        // the backend answers.
        Ui.waitFor("mall tab", () -> find(main.getSupportFragmentManager(), ShapListFragment.class) != null);
        ShapListFragment mall = find(main.getSupportFragmentManager(), ShapListFragment.class);
        Ui.waitFor("kind tabs", () -> mall.fragmentList.size() == 3);
        return mall;
    }

    /** The next screen the app starts (the location permission request MainActivity makes is skipped). */
    static Intent next(MainActivity main) {
        // One-element array so the lambda passed to waitFor can store the intent it finds.
        Intent[] got = {null};
        Ui.waitFor("a started screen", () -> {
            // Drains the started intents on each try, skipping those with no component or another
            // package, such as the permission request; the first app screen found ends the loop.
            for (Intent i; got[0] == null && (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getPackageName().equals("com.galleno.zjmall")) got[0] = i;
            }
            return got[0] != null;
        });
        return got[0];
    }

    @After
    public void settle() {
        Ui.settle();
    }

    /** "商城" and one tab per enterprise kind; the category, search and gift entries. */
    @Test
    public void mallTabsAndEntries() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShapListFragment mall = mall(main);
        assertTrue(mall.fragmentList.get(0) instanceof ShopFragment);
        assertTrue(mall.fragmentList.get(2) instanceof PartsFragment);
        List<String> titles = Ui.texts(mall.getView().findViewById(R.id.tl_table));
        assertEquals(Arrays.asList("商城", "工商服务", "法律服务"), titles);
        // The category entry opens the category screen.
        mall.getView().findViewById(R.id.classify_tv).performClick();
        assertEquals(CategoryActivity.class.getName(), next(main).getComponent().getClassName());
        mall.getView().findViewById(R.id.search_ll).performClick();
        Intent search = next(main);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search entry opens search on tab position 0, the goods search.
        assertEquals(0, search.getIntExtra("tabLayoutPostion", -1));
        mall.getView().findViewById(R.id.gif_tv).performClick();
        // The gift entry sends a logged-out user to login, and opens the gift bag once a user is
        // logged in.
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        Backend.newLoggedInUser();
        mall.getView().findViewById(R.id.gif_tv).performClick();
        assertEquals(GiftBagActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /** The home feed lists the goods page by page; the entries and a banner open their screens. */
    @Test
    public void homeFeedAndEntries() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShopFragment shop = (ShopFragment) mall(main).fragmentList.get(0);
        RecyclerView list = shop.getView().findViewById(R.id.recycleview);
        // The first page holds 10 goods; waiting for the no-more-data footer in the tall list
        // shows no further page added any.
        Ui.waitFor("feed", () -> shop.commodityInfoList.size() == 10);
        Ui.waitFor("end of the feed", () -> Ui.texts(tall(list)).contains("没有更多数据了"));
        assertEquals(10, shop.commodityInfoList.size());
        assertTrue(Lists.names(list, R.id.goods_name_tv).contains("得力中性笔12支装"));

        list.findViewById(R.id.local_select_tv).performClick();
        // These screens are named by their class names rather than class references.
        assertEquals("com.galleno.zjmall.choose.ChooseProductActivity", next(main).getComponent().getClassName());
        list.findViewById(R.id.goods_tv).performClick();
        assertEquals("com.galleno.zjmall.choose.Goods2BoxActivity", next(main).getComponent().getClassName());
        list.findViewById(R.id.singgoods_tv).performClick();
        assertEquals("com.galleno.zjmall.choose.SingleProductActivity", next(main).getComponent().getClassName());

        // The banner's first child is the ViewPager whose pages are the banner images.
        ViewPager pages = (ViewPager) ((ViewGroup) list.findViewById(R.id.banner)).getChildAt(0);
        pages.getChildAt(0).performClick();
        Intent goods = next(main);
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        // The first banner opens goods details, and the intent's URI must mention goods 102.
        assertTrue(goods.toUri(0), goods.toUri(0).contains("102"));
        pages.getChildAt(1).performClick();
        Intent activity = next(main);
        assertEquals(MarketingActivity.class.getName(), activity.getComponent().getClassName());
        // The second banner opens marketing activity 1.
        assertEquals(1, activity.getIntExtra("marketingActivityId", 0));

        // a new location (EventBus 25) shows the new city and reloads the feed for it
        MainActivity.city = "深圳市";
        EventBus.getDefault().post(new EventBusModel(25));
        Ui.waitFor("Shenzhen feed", () -> shop.commodityInfoList.size() == 3);
        assertEquals("深圳市", ((TextView) list.findViewById(R.id.city_tv)).getText().toString());
        // Resets the static city so the Shenzhen value does not carry into later tests.
        MainActivity.city = "";
    }

    /**
     * The pay prompt and pay sheet are shown as dialogs in the parts fragment's child fragment
     * manager; null while none is there.
     */
    static BaseNiceDialog dialog(PartsFragment parts) {
        return find(parts.getChildFragmentManager(), BaseNiceDialog.class);
    }

    /** A kind's kinds; a free kind opens its enterprises; a paid one is ordered and paying it ends unpaid. */
    @Test
    public void enterpriseKindTabOrdersAndPays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShapListFragment mall = mall(main);
        ((ViewPager) mall.getView().findViewById(R.id.viewpage)).setCurrentItem(1);
        PartsFragment parts = (PartsFragment) mall.fragmentList.get(1);
        RecyclerView left = parts.getView().findViewById(R.id.category_rv);
        RecyclerView right = parts.getView().findViewById(R.id.product_rv);
        Ui.waitFor("kinds", () -> Ui.texts(right).equals(Arrays.asList("有限公司注册", "个体户注册")));
        assertEquals(Arrays.asList("公司注册", "财税代理"), Ui.texts(left));

        // The second kind is free, so it opens its enterprises directly, with the kind id passed
        // as the string "12".
        right.getChildAt(1).performClick();
        Intent open = next(main);
        assertEquals(EnterpriseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("12", open.getStringExtra("enterpriseKindId"));

        // Logs a user in before the paid kind is clicked and keeps the phone number to find their
        // orders in the store.
        String phone = Backend.newLoggedInUser().phoneMobile;
        right.getChildAt(0).performClick();
        // The paid kind shows a price and duration prompt instead of opening its enterprises.
        Ui.waitFor("pay prompt", () -> dialog(parts) != null && dialog(parts).getView() != null);
        View prompt = dialog(parts).getView();
        assertEquals("¥199.00", ((TextView) prompt.findViewById(R.id.price1_tv)).getText().toString());
        assertEquals("使用时长为:365天", ((TextView) prompt.findViewById(R.id.time_tv)).getText().toString());
        // Going to pay creates one enterprise order for kind 11 on the backend and swaps the
        // prompt for the pay sheet.
        prompt.findViewById(R.id.gopay_tv).performClick();
        Ui.waitFor("pay sheet", () -> dialog(parts) != null && dialog(parts).getView() != null
                && dialog(parts).getView().findViewById(R.id.pay_tv) != null);
        View sheet = dialog(parts).getView();
        List<JsonObject> orders = CatalogueApi.enterpriseOrders(store.userByPhone(phone));
        assertEquals(1, orders.size());
        assertEquals(11, orders.get(0).get("enterpriseKindId").getAsInt());
        assertEquals("支付199.00元", ((TextView) sheet.findViewById(R.id.pay_tv)).getText().toString());
        // Paying before choosing a way only shows a toast asking for one.
        sheet.findViewById(R.id.pay_tv).performClick();
        Ui.waitForToast("请选择支付方式");
        RecyclerView ways = sheet.findViewById(R.id.recyclerview);
        Ui.waitFor("pay ways", () -> ways.getChildCount() == 2);
        // Checks the first of the two pay ways and pays again; the sheet may take up to 20000 to
        // close.
        ways.getChildAt(0).findViewById(R.id.checkbox).performClick();
        sheet.findViewById(R.id.pay_tv).performClick();
        Ui.waitFor("sheet closed", () -> dialog(parts) == null, 20000);
        // The static order id on PartsFragment must be that of the created order, and the order
        // must still be unpaid.
        assertEquals(orders.get(0).get("enterpriseOrderId").getAsInt(), PartsFragment.enterpriseOrderId);
        assertEquals(0, orders.get(0).get("payStatus").getAsInt());
        // Drains every started intent; none may open the enterprise list, since the order was not
        // paid.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertTrue(next.toString(), next.getComponent() == null
                    || !next.getComponent().getClassName().equals(EnterpriseActivity.class.getName()));
        }
    }
}
