/*
 * Hosts two collection tabs, each a MyCollectionFragment in a ViewPager, with a MagicIndicator tab
 * strip bound to the pager, and runs a manage mode from the title bar's sub button. initView
 * registers for EventBus and wires the delete button. initData builds the titles and fragments in
 * matching order, then builds the indicator. setListener toggles manage mode. Every action goes to
 * the fragment under the pager's current item through getFragment, so check-box, select-all and
 * delete state lives in that fragment's adapter, while EventBus messages keep the select-all box
 * in step with selections made inside the list.
 */
package com.galleno.zjmall.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.MyAdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.entity.EventBusModel;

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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectionActivity extends AbsActivity {
    CheckBox checkall_view;
    RelativeLayout delete_rl;
    MagicIndicator magicIndicator;
    public TextView sub_tv;
    ViewPager viewPager;
    /**
     * Tab titles, index-matched with fragmentList: entry i labels page i, so both lists must be
     * filled in the same order.
     */
    List<String> titls = new ArrayList<>();
    /**
     * Pages of the pager; getFragment casts every entry to MyCollectionFragment, so no other
     * fragment type may be added here.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.collecteds_layout;
    }

    /**
     * 跳转页
     *
     * @param activity 当前Context
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MyCollectionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        // Paired with unregisterEventBus in onDestroy; without this call onEventBus never receives
        // the select-all messages.
        registerEventBus(this);
        checkall_view = findViewById(R.id.checkall_view);
        delete_rl = findViewById(R.id.delete_rl);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.viewpage);
        TextView tv = (TextView) findViewById(R.id.title_tv);
        setText(tv, "我的收藏");
        sub_tv = (TextView) findViewById(R.id.sub_tv);
        sub_tv.setVisibility(View.VISIBLE);
        // The manage label set here is the text the sub button's click handler compares against to
        // choose which mode to enter, so the two strings must stay identical.
        sub_tv.setText("管理");
        // Delete acts only on the page currently showing; the fragment itself checks that
        // something is selected before sending anything.
        findViewById(R.id.delete_tv).setOnClickListener(v -> {
            getFragment().deletect();
        });
    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> MyCollectionActivity.this.finish());
        // Mode is chosen by the current label text: the manage label enters select mode, showing
        // check boxes and the delete bar and swapping the label to the done text. Any other label
        // leaves it.
        sub_tv.setOnClickListener(v -> {
            String string = getText(sub_tv);
            if ("管理".equals(string)) {
                getFragment().showCheckbox(true);
                setText(sub_tv, "完成");
                delete_rl.setVisibility(View.VISIBLE);

            } else {
                // Leaving needs both calls: hiding the boxes alone would keep the old selection in
                // the adapter, and a later delete would still send it. Unchecking select-all makes
                // the next entry start from an empty state.
                getFragment().showCheckbox(false);
                getFragment().checkall(false);
                setText(sub_tv, "管理");
                delete_rl.setVisibility(View.GONE);
                checkall_view.setChecked(false);
            }
        });
        // isChecked is read inside the click handler, after the CheckBox has already flipped, so
        // the fragment receives the new state.
        checkall_view.setOnClickListener(v -> {
            getFragment().checkall(checkall_view.isChecked());
        });
    }

    /**
     * Relies on fragmentList index equalling the pager position: item 0 is the first tab's
     * fragment, item 1 the second's.
     */
    MyCollectionFragment getFragment() {
        int currentItem = viewPager.getCurrentItem();
        MyCollectionFragment fragment = (MyCollectionFragment) fragmentList.get(currentItem);
        return fragment;
    }


    @Override
    public void initData() {
        titls.add("商品");
        titls.add("商家");
        // Argument 1 pairs with the first title and 3 with the second; the fragment uses the same
        // numbers to choose what it loads and deletes.
        fragmentList.add(MyCollectionFragment.newInstance(1));
        fragmentList.add(MyCollectionFragment.newInstance(3));
        MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(myAdapter);
        // A limit equal to the page count (2) keeps both fragments alive, so switching tabs
        // neither destroys a page with its selection nor reloads its data.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        initMagicIndicator2();

    }

    /**
     * Adjust mode spreads the titles across the full width. Each title fades between grey and red
     * as the pager scrolls, and tapping a title jumps the pager to that index.
     */
    private void initMagicIndicator2() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Tab count follows fragmentList, so titls must hold at least as many entries for
                // getTitleView's titls.get(i) to succeed.
                return fragmentList == null ? 0 : fragmentList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titls.get(i));
                colorTransitionPagerTitleView.setTextSize(15);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#666666"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#E72027"));
                // i is final so the lambda captures the index of the tab it was built for.
                colorTransitionPagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(i));
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The underline height is given in dp and converted to pixels for the current
                // screen density.
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                linePagerIndicator.setColors(Color.parseColor("#E72027"));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection events to the indicator, so the underline
        // and title colours follow swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no further event reaches this activity while its
        // views are being torn down.
        unregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because it touches a view. Flag 17 checks the select-all box,
     * 18 unchecks it, and other flags are ignored. setChecked does not fire the box's click
     * listener, so the fragment's selection is not rewritten.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusModel msg) {
        if (msg.flag == 17) {
            checkall_view.setChecked(true);
        } else if (msg.flag == 18) {
            checkall_view.setChecked(false);
        }
    }
}
