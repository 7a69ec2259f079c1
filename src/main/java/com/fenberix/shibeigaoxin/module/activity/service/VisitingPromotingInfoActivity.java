/*
 * Shows the detail of one recommended service. It reads an "id" extra and requests the detail
 * through the base class's subscribe and ActivityResultFunc. It then fills a cover image sized to
 * two thirds of the screen width, the name, the visit time and an HTML intro rendered in a
 * WebView. The action button opens VisitingPromotingAppActivity with the same id when the user is
 * logged in, and otherwise opens the login screen. Because onCreate calls the base onCreate first,
 * the toolbar and title bar already exist when this class sets the title and the title bar
 * background.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.ParkSightingDetail;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ScreenUtils;

import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import java.util.LinkedHashMap;

public class VisitingPromotingInfoActivity extends BaseActivity {

    public ImageView coverImage;
    public TextView titleText;
    public TextView visitTimeText;
    public TextView extraText;
    public Button actionButton;
    public WebView detailWebView;
    /**
     * Comes from the launching Intent's "id" extra; it is null when the extra is absent, and it is
     * then passed on as-is to both the request and the next screen.
     */
    public String recommendServiceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("详情");
        setTitleBarDrawable(DrawableIds.title_bar_bg);
        // This must be read before loadDetail, which puts it into the request parameters.
        recommendServiceId = getIntent().getStringExtra("id");
        initViews();
        loadDetail();
    }

    private void initViews() {
        coverImage = findViewTyped(ResourceIds.cover_image, ImageView.class);
        titleText = findViewTyped(ResourceIds.name_text, TextView.class);
        visitTimeText = findViewTyped(ResourceIds.visit_time_text, TextView.class);
        extraText = findViewTyped(ResourceIds.extra_text, TextView.class);
        actionButton = findViewTyped(ResourceIds.action_button, Button.class);
        detailWebView = findViewTyped(ResourceIds.detail_webview, WebView.class);
        // JavaScript is enabled so scripts inside the intro HTML can run.
        detailWebView.setVerticalScrollbarOverlay(true);
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.getSettings().setAllowFileAccess(true);
        detailWebView.getSettings().setSavePassword(false);
        // The WebView cannot download by itself, so download links are handed to whichever app
        // handles ACTION_VIEW for that URL.
        detailWebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://")
                        || (url.startsWith("file:///") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N))) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    VisitingPromotingInfoActivity.this.startActivity(intent);
                }
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Logged-in users go on to the next screen with the id and a fixed type of "0";
                // everyone else is sent to LoginActivity instead, and the id is not forwarded.
                if (App.isLogin()) {
                    Bundle b = new Bundle();
                    b.putString("id", VisitingPromotingInfoActivity.this.recommendServiceId);
                    b.putString("type", "0");
                    VisitingPromotingInfoActivity.this.navigateWithBundle(VisitingPromotingAppActivity.class, b);
                    return;
                }
                VisitingPromotingInfoActivity.this.navigateTo(LoginActivity.class);
            }
        });
    }

    private void loadDetail() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("recommendservice_id", this.recommendServiceId);
        // ActivityResultFunc throws when the response state is false, which routes the failure to
        // onError; otherwise it unwraps the data that onNext receives.
        subscribe(apiClient.getApi(params).getParkSightingDetail(params).map(new ActivityResultFunc()), new ProgressSubscriber<ParkSightingDetail>(this, this) {
            public void onNext(ParkSightingDetail detail) {
                super.onNext(detail);
                VisitingPromotingInfoActivity.this.stopRefreshing();
                // The cover height is two thirds of the screen width; for example, 1080 px wide
                // gives 720 px. The cast requires the cover's parent to be a LinearLayout.
                int height = (ScreenUtils.getScreenWidth(VisitingPromotingInfoActivity.this.context) * 2) / 3;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) VisitingPromotingInfoActivity.this.coverImage.getLayoutParams();
                params.height = height;
                VisitingPromotingInfoActivity.this.coverImage.setLayoutParams(params);
                // The cover path is appended to the shared image base URL, and the placeholder
                // color shows until the image loads.
                ImageLoader2.load(VisitingPromotingInfoActivity.this.coverImage, ColorIds.image_placeholder, AppConstants.IMAGE_BASE_URL + detail.getCoverpath());
                VisitingPromotingInfoActivity.this.titleText.setText(detail.getRecommendservice_name());
                // Concatenating with an empty string turns the visit time into text whatever its
                // type.
                VisitingPromotingInfoActivity.this.visitTimeText.setText("" + detail.getVisittime());
                // A missing intro renders an empty body rather than the text "null".
                String intro = detail.getIntro() != null ? detail.getIntro().toString() : "";
                // The inline CSS caps images, tables and videos at the WebView width and keeps
                // their aspect ratio. With a null base URL the page loads as about:blank, so
                // images in the intro need absolute URLs.
                VisitingPromotingInfoActivity.this.detailWebView.loadDataWithBaseURL(null, "<html>\n<head><style type=\"text/css\">\nimg {max-width:100% !important;height:auto !important}\ntable {max-width:100% !important;height:auto !important}\nvideo {max-width:100% !important;height:auto !important}\n</style></head>\n<body>\n" + intro + "\n</body>\n</html>\n", "text/html", "utf-8", null);
            }

            // The spinner is shown through showRefreshing, which requires the layout to contain
            // the swipe_refresh view.
            public void onStart() {
                super.onStart();
                VisitingPromotingInfoActivity.this.showRefreshing();
            }

            // This only stops the spinner; onNext has already stopped it on success.
            public void onCompleted() {
                VisitingPromotingInfoActivity.this.stopRefreshing();
            }

            public void onError(Throwable e) {
                e.printStackTrace();
                super.onError(e);
                VisitingPromotingInfoActivity.this.stopRefreshing();
            }
        });
    }


    @Override
    public int getLayoutId() {
        // The base onCreate inflates this layout before initViews looks up the views.
        return ResourceIds2.activity_visiting_promoting_info;
    }
}
