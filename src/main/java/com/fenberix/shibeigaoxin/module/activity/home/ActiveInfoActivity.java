/*
 * Shows the details of one event. onCreate reads "id" from the launching intent, sets up the views
 * and requests the detail from the API. The result callback fills the text fields, a banner
 * carousel and an HTML WebView, then enables the bottom bar and the share button. Pull-to-refresh
 * runs the same request again. The first carousel image is also downloaded on its own and kept as
 * the WeChat share thumbnail. A scroll listener switches the overlay title bar between a
 * transparent look and an opaque one, depending on how far the page has scrolled past the
 * carousel.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.view.View.OnClickListener;
import app.net.ApiClient;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import app.res.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.ActivityDetail;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.BitmapUtil;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.AbSlidingPlayView;
import com.fenberix.shibeigaoxin.view.MyScrollView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.net.ProgressSubscriber;
import dialogs.CallConfirmListener;

import listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Handles clicks on the call area, the sign-up button and the share button, and reloads the detail
 * when the page is pulled to refresh.
 */
public class ActiveInfoActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private AbSlidingPlayView slidingPlayView;
    private WebView detailWebView;
    private TextView activityTitleView;
    private TextView labelsView;
    private TextView statusView;
    private TextView priceView;
    private TextView addressView;
    private TextView timeView;
    private TextView peopleCountView;
    private TextView linkmanView;
    private TextView linkphoneView;
    private LinearLayout bottomLayout;
    private LinearLayout callLayout;
    private Button signupButton;

    /**
     * Raw list of the inflated banner views. loadBanner throws it away and builds a new one on
     * every call.
     */
    private ArrayList bannerViews;
    /**
     * Null until the first successful load. shareWebpage reads its name and address, so the share
     * button stays disabled until this field is set.
     */
    private ActivityDetail activityDetail;
    private String activityId;
    private String linkPhone;
    private RelativeLayout carouselContainer;
    private ImageView shareButton;
    private IWXAPI wxApi;
    /**
     * Filled in asynchronously from the first carousel image. If that image has not loaded, or
     * fails to load, this stays null and sharing falls back to the app logo.
     */
    private Bitmap thumbBitmap;
    private LinearLayout overlayTitleBar;
    private MyScrollView scrollView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_active_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.mipmap.icon_toolbar_back_white);
        initToolbarTitle("");
        // Runs before initViews so that overlayTitleBar is assigned before the scroll listener set
        // up there can read its height.
        initTitleBar();
        // The WeChat handle is created and registered here, once, so that every later sendReq from
        // the share dialog goes through the same registered instance.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        shareButton = findViewTyped(R.id.subscribe_share_btn, ImageView.class);
        shareButton.setImageResource(R.mipmap.icon_xz);
        // Stays disabled until onNext re-enables it, because sharing before a detail has loaded
        // would dereference a null activityDetail.
        shareButton.setEnabled(false);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setBackgroundResource(R.mipmap.bg_black_15);
        shareButton.setOnClickListener(this);

        initViews();
        // The id from the launching intent is used in three places: the request as "activity_id",
        // the shared page URL, and the bundle passed to the sign-up screen.
        activityId = getIntent().getStringExtra("id");
        setRefreshEnabled(true);
        setRefreshListener(this);
        loadActivityDetail();
    }

    /**
     * Builds a WeChat webpage message from the loaded detail: the event name is the title and the
     * address is the description. weChatScene chooses the target, either a chat session or the
     * timeline, as passed in by the share dialog.
     */
    private void shareWebpage(boolean hasTitle, boolean canFriends, int weChatScene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://share.example:8080/cnp_hui/sharePages/remhd.html?id=" + activityId;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = activityDetail.getActivity_name();
        msg.description = activityDetail.getAddress();
        if (thumbBitmap != null) {
            // The thumbnail is scaled to 99×99 before it is turned into the byte array that WeChat
            // receives.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumbBitmap, 99, 99, true);
            msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
        } else {
            // When no carousel bitmap is available, the logo is decoded at full size and scaled.
            // The full-size copy is recycled straight away because only the scaled copy is used.
            Bitmap bmp = BitmapFactory.decodeResource(ActiveInfoActivity.this.getResources(), R.mipmap.icon_aj_logo);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 99, 99, true);
            bmp.recycle();
            msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request gets a distinct transaction string: the prefix "webpage" followed by the
        // current time in milliseconds.
        req.transaction = createTransactionId("webpage");
        req.message = msg;
        req.scene = weChatScene;

        wxApi.sendReq(req);
    }

    /**
     * Opens a bottom dialog with cancel, chat-share and timeline-share actions. Each action
     * dismisses the dialog after it runs.
     */
    private void showSharePopup() {
        View popView = View.inflate(ActiveInfoActivity.this, R.layout.pop_bot_share, null);
        final Dialog dlg = new Dialog(ActiveInfoActivity.this, R.style.MyDialogStyle);
        dlg.setContentView(popView);
        Button button_cancel = (Button) popView.findViewById(R.id.cancel);
        button_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        TextView shareWX = (TextView) popView.findViewById(R.id.share_weixin);
        shareWX.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                shareWebpage(true, true, SendMessageToWX.Req.WXSceneSession);
                dlg.dismiss();
            }
        });
        TextView shareWXZone = (TextView) popView.findViewById(R.id.share_weixin_zone);
        shareWXZone.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                shareWebpage(true, true, SendMessageToWX.Req.WXSceneTimeline);
                dlg.dismiss();
            }
        });
        //获取窗口对象及参数
        Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dlg.getWindow().getAttributes(); //获取对话框当前的参数值
        dlg.getWindow().setGravity(Gravity.BOTTOM);
        p.width = d.getWidth(); //宽度为屏幕全宽
        // The full-screen width is applied only after show(), by writing the modified attributes
        // back to the window.
        dlg.show();
        dlg.getWindow().setAttributes(p);//设置生效
        dlg.setCancelable(true);//可以用“返回键”取消
        dlg.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog

    }

    /**
     * A null type yields the bare millisecond timestamp. Any other type is used as a prefix, for
     * example "webpage" plus the milliseconds.
     */
    private String createTransactionId(String type) {
        if (type == null)
            return String.valueOf(System.currentTimeMillis());
        return type + System.currentTimeMillis();
    }


    /**
     * Sends the activity id as the only parameter. The same ordered map goes to getApi and to the
     * activityDetail call. The response is mapped through ActivityResultFunc before the subscriber
     * receives an ActivityDetail.
     */
    private void loadActivityDetail() {
        LinkedHashMap<String, String> valuePairs = new LinkedHashMap<>();
        valuePairs.put("activity_id", activityId);
        subscribe(ApiClient.getApi(valuePairs).activityDetail(valuePairs).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber<ActivityDetail>(ActiveInfoActivity.this, ActiveInfoActivity.this) {
            @Override
            public void onStart() {
                super.onStart();
                // The refresh spinner is shown at the start and stopped in onNext, onCompleted and
                // onError, so every outcome clears it.
                showRefreshing();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // A failed request is only logged. Views filled by an earlier load keep their
                // content.
                e.printStackTrace();
                stopRefreshing();
            }

            @Override
            public void onNext(ActivityDetail result) {
                super.onNext(result);
                stopRefreshing();
                activityDetail = result;
                linkPhone = activityDetail.getLinkphone();
                // The bottom bar and the share button become usable only after a detail has
                // arrived.
                bottomLayout.setVisibility(View.VISIBLE);
                shareButton.setEnabled(true);
                // The carousel field is a comma-separated list of paths; "a.jpg,b.jpg" gives two
                // banners. When it is empty, the cover image is used as the single banner.
                if (!StringUtils.isEmpty(activityDetail.getActivity_carousel())) {
                    loadBanner(activityDetail.getActivity_carousel().split(","));
                } else {
                    loadBanner(new String[]{activityDetail.getCoverimgpath()});
                }
                activityTitleView.setText(activityDetail.getActivity_name());
                if (StringUtils.isEmpty(activityDetail.getLabelnames())) {
                    labelsView.setText("");
                } else {
                    // Each comma in the label list becomes "# #" and the whole list is wrapped in
                    // "#", so "x,y" displays as "#x# #y#".
                    labelsView.setText("#" + activityDetail.getLabelnames().replace(",", "# #") + "#");
                }
                // A status of 0 enables the sign-up button with orange styling. Any other value
                // disables it and shows the closed text in gray.
                if (activityDetail.getActivity_status() == 0) {
                    statusView.setText("报名中");
                    statusView.setBackgroundResource(R.drawable.bg_orange_line_transparent);
                    statusView.setTextColor(Color.parseColor("#fd5509"));
                    signupButton.setTextColor(Color.WHITE);
                    signupButton.setEnabled(true);
                } else {
                    statusView.setText("报名截止");
                    statusView.setBackgroundResource(R.drawable.bg_gray_4_ring);
                    statusView.setTextColor(Color.parseColor("#808080"));
                    signupButton.setTextColor(Color.parseColor("#f57358"));
                    signupButton.setEnabled(false);
                }
                // Only is_free == 1 shows the free label. Any other value shows "¥" followed by
                // the price.
                if (activityDetail.getIs_free() == 1) {
                    priceView.setText("免费");
                } else {
                    priceView.setText("¥" + activityDetail.getPrice());
                }
                addressView.setText(activityDetail.getAddress());
                // Every dash in the start and end times becomes a slash, and the two times are
                // joined with " ~ ".
                timeView.setText(activityDetail.getStarttime().replace("-", "/") + " ~ " + activityDetail.getEndtime().replace("-", "/"));
                peopleCountView.setText(activityDetail.getPeoplecount() + "人");
                linkmanView.setText(activityDetail.getLinkman());
                linkphoneView.setText(activityDetail.getLinkphone());
                // A null detail body leaves an empty string, so the WebView still receives a valid
                // HTML shell.
                String detailStr = "";
                if (activityDetail.getActivity_detail() != null) {
                    detailStr = activityDetail.getActivity_detail().toString();
                }
                // The injected CSS caps images, tables and videos at 100% of the page width with
                // automatic height, so wide content in the detail HTML fits the WebView.
                String str = "<html>\n" +
                        "<head><style type=\"text/css\">\n" +
                        "img {max-width:100% !important;height:auto !important}\n" +
                        "table {max-width:100% !important;height:auto !important}\n" +
                        "video {max-width:100% !important;height:auto !important}\n" +
                        "</style></head>\n" +
                        "<body>\n" +
                        detailStr + "\n" +
                        "</body>\n" +
                        "</html>\n";

                detailWebView.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
            }
        });
    }

    /**
     * Sizes the overlay bar to cover both the status bar and the toolbar. For example, a 60 px
     * status bar plus a toolbar that converts to 168 px gives a height of 228 px. Resizing is
     * skipped when getStatusBarHeight returns -1.
     */
    public final void initTitleBar() {
        overlayTitleBar = findViewTyped(R.id.title_bar_layout2, LinearLayout.class);
        int statusBarHeight = getStatusBarHeight();
        if (statusBarHeight != -1) {
            int toolBarHeight = StringUtils.dp2px(context, AppConstants.TITLE_BAR_HEIGHT);
            int streamBarHeight = statusBarHeight + toolBarHeight;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) overlayTitleBar.getLayoutParams();
            params.height = streamBarHeight;
            overlayTitleBar.setLayoutParams(params);
        }
    }

    private void initViews() {
        scrollView = findViewTyped(R.id.detail_scrollview, MyScrollView.class);
        bottomLayout = findViewTyped(R.id.linear_active_info_layout, LinearLayout.class);
        slidingPlayView = findViewTyped(R.id.mAbSlidingPlayView, AbSlidingPlayView.class);
        callLayout = findViewTyped(R.id.active_info_call_layout, LinearLayout.class);
        signupButton = findViewTyped(R.id.active_info_sign_btn, Button.class);
        activityTitleView = findViewTyped(R.id.step4_title, TextView.class);
        labelsView = findViewTyped(R.id.step4_labels, TextView.class);
        statusView = findViewTyped(R.id.step4_status, TextView.class);
        priceView = findViewTyped(R.id.step4_price, TextView.class);
        addressView = findViewTyped(R.id.step4_address, TextView.class);
        timeView = findViewTyped(R.id.step4_time, TextView.class);
        peopleCountView = findViewTyped(R.id.step4_peoplecount, TextView.class);
        linkmanView = findViewTyped(R.id.step4_linkman, TextView.class);
        linkphoneView = findViewTyped(R.id.step4_phone, TextView.class);
        detailWebView = findViewTyped(R.id.activity_active_detail_wv, WebView.class);
        carouselContainer = findViewTyped(R.id.huodong_item_lt, RelativeLayout.class);

        // JavaScript is allowed for the detail HTML, while file access, file-URL access and saved
        // passwords are all switched off.
        detailWebView.setVerticalScrollbarOverlay(true);
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.getSettings().setAllowFileAccess(false);
        detailWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        detailWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        detailWebView.getSettings().setSavePassword(false);
        detailWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String URLSM, String URLRL, String URLCD, String URLCT, long URLCEL) {

                if (URLSM != null && (URLSM.startsWith("http://") || URLSM.startsWith("https://")
                        || (URLSM.startsWith("file:///") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N))) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(URLSM));
                    startActivity(i);
                }
            }
        });

        // The carousel auto-plays with a 5000 ms interval and is given the parent scroll view.
        slidingPlayView.setPlayType(0);
        slidingPlayView.setSleepTime(5000);
        slidingPlayView.setParentScrollView(scrollView);

        // The carousel container is two thirds of the screen width tall; a 1080 px wide screen
        // gives 720 px.
        int carouselHeight = ScreenUtils.getScreenWidth(this) * 2 / 3;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) carouselContainer.getLayoutParams();
        params.height = carouselHeight;
        carouselContainer.setLayoutParams(params);

        callLayout.setOnClickListener(this);
        signupButton.setOnClickListener(this);

        scrollView.setScrollViewListener(new MyScrollView.OnScrollChangedListener() {

            @Override
            public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
                int playViewHeight = slidingPlayView.getHeight();
                int titleBarHeight = overlayTitleBar.getHeight();
                if (y <= 0) {   //top
                    overlayTitleBar.setBackgroundColor(Color.TRANSPARENT);
                    initToolbarTitle("");
                    shareButton.setBackgroundResource(R.mipmap.bg_black_15);
                    setNavigationIcon(R.mipmap.icon_toolbar_back_white);
                } else if ((y > 0) && (y <= (playViewHeight - titleBarHeight))) {   // scroll
                    overlayTitleBar.setBackgroundColor(Color.TRANSPARENT);
                    initToolbarTitle("");
                    ActiveInfoActivity.this.setNavigationIcon(R.mipmap.icon_toolbar_back_black);
                    shareButton.setBackgroundResource(R.mipmap.bg_black_15);
                    ActiveInfoActivity.this.setNavigationIcon(R.mipmap.icon_toolbar_back_white);
                } else {     // not top
                    overlayTitleBar.setBackgroundResource(R.mipmap.bg_toolbar);
                    overlayTitleBar.getBackground().setAlpha(255);
                    ActiveInfoActivity.this.setNavigationIcon(R.mipmap.icon_toolbar_back_black);
                    shareButton.setBackgroundColor(Color.TRANSPARENT);
                    initToolbarTitle("活动详情");
                }
            }
        });
    }

    /**
     * Throws away any earlier banner views so that a refresh does not duplicate slides. It then
     * inflates one view per path, prefixed with IMAGE_BASE_URL, and restarts playback.
     */
    public final void loadBanner(String[] carousel) {
        if (bannerViews != null) {
            bannerViews.clear();
            bannerViews = null;
            slidingPlayView.removeAllViews();
        }
        bannerViews = new ArrayList<>();
        for (int i = 0; i < carousel.length; i++) {
            View view = LayoutInflater.from(ActiveInfoActivity.this).inflate(R.layout.subscribe_banner, slidingPlayView, false);
            ImageLoader2.load((ImageView) view.findViewById(R.id.subscribe_banner_iv), R.color.image_placeholder, AppConstants.IMAGE_BASE_URL + carousel[i]);
            bannerViews.add(view);
            // The first image is also loaded through the universal image loader with memory and
            // disk caching. Its bitmap is kept as the share thumbnail, independently of the banner
            // view that displays it.
            if (i == 0) {
                ImageLoader mImageLoader = ImageLoader.getInstance();
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.bg_default_gray)
                        .showImageForEmptyUri(R.mipmap.bg_default_gray)
                        .showImageOnFail(R.mipmap.bg_default_gray)
                        .cacheInMemory(true)
                        .resetViewBeforeLoading(true)
                        .cacheOnDisk(true)
                        .considerExifParams(false)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                mImageLoader.loadImage(AppConstants.IMAGE_BASE_URL + carousel[i], options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Assigned whenever loading finishes, which can be after the user has
                        // already shared. An earlier share uses the logo instead.
                        thumbBitmap = loadedImage;
                    }
                });
            }
        }
        // Sets the focused and normal indicator dot images before the views are added and playback
        // starts.
        slidingPlayView.setIndicatorImages(BitmapFactory.decodeResource(getResources(),
                R.mipmap.dot_focused), BitmapFactory.decodeResource(getResources(),
                R.mipmap.dot_normal));
        slidingPlayView.addViews(bannerViews);
        slidingPlayView.startPlay();
        slidingPlayView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        // Dials the contact phone after a confirmation. linkPhone stays null until a detail has
        // loaded. When the user confirms, loadModeInfo is called with 1, "" and "3".
        if (v.getId() == R.id.active_info_call_layout) {
            StringUtils.callPhone(ActiveInfoActivity.this, linkPhone, new CallConfirmListener() {
                @Override
                public void onConfirm() {
                    loadModeInfo(1, "", "3");
                }
            });
        } else if (v.getId() == R.id.active_info_sign_btn) {
            // Sign-up requires a logged-in user, who is sent to the sign-up screen with the same
            // "id". Anyone else is sent to the login screen.
            if (App.isLogin()) {
                Bundle bundle = new Bundle();
                bundle.putString("id", activityId);
                navigateWithBundle(ActivityAppActivity.class, bundle);
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (v.getId() == R.id.subscribe_share_btn) {
            // The share button only reaches this branch once it has been enabled after a
            // successful load.
            showSharePopup();
        }
    }

    @Override
    public void onRefresh() {
        loadActivityDetail();
    }
}
