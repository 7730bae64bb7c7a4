/*
 * Shows a web page or an HTML string in a WebView under a title bar. Callers use startActivity,
 * which packs the content into the "URL" extra and the title into "title". initData reads both
 * back, sets the title, and chooses between loadUrl and loadDataWithBaseURL. initView must run
 * first so that webView is set. Both client fields only call through to WebView's defaults, and
 * the back arrow finishes the activity.
 */
package com.galleno.zjmall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galleno.zjmall.base.AbsActivity;

public class WebViewActivity extends AbsActivity {
    WebView webView;
    String url = "";
    @Override
    public void initView() {

        // The result is cast to WebView, so R.layout.webview_activity must hold a WebView with id
        // webview.
        webView = (WebView) findViewById(R.id.webview);
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(webChromeClient);
        WebSettings settings = webView.getSettings();
        // JavaScript runs in loaded content. setSupportZoom(false) stops zooming, and
        // setBuiltInZoomControls(false) hides the built-in controls.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        setText((TextView) findViewById(R.id.title_tv),"");
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());
    }

    /**
     * The extra keys must match the ones initData reads. url may be a network address or raw HTML,
     * and g becomes the title bar text.
     */
    public static void startActivity(Activity activity,String url,String g){
        Intent intent = new Intent(activity,WebViewActivity.class);
        intent.putExtra("URL",url);
        intent.putExtra("title",g);
        activity.startActivity(intent);
    }
    @Override
    public void initData() {
        // getStringExtra yields null when the extra is absent. URLUtil.isNetworkUrl(null) is
        // false, so that case takes the HTML branch below.
        url = getIntent().getStringExtra("URL");
        String title = getIntent().getStringExtra("title");
        setText((TextView) findViewById(R.id.title_tv),title);
        // A network address in the "URL" extra is fetched; any other string is rendered as HTML
        // content, passed unencoded so hash and percent characters stay intact.
        if (URLUtil.isNetworkUrl(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }

    }

    @Override
    public void setListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.webview_activity;
    }

    /**
     * Both overrides only call super, so title and progress updates get WebChromeClient's default
     * handling, and the page title never reaches the title bar.
     */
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

        // Returning super's result keeps link navigation inside this WebView. This overload exists
        // from API 21; older devices call the String overload, which is not overridden here.
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    };
}
