/*
 * Shows the loan policy page in a WebView. onCreate hides the progress bar, sets up the WebView,
 * then requests the policy from the API with an empty parameter map. The returned policy HTML is
 * wrapped in a page whose CSS caps image, table and video width, and is loaded into the WebView.
 * The refresh indicator starts in onStart and stops on a result, on completion or on error.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.net.ProgressSubscriber;
import res.id;
import res.layout;
import res.mipmap;

import com.fenberix.shibeigaoxin.bean.PolicyInfo;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;

import java.util.LinkedHashMap;

public class LoanZCActivity extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return layout.loan_policy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("优惠政策");
        setTitleBarDrawable(mipmap.title_loan);

        progressBar = findViewTyped(id.progress_bar, ProgressBar.class);
        progressBar.setVisibility(View.GONE);

        initWebView();
        loadPolicy();
    }

    private void initWebView() {
        webView = findViewTyped(id.web_view, WebView.class);
        webView.setVerticalScrollbarOverlay(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSavePassword(false);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://")
                        || (url.startsWith("file:///") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)))
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    @SuppressWarnings("unchecked")
    public final void loadPolicy() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        subscribe(ApiClient.getApi(params).loanPolicyInfo(params)
                .map(new ActivityResultFunc()), new ProgressSubscriber<PolicyInfo>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(PolicyInfo policyInfo) {
                super.onNext(policyInfo);
                stopRefreshing();
                // A null result gives an empty body, so the WebView still gets a valid, empty
                // page.
                String content = policyInfo != null
                        ? policyInfo.getPolicyInfo()
                        : "";
                // The max-width:100% rules use !important to override inline widths in the server
                // content, so wide images, tables and videos scale down to the WebView width.
                String responseData = "<html>\n"
                        + "<head><style type=\"text/css\">\n"
                        + "img {max-width:100% !important;height:auto !important}\n"
                        + "table {max-width:100% !important;height:auto !important}\n"
                        + "video {max-width:100% !important;height:auto !important}\n"
                        + "</style></head>\n"
                        + "<body>\n"
                        + content + "\n"
                        + "</body>\n"
                        + "</html>\n";
                // With a null base URL, relative links in the content resolve against about:blank.
                webView.loadDataWithBaseURL(null, responseData, "text/html", "utf-8", null);
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
            }
        });
    }
}
