/*
 * Pages are served by position from the given list, so the list's order is the page order and its
 * size is the page count.
 */
package com.galleno.zjmall.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages from a list of fragments, titled from titles (may be null).
 */
public class BaseFragmentStateAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;
    private final String[] titles;

    public BaseFragmentStateAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null rather than throwing when titles is null or shorter than the list: with 2
        // titles, position 2 gets null.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
