/*
 * Robolectric tests that drive the local-picks screen, the single-goods screen and a shop screen
 * against the backend from Backend.start, checking row order after each sort click, the intents
 * each click starts and what the Store records. Each test builds its activity with setup, waits
 * for the RecyclerView rows by name, then clicks views and reads either the next started intent
 * from the activity's shadow or the Store. The test object is registered on the default EventBus
 * for the length of each test, so every EventBusModel posted meanwhile lands in events. tearDown
 * unregisters it and resets the static MainActivity.city that the first test sets.
 */
package com.galleno.zjmall.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galleno.zjmall.AgentWebActivity;
import com.galleno.zjmall.MainActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.entity.EventBusModel;
import com.galleno.zjmall.me.ChooseCityActivity;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import static com.galleno.zjmall.testing.Lists.waitForNames;

import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Ui;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.Store;

/** The local picks, the single-goods picks and a shop. */
@RunWith(RobolectricTestRunner.class)
public class ChooseJobsTest {
    /**
     * Store from Backend.start, kept so assertions can read what the app wrote, such as a user's
     * collections.
     */
    Store store;
    /**
     * Flags of the EventBusModel posts received while registered, in arrival order; JUnit makes a
     * new instance per test, so each test starts with an empty list.
     */
    final List<Integer> events = new ArrayList<>();

    /**
     * EventBus calls this for each EventBusModel post while this object is registered; only the
     * flag is kept.
     */
    @Subscribe
    public void onEvent(EventBusModel e) {
        events.add(e.flag);
    }

    @Before
    public void setUp() {
        store = Backend.start();
        // Registered before any activity is built, so a post made during a test, such as the
        // cart-icon one, is not missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // MainActivity.city is static and outlives the activity, so a city set by one test would
        // otherwise carry into the next.
        MainActivity.city = "";
        Ui.settle();
    }

    /** The located city's goods, by sales and by price; another city; the cart icon goes to the cart tab. */
    @Test
    public void localPicksFollowCityAndSort() {
        // Set before the activity is built, because the screen reads the city when it is created,
        // as the header check below shows.
        MainActivity.city = "广州市";
        ChooseProductActivity a = Robolectric.buildActivity(ChooseProductActivity.class).setup().get();
        assertEquals("广州市", ((TextView) a.findViewById(R.id.city_tv)).getText().toString());
        RecyclerView list = a.findViewById(R.id.recycleview);
        // waitForNames waits until the goods_name_tv texts of the rows equal this list; this is
        // the order before any sort is chosen.
        waitForNames(list, R.id.goods_name_tv, Arrays.asList("得力中性笔12支装", "晨光金属钢笔", "A4复印纸500张", "机械键盘"));
        // sell_tv sorts by sales, reordering the same four goods.
        a.findViewById(R.id.sell_tv).performClick();
        waitForNames(list, R.id.goods_name_tv, Arrays.asList("A4复印纸500张", "得力中性笔12支装", "机械键盘", "晨光金属钢笔"));
        // price1_tv sorts by price; the same four goods come back in yet another order.
        a.findViewById(R.id.price1_tv).performClick();
        waitForNames(list, R.id.goods_name_tv, Arrays.asList("机械键盘", "晨光金属钢笔", "A4复印纸500张", "得力中性笔12支装"));

        a.findViewById(R.id.city_tv).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseCityActivity.class.getName(), pick.getComponent().getClassName());
        // ChooseCityActivity is started with fromtype 3 from this screen; the default of -1 makes
        // a missing extra fail.
        assertEquals(3, pick.getIntExtra("fromtype", -1));
        // receiveResult hands the activity's result callback the city 深圳市 as if ChooseCityActivity
        // had returned it; the list reloads with that city's three goods and the header follows.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("city", "深圳市"));
        waitForNames(list, R.id.goods_name_tv, Arrays.asList("华为畅享手机", "小米红米手机", "无线鼠标"));
        assertEquals("深圳市", ((TextView) a.findViewById(R.id.city_tv)).getText().toString());

        // The cart icon finishes this screen and posts exactly one EventBusModel, with flag 21.
        a.findViewById(R.id.icon_buycart).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Arrays.asList(21), events);
    }

    /** The single-goods picks by sales; a row opens the goods with its review, "评测" opens the review. */
    @Test
    public void singlePicksOpenGoodsAndReview() {
        SingleProductActivity a = Robolectric.buildActivity(SingleProductActivity.class).setup().get();
        assertEquals("极致单品", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView list = a.findViewById(R.id.recycleview);
        waitForNames(list, R.id.title_tv, Arrays.asList("华为畅享手机", "小米红米手机", "无线鼠标"));
        a.findViewById(R.id.sell_tv).performClick();
        waitForNames(list, R.id.title_tv, Arrays.asList("小米红米手机", "无线鼠标", "华为畅享手机"));
        // After the sales sort the second row shows its price with one decimal, as ¥59.0.
        assertTrue(Ui.texts(list.getChildAt(1)).contains("¥59.0"));

        // The first row after the sales sort is 小米红米手机; its review button opens AgentWebActivity
        // with that goods' review page under the URL extra.
        list.getChildAt(0).findViewById(R.id.pingce_tv).performClick();
        Intent review = shadowOf(a).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("http://www.mall.example/h5/evaluating/107.html", review.getStringExtra("URL"));
        // Clicking the row itself opens GoodsDetailsActivity; only the whole intent URI is checked
        // for the id 107, not a named extra.
        list.getChildAt(0).performClick();
        Intent goods = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertTrue(goods.toUri(0), goods.toUri(0).contains("107"));
    }

    /** The shop's header and goods; collecting and uncollecting is stored for the user. */
    @Test
    public void shopIsShownAndCollected() {
        // Collecting needs a logged-in user, and the phone is how the Store is asked for that user
        // afterwards.
        String phone = Backend.newLoggedInUser().phoneMobile;
        // shopId goes in as the string "2", while the stored collection is matched by the integer
        // 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailsActivity.class).putExtra("shopId", "2");
        StoreDetailsActivity a = Robolectric.buildActivity(StoreDetailsActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycleview);
        waitForNames(list, R.id.goods_name_tv, Arrays.asList("华为畅享手机", "小米红米手机", "无线鼠标"));
        assertTrue(Ui.texts(list).contains("深圳数码专营店"));
        // The collect button sits in a row of the list, so it is found through the list rather
        // than the activity.
        TextView collect = list.findViewById(R.id.enterstore_tv);
        assertEquals("收藏本店", collect.getText().toString());
        // First click collects: toast, new label and a shopId 2 entry in the user's collections;
        // the second click undoes all three.
        collect.performClick();
        Ui.waitForToast("收藏成功");
        assertEquals("已收藏本店", collect.getText().toString());
        assertTrue(store.userByPhone(phone).collections.stream().anyMatch(c -> c.has("shopId") && c.get("shopId").getAsInt() == 2));
        collect.performClick();
        Ui.waitForToast("取消收藏成功");
        assertEquals("收藏本店", collect.getText().toString());
        // Holds only while the new user has no collection besides this shop.
        assertTrue(store.userByPhone(phone).collections.isEmpty());
    }
}
