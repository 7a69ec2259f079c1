/*
 * Shows one news article in detail: it reads the article id from the launching intent, requests
 * that article from the API and fills the header text views and a WebView from the reply. The same
 * request runs on create and on every pull-to-refresh. The swipe spinner is shown when the
 * subscription starts and stopped on a result, an error or completion. The article body is wrapped
 * in a small HTML page whose stylesheet fits images, tables and video to the view width.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import res.AppRes;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.NTNewsInfo;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.LinkedHashMap;

public class ParkIntroduceInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public WebView webView;
    public TextView tvTitle;
    public TextView tvCreator;
    public TextView tvPublishDate;
    public TextView tvViewCount;
    public String newsId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "id" extra is the only input here; if it is absent, newsId stays null and is put
        // into the request map under "newid" as it is.
        newsId = getIntent().getStringExtra("id");
        initToolbarTitle("");
        setTitleBarDrawable(AppRes.ic_title_bar);
        setRefreshEnabled(true);
        setRefreshListener(this);
        // Views must be bound before loadNewsInfo runs, because onNext writes straight into these
        // fields.
        initViews();
        loadNewsInfo();
    }

    @Override
    public int getLayoutId() {
        return ResourceIds2.resId2131493048;
    }

    private void initViews() {
        webView = findViewTyped(ResourceIds.webview, WebView.class);
        tvTitle = findViewTyped(ResourceIds.txt_title, TextView.class);
        tvCreator = findViewTyped(ResourceIds.txt_editor, TextView.class);
        tvPublishDate = findViewTyped(ResourceIds.txt_date, TextView.class);
        tvViewCount = findViewTyped(ResourceIds.txt_viewnum, TextView.class);
    }

    /**
     * 加载新闻详情
     */
    private void loadNewsInfo() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("newid", newsId);

        // The reply passes through ActivityResultFunc before the subscriber receives it as an
        // NTNewsInfo; an error surfaces its message in a toast.
        subscribe(ApiClient.getApi(map).getNTNewsInfo(map).map(new ActivityResultFunc()), new Subscriber<NTNewsInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.show(context, e.getMessage());
                stopRefreshing();
            }

            @Override
            public void onNext(NTNewsInfo newsInfo) {
                stopRefreshing();
                tvTitle.setText(StringUtils.nullToEmpty(newsInfo.getTitle()));
                tvCreator.setText("责任编辑：" + StringUtils.nullToEmpty(newsInfo.getCreator()));
                // The raw creation-time string is parsed by DateUtils2 and formatted again for
                // display, with the label prefixed.
                tvPublishDate.setText("发布日期：" + DateUtils2.formatIsoDate(DateUtils2.parseDateTime(StringUtils.nullToEmpty(newsInfo.getFcreatetimes()))));
                tvViewCount.setText("浏览量：" + newsInfo.getView_num());
                // Content may be null, and then the page body is empty; otherwise its toString()
                // output is inserted as raw HTML.
                String contentStr = "";
                if (newsInfo.getContent() != null) {
                    contentStr = newsInfo.getContent().toString();
                }
                // Base and history URLs are null; max-width:100% with height:auto scales wide
                // media down to the WebView width and keeps its aspect ratio.
                webView.loadDataWithBaseURL(null,
                        "<html>\n" +
                                "<head><style type=\"text/css\">\n" +
                                "img {max-width:100% !important;height:auto !important}\n" +
                                "table {max-width:100% !important;height:auto !important}\n" +
                                "video {max-width:100% !important;height:auto !important}\n" +
                                "</style></head>\n" +
                                "<body>\n" +
                                contentStr +
                                "\n</body>\n" +
                                "</html>\n",
                        "text/html", "utf-8", null);
            }
        });
    }

    /**
     * Pull-to-refresh reloads the same article, using the id read in onCreate.
     */
    @Override
    public void onRefresh() {
        loadNewsInfo();
    }
}
