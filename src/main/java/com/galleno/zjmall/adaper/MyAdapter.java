/*
 * Passes null titles, so getPageTitle of BaseFragmentStateAdapter returns null for every page.
 */
package com.galleno.zjmall.adaper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galleno.zjmall.base.BaseFragmentStateAdapter;

import java.util.List;

/**
 * Untitled pages from a list of fragments.
 */
public class MyAdapter extends BaseFragmentStateAdapter {
    public MyAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, null);
    }
}
