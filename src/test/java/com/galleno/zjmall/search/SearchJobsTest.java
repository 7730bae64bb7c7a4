/*
 * Drives the search screen through Robolectric against the backend started before each test. The
 * tests type a term, fire the keyboard's search action and read the intent the screen started from
 * its shadow. Which result screen opens depends on the "tabLayoutPostion" extra and on the text of
 * the type label. History is checked on screen and under the Hawk key "searchkey" while the screen
 * lives, after it is destroyed, on a fresh screen and after clearing. The three result screens are
 * opened directly with a "searchName" extra, and the tests wait for their lists to fill before
 * asserting.
 */
package com.galleno.zjmall.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.enterprise.EnterpriseActivity;
import com.galleno.zjmall.enterprise.EnterpriseDetailsActivity;
import com.galleno.zjmall.shop.GoodsCategoryActivity;
import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Ui;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** The search screen, its history and its three result screens. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Starts the backend before each test, before any screen is built, so the lists these screens
     * load have something to answer them.
     */
    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * Builds and sets up a search screen for one tab position; position 0 is used for goods and
     * kind searches, 199 for the enterprise search.
     */
    private static ActivityController<SearchActivity> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("tabLayoutPostion", position);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup();
    }

    /**
     * Presses the keyboard's search key on the field, as a user would, and returns the intent that
     * search started, or null if it started none.
     */
    private static Intent search(SearchActivity a, String term) {
        EditText et = a.findViewById(R.id.search_et);
        et.setText(term);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Runs Ui.settle after each test, before the next test starts the backend again.
     */
    @After
    public void settle() {
        Ui.settle();
    }

    /** A typed goods search opens goods results, a kind search the kind results; history is kept and cleared. */
    @Test
    public void searchRoutesByTypeAndKeepsHistory() {
        // Keeps the controller so the screen can be destroyed further down, which is when the
        // persisted history is checked.
        ActivityController<SearchActivity> c = open(0);
        SearchActivity a = c.get();
        Intent goods = search(a, "手机");
        assertEquals(SearchGoodsResultActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("手机", goods.getStringExtra("searchName"));
        ((TextView) a.findViewById(R.id.arrow_down_image)).setText("分类");
        Intent kinds = search(a, "文具");
        assertEquals(SearchBrandsResultActivity.class.getName(), kinds.getComponent().getClassName());
        RecyclerView history = a.findViewById(R.id.recyclerview);
        // The newest term comes first: "文具" was searched after "手机".
        Ui.waitFor("history", () -> Ui.texts(history).equals(Arrays.asList("文具", "手机")));
        // Clicking the older term searches again with the type now set, so "手机" opens kind results
        // even though it was first searched as goods.
        history.getChildAt(1).performClick();
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchBrandsResultActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("手机", again.getStringExtra("searchName"));
        c.pause().stop().destroy();
        // After the screen is destroyed, Hawk holds the history in the same newest-first order.
        assertEquals(Arrays.asList("文具", "手机"), Hawk.get("searchkey"));

        // A new screen reads the saved history back from Hawk.
        SearchActivity b = open(0).get();
        RecyclerView restored = b.findViewById(R.id.recyclerview);
        Ui.waitFor("restored history", () -> Ui.texts(restored).equals(Arrays.asList("文具", "手机")));
        // The delete icon removes the Hawk key entirely (null, not an empty list) and empties the
        // list on screen.
        b.findViewById(R.id.delete_image).performClick();
        assertNull(Hawk.get("searchkey"));
        Ui.waitFor("history cleared", () -> restored.getChildCount() == 0);
    }

    /** History rules: a repeated term is kept once; the enterprise search always opens enterprise results. */
    @Test
    public void historyDropsRepeatsAndEnterpriseSearchRoutesToEnterprises() {
        // Seeds the history before the screen opens, so searching "笔" below is a repeat.
        Hawk.put("searchkey", Arrays.asList("笔", "纸"));
        // Position 199 is the enterprise search, which also shows the cancel button.
        SearchActivity a = open(199).get();
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.cancel_tv).getVisibility());
        Intent e = search(a, "笔");
        assertEquals(SearchEnterpriseResultActivity.class.getName(), e.getComponent().getClassName());
        RecyclerView history = a.findViewById(R.id.recyclerview);
        // The repeated "笔" is not added a second time: the list still has two entries.
        Ui.waitFor("history", () -> Ui.texts(history).equals(Arrays.asList("笔", "纸")));
        // A history row searched from this position also opens enterprise results.
        history.getChildAt(0).performClick();
        assertEquals(SearchEnterpriseResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Goods whose name holds the term. */
    @Test
    public void goodsResultsMatchTheName() {
        // "手机" matches two goods names; "无线鼠标" does not hold the term and must not appear.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGoodsResultActivity.class).putExtra("searchName", "手机");
        SearchGoodsResultActivity a = Robolectric.buildActivity(SearchGoodsResultActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycleview);
        Ui.waitFor("goods", () -> Ui.texts(list).contains("华为畅享手机") && Ui.texts(list).contains("小米红米手机"));
        assertTrue(!Ui.texts(list).contains("无线鼠标"));
    }

    /** Kinds whose name holds the term; a kind opens its goods. */
    @Test
    public void kindResultsOpenTheKind() {
        // "手" matches only the kind "手机", whose id is 21 in the extra its row sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchBrandsResultActivity.class).putExtra("searchName", "手");
        SearchBrandsResultActivity a = Robolectric.buildActivity(SearchBrandsResultActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycleview);
        Ui.waitFor("kinds", () -> Ui.texts(list).equals(Arrays.asList("手机")));
        list.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, next.getIntExtra("kindId", 0));
    }

    /** Enterprises of the current kind whose name holds the term. */
    @Test
    public void enterpriseResultsMatchKindAndName() {
        // Sets the static current enterprise kind before building the screen, because the results
        // are limited to that kind as well as to the name.
        EnterpriseActivity.enterpriseKindId = "11";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchEnterpriseResultActivity.class).putExtra("searchName", "广州");
        SearchEnterpriseResultActivity a = Robolectric.buildActivity(SearchEnterpriseResultActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycleview);
        // Waits for exactly three rows before comparing their order.
        Ui.waitFor("enterprises", () -> Ui.texts(list).size() == 3);
        assertEquals(Arrays.asList("广州启航企业服务有限公司", "广州立信财务咨询有限公司", "广州鸿图商务服务有限公司"), Ui.texts(list));
        // The click goes to the row's root_ll view; the third company is expected to carry
        // enterprise id 6.
        list.getChildAt(2).findViewById(R.id.root_ll).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EnterpriseDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("enterprise_id", 0));
    }
}
