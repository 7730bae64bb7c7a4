/*
 * Exercises the category screen, the goods list of one kind and a marketing activity with
 * Robolectric against the backend started before each test. Screens are built and set up directly,
 * and each step waits until the list's texts or goods names reach an expected value, because the
 * lists fill after their requests are answered. Sort and filter controls are clicked in turn, and
 * the list is compared after each click. Where a screen opens another, the test reads the started
 * intent from the activity's shadow and checks its target and extras.
 */
package com.galleno.zjmall.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import static com.galleno.zjmall.testing.Lists.names;
import static com.galleno.zjmall.testing.Lists.waitForNames;

import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Ui;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Categories, the goods of one category (sorting and filtering) and a marketing activity. */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {

    /**
     * Starts the backend before each test so every screen built below has answers to its requests.
     */
    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * Runs Ui.settle after each test, before the next test starts.
     */
    @After
    public void settle() {
        Ui.settle();
    }

    /** The left list holds the top kinds, the right one the chosen kind's kinds; a tile opens its goods. */
    @Test
    public void categoryOpensTheGoodsOfAKind() {
        // Built with no extras; the right list first shows the kinds of the first top kind.
        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView left = a.findViewById(R.id.category_rv);
        RecyclerView right = a.findViewById(R.id.product_rv);
        Ui.waitFor("kinds", () -> Ui.texts(right).equals(Arrays.asList("文具", "打印耗材")));
        assertEquals(Arrays.asList("办公用品", "数码电器"), Ui.texts(left));
        // Choosing the second top kind replaces the right list with that kind's own kinds.
        left.getChildAt(1).performClick();
        Ui.waitFor("second kind's kinds", () -> Ui.texts(right).equals(Arrays.asList("手机", "电脑配件")));
        right.getChildAt(0).performClick();
        // The tile passes both the kind's id (21) and its name to the goods screen.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, next.getIntExtra("kindId", -1));
        assertEquals("手机", next.getStringExtra("kindName"));
    }

    /**
     * Opens the goods screen of one kind; the name may be null, and the title then falls back to a
     * default.
     */
    private GoodsCategoryActivity openKind(int kindId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsCategoryActivity.class)
                .putExtra("kindId", kindId).putExtra("kindName", name);
        return Robolectric.buildActivity(GoodsCategoryActivity.class, intent).setup().get();
    }

    /** A kind's goods in the default order; sales order; price high-low then low-high; a goods opens. */
    @Test
    public void kindGoodsSortByDefaultSalesAndPrice() {
        GoodsCategoryActivity a = openKind(11, "文具");
        assertEquals("文具", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView list = a.findViewById(R.id.recycleview);
        // The default order, which the list returns to after the other sorts.
        waitForNames(list, R.id.goods_name_tv, Arrays.asList("得力中性笔12支装", "晨光金属钢笔", "得力订书机"));
        // Sales order puts the stapler first.
        a.findViewById(R.id.sell_tv).performClick();
        waitForNames(list, R.id.goods_name_tv, Arrays.asList("得力订书机", "得力中性笔12支装", "晨光金属钢笔"));
        View price = a.findViewById(R.id.price1_tv);
        // The first click on price sorts high to low; the second click on the same view reverses
        // it to low to high.
        price.performClick();
        waitForNames(list, R.id.goods_name_tv, Arrays.asList("晨光金属钢笔", "得力订书机", "得力中性笔12支装"));
        price.performClick();
        waitForNames(list, R.id.goods_name_tv, Arrays.asList("得力中性笔12支装", "得力订书机", "晨光金属钢笔"));
        // Going back to default restores the first order.
        a.findViewById(R.id.default_tv).performClick();
        waitForNames(list, R.id.goods_name_tv, Arrays.asList("得力中性笔12支装", "晨光金属钢笔", "得力订书机"));
        // Clicks the row's root_ll view, not the row itself, to open the goods' details.
        list.getChildAt(1).findViewById(R.id.root_ll).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The filter popup's price range narrows the list; empty fields send no range; a kind without goods shows none. */
    @Test
    public void kindGoodsFilterByPriceAndReset() {
        GoodsCategoryActivity a = openKind(11, null);
        // With a null name the title shows "商品分类".
        assertEquals("商品分类", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView list = a.findViewById(R.id.recycleview);
        waitForNames(list, R.id.goods_name_tv, Arrays.asList("得力中性笔12支装", "晨光金属钢笔", "得力订书机"));
        // The filter button opens a popup the test reaches through the activity's
        // categoryPopupWindow field; the test waits for the popup's property list to load before
        // typing into its fields.
        a.findViewById(R.id.filter_tv).performClick();
        View popup = a.categoryPopupWindow.getContentView();
        Ui.waitFor("filter properties", () -> ((RecyclerView) popup.findViewById(R.id.banner_rv2)).getChildCount() > 0);
        ((TextView) popup.findViewById(R.id.priceStart_et)).setText("20");
        ((TextView) popup.findViewById(R.id.priceEnd_et)).setText("50");
        // A range of 20 to 50 drops the pen pack and keeps the other two goods, in the order
        // shown.
        popup.findViewById(R.id.confirm_tv).performClick();
        waitForNames(list, R.id.goods_name_tv, Arrays.asList("晨光金属钢笔", "得力订书机"));
        // emptied price fields send no range: everything again
        a.findViewById(R.id.filter_tv).performClick();
        ((TextView) popup.findViewById(R.id.priceStart_et)).setText("");
        ((TextView) popup.findViewById(R.id.priceEnd_et)).setText(" ");
        // Both an empty field and a field holding only a space count as no price, so no range is
        // sent.
        popup.findViewById(R.id.confirm_tv).performClick();
        Ui.waitFor("all goods again", () -> names(list, R.id.goods_name_tv).size() == 3);

        // Kind 999 has no goods, so its list must end up empty rather than still loading.
        GoodsCategoryActivity none = openKind(999, "空");
        RecyclerView empty = none.findViewById(R.id.recycleview);
        // Waits until the adapter is set, then idles the main looper so any queued updates run
        // before the list is checked.
        Ui.waitFor("request answered", () -> empty.getAdapter() != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(names(empty, R.id.goods_name_tv).isEmpty());
    }

    /** The activity's HTML heads its goods at activity prices; a goods opens. */
    @Test
    public void marketingShowsTheActivityAndItsGoods() {
        // Opens marketing activity 1 directly by its id extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketingActivity.class).putExtra("marketingActivityId", 1);
        MarketingActivity a = Robolectric.buildActivity(MarketingActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycleview);
        // Three goods at activity prices; the pen pack comes first at ¥15.9.
        Ui.waitFor("activity goods", () -> names(list, R.id.goods_name_tv).size() == 3);
        assertEquals("得力中性笔12支装", names(list, R.id.goods_name_tv).get(0));
        assertTrue(Ui.texts(list).contains("¥15.9"));
        // The activity's HTML is loaded into a WebView inside the list through
        // loadDataWithBaseURL, and must hold its title.
        WebView web = list.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("夏日办公节"));
        // Clicks the second goods' root_ll view.
        list.getChildAt(1).findViewById(R.id.root_ll).performClick();
        assertEquals(GoodsDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
