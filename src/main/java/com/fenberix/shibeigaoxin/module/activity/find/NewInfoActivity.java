/*
 * Shows one news item and lets the user share it to WeChat, either as an external page or as an
 * article fetched by id and rendered into a WebView. onCreate reads the intent extras. With no
 * "url" extra it loads a thumbnail into thumbBitmap, calls loadNewsDetail and turns on
 * pull-to-refresh; otherwise it loads the URL directly and hides the metadata views. A successful
 * loadNewsDetail fills the title, date, editor and view-count views, wraps the article body in an
 * HTML page and enables the share icon. The share icon opens a bottom dialog whose entries call
 * shareWebpage with the chat or timeline scene.
 */
package com.fenberix.shibeigaoxin.module.activity.find;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import rx.Subscriber;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenberix.shibeigaoxin.bean.NewsInfo;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.BitmapUtil;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;

import listener.NetworkStateListener;

public class NewInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, NetworkStateListener, View.OnClickListener {
    public String newsUrl,newsTitle,newsId,summary,imageUrl;
    public TextView newsTitleView, authorView, dateView, scanCountView;
    public RelativeLayout infoLayout;
    public LinearLayout extraLayout;
    public WebView webView;
    public ImageView shareView;

    /**
     * Set only by the thumbnail load in onCreate; while it is still null, shareWebpage falls back
     * to a bundled drawable.
     */
    public Bitmap thumbBitmap;
    public IWXAPI wxApi;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_new_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so a caller that used startActivityForResult gets RESULT_OK when this screen
        // finishes; nothing in this class changes it later.
        setResult(RESULT_OK);
        initToolbarTitle("");
        setTitleBarDrawable(DrawableIds.title_bar_icon);

        // The API object is created and registered with the same app id here, before any share,
        // because shareWebpage sends through wxApi without further setup.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        shareView = findViewTyped(ResourceIds.share_view, ImageView.class);
        shareView.setImageResource(DrawableIds.ic_share);
        // Stays disabled until loadNewsDetail's onNext enables it, so in the url branch, which
        // never calls loadNewsDetail, sharing is not possible.
        shareView.setEnabled(false);
        shareView.setOnClickListener(this);

        // Any extra may be absent and read as null; the title extra is shown at once, before the
        // fetched title replaces it.
        newsUrl=getIntent().getStringExtra("url");
        newsTitle=getIntent().getStringExtra("title");
        newsId=getIntent().getStringExtra("id");
        summary=getIntent().getStringExtra("summary");
        imageUrl=getIntent().getStringExtra("img");

        webView = findViewTyped(ResourceIds.web_view, WebView.class);
        newsTitleView = findViewTyped(ResourceIds.title_view, TextView.class);
        authorView = findViewTyped(ResourceIds.author_view, TextView.class);
        dateView = findViewTyped(ResourceIds.date_view, TextView.class);
        scanCountView = findViewTyped(ResourceIds.scan_count_view, TextView.class);
        infoLayout = findViewTyped(ResourceIds.info_layout, RelativeLayout.class);
        extraLayout = findViewTyped(ResourceIds.extra_layout, LinearLayout.class);
        newsTitleView.setText(newsTitle);

        initWebView();

        //加载新闻详情
        if (TextUtils.isEmpty(newsUrl)) {
            // An empty or missing url extra selects the in-app article path, which needs the id
            // extra to fetch the content.
            shareView.setVisibility(View.VISIBLE);
            ImageLoader imageLoader = ImageLoader.getInstance();
            // A failed, empty or pending load shows the default image. RGB_565 stores 2 bytes per
            // pixel instead of 4, so a 200x200 thumbnail needs 80,000 bytes rather than 160,000.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(DrawableIds.default_image)
                    .showImageForEmptyUri(DrawableIds.default_image)
                    .showImageOnFail(DrawableIds.default_image)
                    .cacheInMemory(true)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // The image is loaded without a target view. It is only kept for the share thumbnail,
            // and a share made before onLoadingComplete fires uses the default thumbnail.
            imageLoader.loadImage(imageUrl, options, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    thumbBitmap = loadedImage;
                }
            });

            loadNewsDetail();
            // Pull-to-refresh calls onRefresh, which simply repeats loadNewsDetail.
            setRefreshListener(this);
            setRefreshEnabled(true);
            registerNetworkListener(this);
        } else {
            // In the url branch no NewsInfo is fetched, so the title, author, date and view-count
            // views are hidden rather than left with the intent title.
            initToolbarTitle("");
            setTitleBarDrawable(DrawableIds.title_bar_icon_web);
            webView.loadUrl(newsUrl);
            newsTitleView.setVisibility(View.GONE);
            authorView.setVisibility(View.GONE);
            dateView.setVisibility(View.GONE);
            scanCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        loadNewsDetail();
    }

    /**
     * Network state changes trigger no reload here.
     */
    @Override
    public void onNetworkChanged(boolean refreshing) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.share_view) {
            showShareDialog();
        }
    }

    /**
     * 生成唯一的请求标识，不能重复
     */
    public final String generateTransaction(String prefix) {
        // Builds the id as prefix plus current milliseconds, e.g. prefix "webpage" at 123456 ms
        // gives "webpage123456"; a null prefix gives just the digits.
        return prefix == null ? String.valueOf(System.currentTimeMillis()) :
                (prefix + System.currentTimeMillis());
    }

    public final void loadNewsDetail() {
        // The only request parameter is "newid"; a null newsId is still put into the map as a null
        // value.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("newid",newsId);
        // ActivityResultFunc maps the response to NewsInfo. onStart shows the spinner before the
        // request, and each of onNext, onCompleted and onError stops it.
        subscribe(apiClient.getApi(params).getNewsInfoById(params).map(new ActivityResultFunc()),  new Subscriber<NewsInfo>() {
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
            }

            @Override
            public void onNext(NewsInfo newsInfo) {
                stopRefreshing();
                // Hidden once data arrives, even though the title, date, editor and count views
                // are filled below.
                infoLayout.setVisibility(View.GONE);
                extraLayout.setVisibility(View.GONE);
                shareView.setEnabled(true);
                // nullToEmpty keeps absent fields from showing as the text "null".
                newsTitleView.setText(StringUtils.nullToEmpty(newsInfo.getNewMap().getNewstitle()));
                dateView.setText("发布日期：" + StringUtils.nullToEmpty(newsInfo.getNewMap().getPublishtime()));
                authorView.setText("责任编辑：" + StringUtils.nullToEmpty(newsInfo.getNewMap().getReleaseusername()));
                scanCountView.setText("浏览量：" + newsInfo.getNewMap().getScancount());
                // The CSS caps images, tables and videos at the viewport width with proportional
                // height, so wide server content scales down inside the WebView.
                String head = "<html>\n" +
                        "<head><style type=\"text/css\">\n" +
                        "img {max-width:100% !important;height:auto !important}\n" +
                        "table {max-width:100% !important;height:auto !important}\n" +
                        "video {max-width:100% !important;height:auto !important}\n" +
                        "</style></head>\n";
                // A null body renders as an empty page under the styled head.
                String content = newsInfo.getNewMap().getNewscontent() != null ? newsInfo.getNewMap().getNewscontent() : "";
                String body = "<body>\n" +
                        content +
                        "\n</body>\n" +
                        "</html>\n";
                // Passing the page as base64 means characters such as '#' and '%' in the HTML need
                // no URL escaping for loadData. NO_PADDING drops the trailing '=' signs, and
                // getBytes() uses the platform charset, UTF-8 on Android.
                webView.loadData(Base64.encodeToString((head + body).getBytes(),Base64.NO_PADDING),"text/html","base64");
            }
        });
    }

    public final void initWebView() {
        // JavaScript is on for article content, while file access and password saving are off.
        webView.setVerticalScrollbarOverlay(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSavePassword(false);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null && (url.startsWith("http://") ||
                        url.startsWith("https://") || (url.startsWith("file:///")
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.N))) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
            }
        });
    }

    /**
     * The shared link is the fixed share page plus newsId. Title and description come from the
     * intent extras, not from the loaded NewsInfo, and scene picks the destination.
     */
    public final void shareWebpage(boolean toTimeline, boolean testThumb,int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://news.example:8080/cnp_hui/sharePages/yuanqxw.html?id=" + newsId;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = newsTitle;
        msg.description = summary;
        if (thumbBitmap != null) {
            // Scaled to exactly 99x99 whatever the source aspect ratio, then converted to the byte
            // array the message carries as thumbData.
            Bitmap thumbCompressBitmap = Bitmap.createScaledBitmap(thumbBitmap, 99, 99, true);
            byte[] thumbData = BitmapUtil.bmpToByteArray(thumbCompressBitmap, true);
            msg.thumbData = thumbData;
        } else {
            // The bundled thumbnail goes through the same 99x99 scaling and byte conversion as a
            // loaded one.
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), DrawableIds.default_share_thumb);
            Bitmap thumbCompressBitmap = Bitmap.createScaledBitmap(thumb, 99, 99, true);
            thumb.recycle();
            byte[] thumbData = BitmapUtil.bmpToByteArray(thumbCompressBitmap, true);
            msg.thumbData = thumbData;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string lets the SDK's response be matched to this request.
        req.transaction = generateTransaction("webpage");
        req.message = msg;
        // WXSceneSession sends to a chat and WXSceneTimeline posts to the timeline;
        // showShareDialog passes one of the two.
        req.scene = scene;
        wxApi.sendReq(req);
    }

    public final void showShareDialog() {
        // Each share entry sends its request and then dismisses the dialog; cancel only dismisses.
        View view = View.inflate(this, LayoutIds.share_bottom_layout, null);
        final Dialog dialog = new Dialog(this, StyleIds.bottom_dialog);
        dialog.setContentView(view);
        Button cancel = view.findViewById(ResourceIds.cancel_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView share2session = view.findViewById(ResourceIds.share_session);
        share2session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWebpage(true, true, SendMessageToWX.Req.WXSceneSession);
                dialog.dismiss();
            }
        });

        TextView share2Timeline = view.findViewById(ResourceIds.share_timeline);
        share2Timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWebpage(true, true, SendMessageToWX.Req.WXSceneTimeline);
                dialog.dismiss();
            }
        });

        // The dialog sits at the bottom with its width set to the display width. The attributes
        // are applied again after show(), so that width holds on the shown window.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        params.width = display.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }
}
