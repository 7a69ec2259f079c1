/*
 * Shows the detail page of one service whose id arrives as the "server_id" intent extra. onCreate
 * sizes the title bar, wires the views, then requests the detail; its success callback fills the
 * WebView body, title, price and image banner, arms the phone button and sets the initial collect
 * state. The appointment and collect buttons both require login and both go through
 * submitAppointment, which runs a release check on the server and then either opens the
 * appointment screen or calls toggleCollect. collectState is shared between the detail load and
 * toggleCollect, and the scroll listener switches the title bar between transparent and opaque as
 * the banner scrolls away.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;
import dialogs.CallConfirmListener;
import listener.OnItemClickListener;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.ServiceContent;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.AbSlidingPlayView;
import com.fenberix.shibeigaoxin.view.MyScrollView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Each network call below follows the same pattern: showRefreshing in onStart, stopRefreshing on
 * success, completion and error, so the refresh indicator is cleared whichever way the request
 * ends.
 */
public class EntertainmentServicesInfoActivity extends BaseActivity {

    public MyScrollView scrollView;

    public LinearLayout detailLayout;

    public ImageView shareIcon;

    public WebView contentWebView;

    public TextView titleText;

    public TextView subtitleView;

    public TextView priceView;

    public AbSlidingPlayView bannerView;

    public Button phoneButton;

    public Button appointmentButton;

    public LinearLayout collectLayout;

    public LinearLayout titleBar;

    public ImageView collectIcon;

    public TextView collectText;

    // 0 = not collected, 1 = collected
    public int collectState = 0;
    /**
     * Banner pages built by loadPageImages; a new list replaces the old one on each call.
     */
    public ArrayList<View> pageImageViews;
    /**
     * Sent as "contentid" to the detail and release-check requests and as "server_id" to the
     * collect request.
     */
    public String serverId;

    /**
     * Filled from the loaded content's typename and passed on to the appointment screen; it stays
     * null until the detail request succeeds.
     */
    public String serverTypeName;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_entertainmentservicesinfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the extra is absent, and that null is then put into
        // every request map.
        serverId = getIntent().getStringExtra("server_id");
        initToolbarTitle("");
        // titleBar is assigned here, not in initViews, so this call must come before initViews for
        // the scroll listener to find it set.
        initTitleBarHeight();
        initViews();
        loadDetail();
    }

    /**
     * Requests the service content by id and fills the page from the result; detailLayout is only
     * made visible once a result arrives.
     */
    private void loadDetail() {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("contentid", serverId);
        subscribe(ApiClient.getApi(paramsMap).getServiceContentDetail(paramsMap)
                .map(new ActivityResultFunc()),
                new ProgressSubscriber<ServiceContent>(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onNext(ServiceContent content) {
                        super.onNext(content);
                        stopRefreshing();
                        detailLayout.setVisibility(View.VISIBLE);
                        serverTypeName = content.getTypename();
                        // A missing custom content becomes an empty body, so the page still
                        // renders the HTML wrapper.
                        String timeCustContent = content.getTimecustcontent() == null ? "" : content.getTimecustcontent().toString();
                        // The embedded CSS caps images, tables and videos at the WebView's width
                        // and lets height follow, keeping wide server content from scrolling
                        // sideways.
                        String body = "<html>\n" +
                                "<head><style type=\"text/css\">\n" +
                                "img {max-width:100% !important;height:auto !important}\n" +
                                "table {max-width:100% !important;height:auto !important}\n" +
                                "video {max-width:100% !important;height:auto !important}\n" +
                                "</style></head>\n" +
                                "<body>\n" +
                                timeCustContent +
                                "\n</body>\n" +
                                "</html>\n";
                        // A null base URL and null history URL mean the HTML is loaded with no
                        // origin to resolve relative links against.
                        contentWebView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
                        titleText.setText(StringUtils.nullToEmpty(content.getServertypename()));
                        priceView.setText(StringUtils.nullToEmpty(content.getPrice()));
                        // pageview is a comma-separated list of file names; "a.jpg,b.jpg" yields
                        // two banner pages loaded from IMAGE_BASE_URL + "a.jpg" and IMAGE_BASE_URL
                        // + "b.jpg". When it is null or empty the banner gets no pages.
                        if (!StringUtils.isEmpty(content.getPageview())) {
                            String[] pics = content.getPageview().split(",");
                            loadPageImages(pics);
                        }
                        // The listener is set only after the detail loads so it can capture this
                        // content's phone number; until then tapping the button does nothing.
                        phoneButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StringUtils.callPhone(EntertainmentServicesInfoActivity.this, content.getPhone(), new CallConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        loadModeInfo(1, "", "13");
                                    }
                                });
                            }
                        });

                        // Only the exact string "NO" counts as not collected; any other value
                        // shows the collected icon and sets collectState to 1.
                        if (content.getIscollect().equals("NO")) {
                            collectIcon.setImageResource(DrawableIds.doctor_detail_item_collect_notselected);
                            collectText.setText("收藏");
                            collectState = 0;
                        } else {
                            collectIcon.setImageResource(DrawableIds.icon_has_collect_doctor);
                            collectText.setText("已收藏");
                            collectState = 1;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception's message is shown as a toast, and the page stays hidden
                        // because detailLayout is never made visible.
                        e.printStackTrace();
                        stopRefreshing();
                        ToastUtils.show(EntertainmentServicesInfoActivity.this.context, e.getMessage());
                    }
                });
    }

    /**
     * Looks up the views and attaches the button, WebView, banner and scroll listeners.
     */
    private void initViews() {
        scrollView = findViewTyped(ViewIds.myScrollView, MyScrollView.class);
        detailLayout = findViewTyped(ViewIds.detail_layout, LinearLayout.class);

        shareIcon = findViewTyped(ViewIds.shareIV, ImageView.class);
        contentWebView = findViewTyped(ViewIds.webView, WebView.class);
        titleText = findViewTyped(ViewIds.titleTV, TextView.class);
        subtitleView = findViewTyped(ViewIds.subTitleTV, TextView.class);
        priceView = findViewTyped(ViewIds.priceTV, TextView.class);
        bannerView = (AbSlidingPlayView) findViewById(ViewIds.mSlidingPlayView);


        phoneButton = findViewTyped(ViewIds.btn_phone, Button.class);
        appointmentButton = findViewTyped(ViewIds.btn_appointment, Button.class);
        collectLayout = findViewTyped(ViewIds.layout_collect, LinearLayout.class);

        collectIcon = findViewTyped(ViewIds.collectIV, ImageView.class);
        collectText = findViewTyped(ViewIds.collectTV, TextView.class);

        // Without a login the user is sent to the login screen and the tap is not repeated
        // afterwards.
        appointmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.isLogin()) {
                    submitAppointment(0);
                } else {
                    navigateTo(LoginActivity.class);
                }
            }
        });

        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.isLogin()) {
                    // Collecting goes through the same release check as booking, so toggleCollect
                    // only runs if that check succeeds.
                    submitAppointment(1);
                } else {
                    navigateTo(LoginActivity.class);
                }
            }
        });

        contentWebView.setVerticalScrollbarOverlay(true);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setAllowFileAccess(true);
        contentWebView.getSettings().setSavePassword(false);

        contentWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url,
                                        String userAgent,
                                        String contentDisposition,
                                        String mimetype,
                                        long contentLength) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://")
                        || (url.startsWith("file:///") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)))
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
            }
        });

        bannerView.setPlayType(0);
        // The value is given in milliseconds to the banner's sleep-time setter.
        bannerView.setSleepTime(5000);
        bannerView.setParentScrollView(scrollView);

        // The title bar stays transparent until the banner has scrolled out from under it
        scrollView.setScrollViewListener(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(View scrollView, int x, int y,
                                        int oldx, int oldy) {
                // Example: with a 600 px banner and a 200 px title bar, any scroll from 0 to 400
                // px keeps the bar transparent with no title; from 401 px it gets the bg_bar
                // background and the title text.
                int slidingPlayHeight = bannerView.getHeight();
                int titleLayoutHeight = titleBar.getHeight();
                if (y <= 0) {
                    titleBar.setBackgroundColor(Color.TRANSPARENT);
                    initToolbarTitle("");
                } else if (y > 0 && y <= slidingPlayHeight - titleLayoutHeight) {
                    titleBar.setBackgroundColor(Color.TRANSPARENT);
                    initToolbarTitle("");

                } else {
                    titleBar.setBackgroundResource(DrawableIds.bg_bar);
                    // Forces the background drawable to full opacity each time this branch runs.
                    titleBar.getBackground().setAlpha(255);
                    initToolbarTitle("娱乐服务");
                }
            }
        });

    }

    /**
     * Makes the title bar tall enough to cover the status bar plus the toolbar, e.g. 72 px of
     * status bar plus a toolbar converted from dp to 144 px gives 216 px. If getStatusBarHeight
     * returns -1, the height from the layout is kept. The cast assumes the bar's parent is a
     * RelativeLayout.
     */
    private void initTitleBarHeight() {
        titleBar = findViewTyped(ViewIds.title_layout_pic, LinearLayout.class);
        int statusheight = getStatusBarHeight();
        if (statusheight != -1) {
            int toolbarheight = StringUtils.dp2px(context, AppConstants.TITLE_BAR_HEIGHT);
            int height = statusheight + toolbarheight;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            params.height = height;
            titleBar.setLayoutParams(params);
        }
    }

    /**
     * Inflates one slide per file name, starts image loading for each, then hands the slides to
     * the banner and starts playback.
     */
    private void loadPageImages(String[] fileNames) {
        if (pageImageViews != null) {
            pageImageViews.clear();
            pageImageViews = null;
        }
        pageImageViews = new ArrayList<View>();

        for (int i = 0; i < fileNames.length; i++) {
            // Inflating against bannerView with attachToRoot false gives the slide the parent's
            // layout params without adding it; the banner adds it later through addViews.
            View imageView = LayoutInflater.from(this).inflate(LayoutIds.app_slide_image, bannerView, false);
            ImageView image = (ImageView) imageView.findViewById(ViewIds.image);
            ImageLoader2.load(image, ColorIds.default_image, AppConstants.IMAGE_BASE_URL + fileNames[i]);
            pageImageViews.add(imageView);
        }

        // The two decoded drawables are passed to the banner as its indicator images.
        Bitmap resIds1 = BitmapFactory.decodeResource(getResources(), DrawableIds.default_image);
        Bitmap resIds2 = BitmapFactory.decodeResource(getResources(), DrawableIds.image_loading_failed);
        bannerView.setIndicatorImages(resIds1, resIds2);

        bannerView.addViews(pageImageViews);
        bannerView.startPlay();

        bannerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });

    }

    /**
     * type 0 opens the appointment screen after the release check; any other value toggles the
     * collect state instead.
     */
    public final void submitAppointment(final int type) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("contentid", serverId);
        subscribe(ApiClient.getApi(paramsMap).checkHotelServerRelease(paramsMap)
                .map(new ActivityResultFunc()),
                new ProgressSubscriber<String>(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        stopRefreshing();
                        if (type == 0) {
                            Bundle bundle = new Bundle();
                            // The receiving screen must read these exact keys, including
                            // "serverTpye" as spelled, and "servicetypeid" carries the service id
                            // rather than a type id.
                            bundle.putString("servicetypeid", serverId);
                            bundle.putString("serverTpye", serverTypeName);
                            navigateWithBundle(EntertainmentappointmentActivity.class, bundle);
                        } else {
                            toggleCollect();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                        ToastUtils.show(EntertainmentServicesInfoActivity.this.context, e.getMessage());
                    }
                });

    }

    /**
     * Sends the same request whatever the current state and flips the icon, label and collectState
     * locally on success, so the local state must match the server's for the display to stay
     * right.
     */
    public final void toggleCollect() {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("server_id", serverId);
        paramsMap.put("servertypestate", "1");
        subscribe(ApiClient.getApi(paramsMap).UserCollecction(paramsMap)
                .map(new ActivityResultFunc()),
                new ProgressSubscriber<String>(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        stopRefreshing();
                        if (collectState == 0) {
                            collectIcon.setImageResource(DrawableIds.icon_has_collect_doctor);
                            collectText.setText("已收藏");
                            collectState = 1;
                        } else {
                            collectIcon.setImageResource(DrawableIds.doctor_detail_item_collect_notselected);
                            collectText.setText("收藏");
                            collectState = 0;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    // On failure collectState, the icon and the label stay as they were, and no
                    // message is shown.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                    }
                });

    }

}
