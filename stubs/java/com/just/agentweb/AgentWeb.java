// Stand-in for AgentWeb (com.just.agentweb): puts a WebView, with a thin progress bar along its
// top, into the given parent; passes page and progress events on to the caller's WebViewClient and
// WebChromeClient, keeps links with schemes a WebView cannot open from loading
// (interceptUnkownUrl), and loads the url given to go().
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.Arrays;
import java.util.List;

public class AgentWeb {
    private static final List<String> WEB_SCHEMES = Arrays.asList("http", "https", "file", "about", "data", "javascript");

    private final WebView mWebView;
    private final ProgressBar mIndicator;
    private final IAgentWebSettings mSettings;

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    private AgentWeb(AgentBuilder builder) {
        Activity activity = builder.activity;
        FrameLayout frame = new FrameLayout(activity);
        mWebView = new WebView(activity);
        frame.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.defaultIndicator) {
            mIndicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            mIndicator.setMax(100);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density + 0.5f);
            frame.addView(mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            mIndicator = null;
        }
        mWebView.setWebViewClient(new ClientBridge(builder.webViewClient, builder.interceptUnknownUrl));
        mWebView.setWebChromeClient(new ChromeBridge(builder.webChromeClient));
        builder.parent.addView(frame, builder.index, builder.layoutParams);
        // Hands out the WebView's own settings untouched. This stub applies none of the defaults,
        // such as enabled JavaScript, that AgentWeb's settings object puts on the WebView.
        mSettings = new IAgentWebSettings() {
            @Override
            public WebSettings getWebSettings() {
                return mWebView.getSettings();
            }
        };
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    public IAgentWebSettings getAgentWebSettings() {
        return mSettings;
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private int index;
        private ViewGroup.LayoutParams layoutParams;
        private boolean defaultIndicator;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private boolean interceptUnknownUrl;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = lp;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            defaultIndicator = true;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }

    /**
     * Only progress and title reach the caller's WebChromeClient here. AgentWeb passes every
     * WebChromeClient callback on, so other callbacks set on the caller's client, such as file
     * choosers or JavaScript dialogs, are never called.
     */
    private class ChromeBridge extends WebChromeClient {
        private final WebChromeClient delegate;

        ChromeBridge(WebChromeClient delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mIndicator != null) {
                mIndicator.setProgress(newProgress);
                mIndicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
            if (delegate != null) {
                delegate.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (delegate != null) {
                delegate.onReceivedTitle(view, title);
            }
        }
    }

    /**
     * Only URL overriding, page start and finish, and SSL errors reach the caller's WebViewClient
     * here. AgentWeb passes the other WebViewClient callbacks on as well.
     */
    private static class ClientBridge extends WebViewClient {
        private final WebViewClient delegate;
        private final boolean interceptUnknownUrl;

        ClientBridge(WebViewClient delegate, boolean interceptUnknownUrl) {
            this.delegate = delegate != null ? delegate : new WebViewClient();
            this.interceptUnknownUrl = interceptUnknownUrl;
        }

        private boolean intercepted(Uri uri) {
            String scheme = uri.getScheme();
            return interceptUnknownUrl && (scheme == null || !WEB_SCHEMES.contains(scheme.toLowerCase()));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return delegate.shouldOverrideUrlLoading(view, request) || intercepted(request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return delegate.shouldOverrideUrlLoading(view, url) || intercepted(Uri.parse(url));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            delegate.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            delegate.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            delegate.onReceivedSslError(view, handler, error);
        }
    }
}
