/*
 * Shows one web page inside an AgentWeb view, with a title bar whose back arrow closes the screen.
 * Callers start it through startActivity, which stores the URL and title as extras. initData reads
 * those extras, sets the title text and calls initWebView, which builds the AgentWeb inside
 * mContainer, loads the URL and then adjusts the WebSettings. initWebView needs mContainer, which
 * initView assigns, so initView has to have run first.
 */
package com.galleno.zjmall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.galleno.zjmall.base.AbsActivity;

public class AgentWebActivity extends AbsActivity {

    /**
     * Both start empty, but initData replaces them with getStringExtra, which gives null when the
     * extra was not put.
     */
    String url = "", title = "";
    LinearLayout mContainer;
    AgentWeb mAgentWeb;

    @Override
    public void initView() {
        mContainer = findViewById(R.id.mContainer);
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> AgentWebActivity.this.finish());
    }

    /**
     * The keys "URL" and "title" must match the ones initData reads, or the page and title come
     * through as null.
     */
    public static void startActivity(Activity activity,String url,String title){
        Intent intent = new Intent(activity,AgentWebActivity.class);
        intent.putExtra("URL",url);
        intent.putExtra("title",title);
        activity.startActivity(intent);
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra("URL");
        title = getIntent().getStringExtra("title");
        setText(findViewById(R.id.title_tv), title);
        initWebView();
    }

    private void initWebView() {
        // The builder adds the web view to mContainer at child index 0 with -1 by -1
        // (MATCH_PARENT) layout params, shows the default progress bar, installs the two clients
        // below, and loads url through go().
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mContainer, 0, new LinearLayout.LayoutParams(-1, -1))//传入 0 时自适应高度
                .useDefaultIndicator()//使用默认进度条
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(mWebViewClient)
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(url);

        /** setLoadWithOverviewMode
         * 先通过getSettings来获取一个WebSettings对象，WebSettings中
         * 1、setUseWideViewPort方法设置webview推荐使用的窗口，
         * 使用html的viewport标签或者在内容宽度超过显示宽度时
         * 让内容居中显示（前提是要设置为true）。
         * 2、setLoadWithOverviewMode方法是设置webview是否使用预览模式加载界面
         * */
        mAgentWeb.getAgentWebSettings().getWebSettings().setLoadWithOverviewMode(true);
        // With a wide viewport and overview mode together, the page is laid out at its viewport
        // width and then zoomed out to fit the screen.
        mAgentWeb.getAgentWebSettings().getWebSettings().setUseWideViewPort(true);
        // Pinch zoom is on, and the next line hides the on-screen zoom buttons, so zooming is by
        // gesture only.
        mAgentWeb.getAgentWebSettings().getWebSettings().setBuiltInZoomControls(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setDisplayZoomControls(false);
        mAgentWeb.getAgentWebSettings().getWebSettings().setJavaScriptEnabled(true);
    }


    /**
     * Each override only calls super, so title and progress behave as WebView's defaults; these
     * are the hooks for adding handling.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {//监听网页加载进度
            super.onProgressChanged(view, newProgress);
        }

    };

    /**
     * Installed through setWebViewClient above; every override here calls super, so loading, URL
     * routing and SSL handling keep WebView's default behaviour.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // WebView's default handling of a certificate error cancels the load.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


    };

    @Override
    public int getLayoutId() {
        // This layout must contain mContainer, left_arr_rl and title_tv, which are looked up by
        // id.
        return R.layout.web_activity;
    }

    @Override
    public void setListener() {

    }
}
