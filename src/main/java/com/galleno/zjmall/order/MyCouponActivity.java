/*
 * Hosts three coupon tabs, each a MyCouponFragment built with state 1, 2 or 3, in a ViewPager with
 * a MagicIndicator tab strip. The title-bar label toggles a management mode that shows a bottom
 * bar with a select-all checkbox and a delete button. Turning it on also adds a 44dp bottom margin
 * to the current list and sets the public isEditor flag before redrawing the list. Selections live
 * in the current fragment adapter's seleteMap, keyed by userCouponId. Delete joins the keys and
 * hands them to the fragment, and switching pages calls rest() to clear the page being left.
 */
package com.galleno.zjmall.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.MyAdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.model.CouponListModel;
import com.galleno.zjmall.utils.DensityUtils;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;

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

public class MyCouponActivity extends AbsActivity {
    MagicIndicator magicIndicator;

    ViewPager viewPager;
    List<String> titls = new ArrayList<>();
    List<Fragment> fragmentList = new ArrayList<>();
    /**
     * This is the index of the last selected page. rest() uses it to find the fragment to reset,
     * so it must be updated only after rest() has run.
     */
    int oldpostion;
    /**
     * The flag is public and is flipped before every adapter redraw in the toggle and in rest().
     */
    public boolean isEditor = false;
    TextView management_tv, delete_tv;
    RelativeLayout management_rl;
    public CheckBox cart_check_box;

    public static void startactivity(Activity activity) {
        Intent intent = new Intent(activity, MyCouponActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.viewpage);
        setText((TextView) findViewById(R.id.title_tv), "我的优惠劵");

        management_rl = findViewById(R.id.management_rl);
        management_tv = findViewById(R.id.sub_tv);
        // The label text itself is the mode state: the toggle compares it to decide whether to
        // enter or leave management mode.
        management_tv.setVisibility(View.VISIBLE);
        management_tv.setText("管理");


        cart_check_box = findViewById(R.id.cart_check_box);

        delete_tv = findViewById(R.id.delete_tv);
    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());
        management_tv.setOnClickListener(v -> {
            // Management mode is only available on the third tab
            if (viewPager.getCurrentItem() != 2) return;
            // fragmentList holds only MyCouponFragment instances, added in initData and indexed
            // like the pager pages.
            MyCouponFragment myCouponFragment = (MyCouponFragment) fragmentList.get(viewPager.getCurrentItem());
            if ("管理".equals(getText(management_tv))) {
                management_tv.setText("完成");
                management_rl.setVisibility(View.VISIBLE);
                // The cast requires the fragment's RecyclerView to sit inside a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myCouponFragment.recyclerView.getLayoutParams();

                // The 44dp margin is set back to 0 both when leaving the mode and in rest().
                layoutParams.bottomMargin = DensityUtils.dip2px(MyCouponActivity.this, 44);
                isEditor = true;
                // This redraws every row after isEditor has changed.
                myCouponFragment.couponAdapter.notifyDataSetChanged();

            } else {
                management_tv.setText("管理");
                management_rl.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myCouponFragment.recyclerView.getLayoutParams();
                layoutParams.bottomMargin = DensityUtils.dip2px(MyCouponActivity.this, 0);
                isEditor = false;
                myCouponFragment.couponAdapter.notifyDataSetChanged();
            }
        });
        cart_check_box.setOnClickListener(v -> {
            // Select-all works on the adapter of the page currently shown. Checking puts every
            // coupon id into seleteMap as both key and value, so repeated ids collapse into one
            // entry. Unchecking clears the whole map.
            MyCouponFragment ShoppingCartFragment = (MyCouponFragment) fragmentList.get(viewPager.getCurrentItem());
            List<CouponListModel.CouponBean> data = ShoppingCartFragment.couponAdapter.getData();
            if (cart_check_box.isChecked()) {
                if (ObjectUtils.checkList(data)) {
                    for (CouponListModel.CouponBean obj : data) {

                        ShoppingCartFragment.couponAdapter.seleteMap.put(obj.userCouponId, obj.userCouponId);
                    }
                }
            } else {
                ShoppingCartFragment.couponAdapter.seleteMap.clear();
            }
            ShoppingCartFragment.couponAdapter.notifyDataSetChanged();

        });

        // The tracker is seeded with the page that is current when the listeners are attached, so
        // the first real page change resets that page.
        oldpostion = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int postion) {
                // The guard runs rest() only on an actual change, and rest() runs before the
                // update so it resets the page being left. For example, moving from index 2 to
                // index 0 clears index 2's selection and margin, then sets oldpostion to 0.
                if (oldpostion != postion) {
                    rest();
                    oldpostion = postion;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        delete_tv.setOnClickListener(v -> {
            MyCouponFragment ShoppingCartFragment = (MyCouponFragment) fragmentList.get(viewPager.getCurrentItem());
            // With nothing selected, the user gets a toast and no request is made.
            if (ShoppingCartFragment.couponAdapter.seleteMap == null || ShoppingCartFragment.couponAdapter.seleteMap.isEmpty()) {
                ToastUtils.showToast("请勾选优惠劵");
            } else {
                StringBuilder stringBuilder = new StringBuilder();

                // Join the selected ids with commas, dropping the trailing one
                for (Integer key : ShoppingCartFragment.couponAdapter.seleteMap.keySet()) {
                    stringBuilder.append(key);
                    stringBuilder.append(",");
                }
                // For keys 5 and 9 the builder holds "5,9," and the fragment receives "5,9", in
                // the map's key iteration order. The map is non-empty here, so the builder always
                // has at least one trailing comma to cut.
                ShoppingCartFragment.delete(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
            }
        });
    }

    /**
     * Resets the page at oldpostion rather than the visible page. Beyond page switches,
     * MyCouponFragment calls this after a successful delete. It clears that page's selection,
     * restores the label and hides the bar, removes the extra margin, and redraws the list.
     */
    public void rest() {
        MyCouponFragment myCouponFragment = (MyCouponFragment) fragmentList.get(oldpostion);
        myCouponFragment.couponAdapter.seleteMap.clear();
        management_tv.setText("管理");
        management_rl.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myCouponFragment.recyclerView.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dip2px(MyCouponActivity.this, 0);
        isEditor = false;
        myCouponFragment.couponAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        titls.add("未使用");
        titls.add("已使用");
        titls.add("已过期");
        for (int i = 0; i < titls.size(); i++) {
            // The tab at index i gets state i + 1, so the title order matches states 1, 2 and 3.
            fragmentList.add(MyCouponFragment.newInstance(i + 1));
        }
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), fragmentList));
        // A limit equal to the page count keeps every fragment alive. That way rest() and the
        // listeners can reach each fragment's recyclerView and couponAdapter even when its page is
        // off screen.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        initMagicIndicator2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mycoupon2_activity;
    }

    private void initMagicIndicator2() {

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the navigator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragmentList == null ? 0 : fragmentList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titls.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#E72027"));
                // Tapping a title moves the pager, and ViewPagerHelper.bind keeps the indicator in
                // step with swipes.
                simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor("#E72027"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }
}
