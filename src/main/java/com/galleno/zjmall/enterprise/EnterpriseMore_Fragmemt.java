/*
 * Renders the enterprise's HTML description on the second details tab. initView sets up a WebView
 * with JavaScript on and zoom off. loadData takes the commodityDetails string from the host's
 * detailsbean and loads it as inline HTML. The attached clients mostly pass their callbacks
 * through to the default behaviour, except that SSL errors cancel loading.
 */
package com.galleno.zjmall.enterprise;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galleno.zjmall.R;
import com.galleno.zjmall.base.BaseFragment;

public class EnterpriseMore_Fragmemt extends BaseFragment {
    WebView webView;

    public static EnterpriseMore_Fragmemt newInstance() {
        return new EnterpriseMore_Fragmemt();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.enterprisemore_fragmemt;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        webView = (WebView) view.findViewById(R.id.webview);
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(webChromeClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置WebView属性，能够执行Javascript脚本
        webSettings.setSupportZoom(false); //不支持缩放
        webSettings.setBuiltInZoomControls(false); //不显示webview缩放按钮
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void loadData(){
        // Relies on the host being EnterpriseDetailsActivity with detailsbean already set; this
        // holds because that activity adds this fragment only after its request succeeds with a
        // non-null bean.
        EnterpriseDetailsActivity enterpriseActivity = (EnterpriseDetailsActivity) getActivity();
        // A null base URL gives the markup no origin to resolve relative links against, so images
        // and links in the HTML need absolute URLs.
        webView.loadDataWithBaseURL(null, enterpriseActivity.detailsbean.commodityDetails, "text/html", "UTF-8", null);
    }

    WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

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
            // Cancelling refuses the connection, so any HTTPS resource in the HTML whose
            // certificate fails does not load.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };


}
