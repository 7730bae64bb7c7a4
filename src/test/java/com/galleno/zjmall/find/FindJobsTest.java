/*
 * Robolectric test of the discover tab of MainActivity against the backend from Backend.start. It
 * switches the bottom bar to item 1, waits for the FindFragment and its three occupation pages,
 * then checks the first page's supply goods, suit and other goods by their texts. Each later click
 * on that page is checked by the activity it starts, read from the next started intent on
 * MainActivity's shadow. The find helper locates the FindFragment among MainActivity's support
 * fragments.
 */
package com.galleno.zjmall.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.galleno.zjmall.AgentWebActivity;
import com.galleno.zjmall.MainActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.choose.Goods2BoxActivity;
import com.galleno.zjmall.choose.GoodsBoxDetailsActivity;
import com.galleno.zjmall.choose.SingleProductActivity;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Lists;
import com.galleno.zjmall.testing.Ui;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The discover tab: one page per occupation with its supply goods, suits and goods. */
@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {

    @Before
    public void setUp() {
        // The returned Store is not kept, since nothing here reads it.
        Backend.start();
    }

    @After
    public void settle() {
        Ui.settle();
    }

    /** The occupations as tabs; the first one's supply goods, suit and other goods, and where they lead. */
    @Test
    public void discoverShowsAnOccupationsGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Bottom item 1 opens the discover tab.
        main.barLayout.getBottomItem(1).performClick();
        // Waits until the fragment is attached and has its three pages, one per occupation.
        Ui.waitFor("discover tab", () -> find(main) != null && find(main).fragmentList.size() == 3);
        FindFragment discover = find(main);
        // The tab texts are the occupations in tab order.
        assertEquals(Arrays.asList("程序员", "文员", "设计师"), Ui.texts(discover.getView().findViewById(R.id.tl_table)));

        // The first page, for 程序员, holds the list checked below.
        FindItemFragment page = (FindItemFragment) discover.fragmentList.get(0);
        RecyclerView list = page.getView().findViewById(R.id.recycleview);
        // The page's goods and its header row fill in separately, so both are waited for.
        Ui.waitFor("goods", () -> page.goodsInfoList.size() == 3);
        Ui.waitFor("header", () -> list.findViewById(R.id.headgoods_lv) != null);
        // Texts from Lists.tall(list) must include the supply goods, the suit and its group, and
        // then the other goods.
        List<String> shown = Ui.texts(Lists.tall(list));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("华为畅享手机", "无线鼠标", "手机配件套装", "适用人群", "程序员")));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("小米红米手机", "机械键盘", "USB集线器")));

        ListView supply = list.findViewById(R.id.headgoods_lv);
        // performItemClick runs the ListView's item listener for position 0, opening goods 106.
        supply.performItemClick(supply.getChildAt(0), 0, 0);
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertTrue(goods.toUri(0), goods.toUri(0).contains("106"));
        // The review button inside the supply row opens AgentWebActivity.
        supply.getChildAt(0).findViewById(R.id.pingce_tv).performClick();
        assertEquals(AgentWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The suit image opens the suit details for suit 202.
        list.findViewById(R.id.suitlsit_iamge).performClick();
        Intent suit = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsBoxDetailsActivity.class.getName(), suit.getComponent().getClassName());
        assertEquals(202, suit.getIntExtra("suitId", 0));
        // The two see-more links open the single-goods screen and the suit list.
        list.findViewById(R.id.see_more_singoods).performClick();
        assertEquals(SingleProductActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.see_more_subitl).performClick();
        assertEquals(Goods2BoxActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the first FindFragment among MainActivity's support fragments, or null when none is
     * attached yet.
     */
    static FindFragment find(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof FindFragment) return (FindFragment) f;
        return null;
    }
}
