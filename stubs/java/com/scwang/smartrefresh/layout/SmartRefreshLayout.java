// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout; library not served by any registry):
// a vertical layout whose header child shows while a refresh runs. A downward drag at the top of the content
// (or autoRefresh) calls the refresh listener; an upward drag when the content can't scroll further (or
// autoLoadMore) calls the load-more listener, while load-more is enabled. finish* end the running one.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public RefreshHeader getRefreshHeader() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader) {
                return (RefreshHeader) getChildAt(i);
            }
        }
        return null;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof RefreshHeader)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    public boolean autoRefresh() {
        if (refreshing || onRefreshListener == null) {
            return false;
        }
        refreshing = true;
        showHeader(true);
        // The listener runs synchronously inside autoRefresh, and the header simply becomes
        // visible, without the library's pull-down animation.
        onRefreshListener.onRefresh(this);
        return true;
    }

    public boolean autoLoadMore() {
        if (loading || !enableLoadMore || onLoadMoreListener == null) {
            return false;
        }
        loading = true;
        onLoadMoreListener.onLoadMore(this);
        return true;
    }

    private void showHeader(boolean show) {
        RefreshHeader header = getRefreshHeader();
        if (header instanceof View) {
            ((View) header).setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        // The header disappears at once, where the library animates it away.
        showHeader(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null) {
            float dy = ev.getY() - downY;
            int slop = (int) (24 * getResources().getDisplayMetrics().density);
            if (dy > slop && !content.canScrollVertically(-1)) {
                // The refresh starts as soon as the drag passes 24 dp, while the finger is still
                // moving. In the library it starts only when a pull past the header's trigger
                // height is released.
                autoRefresh();
                return true;
            }
            if (dy < -slop && !content.canScrollVertically(1)) {
                // Load-more starts only from an upward drag like this one. The library by default
                // also starts it when the content scrolls to its end.
                autoLoadMore();
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
