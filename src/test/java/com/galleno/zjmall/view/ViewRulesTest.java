package com.galleno.zjmall.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.msg.CsFragment;
import com.galleno.zjmall.view.bottomBar.BottomBarLayout;
import com.galleno.zjmall.view.flowlayout.AutoFlowLayout;
import com.galleno.zjmall.view.flowlayout.FlowAdapter;
import com.galleno.zjmall.view.multitype.Items;
import com.galleno.zjmall.view.multitype.MultiTypeAdapter;
import com.galleno.zjmall.view.nicedialog.BaseNiceDialog;
import com.galleno.zjmall.view.nicedialog.Confirm2Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the screens rely on: loading dialog, confirm dialog, bottom bar, flow tags, multi-type list. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static List<BaseNiceDialog> dialogs(FragmentManager fm) {
        List<BaseNiceDialog> out = new ArrayList<>();
        for (Object f : fm.getFragments()) {
            if (f instanceof BaseNiceDialog) out.add((BaseNiceDialog) f);
        }
        return out;
    }

    /** The loading dialog of a page: dismiss before any show, show twice, dismiss right after show. */
    @Test
    public void loadingDialogStandsRepeatedShowAndEarlyDismiss() {
        FragmentActivity a = host();
        CsFragment page = CsFragment.newInstance();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        FragmentManager fm = a.getSupportFragmentManager();

        page.dismiss();
        idle();
        assertTrue(dialogs(fm).isEmpty());

        page.show();
        page.show();
        idle();
        assertEquals(1, dialogs(fm).size());
        assertTrue(dialogs(fm).get(0).getDialog().isShowing());

        page.dismiss();
        idle();
        assertTrue(dialogs(fm).isEmpty());

        page.show();
        page.dismiss();
        idle();
        assertTrue(dialogs(fm).isEmpty());

        page.show(true);
        idle();
        assertEquals(1, dialogs(fm).size());
    }

    /** cart-and-views/J18: the suit-delete prompt; 取消 only closes it, 确定 closes it and calls back. */
    @Test
    public void confirmDialogCallsBackOnlyOnOk() {
        FragmentActivity a = host();
        int[] calls = {0};
        Confirm2Dialog d = Confirm2Dialog.newInstance("4");
        d.setOnClickListener(() -> calls[0]++).setMargin(60).setOutCancel(false).show(a.getSupportFragmentManager());
        idle();
        View root = d.getDialog().findViewById(R.id.message).getRootView();
        assertEquals("是否删除该套装", ((TextView) root.findViewById(R.id.message)).getText().toString());
        root.findViewById(R.id.cancel).performClick();
        idle();
        assertEquals(0, calls[0]);
        assertTrue(dialogs(a.getSupportFragmentManager()).isEmpty());

        d.show(a.getSupportFragmentManager());
        idle();
        d.getDialog().findViewById(R.id.ok).performClick();
        idle();
        assertEquals(1, calls[0]);
        assertTrue(dialogs(a.getSupportFragmentManager()).isEmpty());
    }

    /** Tapping a tab shows its page and calls the listener, also when it is the current tab. */
    @Test
    public void bottomBarCallsListenerOnEveryTap() {
        FragmentActivity a = host();
        a.setContentView(R.layout.activity_main);
        ViewPager pager = a.findViewById(R.id.vp_content);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }
        });
        BottomBarLayout bar = a.findViewById(R.id.bbl);
        bar.setViewPager(pager);
        List<String> calls = new ArrayList<>();
        bar.setOnItemSelectedListener((item, previous, current) -> calls.add(previous + ">" + current));
        bar.getBottomItem(0).performClick();
        bar.getBottomItem(3).performClick();
        bar.getBottomItem(3).performClick();
        assertEquals(Arrays.asList("0>0", "0>3", "3>3"), calls);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(bar.getBottomItem(3).isSelected());
        assertFalse(bar.getBottomItem(0).isSelected());
    }

    /** A tap flips the tag before the listener reads it; single-check keeps one, multi-check many. */
    @Test
    public void flowTagsSingleAndMultiCheck() {
        FragmentActivity a = host();
        AutoFlowLayout flow = new AutoFlowLayout(a);
        List<String> tags = Arrays.asList("A", "B", "C");
        flow.setAdapter(new FlowAdapter<String>(tags) {
            @Override
            public View getView(int position) {
                TextView tv = new TextView(a);
                tv.setText(tags.get(position));
                if (position == 2) {
                    tv.setSelected(true);
                    flow.setmSelectedView(tv);
                }
                return tv;
            }
        });
        List<String> seen = new ArrayList<>();
        flow.setOnItemClickListener((position, view) -> seen.add(tags.get(position) + view.isSelected()));
        flow.getChildAt(0).performClick();
        assertFalse(flow.getChildAt(2).isSelected());
        flow.getChildAt(1).performClick();
        flow.getChildAt(1).performClick();
        assertEquals(Arrays.asList("Atrue", "Btrue", "Bfalse"), seen);
        assertFalse(flow.getChildAt(0).isSelected());

        flow.setMultiChecked(true);
        flow.getChildAt(0).performClick();
        flow.getChildAt(1).performClick();
        assertTrue(flow.getChildAt(0).isSelected() && flow.getChildAt(1).isSelected());
    }

    /** getItems() is the list handed to setItems, so rows removed through it leave the list. */
    @Test
    public void multiTypeAdapterKeepsTheGivenList() {
        Items items = new Items();
        items.add("x");
        items.add("y");
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.setItems(items);
        assertSame(items, adapter.getItems());
        adapter.getItems().remove(0);
        assertEquals(1, adapter.getItemCount());
        assertEquals(Arrays.asList("y"), items);
    }
}
