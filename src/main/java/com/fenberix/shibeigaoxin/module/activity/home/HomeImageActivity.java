/*
 * Shows one home-page item in a WebView, in one of two modes chosen in onCreate from the launching
 * intent. With a non-empty "url" extra the page is loaded directly and the native text views are
 * hidden. Otherwise loadDetail fetches the item by its "id" extra and renders the returned HTML,
 * and pull-to-refresh calls loadDetail again. The static helpers let the anonymous subscriber
 * reach the WebView and the refresh indicator through an explicit activity instance.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.ParkImgDetail;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.LinkedHashMap;

import listener.NetworkStateListener;

public class HomeImageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, NetworkStateListener {

    /**
     * Read once from the intent in onCreate; a null or empty url selects the fetched-detail mode.
     */
    public String url;
    public String title;

    public WebView webView;
    public TextView headlineView;
    public TextView infoView;
    public TextView descView;
    public TextView addressView;
    public RelativeLayout headerLayout;
    public LinearLayout contentLayout;

    /**
     * Sent as the "id" request parameter by loadDetail and only used in the fetched-detail mode.
     */
    public String imageId;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activityHomeImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("详情");
        setTitleBarDrawable(DrawableIds.detailTitleDrawable);

        // getStringExtra returns null for an absent extra, and TextUtils.isEmpty treats null and
        // "" alike, so a missing "url" falls through to loadDetail.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        imageId = getIntent().getStringExtra("id");

        webView = findViewTyped(ResourceIds.webViewId, WebView.class);
        headlineView = findViewTyped(ResourceIds.textViewId, TextView.class);
        infoView = findViewTyped(ResourceIds.infoTextId, TextView.class);
        descView = findViewTyped(ResourceIds.descTextId, TextView.class);
        addressView = findViewTyped(ResourceIds.addressTextId, TextView.class);
        headerLayout = findViewTyped(ResourceIds.headerLayoutId, RelativeLayout.class);
        contentLayout = findViewTyped(ResourceIds.contentLayoutId, LinearLayout.class);
        headlineView.setText(title);

        webView.setVerticalScrollbarOverlay(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSavePassword(false);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDispos, String mimetype, long contentLength) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://") || (url
                        .startsWith("file:///") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)))
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        if (!TextUtils.isEmpty(url)) {
            // Clears the title set above and swaps the title bar drawable, so URL mode replaces
            // the defaults rather than adding to them.
            initToolbarTitle("");
            setTitleBarDrawable(DrawableIds.urlTitleDrawable);
            webView.loadUrl(url);
            headlineView.setVisibility(View.GONE);
            infoView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
        } else {
            loadDetail();
            // Refresh and network listening are set up only in this branch, so a directly loaded
            // URL has no pull-to-refresh.
            registerNetworkListener(this);
            setRefreshEnabled(true);
            setRefreshListener(this);
        }

    }

    /**
     * Sends {"id": imageId} to the park-image detail endpoint and renders the single result.
     * onStart shows the refresh indicator, and onNext, onCompleted and onError each stop it; runs
     * again on every pull-to-refresh.
     */
    private void loadDetail() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("id", this.imageId);
        // The same map goes to ApiClient.getApi and to the request, and the response passes
        // through ActivityResultFunc before the Subscriber sees it.
        this.subscribe(ApiClient.getApi(map).getParkImgDetail(map).map(new ActivityResultFunc()), new Subscriber() {
            public void onStart() {
                super.onStart();
                dismissLoadingOnStart(HomeImageActivity.this);
            }

            public void showDetail(ParkImgDetail data) {
                hideLoadingOnNext(HomeImageActivity.this);
                String detail = StringUtils.formatHtml(data.getDetailinfo());
                // Wrap the detail so images, tables and videos fit the page width
                String html = "<html>\n<head><style type=\"text/css\">\n" +
                        "img {max-width:100% !important;height:auto !important}\n" +
                        "table {max-width:100% !important;height:auto !important}\n" +
                        "video {max-width:100% !important;height:auto !important}\n" +
                        "</style></head>\n<body>\n" + detail + "\n</body>\n</html>\n";
                // With a null base URL, relative links or image paths in the detail have nothing
                // to resolve against, so only absolute resource URLs load.
                getWebView(HomeImageActivity.this).loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }

            public void onCompleted() {
                hideLoadingOnComplete(HomeImageActivity.this);
            }

            public void onError(Throwable e) {
                // The error is only logged; whatever the WebView already shows stays in place.
                e.printStackTrace();

                hideLoadingOnError(HomeImageActivity.this);
            }

            public void onNext(Object data) {
                // The raw Subscriber delivers Object, so this cast relies on ActivityResultFunc
                // yielding a ParkImgDetail.
                this.showDetail((ParkImgDetail) data);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadDetail();
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {

    }

    /**
     * Static accessor used by the anonymous subscriber in loadDetail to reach this activity's
     * WebView.
     */
    public static WebView getWebView(HomeImageActivity activity) {
        return activity.webView;
    }

    /**
     * Shows the refresh indicator; called from the subscriber's onStart before the request runs.
     */
    public static void dismissLoadingOnStart(HomeImageActivity activity) {
        activity.showRefreshing();
    }

    /**
     * These three each stop the refresh indicator; a successful load runs hideLoadingOnNext and
     * then hideLoadingOnComplete, and an error runs only hideLoadingOnError.
     */
    public static void hideLoadingOnComplete(HomeImageActivity activity) {
        activity.stopRefreshing();
    }

    public static void hideLoadingOnError(HomeImageActivity activity) {
        activity.stopRefreshing();
    }

    public static void hideLoadingOnNext(HomeImageActivity activity) {
        activity.stopRefreshing();
    }

}
