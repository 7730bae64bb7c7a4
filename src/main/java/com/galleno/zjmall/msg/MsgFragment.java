/*
 * Builds a two-tab message screen: a ViewPager holds a shop-service messages fragment and a
 * SysFragment, and a MagicIndicator tab strip sits above it. initView looks up the views and hides
 * the back arrow. loadData then fills the titls and fragmentList lists in the same order, installs
 * the pager adapter, and builds the indicator last. The indicator reads both lists by index, so
 * titles and fragments must stay aligned and be filled before initMagicIndicator2 runs.
 */
package com.galleno.zjmall.msg;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalnevo.biz.message.ui.ShopServiceMessagesFragment;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.MyAdapter;
import com.galleno.zjmall.base.BaseFragment;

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

public class MsgFragment extends BaseFragment {
    MagicIndicator magicIndicator;
    ViewPager viewPager;

    /**
     * Tab titles line up with fragmentList by index. getTitleView calls titls.get(index) for every
     * index below fragmentList.size(), so a fragment without a matching title would throw.
     */
    List<String> titls = new ArrayList<>();
    List<Fragment> fragmentList = new ArrayList<>();

    public static MsgFragment newInstance() {
        return new MsgFragment();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.msg_fragment;
    }

    @Override
    public void initView(final View view) {
        super.initView(view);
        // This is a top-level tab screen, so the shared title bar's back arrow is hidden.
        view.findViewById(R.id.left_arr_rl).setVisibility(View.GONE);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        viewPager = view.findViewById(R.id.viewpage);
        setText(view.findViewById(R.id.title_tv), "我的消息");
    }

    @Override
    public void initListener() {
        super.initListener();

    }

    @Override
    protected void loadData() {
        // Index 0 is the customer-service tab and index 1 the system tab. The order here sets both
        // the page order and the tab order.
        titls.add("客服消息");
        titls.add("系统消息");
        fragmentList.add(ShopServiceMessagesFragment.Companion.newInstance());
        fragmentList.add(SysFragment.newInstance());
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager(), fragmentList));
        // The offscreen limit equals the page count (2), so neither page's fragment view is torn
        // down while the other is shown.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        initMagicIndicator2();
    }


    private void initMagicIndicator2() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the titles evenly across the strip width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows the fragment list, so the number of tabs always matches the
                // number of pages.
                return fragmentList == null ? 0 : fragmentList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The color-transition title blends from the grey normal color to the red selected
                // color as the pager scrolls between pages.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titls.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#E72027"));
                // Tapping a title moves the pager. ViewPagerHelper.bind below carries pager
                // scrolls back to the indicator, so the two stay in sync in both directions.
                simplePagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The 2dp underline is converted to pixels for the screen density, e.g. 4px at a
                // density of 2.0.
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor("#E72027"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }
}
