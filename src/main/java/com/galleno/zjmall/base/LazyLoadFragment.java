package com.galleno.zjmall.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment that reports when it becomes visible to the user: in a ViewPager through
 * setUserVisibleHint, elsewhere through onHiddenChanged. Calls arrive only once the view exists.
 */
public abstract class LazyLoadFragment extends Fragment {
    private boolean viewCreated;
    private boolean firstVisible = true;
    private boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            dispatchVisible(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (viewCreated) {
            dispatchVisible(!hidden && getUserVisibleHint());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        visible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstVisible = true;
    }

    private void dispatchVisible(boolean isVisible) {
        if (visible == isVisible) {
            return;
        }
        visible = isVisible;
        if (isVisible && firstVisible) {
            firstVisible = false;
            onFragmentFirstVisible();
        }
        onFragmentVisibleChange(isVisible);
    }

    /**
     * The first time the fragment is visible with its view created.
     */
    protected void onFragmentFirstVisible() {
    }

    /**
     * Every change of visibility.
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
