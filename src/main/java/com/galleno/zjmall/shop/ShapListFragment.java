/*
 * Builds the top-level shop pager: it fetches the top enterprise kinds and banners, adds a fixed
 * first mall tab backed by ShopFragment, then one PartsFragment tab per kind, and binds the titles
 * to both an EnhanceTabLayout and a MagicIndicator over one ViewPager. titls and fragmentList are
 * kept parallel, so index 0 is the mall page and index i greater than 0 belongs to kindList.get(i
 * - 1). Header buttons open the category screen, search (with the current tab position) and, for a
 * user accepted by ObjectUtils.checkUser, the gift bag.
 */
package com.galleno.zjmall.shop;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galleno.zjmall.R;
import com.galleno.zjmall.base.BaseFragment;
import com.galleno.zjmall.base.BaseFragmentStateAdapter;
import com.galleno.zjmall.gift.GiftBagActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.KindBannerBean;
import com.galleno.zjmall.model.KindListBean;
import com.galleno.zjmall.model.KindModel;
import com.galleno.zjmall.search.SearchActivity;
import com.galleno.zjmall.utils.DensityUtil;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.view.EnhanceTabLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

public class ShapListFragment extends BaseFragment {
    /**
     * Tab titles, parallel to fragmentList: position 0 is the fixed mall title.
     */
    List<String> titls = new ArrayList<>();
    public List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Passed to the search screen; within this file it is only read, so it stays 0 here.
     */
    public int tabLayoutPostion = 0;
    EnhanceTabLayout enhanceTabLayout;
    ViewPager viewPager;
    List<KindListBean> kindList;

    public static ShapListFragment newInstance() {
        ShapListFragment shapListFragment = new ShapListFragment();
        return shapListFragment;
    }


    @Override

    public void initView(View view) {

        super.initView(view);
        enhanceTabLayout = view.findViewById(R.id.enhance_tab_layout);
        viewPager = view.findViewById(R.id.viewpage);
    }

    @Override
    public void initListener() {
        super.initListener();
        // rootView comes from BaseFragment and is used here because these header views are not
        // kept in fields.
        rootView.findViewById(R.id.classify_tv).setOnClickListener((View v) -> {
            CategoryActivity.startActivity(getActivity());
        });
        rootView.findViewById(R.id.search_ll).setOnClickListener((View v) -> {

            SearchActivity.startActivity(getActivity(), tabLayoutPostion);
        });

        rootView.findViewById(R.id.gif_tv).setOnClickListener((View v) ->{
            // Opening the gift bag requires a user accepted by ObjectUtils.checkUser.
            if (!ObjectUtils.checkUser(getActivity()))
                return;
            GiftBagActivity.startActivity(getActivity());
        });

    }


    @Override
    protected void loadData() {
        getKind();
    }

    private void getKind() {

        OkgoNet.getInstance().post("https://www.mall.example/app/enterprise/find-top-enterprise.htm", new HoCallback<KindModel>() {

            @Override
            public void handleSuccess(String s, HoBaseResponse<KindModel> kindListModel) {
                KindModel.KindModelInfo data = kindListModel.data.data;
                // With no kinds, kindList becomes an empty list, and only the mall tab is built
                // below.
                if (!ObjectUtils.checkList(data.kindList)) {
                    kindList = new ArrayList<>();

                }
                // The mall title always comes first, before any kind titles.
                titls.add("商城");
                if (ObjectUtils.checkList(data.kindList)) {
                    kindList = new ArrayList<>();
                    kindList.addAll(data.kindList);
                    for (int i = 0; i < kindList.size(); i++) {
                        titls.add(kindList.get(i).kindName);
                    }

                }

                try {

                    String[] titlests = new String[titls.size()];
                    List<KindBannerBean> bannerList = data.bannerList;
                    // ShopFragment is added before the loop so that fragmentList positions line up
                    // with titls positions.
                    fragmentList.add(ShopFragment.newInstance(bannerList));
                    for (int i = 0; i < titls.size(); i++) {
                        titlests[i] = titls.get(i);
                        enhanceTabLayout.addTab(titls.get(i));
                        // For kinds [X, Y]: titls is [mall, X, Y] and fragmentList becomes
                        // [ShopFragment, PartsFragment(X), PartsFragment(Y)], each kind tab built
                        // with that kind's enterpriseKindId.
                        if (i > 0) {
                            fragmentList.add(PartsFragment.newInstance(kindList.get(i - 1).enterpriseKindId));
                        }

                    }
                    BaseFragmentStateAdapter pagerAdapter =
                            new BaseFragmentStateAdapter(getChildFragmentManager(), fragmentList, titlests);

                    viewPager.setAdapter(pagerAdapter);
                    // The limit equals the tab count, so every page stays alive once created
                    // instead of being rebuilt on swipe.
                    viewPager.setOffscreenPageLimit(titls.size());
                    initMagicIndicator();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = rootView.findViewById(R.id.tl_table);
        CommonNavigator navigator = new CommonNavigator(mActivity);
        // Up to four titles share the width evenly; with more, the titles keep their own widths
        // and the bar scrolls.
        if (titls.size() <= 4) {
            navigator.setAdjustMode(true);
        } else {
            navigator.setAdjustMode(false);
        }
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from fragmentList, which matches titls, so getTitleView can
                // index titls safely.
                return fragmentList == null ? 0 : fragmentList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                // The colour-transition title is wrapped in a badge view so a badge can be
                // attached to it.
                BadgePagerTitleView titleWediget = new BadgePagerTitleView(context);
                SimplePagerTitleView simpleTitleView = new ColorTransitionPagerTitleView(context);
                simpleTitleView.setNormalColor(context.getResources().getColor(R.color.e6));
                simpleTitleView.setSelectedColor(context.getResources().getColor(R.color.select));
                simpleTitleView.setText(titls.get(i));

                simpleTitleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager; the binding below moves the indicator
                        // back in step when the user swipes.
                        viewPager.setCurrentItem(i);

                    }
                });

                titleWediget.setInnerPagerTitleView(simpleTitleView);
                return titleWediget;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(context.getResources().getColor(R.color.select));
                // The underline is 2 dp high and 14 dp wide, converted to pixels for the current
                // screen density.
                indicator.setLineHeight(DensityUtil.dip2px(context, 2));
                indicator.setLineWidth(DensityUtil.dip2px(context, 14));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected int provideContentViewId() {

        return R.layout.shap_fragment;

    }

}
