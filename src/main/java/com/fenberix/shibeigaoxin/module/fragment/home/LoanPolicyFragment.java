/*
 * Renders the loan module's extended introduction HTML from the "loan" argument in a WebView. The
 * HTML is wrapped in a page whose styles shrink wide images, tables and videos to the screen
 * width. Downloads started inside the page are handed to another app through ACTION_VIEW.
 */
package com.fenberix.shibeigaoxin.module.fragment.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.Loan;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;

/**
 * 贷款政策
 */
public class LoanPolicyFragment extends BaseFragment {
    public WebView webView;
    public Loan loan;

    public View rootView;

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(ResourceIds2.fragment_loan_policy, null);
        Bundle arguments = getArguments();
        loan = new Loan();
        if (arguments != null) {
            // The bundle value replaces the empty default, and initWebView reads its module table
            // directly.
            loan = (Loan) arguments.getSerializable("loan");
        }
        initWebView();
        return rootView;
    }

    /**
     * 加载网页
     */
    private void initWebView() {
        webView = findViewTyped(ResourceIds.web_view, WebView.class, rootView);
        webView.setVerticalScrollbarOverlay(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSavePassword(false);

        //设置监听
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://")
                        || (url.startsWith("file:///") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        // Stays empty when there is no extended introduction, which leaves a blank body.
        String htmlInner = "";
        if (loan.getT_module_table().getExtend_introduce() != null) {
            htmlInner = loan.getT_module_table().getExtend_introduce().toString();
        }
        //带入html标签 加载网页
        webView.loadDataWithBaseURL(null,
                "<html>\n" +
                        "<head><style type=\"text/css\">\n" +
                        "img {max-width:100% !important;height:auto !important}\n" +
                        "table {max-width:100% !important;height:auto !important}\n" +
                        "video {max-width:100% !important;height:auto !important}\n" +
                        "</style></head>\n" +
                        "<body>\n" + htmlInner + "\n</body>\n</html>\n", "text/html", "utf-8", null);
    }
}
