/*
 * Builds the find tab. On load it posts a request for the occupation list. For each occupation it
 * creates one tab title and one FindItemFragment, puts them in the ViewPager, and binds a
 * MagicIndicator title strip to the pager. titls and fragmentList are filled in the same loop, so
 * index i in each refers to the same occupation, and the indicator adapter reads both by that
 * index. The pager and indicator are set up only after a successful response with a non-empty
 * list.
 */
package com.galleno.zjmall.find;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.base.BaseFragment;
import com.galleno.zjmall.base.BaseFragmentStateAdapter;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.JobClassModel;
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

public class FindFragment extends BaseFragment {
    EnhanceTabLayout enhanceTabLayout;
    ViewPager viewPager;
    /**
     * Tab titles in server order. Each successful load appends to this list, and this class never
     * clears it.
     */
    List<String> titls = new ArrayList<>();
    List<Fragment> fragmentList = new ArrayList<>();

    public static FindFragment newInstance() {
        return new FindFragment();
    }
    /**
     * Last occupation list from the server; the occupationId of entry i becomes the argument of
     * page i.
     */
    List<JobClassModel.DataBean> data;
    @Override
    public void initView(View view) {
        super.initView(view);
        // Hides the left arrow container of the title bar, since this page is a top-level tab.
        view.findViewById(R.id.left_arr_rl).setVisibility(View.GONE);
        TextView title = view.findViewById(R.id.title_tv);
        setText(title,"发现");
        enhanceTabLayout = view.findViewById(R.id.enhance_tab_layout);
        viewPager = view.findViewById(R.id.viewpage);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void loadData() {
        getOccupation();
    }

    /**
     * 获取职业列表
     */
    private void getOccupation() {
        // The error callback is empty, so a failed request leaves the pager with no adapter and no
        // tabs.
        OkgoNet.getInstance().post("http://www.mall.example/app/occupation/grid-occupation-data.htm", new HoCallback<JobClassModel>() {
            @Override
            public void onErrorResponse() {
            }

            @Override
            public void handleSuccess(String msg, HoBaseResponse<JobClassModel> response) {
                JobClassModel data1=response.data;
                 // Stored in a field so the loop below can look up occupationId by the same index
                 // as the title.
                 data=data1.data;
                if (ObjectUtils.checkList(data)) {
                    for (JobClassModel.DataBean list : data) {
                        titls.add(list.occupationName);
                    }
                    // Titles are copied into an array because the adapter is given a String[];
                    // with 3 occupations it holds titles 0 to 2, matching fragments 0 to 2.
                    String[] strings=new String[titls.size()];
                    for (int i = 0; i <titls.size() ; i++) {
                        strings[i]=titls.get(i);
                        // Each title also goes to enhanceTabLayout, which is filled separately
                        // from the MagicIndicator built later.
                        enhanceTabLayout.addTab(titls.get(i));
                        fragmentList.add(FindItemFragment.newInstance(data.get(i).occupationId));
                    }
                    BaseFragmentStateAdapter stateAdapter=new BaseFragmentStateAdapter(getChildFragmentManager(),fragmentList,strings);
                    viewPager.setAdapter(stateAdapter);
                    // The offscreen limit equals the page count, so once created every page is
                    // kept alive and swiping back does not rebuild it; with 5 tabs, all 5 are
                    // kept.
                    viewPager.setOffscreenPageLimit(titls.size());
                    initMagicIndicator();
                }

            }
        });
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(R.id.tl_table);
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        // Adjust mode spreads up to four titles evenly across the width; with five or more, the
        // strip scrolls instead.
        if (titls.size()<=4) {
            commonNavigator.setAdjustMode(true);
        } else {
            commonNavigator.setAdjustMode(false);
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows fragmentList, so it must stay the same length as titls, which
                // getTitleView reads by index.
                return fragmentList == null ? 0 : fragmentList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {

                // The colored title is wrapped in a BadgePagerTitleView, and the wrapper is what
                // the navigator receives.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.e6));
                // ColorTransitionPagerTitleView blends between the e6 and select colors as the
                // pager scrolls between pages.
                simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.select));
                simplePagerTitleView.setText(titls.get(i));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // i is final so this click handler can capture it and switch the pager to
                        // that page.
                        viewPager.setCurrentItem(i);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);


                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(context.getResources().getColor(R.color.select));
                // Line sizes are given in dp and converted to pixels for the current screen
                // density.
                indicator.setLineHeight(DensityUtil.dip2px(context, 2.0f));
                indicator.setLineWidth(DensityUtil.dip2px(context, 14f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the
        // highlight follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.find_fragment;
    }

}
