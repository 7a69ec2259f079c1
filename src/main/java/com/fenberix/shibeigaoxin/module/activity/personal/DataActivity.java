/*
 * Shows a remote chart page in a WebView with a progress bar and keeps link navigation inside the
 * view. Both the toolbar back arrow and the device back key step back through the page history
 * first and only then leave the screen.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import res.AppRes;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.module.base.BaseActivity;

public class DataActivity extends BaseActivity {
    public ProgressBar progressBar;
    public WebView webView;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("APP\u5927\u6570\u636e\u5206\u6790");
        setTitleBarDrawable(AppRes.ic_back);
        // Finishes the activity only when the WebView has no earlier page to return to.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webView = findViewTyped(ResourceIds.webview, WebView.class);
        progressBar = findViewById(ResourceIds.progressbar);
        webView = findViewById(ResourceIds.webview);
        webView.setVerticalScrollbarOverlay(true);
        // 设置WebView属性，能够执行Javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置支持访问文件
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //配置webview适应手机屏幕大小
        webView.getSettings().setUseWideViewPort(true);
        // An empty anonymous subclass is needed because ProgressChromeClient is declared abstract.
        webView.setWebChromeClient(new ProgressChromeClient() {
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Returning false makes the WebView load each clicked link itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //如果返回值为true，表示控制Webview打开方式；
                //相反返回值为false，则使用默认方式
                return false;
            }
        });
        webView.loadUrl("http://park.example:8080/cnp_hui/sharePages/allCharts.mobile.html");
        webView.setOnKeyListener(new View.OnKeyListener() {//监听手机的返回键，按了自己处理
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the key only on key down with history present; otherwise returns false
                // so the activity handles back and closes.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 创建监听内置浏览器加载进度调
     */
    public abstract class ProgressChromeClient extends WebChromeClient {
        /**
         * Hides the bar at 100 and shows it again when a later load reports less, so each new page
         * shows its own progress.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }
}
