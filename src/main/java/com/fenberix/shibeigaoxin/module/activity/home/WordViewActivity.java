/*
 * Loads the URL passed in the intent into a `WebView` and titles the toolbar from the "title"
 * extra. JavaScript and file access are enabled, and link clicks stay inside the view.
 * `ProgressChromeClient`, created through `ChromeClient`, drives the progress bar from the page
 * load progress.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.module.base.BaseActivity;

/**
 * 单纯的显示网页
 */
public class WordViewActivity extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public String pageTitle;
    public String url = "";

    @Override
    public int getLayoutId() {

        return LayoutIds.activity_wordview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the empty default with the extra, which is null if the caller passed no "url".
        url = getIntent().getStringExtra("url");
        Log.d("WordView", "mail_url=" + url);
        pageTitle = getIntent().getStringExtra("title");
        initToolbarTitle(pageTitle);
        setTitleBarDrawable(DrawableIds.title_word_view);

        progressBar = (ProgressBar) findViewById(ResourceIds.pb_web);
        webView = (WebView) findViewById(ResourceIds.web_view);
        webView.setVerticalScrollbarOverlay(true); // 指定的垂直滚动条有叠加样式
        // 启用支持javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        // `ProgressChromeClient` is abstract, so its concrete subclass is used and is tied to this
        // activity's progress bar.
        webView.setWebChromeClient(new ChromeClient(this));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this `WebView` load followed links itself instead of
                // passing them to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });
        // Called after both clients are set, so progress from the first load already reaches the
        // bar.
        webView.loadUrl(url);
    }

    /**
     * A non-static inner class, so it can use the outer activity's `progressBar`, and it must be
     * created with an activity instance.
     */
    public abstract class ProgressChromeClient extends WebChromeClient {
        // 设置网页加载的进度条
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Below that it is shown again if hidden and set to the
            // value, e.g. 40 shows the bar at 40.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }
}
