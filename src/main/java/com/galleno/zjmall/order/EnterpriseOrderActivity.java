/*
 * Shows a two-tab order screen. Each tab is an EnterpriseOrderFragment created with a state
 * argument, 1 for the first tab and 2 for the second, shown in a ViewPager under a MagicIndicator
 * tab strip. initView finds the views and setListener wires the back arrow to finish. initData
 * fills the titls and fragmentList lists in the same order, installs the pager adapter, then
 * builds the indicator, which reads both lists. The static startActivity launches the screen
 * without extras.
 */
package com.galleno.zjmall.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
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

public class EnterpriseOrderActivity extends AbsActivity {
    MagicIndicator magicIndicator;
    ViewPager viewPager;

    public static void startActivity(Activity activity){
        activity.startActivity(new Intent(activity,EnterpriseOrderActivity.class));
    }
    /**
     * Titles line up with fragmentList by index. getTitleView calls titls.get(index) for each
     * index below fragmentList.size(), so the two lists must grow together.
     */
    List<String> titls = new ArrayList<>();
    List<Fragment> fragmentList = new ArrayList<>();
    @Override
    public void initView() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        setText(findViewById(R.id.title_tv),"订单");
    }

    @Override
    public void setListener() {

        findViewById(R.id.left_arr_rl).setOnClickListener(view -> finish());
    }

    @Override
    public void initData() {
        titls.add("使用中");
        titls.add("已过期");
        // The argument becomes userEnterpriseState in the fragment's request, so tab 0 asks for
        // state 1 and tab 1 for state 2.
        fragmentList.add(EnterpriseOrderFragment.newInstance(1));
        fragmentList.add(EnterpriseOrderFragment.newInstance(2));
        // The activity's support fragment manager is used because the pages live directly in this
        // activity.
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(),fragmentList));
        // A limit of 2 equals the page count, so both fragments stay attached and keep their
        // loaded lists while the user switches tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        initMagicIndicator2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.collecteds_layout;
    }
    private void initMagicIndicator2() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode splits the strip width evenly between the two titles.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragmentList == null?0:fragmentList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titls.get(index));
                simplePagerTitleView.setTextSize(15);
                // ColorTransitionPagerTitleView blends between this grey and the red below as the
                // page offset changes.
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#E72027"));
                simplePagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator line is 2dp, converted to pixels for the screen density.
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor("#E72027"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // bind forwards pager scroll and selection events to the indicator. Title clicks go the
        // other way through setCurrentItem.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }
}
