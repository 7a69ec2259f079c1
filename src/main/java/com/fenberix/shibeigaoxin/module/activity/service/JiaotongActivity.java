/*
 * Shows an HTML page bundled in the app's assets in a WebView with JavaScript enabled, while a
 * progress bar tracks page loading. The bar is driven by ProgressChromeClient, an inner class that
 * reads this activity's progressBar field and is created through ConcreteProgressChromeClient. The
 * WebViewClient keeps every followed link inside this WebView.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.module.base.BaseActivity;

public class JiaotongActivity extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_jiao_tong;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("周边交通");
        setTitleBarDrawable(DrawableIds.TitleBarBack);

        webView = findViewTyped(ResourceIds.webView, WebView.class);
        progressBar = (ProgressBar) findViewById(ResourceIds.progressBar);
        webView = (WebView) findViewById(ResourceIds.webView);
        webView.setVerticalScrollbarOverlay(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebChromeClient(new ConcreteProgressChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Returning false lets the WebView load each URL the page navigates to itself, instead
            // of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        String url = "file:///android_asset/jiaotong/jt.html";
        webView.loadUrl(url);
    }

    /**
     * As an inner class it needs an enclosing activity instance. progressBar must be assigned
     * before the first progress callback; onCreate ensures this by setting it before loadUrl.
     */
    public abstract class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value makes it visible again if it was hidden
            // and sets its progress, so a new page load brings the bar back.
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
