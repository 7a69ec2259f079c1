/*
 * Loads one recommended-service record, chosen by the launching intent's "id" extra, and fills a
 * detail screen with it. viewInject looks up every view, configures the WebView and sizes the
 * header image. It must run before loadDetail, because onNext writes into those views. Plain
 * fields go into text views, the rich-text field is wrapped in an HTML page for the WebView, and
 * the image path is loaded into the header image. A null response hides the whole content block,
 * and an error shows its message in a toast.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ProgressSubscriber;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.ServerContentDetail;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.LinkedHashMap;

public class RecommendserviceInfoActivity extends BaseActivity {
    public LinearLayout contentLayout;
    public TextView typeText;
    public TextView viewCountText;
    public TextView releaseTimeText;
    public TextView contentText;
    public TextView categoryText;
    public TextView timeRangeText;
    public TextView priceText;
    public TextView addressText;
    public WebView webView;
    public ImageView imageView;

    public String contentId;

    @Override
    public int getLayoutId() {
        return R.layout.h2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("推荐服务");
        setTitleBarDrawable(R.drawable.K4);
        // Null when the extra is absent; the value is sent as the "contentid" request parameter.
        contentId = getIntent().getStringExtra("id");
        viewInject();
        loadDetail();
    }

    private void loadDetail() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("contentid", contentId);
        subscribe(ApiClient.getApi(params).getAppServerContentDetail(params).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber<ServerContentDetail>(this, this) {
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
                stopRefreshing();
                // The error message is shown to the user, and the content views keep whatever
                // state they had.
                ToastUtils.show(RecommendserviceInfoActivity.this.context, e.getMessage());
            }

            @Override
            public void onNext(ServerContentDetail resultJson) {
                super.onNext(resultJson);
                stopRefreshing();
                if (resultJson != null) {
                    contentLayout.setVisibility(View.VISIBLE);
                    typeText.setText(StringUtils.nullToEmpty(resultJson.getServertypename()));
                    // Concatenating with "" turns the count into a String, so setText gets text
                    // and not a number it could read as a resource id.
                    viewCountText.setText(resultJson.getViewcount() + "");
                    releaseTimeText.setText("发布于" + DateUtils2.formatIsoDate(DateUtils2.parseDateTime(resultJson.getReleasetime())));
                    contentText.setText(StringUtils.nullToEmpty(resultJson.getServercontent()));
                    categoryText.setText(StringUtils.nullToEmpty(resultJson.getTypename()));
                    // Example: a start of "08:00" and an end of "18:00" show as "每日08:00 - 18:00".
                    timeRangeText.setText("每日" + resultJson.getStarttime() + " - " + resultJson.getEndtime());
                    // Example: a price of 30 shows as "¥30起".
                    priceText.setText("¥" + resultJson.getPrice() + "起");
                    addressText.setText(resultJson.getAddress());
                    // Wrap the HTML so images, tables and videos fit the screen width
                    String pre = "<html>\n<head><style type=\"text/css\">\nimg {max-width:100% !important;height:auto !important}\ntable {max-width:100% !important;height:auto !important}\nvideo {max-width:100% !important;height:auto !important}\n</style></head>\n<body>\n";
                    String end = "\n</body>\n</html>\n";
                    String htmlcont = pre + StringUtils.nullToEmpty(resultJson.getTimecustcontent()) + end;
                    // The base URL is null, so relative links inside the content are not resolved
                    // against any site.
                    webView.loadDataWithBaseURL(null, htmlcont, "text/html", "utf-8", null);
                    // Img_path is relative and only becomes a full address once appended to
                    // AppConstants.IMAGE_BASE_URL.
                    ImageLoader2.load(imageView, R.color.F, AppConstants.IMAGE_BASE_URL + resultJson.getImg_path());
                } else {
                    contentLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void viewInject() {
        contentLayout = findViewTyped(R.id.v0, LinearLayout.class);
        typeText = findViewTyped(R.id.hg, TextView.class);
        viewCountText = findViewTyped(R.id.E9, TextView.class);
        releaseTimeText = findViewTyped(R.id.L2, TextView.class);
        contentText = findViewTyped(R.id.gf, TextView.class);
        categoryText = findViewTyped(R.id.gh, TextView.class);
        timeRangeText = findViewTyped(R.id.Pf, TextView.class);
        priceText = findViewTyped(R.id.nb, TextView.class);
        addressText = findViewTyped(R.id.G, TextView.class);
        webView = findViewTyped(R.id.fi, WebView.class);
        imageView = findViewTyped(R.id.Y5, ImageView.class);

        webView.setVerticalScrollbarOverlay(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSavePassword(false);
        // Downloads started from the page are handed to an ACTION_VIEW intent for another app to
        // open. Only http and https URLs are passed on; a null URL or any other scheme is dropped
        // silently.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null && (url.startsWith("http://")
                        || url.startsWith("https://"))) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });

        int height = ScreenUtils.getScreenHeight(context);
        // Integer math multiplies before it divides, e.g. a 1920-pixel screen gives 1280 and a
        // 1000-pixel screen gives 666.
        int height2 = height * 2 / 3;
        // The cast requires the image's parent to be a LinearLayout; any other layout params type
        // would throw ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = height2;
        imageView.setLayoutParams(layoutParams);
    }
}
