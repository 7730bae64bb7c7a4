/*
 * Builds seven tabs, each an OrderItemFragment for one order status, in a ViewPager under a
 * MagicIndicator tab strip, then opens the tab asked for by the "index" extra. initData needs
 * initView to have found the pager and the indicator first. The tab texts live in titls and reach
 * the strip through its own adapter, since MyAdapter gives the pager no titles.
 */
package com.galleno.zjmall.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.MyAdapter;
import com.galleno.zjmall.base.AbsActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * My orders: one OrderItemFragment tab per order status, opened on the tab given as "index".
 */
public class OrderActivity extends AbsActivity {
    MagicIndicator magicIndicator;
    ViewPager viewPager;
    /**
     * Tab texts, filled in initData in the same order as fragmentList.
     */
    List<String> titls = new ArrayList<>();
    /**
     * The tab fragments; their order is the order of the tabs.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    public static void startactivity(Activity activity) {
        // Opens on tab 0, the all-orders tab.
        startactivity(activity, 0);
    }

    public static void startactivity(Activity activity, int index) {
        Intent intent = new Intent(activity, OrderActivity.class);
        // Read back in initData to choose the first tab shown.
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.viewpage);
        setText((TextView) findViewById(R.id.title_tv), "我的订单");
    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        // Tab index -> orderStatus posted by the tab ("" = all). The statuses are those of
        // OrderDetailsActivity: 1 待付款, 2 待发货, 3 待收货, 4 待评价, 6 交易取消, 7 售后.
        String[] status = {"", "1", "2", "3", "4", "6", "7"};
        // Must line up one to one with status: the loop runs over status.length and reads
        // names[i], so names needs at least as many entries.
        String[] names = {"全部", "待付款", "待发货", "待收货", "待评价", "已关闭", "售后"};
        // Seven passes: tab 0 posts an empty status, tab 1 posts "1" as 待付款, and so on.
        for (int i = 0; i < status.length; i++) {
            titls.add(names[i]);
            fragmentList.add(OrderItemFragment.newInstance(status[i]));
        }
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), fragmentList));
        // With seven pages and a limit of seven, every tab stays alive once made, so switching
        // back does not rebuild it.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Runs after the pager has its adapter and the lists are full, so the strip's count is
        // seven.
        initMagicIndicator2();
        // ViewPager keeps the index within range, so a value past the last tab shows the last tab.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    @Override
    public int getLayoutId() {
        return R.layout.collecteds_layout;
    }

    private void initMagicIndicator2() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The tabs share the strip's width equally instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The text colour blends from normal to selected as the pager scrolls.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titls.get(index));
                simplePagerTitleView.setTextSize(13);
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#E72027"));
                // A tap on a tab moves the pager to that tab.
                simplePagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // A 2dp underline below the selected tab, in the same red as its text.
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor("#E72027"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the strip following the pager's scrolling and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
