/*
 * Shows an HTML fragment, passed in the "content" argument, inside a WebView. The fragment is
 * wrapped in a page whose stylesheet shrinks images, tables and videos to fit the screen width.
 * createContentView reads the argument before it inflates the layout and calls setupWebView, so
 * the content is already in place when the page is built. Download requests for web URLs are
 * handed to an outside viewer through an ACTION_VIEW intent. The refresh and load-more callbacks
 * do nothing.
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

public class CompanyInfoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener{

    public View rootView;

    public WebView webView;

    public String content;

    @Override
    public View createContentView(LayoutInflater layoutInflater) {
        Bundle args = getArguments();
        if(args!=null){
            content = args.getString("content");
        }
        rootView = layoutInflater.inflate(LayoutIds._xt_fragment_company_info,null);
        setupWebView();
        return rootView;
    }

    private void setupWebView() {
        webView = findViewTyped(ResourceIds.web_view, WebView.class,rootView);
        webView.setVerticalScrollbarOverlay(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSavePassword(false);
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://")
                        || (url.startsWith("file:///") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        });

        // A missing argument gives an empty body, so the WebView still loads a blank page rather
        // than the text "null".
        String html = content == null ? "" : content;
        StringBuilder sb = new StringBuilder();
        // max-width:100% with height:auto shrinks any wider image, table or video to the WebView
        // width and keeps its aspect ratio; !important overrides inline sizes inside the content.
        sb.append("<html>\n"+"<head><style type=\"text/css\">\n"+"img {max-width:100% !important;height:auto !important}\n"+"table {max-width:100% !important;height:auto !important}\n"+"video {max-width:100% !important;height:auto !important}\n"+"</style></head>\n"+"<body>\n");
        sb.append(html);
        sb.append("\n</body>\n</html>\n");
        // With a null base URL, relative links inside the content have no server to resolve
        // against.
        webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
