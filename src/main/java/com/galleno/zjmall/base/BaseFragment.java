/*
 * Base class for lazily loaded fragments. onCreateView inflates provideContentViewId once, runs
 * initView, initData and initListener, then builds a loading dialog. Later calls detach the cached
 * root from its old parent and return it unchanged. LazyLoadFragment's first-visible hook calls
 * loadData, so loading waits until the page is first shown. It also offers loading-dialog,
 * pull-to-refresh and EventBus helpers like AbsActivity's.
 */
package com.galleno.zjmall.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.view.nicedialog.BaseNiceDialog;
import com.galleno.zjmall.view.nicedialog.NiceDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends LazyLoadFragment{
    /**
     * Cached across onCreateView calls and cleared only in onDestroy, so the view and its state
     * survive view recreation.
     */
    public View rootView;
    /**
     * Set in onAttach, and the cast there requires an Activity host.
     */
    protected Activity mActivity;
    private BaseNiceDialog baseNiceDialog;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    protected abstract int provideContentViewId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The setup hooks run only on the first inflation. A recreated view reuses the old root
        // without running them again.
        if(rootView == null) {
            rootView = inflater.inflate(provideContentViewId(), container, false);
            initView(rootView);
            initData();
            initListener();
            // The dialog is built after the three hooks, so it is still null while they run. show
            // and dismiss check for null here.
            if(baseNiceDialog==null){
                baseNiceDialog = NiceDialog.init()
                        .setLayoutId(R.layout.loading_layout)
                        .setWidth(100)
                        .setHeight(100)
                        .setDimAmount(0.00f);
            }

        } else {
            // 复用已有的根布局时先从旧父布局中移除
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view can have only one parent, and adding a root that is still attached to its old
            // container throws.
            if(parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public View getStateViewRoot() {
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }
    public void show() {
        if(baseNiceDialog!=null){
            // The no-argument form always blocks cancelling by an outside touch, unlike
            // AbsActivity.show(), which leaves that setting as it was.
            baseNiceDialog.setOutCancel(false);
            baseNiceDialog.show(getFragmentManager());

        }
    }

    public void show(boolean cancel) {
        if(baseNiceDialog!=null){
            baseNiceDialog.setOutCancel(cancel);
            baseNiceDialog.show(getFragmentManager());
        }

    }

    /**
     * 隐藏弹出窗
     */
    public void dismiss() {
        // Unlike AbsActivity.dismiss, this does not check whether the dialog is visible first.
        if(baseNiceDialog!=null){
            baseNiceDialog.dismiss();
        }

    }
    public void initData() {

    }

    public void initListener() {}

    public void initOnRefresh() {
        // Returns quietly if called before onCreateView has produced a root. Otherwise the layout
        // must contain swipeRefreshLayout and recycleview.
        if (rootView == null) {
            return;
        }
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // 设置下拉进度的背景颜色，默认就是白色的
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉进度的主题颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.cheng);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Runs once, on first visibility, not when the view is created.
        loadData();
    }
    protected abstract void loadData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the root here makes the next onCreateView inflate afresh and run the setup
        // hooks again.
        rootView = null;
    }
    public void initView(View rootView) {

    }

    public boolean isEventBusRegisted(Object subscribe) {
        return EventBus.getDefault().isRegistered(subscribe);
    }

    /**
     * 注册EventBus
     */
    public void registerEventBus(Object subscribe) {
        // Registers only when not already registered, since EventBus throws on a duplicate
        // registration.
        if (!isEventBusRegisted(subscribe)) {
            EventBus.getDefault().register(subscribe);
        }
    }

    /**
     * 解除注册
     */
    public void unregisterEventBus(Object subscribe) {
        if (isEventBusRegisted(subscribe)) {
            EventBus.getDefault().unregister(subscribe);
        }
    }

    public String getText(TextView tv) {
        return tv.getText().toString();
    }
    public void setText(TextView tv, String str) {
        tv.setText(str);
    }
}
