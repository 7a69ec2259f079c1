/*
 * Shows the details of one training listing and lets the user apply, call the training centre or
 * share the listing to WeChat. onCreate reads the id from the intent, registers with the WeChat
 * API, binds the views and starts the detail request. The subscriber hands the result to
 * bindTrainInfo, which fills the texts, cover image, HTML body and apply button, and also fetches
 * the cover bitmap into thumbBitmap. The share button opens a bottom dialog whose two entries call
 * shareWebpage with the chat or timeline scene. shareWebpage reads trainInfo, which is set only in
 * bindTrainInfo, and bindTrainInfo is also where the share button is made visible.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StyleIds;

import rx.Subscriber;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.TrainInfo;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.BitmapUtil;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dialogs.CallConfirmListener;

import java.util.LinkedHashMap;

public class WrokInEduInfoActivity extends BaseActivity {
    /**
     * trainId comes from the "id" intent extra and is reused for the request, the appointment
     * bundle and the share link; phone is filled from the detail, so before it arrives the phone
     * row passes null.
     */
    public String trainId, phone;
    public LinearLayout contentLayout, phoneLayout;
    public TextView titleText, publishInfoText, typeText, trainerText, timeText,
            numText, rangeText, addressText, deadlineText;
    public WebView contentWebView;
    public Button applyButton;
    /**
     * Stays null until bindTrainInfo runs.
     */
    public TrainInfo trainInfo;
    public ImageView coverImage, shareButton;
    public IWXAPI wxApi;
    /**
     * Filled asynchronously by the image loader listener; while it is null, shareWebpage falls
     * back to the launcher icon.
     */
    public Bitmap thumbBitmap;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_worker_edu_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("培训详情");
        setTitleBarDrawable(DrawableIds.head_bg);
        // getStringExtra gives null when the extra is missing, and then train_id is sent as null.
        trainId = getIntent().getStringExtra("id");
        // 注册到微信
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Registration has to happen before any wxApi.sendReq call in shareWebpage.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Views are bound before the request starts, because bindTrainInfo writes straight into
        // these fields.
        initViews();
        loadTrainInfo();
    }

    private String buildTransactionId(String type) {
        // Appends the current milliseconds to the type, e.g. "webpage" at 1234 ms gives
        // "webpage1234"; a null type gives just "1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void loadTrainInfo() {
        // The same ordered map is passed both to getApi and to the request itself.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("train_id", trainId);
        Subscriber<TrainInfo> subscriber = new Subscriber<TrainInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                // onStart runs before the request is subscribed, so the refresh indicator shows
                // for the whole call.
                showRefreshing();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The exception message is shown as a toast, and the indicator is stopped here
                // because onCompleted is not called after an error.
                ToastUtils.show(WrokInEduInfoActivity.this, e.getMessage());
                stopRefreshing();
            }

            @Override
            public void onNext(TrainInfo trainInfo) {
                bindTrainInfo(trainInfo);
            }
        };
        // ActivityResultFunc maps the raw response before onNext sees it, and BaseActivity's
        // subscribe helper runs the request.
        subscribe(ApiClient.getApi(map).getTrainInfoDetail(map).map(new BaseActivity.ActivityResultFunc()), subscriber);
    }

    private void bindTrainInfo(TrainInfo trainInfo) {
        // Stops the indicator as soon as data arrives, without waiting for onCompleted.
        this.stopRefreshing();
        this.trainInfo = trainInfo;
        // Sharing is offered only now, since shareWebpage dereferences trainInfo.
        this.shareButton.setVisibility(View.VISIBLE);
        this.titleText.setText(StringUtils.nullToEmpty(trainInfo.getData().getTrain_title()));
        // The release time is parsed, then reformatted, and the view count is appended after a run
        // of spaces.
        this.publishInfoText.setText("发布日期：" + DateUtils2.formatIsoDate(DateUtils2.parseDateTime((trainInfo.getData().getRelease_time()))) + "       浏览量：" + trainInfo.getData().getViewcount());
        this.timeText.setText(trainInfo.getData().getTrain_starttime() + " 至 " + trainInfo.getData().getTrain_endtime());
        this.numText.setText(trainInfo.getData().getTrain_num() + "人");
        this.rangeText.setText(trainInfo.getData().getTrain_people_range());
        this.addressText.setText(trainInfo.getData().getAddress());
        this.typeText.setText(trainInfo.getData().getTrain_type());
        this.trainerText.setText(trainInfo.getData().getTrainer());
        this.deadlineText.setText(trainInfo.getData().getTrain_apply_endtime());
        // 加载图片
        ImageLoader2.load(this.coverImage, ColorIds.CommonBlack, AppConstants.IMAGE_BASE_URL + trainInfo.getData().getImgpath());
        // 先加载图片获取bitmap
        ImageLoader imageLoader = ImageLoader.getInstance();
        // A second, view-less load of the same URL that only captures the bitmap for the share
        // thumbnail. Memory and disk caching lets it reuse the cover's download, and RGB_565 uses
        // 2 bytes per pixel instead of 4.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(DrawableIds.icon_defoult)
                .showImageForEmptyUri(DrawableIds.icon_defoult)
                .showImageOnFail(DrawableIds.icon_defoult)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader.loadImage(AppConstants.IMAGE_BASE_URL + trainInfo.getData().getImgpath(), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Set only on success, so a failed load leaves the earlier value in place, which
                // is null the first time.
                thumbBitmap = loadedImage;
            }
        });

        // A null body becomes an empty string, so the WebView still gets the styled wrapper.
        String html = "";
        if (trainInfo.getData().getTrain_content() != null)
            html = trainInfo.getData().getTrain_content().toString();

        // The CSS caps images, tables and videos at the viewport width so server HTML does not
        // scroll sideways. With a null base URL, relative paths in the content have no host to
        // resolve against.
        this.contentWebView.loadDataWithBaseURL(null, "<html>\n" +
                "<head><style type=\"text/css\">\n" +
                "img {max-width:100% !important;height:auto !important}\n" +
                "table {max-width:100% !important;height:auto !important}\n" +
                "video {max-width:100% !important;height:auto !important}\n" +
                "</style></head>\n" +
                "<body>\n" +
                html + "\n" +
                "</body>\n" +
                "</html>\n", "text/html", "utf-8", null);
        this.contentLayout.setVisibility(View.VISIBLE);

        this.phone = trainInfo.getData().getTraincenter_phone();
        // Only status 0 makes the button usable; 1, 2 and any other value, negatives included,
        // disable it and switch the text to the orange color.
        if (trainInfo.getData().getTrain_status() == 0) {
            this.applyButton.setText("预约报名");
            this.applyButton.setClickable(true);
            this.applyButton.setTextColor(Color.WHITE);
        } else if (trainInfo.getData().getTrain_status() == 1) {
            this.applyButton.setText("报名结束");
            // This works because the click listener was set earlier in initViews, and setting a
            // listener makes a view clickable again.
            this.applyButton.setClickable(false);
            this.applyButton.setTextColor(Color.parseColor("#f3805a"));
        } else if (trainInfo.getData().getTrain_status() == 2) {
            this.applyButton.setText("培训中");
            this.applyButton.setClickable(false);
            this.applyButton.setTextColor(Color.parseColor("#f3805a"));
        } else {
            this.applyButton.setText("培训结束");
            this.applyButton.setClickable(false);
            this.applyButton.setTextColor(Color.parseColor("#f3805a"));
        }
    }

    /**
     * Looks up every view field, attaches the apply, phone and share listeners, and sizes the
     * cover image.
     */
    private void initViews() {
        contentLayout = findViewTyped(ResourceIds.ll_content, LinearLayout.class);
        titleText = findViewTyped(ResourceIds.train_title, TextView.class);
        publishInfoText = findViewTyped(ResourceIds.tv_qy_info, TextView.class);
        typeText = findViewTyped(ResourceIds.train_type, TextView.class);
        trainerText = findViewTyped(ResourceIds.pxjg, TextView.class);
        timeText = findViewTyped(ResourceIds.train_time, TextView.class);
        numText = findViewTyped(ResourceIds.pxrs, TextView.class);
        rangeText = findViewTyped(ResourceIds.train_range, TextView.class);
        addressText = findViewTyped(ResourceIds.train_address, TextView.class);
        contentWebView = findViewTyped(ResourceIds.webView, WebView.class);
        phoneLayout = findViewTyped(ResourceIds.tel_layout, LinearLayout.class);
        applyButton = findViewTyped(ResourceIds.btn_apply, Button.class);

        deadlineText = findViewTyped(ResourceIds.baomingjiezhi, TextView.class);
        coverImage = findViewTyped(ResourceIds.cover, ImageView.class);
        shareButton = findViewTyped(ResourceIds.share_button, ImageView.class);
        shareButton.setImageResource(DrawableIds.detail_share_icon);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time, so logging in later and coming back lets the
                // same button open the appointment screen.
                if (App.isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", trainId);
                    WrokInEduInfoActivity.this.navigateWithBundle(WorkInEduAppointmentActivity.class, bundle);
                } else {
                    WrokInEduInfoActivity.this.navigateTo(LoginActivity.class);
                }
            }
        });

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is dialled through a confirmation, and loadModeInfo runs with fixed
                // arguments only when the user confirms.
                StringUtils.callPhone(WrokInEduInfoActivity.this, phone, new CallConfirmListener() {
                    @Override
                    public void onConfirm() {
                        loadModeInfo(1, "", "17");
                    }
                });
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        // Multiplying before dividing keeps integer precision, e.g. 1080 gives 2160 / 3 = 720,
        // whereas 2 / 3 first would be 0.
        int imageHeight = 2 * ScreenUtils.getScreenWidth(this) / 3;
        // The cast requires the cover's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.height = imageHeight;
        coverImage.setLayoutParams(layoutParams);
    }

    /**
     * Builds a WeChat webpage message whose link carries trainId, with the train title, the
     * address (empty if null) and a 99x99 thumbnail; scene picks the chat or the timeline.
     */
    private void shareWebpage(boolean thumbNail, boolean imageNail, int scene) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = "http://share.example:8080/cnp_hui/sharePages/pxxx.html?id=" + trainId;
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = trainInfo.getData().getTrain_title();
        message.description = "" + StringUtils.nullToEmpty(trainInfo.getData().getAddress());
        if (thumbBitmap != null) {
            // Scaling to 99x99 ignores the aspect ratio, and filtering smooths the downscale.
            Bitmap thumb = Bitmap.createScaledBitmap(thumbBitmap, 99, 99, true);
            message.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
        } else {
            // Without a loaded cover, the launcher icon is decoded and scaled, and the full-size
            // decode is recycled since only the scaled copy is sent.
            Bitmap thumb2 = BitmapFactory.decodeResource(getResources(), DrawableIds.launcher_icon);
            Bitmap thumb = Bitmap.createScaledBitmap(thumb2, 99, 99, true);
            thumb2.recycle();
            message.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamped tag gives each request its own transaction id.
        req.transaction = buildTransactionId("webpage");
        req.message = message;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    /**
     * Inflates the share menu into a styled dialog and wires cancel, chat share and timeline
     * share, each of which closes the dialog.
     */
    private void showShareDialog() {
        final View v = View.inflate(this, ResourceIds2.pop_share_menu, null);
        final Dialog dialog = new Dialog(this, StyleIds.MyDialog);
        dialog.setContentView(v);

        Button cancel = (Button) v.findViewById(ResourceIds.bt_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView sharePengyou = (TextView) v.findViewById(ResourceIds.share_friends);
        sharePengyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WXSceneSession sends to a chat, while the timeline entry below uses
                // WXSceneTimeline.
                shareWebpage(true, true, SendMessageToWX.Req.WXSceneSession);
                dialog.dismiss();
            }
        });

        TextView sharePengyouquan = (TextView) v.findViewById(ResourceIds.share_friend);
        sharePengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWebpage(true, true, SendMessageToWX.Req.WXSceneTimeline);
                dialog.dismiss();
            }
        });

        Display display = getWindowManager().getDefaultDisplay();

        // The attributes are read before show(), set to the full display width, and applied after
        // show(), with bottom gravity, so the menu spans the screen bottom.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        attributes.width = display.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(attributes);
        // The back key and taps outside the menu both close it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }
}
