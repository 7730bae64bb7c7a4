// Stand-in for MagicIndicator's ViewPagerHelper (net.lucode.hackware.magicindicator): keeps an
// indicator in step with a ViewPager (page swipes and page changes move the selected title).
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The page shown now is the selected title from the start.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
