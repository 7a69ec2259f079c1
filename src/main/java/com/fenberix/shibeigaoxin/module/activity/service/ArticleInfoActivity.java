/*
 * Shows one article, whose id comes from the launching intent's "id" extra, and lets the user
 * share a link to it through the WeChat SDK. onCreate registers the SDK, binds the views through
 * initViews and calls loadArticle; the reply fills the title, click count, date, source and today
 * tag, and renders the HTML body in a WebView. The two share buttons start disabled and are
 * enabled only in onNext, after articleDetail is stored, because shareToWeChat reads its title and
 * source. Pull-to-refresh reloads the same article, and the click handler and the bottom-sheet
 * dialog both lead to shareToWeChat with a scene constant.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.ProgressSubscriber;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Styles;

import com.fenberix.shibeigaoxin.bean.ArticleDetail;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.BitmapUtil;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;

public class ArticleInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private String articleId;
    private TextView newsTitleView;
    private TextView clickCountView;
    private TextView publishDateView;
    private TextView sourceView;
    private TextView todayTagView;
    private WebView webView;
    private LinearLayout shareTimelineButton;
    private LinearLayout shareFriendButton;

    /**
     * Last loaded article; it stays null until the first successful reply, and the share buttons
     * are disabled until then.
     */
    private ArticleDetail articleDetail;

    private IWXAPI wxApi;
    /**
     * Optional source for the share thumbnail; when null, shareToWeChat falls back to a bundled
     * drawable.
     */
    private Bitmap thumbBitmap;

    @Override
    public int getLayoutId() {
        return Layouts.activity_news_info;
    }

    /**
     * Builds the share request's transaction string from the current millisecond time: "webpage"
     * becomes "webpage" followed by that time, and null gives the time alone.
     */
    private String createTransactionId(String transaction) {
        return transaction == null ? String.valueOf(System.currentTimeMillis()) : (transaction + System.currentTimeMillis());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initToolbarTitle("详情");
        setTitleBarDrawable(Drawables.ic_title_bar);
        articleId = getIntent().getStringExtra("id");

        // The SDK handle is created and registered before any share request can be sent through
        // sendReq.
        this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        this.wxApi.registerApp("YOUR_WECHAT_APP_ID");


        // Views must be bound before loadArticle, whose reply writes into them.
        initViews();
        setRefreshEnabled(true);
        setRefreshListener(this);
        loadArticle();
    }

    private void loadArticle() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The article id from the intent extra is sent as it stands.
        params.put("article_id", this.articleId);
        subscribe(apiClient.getApi(params).getArticleDetail(params).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber<ArticleDetail>(this, this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Unlike the list screens, the spinner shows for every load, including
                        // refreshes.
                        showRefreshing();
                    }

                    @Override
                    public void onNext(ArticleDetail articleDetail) {
                        super.onNext(articleDetail);
                        stopRefreshing();
                        // Stored before the share buttons are enabled, so a share click always
                        // finds a loaded article.
                        ArticleInfoActivity.this.articleDetail = articleDetail;
                        shareTimelineButton.setEnabled(true);
                        shareFriendButton.setEnabled(true);

                        newsTitleView.setText(StringUtils.nullToEmpty(articleDetail.getArticle_title()));
                        clickCountView.setText(articleDetail.getClicknum() + "");
                        publishDateView.setText(articleDetail.getPublish_date());
                        sourceView.setText("来源：" + StringUtils.nullToEmpty(articleDetail.getSource()));

                        // The today tag is shown only when istoday equals the string "0"; any
                        // other value, including null, hides it.
                        if ("0".equals(articleDetail.getIstoday())) {
                            todayTagView.setVisibility(View.VISIBLE);
                        } else {
                            todayTagView.setVisibility(View.GONE);
                        }
                        // wrap the article body so images, tables and videos fit the screen width
                        String substr = "<html>\n" +
                                "<head><style type=\"text/css\">\n" +
                                "img {max-width:100% !important;height:auto !important}\n" +
                                "table {max-width:100% !important;height:auto !important}\n" +
                                "video {max-width:100% !important;height:auto !important}\n" +
                                "</style></head>\n" +
                                "<body>\n" + StringUtils.nullToEmpty(articleDetail.getArticle_content()) + "\n</body>\n</html>\n";
                        // A null base URL and history URL, with the content given as UTF-8 HTML.
                        webView.loadDataWithBaseURL(null, substr, "text/html", "utf-8", null);
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On failure only the spinner stops; the views keep whatever an earlier
                        // load put there.
                        stopRefreshing();
                    }
                });
    }

    private void initViews() {
        newsTitleView = findViewTyped(Ids.news_title, TextView.class);
        clickCountView = findViewTyped(Ids.tv_click_count, TextView.class);
        publishDateView = findViewTyped(Ids.tv_publish_date, TextView.class);
        sourceView = findViewTyped(Ids.tv_source, TextView.class);
        todayTagView = findViewTyped(Ids.tv_is_today, TextView.class);
        webView = findViewTyped(Ids.news_content, WebView.class);
        shareTimelineButton = findViewTyped(Ids.item_ll_timeline, LinearLayout.class);
        shareFriendButton = findViewTyped(Ids.item_ll_wechat_friend, LinearLayout.class);
        webView.setVerticalScrollbarOverlay(true);
        // JavaScript is enabled for the article body, while file access, file-URL access and saved
        // passwords are turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setSavePassword(false);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Only http and https download links are opened in an external viewer. Every other
                // scheme, and a null URL, does nothing.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }

            }
        });
        // Disabled until the first successful load; onNext enables them.
        shareTimelineButton.setEnabled(false);
        shareFriendButton.setEnabled(false);

        shareTimelineButton.setOnClickListener(this);
        shareFriendButton.setOnClickListener(this);
    }

    private void shareToWeChat(boolean createImage, boolean createBitmap, int scene) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        // The shared link is a fixed page address with the article id appended as its query value.
        webpageObject.webpageUrl = "http://portal.example:8080/cnp_hui/sharePages/dingy.html?id=" + articleId;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        // Requires articleDetail to be loaded; the disabled buttons keep it from being called
        // before that.
        msg.title = this.articleDetail.getArticle_title();
        msg.description = "来源：" + this.articleDetail.getSource();
        if (this.thumbBitmap != null) {
            // Either branch scales the thumbnail to 99 by 99 pixels before it is turned into bytes
            // for msg.thumbData.
            Bitmap thumbImage = Bitmap.createScaledBitmap(this.thumbBitmap, 99, 99, true);
            msg.thumbData = BitmapUtil.bmpToByteArray(thumbImage, true);
        } else {
            Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), Drawables.sta);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumbImage, 99, 99, true);
            // Only the decoded source is recycled here; the scaled copy still goes to
            // bmpToByteArray.
            thumbImage.recycle();
            msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransactionId("webpage");
        req.message = msg;
        // The scene comes from the caller's constant and decides where the SDK delivers the
        // message.
        req.scene = scene;
        wxApi.sendReq(req);
    }

    /**
     * Builds a cancellable bottom-sheet dialog with a cancel button and two share targets; each
     * target sends the share and then dismisses the dialog.
     */
    private void showSharePopup() {
        View view = View.inflate(this, Layouts.item_wechat_share, null);
        final Dialog dialog = new Dialog(this, Styles.MyDialog);
        dialog.setContentView(view);
        Button button = (Button) view.findViewById(Ids.share_wechat_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView textView = (TextView) view.findViewById(Ids.share_to_moment);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat(true, true, SendMessageToWX.Req.WXSceneSession);
                dialog.dismiss();
            }
        });
        textView = (TextView) view.findViewById(Ids.share_to_wechat_friend);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat(true, true, SendMessageToWX.Req.WXSceneTimeline);
                dialog.dismiss();
            }
        });
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Sets the dialog to the full display width; these attributes are applied to the window
        // after show.
        layoutParams.width = display.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onRefresh() {
        // Reloads the same articleId; the views are overwritten when the new reply arrives.
        loadArticle();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the popup and the two direct buttons all end in shareToWeChat
        // with a scene constant.
        if (v.getId() == Ids.shareBtn2) {
            showSharePopup();
        } else if (v.getId() == Ids.item_ll_timeline) {
            shareToWeChat(true, true, SendMessageToWX.Req.WXSceneSession);
        } else if (v.getId() == Ids.item_ll_wechat_friend) {
            shareToWeChat(true, true, SendMessageToWX.Req.WXSceneTimeline);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets RESULT_OK as the result for whoever started this screen.
        setResult(Activity.RESULT_OK);
    }
}
