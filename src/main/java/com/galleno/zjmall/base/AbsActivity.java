/*
 * Base class for the app's activities. onCreate runs a fixed template: setNoTitle,
 * setContentView(getLayoutId()), then initView, initData and setListener. After those hooks it
 * replaces the StrictMode VM policy, builds a loading dialog and adds the activity to AppManager.
 * Subclasses use show/dismiss for that dialog, initOnRefresh to wire a SwipeRefreshLayout and a
 * vertical RecyclerView by fixed ids, and EventBus helpers that register only once.
 * dispatchTouchEvent hides the soft keyboard when a press lands outside the focused EditText.
 */
package com.galleno.zjmall.base;

import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.utils.AppManager;
import com.galleno.zjmall.view.barlibrary.ImmersionBar;
import com.galleno.zjmall.view.nicedialog.BaseNiceDialog;
import com.galleno.zjmall.view.nicedialog.NiceDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class AbsActivity extends AppCompatActivity {
    /**
     * Set only by initImmersionBar, which this class itself never calls, so it stays null unless a
     * subclass does.
     */
    protected ImmersionBar mImmersionBar;
    /**
     * The loading dialog is created in onCreate only after the setup hooks have run.
     */
    public BaseNiceDialog baseNiceDialog;
    /**
     * Filled in by initOnRefresh and null until a subclass calls it.
     */
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置无标题
        setNoTitle();
        //绑定布局
        setContentView(getLayoutId());

        // These hooks run after setContentView, so findViewById in initView sees the inflated
        // layout. baseNiceDialog is still null while they run, so they must not call show or
        // show(boolean).
        initView();
        initData();
        setListener();
        // Installs a policy built from a fresh builder. This replaces the process-wide StrictMode
        // VM policy each time any subclass is created.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();


        // The null check keeps any dialog already assigned to the public field instead of
        // rebuilding it.
        if(baseNiceDialog==null) {
            baseNiceDialog = NiceDialog.init()
                    .setLayoutId(R.layout.loading_layout)
                    .setWidth(100)
                    .setHeight(100)
                    .setDimAmount(0.00f);
        }
        // The activity is added to AppManager last, once all setup has finished. removeAll later
        // works through AppManager's shared list.
        AppManager.addActivity(this);

    }
    /**
     * 退出App中所有activity
     */
    protected void removeAll() {
        AppManager.getAppManager().removedAlllActivity();
    }
    /**
     * 设置不带标题
     */
    public void setNoTitle() {

    }

    /**
     * 绑定布局
     *
     * @return 布局id
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 设置监听
     */
    public abstract void setListener();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because mImmersionBar exists only after initImmersionBar has run.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }
    private boolean isEventBusRegisted(Object subscribe) {
        return EventBus.getDefault().isRegistered(subscribe);
    }

    /**
     * 注册EventBus
     */
    public void registerEventBus(Object subscribe) {
        // Checking first makes repeated calls harmless, since EventBus throws if the same
        // subscriber is registered twice.
        if (!isEventBusRegisted(subscribe)) {
            EventBus.getDefault().register(subscribe);
        }
    }

    /**
     * 解除注册
     */
    public void unregisterEventBus(Object subscribe) {
        // Likewise skips unregistering an object that was never registered.
        if (isEventBusRegisted(subscribe)) {
            EventBus.getDefault().unregister(subscribe);
        }
    }
    public void initOnRefresh() {
        // The layout must contain views with the ids swipeRefreshLayout and recycleview. If either
        // is missing, findViewById returns null and the next call on it throws.
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
        // 设置下拉进度的背景颜色，默认就是白色的
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉进度的主题颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.cheng);
        recyclerView = (RecyclerView) this.findViewById(R.id.recycleview);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }
    public String getText(TextView tv) {
        return tv.getText().toString();
    }
    public void setText(TextView tv, String str) {
        tv.setText(str);
    }
    /**
     * 弹出提示窗
     */
    public void show() {
        // Unlike show(boolean), this leaves the dialog's outside-cancel setting as it was last
        // set.
        baseNiceDialog.show(getSupportFragmentManager());
    }

    public void show(boolean cancel) {
        baseNiceDialog.setOutCancel(cancel);
        baseNiceDialog.show(getSupportFragmentManager());
    }

    /**
     * 隐藏弹出窗
     */
    public void dismiss() {
        // Checks visibility first, so dismiss is skipped when the dialog is not showing.
        if(baseNiceDialog!=null) {
            if (baseNiceDialog.isVisible()) {
                baseNiceDialog.dismiss();
            }
        }
    }


    //键盘隐藏

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN triggers the keyboard check. The event is still dispatched normally
        // afterwards, so the touched view receives it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Other actions go to the window's view hierarchy first, and onTouchEvent sees them only
        // when no view consumed them. This matches the default Activity dispatch order.
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch falls outside its window rectangle.
     * For example, an EditText at (20,100) of size 200x50 spans x 20–220 and y 100–150. A touch at
     * (30,200) returns true and one at (30,120) returns false. A touch exactly on an edge, such as
     * x=20, counts as outside because the comparisons are strict.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 当前点击位置为现在EditText的位置
                return false;
            } else {
                return true;
            }
        }
        // When nothing is focused, or the focused view is not an EditText, the keyboard is never
        // hidden.
        return false;
    }

}
