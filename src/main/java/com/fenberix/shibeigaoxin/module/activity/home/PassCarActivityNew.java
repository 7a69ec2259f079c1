/*
 * Lets a user pick a car park, get a time-limited free-release QR code for it, and share that
 * code's page to WeChat. loadParkList fills the parallel lists parkingBeans and parkNames from the
 * server and preselects a park. showParkPicker changes the selection and, when a different park is
 * picked, resets all code state. Confirming the generate dialog calls generateQrCode, which
 * requests a code for parkId, shows its image, records shareUrl and failTime, and starts a
 * once-per-second countdown to failTime. loadQrImage then caches the bitmap used as the share
 * thumbnail. The countdown subscription is kept in countdownSubscriber so that a park switch, a
 * regeneration or onDestroy can stop it.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import com.fenberix.shibeigaoxin.util.AppConstants;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import app.net.ApiClient;
import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.ParkingList;
import com.fenberix.shibeigaoxin.bean.RreeReleaseCode;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.BitmapUtil;
import com.fenberix.shibeigaoxin.util.CameraPathUtils;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ImageUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dialogs.ConfirmCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.net.ProgressSubscriber;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Selection, code and countdown state live in instance fields shared by the callbacks below, and
 * onClick dispatches on the clicked view's id.
 */
public class PassCarActivityNew extends BaseActivity implements View.OnClickListener {

    private TextView parkNameView, parkSelectText;
    private ImageView qrImage;

    private TextView shareText;

    private Button generateButton;

    private Button listButton;
    /**
     * Static, so the uuid of the most recently generated code stays readable from other classes
     * after this activity is gone; only generateQrCode's onNext sets it.
     */
    public static String releaseUuid = "";
    /**
     * Raw parallel lists: index i of parkNames is the project name of element i of parkingBeans,
     * and the picker's index is used to look up the bean.
     */
    private List parkingBeans = new ArrayList(), parkNames = new ArrayList();
    private String parkId;
    /**
     * Index of the selected park in both lists, -1 until one is chosen; loadParkList checks for -1
     * to decide whether its fallback must run.
     */
    private int selectedIndex = -1;
    private RelativeLayout qrLayout;
    private TextView countdownText, generateTimeText;
    /**
     * Full share page URL, IMAGE_BASE_URL plus share_path; loadQrImage also compares against it so
     * only the current code's bitmap is kept.
     */
    private String shareUrl;
    /**
     * Handle to the latest countdown; each startCountdown replaces it, so stopCountdown only
     * reaches the most recent one.
     */
    private Subscriber<Long> countdownSubscriber;
    /**
     * Expiry time string as the server returns it, parsed through DateUtils2.parseDateTime and
     * embedded in the share description; emptied when the park changes.
     */
    private String failTime;
    private RelativeLayout countdownLayout;
    private TextView hintText;
    private IWXAPI wxApi;
    /**
     * Seconds left until failTime; startCountdown reads it when building the stream, so it must be
     * set before each call.
     */
    private int remainingSeconds = 0;
    private final int fixedCode = 654314752;

    private String projectName;
    /**
     * Share page bitmap from loadQrImage, null until that load finishes; while null, session
     * sharing is refused and shareToWeChat uses the loading drawable as thumbnail.
     */
    private Bitmap qrBitmap;
    /**
     * File name used when saving the code, built from the project id, e.g. id 30 gives
     * shibei_freecar_30.jpg.
     */
    private String qrFileName;

    /**
     * Shows a centred single-column picker over parkNames that starts at selectedIndex; the
     * callback updates the name, parkId and qrFileName from the chosen index.
     */
    private void showParkPicker() {
        OptionsPickerView parkPicker = new OptionsPickerBuilder(PassCarActivityNew.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                parkNameView.setText((String) parkNames.get(options1));
                projectName = (String) parkNames.get(options1);
                // Switching to another park discards the current code and countdown
                if (options1 != selectedIndex) {
                    qrImage.setImageResource(R.mipmap.ic_qr_placeholder);
                    qrImage.setClickable(true);
                    qrImage.setLongClickable(false);
                    stopCountdown();
                    countdownLayout.setVisibility(View.GONE);
                    countdownText.setText("00:00:00");
                    countdownText.setTextColor(Color.parseColor("#666666"));
                    generateButton.setText("生成二维码");
                    // Tag "0" means no live code, so the next confirmed generate skips
                    // stopCountdown.
                    generateButton.setTag("0");
                    // Clearing qrBitmap makes the session share refuse until a new code is
                    // generated.
                    qrBitmap = null;
                    shareUrl = "";
                    failTime = "";
                    remainingSeconds = 0;
                    qrLayout.setBackgroundResource(R.mipmap.bg_qr_normal);
                }
                // Picking the index that is already selected skips the reset above and keeps the
                // current code and countdown.
                selectedIndex = options1;
                parkId = ((ParkingList.DatalistBean) parkingBeans.get(selectedIndex)).getProjectid();
                qrFileName = "shibei_freecar_" + ((ParkingList.DatalistBean) parkingBeans.get(selectedIndex)).getProjectid() + ".jpg";

            }
        }).setTitleText("选择停车场").setButtonGravity(Gravity.CENTER).setContentGravity(Gravity.CENTER).setTitleGravity(Gravity.CENTER).build();
        parkPicker.setPicker(parkNames, null, null);
        parkPicker.setSelectOptions(selectedIndex);
        parkPicker.show();
    }

    // Ticks once per second, counting the remaining seconds down to zero
    private void startCountdown() {
        // With remainingSeconds at 0, take() lets no tick through and completes at once, so only
        // the zero time and the grey colour are applied.
        Observable.interval(0, 1, TimeUnit.SECONDS).take(remainingSeconds)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(final Long aLong) {
                        // interval emits 0, 1, 2 and so on, so with remainingSeconds at 5 the
                        // values shown are 5, 4, 3, 2, 1, and then onCompleted shows zero.
                        return remainingSeconds - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countdownSubscriber = new Subscriber<Long>() {

                    @Override
                    public void onCompleted() {
                        countdownText.setText("00:00:00");
                        countdownText.setTextColor(Color.parseColor("#666666"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        showCountdown(aLong);
                    }

                    private void showCountdown(Long aLong) {
                        // Turns the remaining seconds into the text shown in countdownText.
                        String timeStr = DateUtils2.formatSecondsHms(aLong);
                        countdownText.setText(timeStr);
                    }
                });
    }

    /**
     * Unsubscribing ends the ticks without calling onCompleted, so the shown time stays where it
     * stopped unless the caller resets it, as the park picker does.
     */
    public final void stopCountdown() {
        if (countdownSubscriber != null) {
            countdownSubscriber.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        stopCountdown();
        super.onDestroy();
    }

    /**
     * Builds the WeChat request transaction id as the type prefix followed by the current
     * millisecond clock value; a null type yields the digits alone.
     */
    private String createTransactionId(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }

        return type + System.currentTimeMillis();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pass_car_new;
    }

    /**
     * Fetches the park list with empty params; on success it rebuilds both lists and picks a
     * default park.
     */
    private void loadParkList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        Observable observable = ApiClient.getApi(params)
                .getParkingList(params)
                .map(new ActivityResultFunc());
        // ProgressSubscriber shows and hides the refresh indicator around the request, including
        // on error.
        subscribe(observable, new ProgressSubscriber<ParkingList>(this, this) {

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
            public void onNext(ParkingList parkingList) {
                super.onNext(parkingList);

                stopRefreshing();
                // Both lists are cleared together so their indexes stay aligned.
                parkingBeans.clear();
                parkNames.clear();


                for (int i = 0; i < parkingList.getDatalist().size(); i++) {
                    parkingBeans.add(parkingList.getDatalist().get(i));
                    parkNames.add(parkingList.getDatalist().get(i).getProjectname());
                    // With no project id in the response, the park whose id is "30" is
                    // preselected; otherwise it is the park whose id equals the response's project
                    // id.
                    if (StringUtils.isEmpty(parkingList.getProjectid())) {
                        if (parkingList.getDatalist().get(i).getProjectid().equals("30")) {
                            // If several entries match, the last one wins, because the loop keeps
                            // overwriting the selection.
                            selectedIndex = i;
                            parkNameView.setText(parkingList.getDatalist().get(i).getProjectname());
                            projectName = parkingList.getDatalist().get(i).getProjectname();
                            parkId = parkingList.getDatalist().get(i).getProjectid();
                            qrFileName = "shibei_freecar_" + ((ParkingList.DatalistBean) parkingBeans.get(selectedIndex)).getProjectid() + ".jpg";
                        }

                    } else {

                        if (parkingList.getDatalist().get(i).getProjectid().equals(parkingList.getProjectid())) {
                            selectedIndex = i;
                            parkNameView.setText(parkingList.getDatalist().get(i).getProjectname());
                            projectName = parkingList.getDatalist().get(i).getProjectname();
                            parkId = parkingList.getDatalist().get(i).getProjectid();
                            qrFileName = "shibei_freecar_" + ((ParkingList.DatalistBean) parkingBeans.get(selectedIndex)).getProjectid() + ".jpg";
                        }
                    }


                }

                // No park matched the user's project; fall back to project id "30"
                if (selectedIndex == -1) {
                    // selectedIndex is not reset before the first loop, so on a reload it keeps
                    // its earlier value and this fallback runs only when nothing had been selected
                    // yet.
                    for (int i = 0; i < parkingList.getDatalist().size(); i++) {
                        if (parkingList.getDatalist().get(i).getProjectid().equals("30")) {
                            selectedIndex = i;
                            parkNameView.setText(parkingList.getDatalist().get(i).getProjectname());
                            projectName = parkingList.getDatalist().get(i).getProjectname();
                            parkId = parkingList.getDatalist().get(i).getProjectid();
                            qrFileName = "shibei_freecar_" + ((ParkingList.DatalistBean) parkingBeans.get(selectedIndex)).getProjectid() + ".jpg";
                        }

                    }

                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("免费车放行");
        setTitleBarDrawable(R.mipmap.ic_title_bar);

        findViews();

        // wxApi is created and registered here, before any share, because shareToWeChat sends
        // every request through it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Parks are loaded at start; tapping the park selector loads them again if the list is
        // still empty.
        loadParkList();
    }

    private void findViews() {
        parkNameView = findViewTyped(R.id.tv_park_name, TextView.class);
        parkSelectText = findViewTyped(R.id.tv_select_park, TextView.class);
        qrImage = findViewTyped(R.id.iv_qr_code, ImageView.class);
        shareText = findViewTyped(R.id.tv_share_session, TextView.class);
        listButton = findViewTyped(R.id.btn_pass_list, Button.class);
        generateButton = findViewTyped(R.id.btn_generate, Button.class);
        qrLayout = findViewTyped(R.id.rl_qr_code, RelativeLayout.class);
        countdownText = findViewTyped(R.id.tv_countdown, TextView.class);
        generateTimeText = findViewTyped(R.id.tv_generate_time, TextView.class);
        hintText = findViewTyped(R.id.tv_hint, TextView.class);
        countdownLayout = findViewTyped(R.id.rl_countdown, RelativeLayout.class);

        parkSelectText.setOnClickListener(this);
        listButton.setOnClickListener(this);
        shareText.setOnClickListener(this);
        generateButton.setOnClickListener(this);
        // The tag starts at "0", meaning no live code yet.
        generateButton.setTag("0");

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_select_park) {
            // An empty list means the load failed or has not returned, so it reloads instead of
            // showing an empty picker.
            if (!parkNames.isEmpty()) {
                showParkPicker();
            } else {
                loadParkList();
            }

        } else if (view.getId() == R.id.btn_pass_list) {
            navigateTo(PassCarListActivity.class);

        } else if (view.getId() == R.id.tv_share_timeline) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Without storage permission the share is deferred: the request uses code 1001 and
                // onRequestPermissionsResult continues the timeline share once it is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
            } else {
                shareToWeChat(true, true, SendMessageToWX.Req.WXSceneTimeline);
            }

        } else if (view.getId() == R.id.tv_share_session) {
            // A session share needs qrBitmap, so without it a toast asks the user to generate a
            // code first.
            if (qrBitmap != null) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
                } else {
                    shareToWeChat(true, true, SendMessageToWX.Req.WXSceneSession);
                }
            } else {
                ToastUtils.show(context, "没有分享的内容，请生成二维码后再分享");
            }

        } else if (view.getId() == R.id.btn_generate) {
            // Generation runs only after the user confirms the usage notice dialog.
            StringUtils.showConfirmDialog(PassCarActivityNew.this, context, "请告知使用人先微信或者支付宝扫码识别并输入车牌号，再行取车离场，本次免费放行当天有效，次日开始计费。",
                    "确定", new ConfirmCallback() {

                        @Override
                        public void onConfirm(Dialog dialog) {
                            // Tag "1" means a code and its countdown are live. The old countdown
                            // is stopped before generateQrCode starts a new one and replaces
                            // countdownSubscriber.
                            if ("1".equals(generateButton.getTag().toString())) {
                                stopCountdown();
                            }
                            generateQrCode();
                            dialog.dismiss();
                        }
                    });

        }
    }

    /**
     * Sends the share page as a WeChat webpage message to the given scene, titled with the project
     * name and describing the failTime expiry.
     */
    private void shareToWeChat(boolean pic, boolean link, int scene) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = projectName + "停车场";
        msg.description = "该二维码在" + failTime + "前有效";

        if (qrBitmap != null) {
            // The code bitmap is scaled to 99x99 for the thumbnail and turned into bytes by
            // BitmapUtil.bmpToByteArray.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(qrBitmap, 99, 99, true);
            msg.thumbData = com.fenberix.shibeigaoxin.util.BitmapUtil.bmpToByteArray(thumbBmp, true);
        } else {
            // With no code bitmap loaded, the loading drawable becomes the thumbnail; the
            // full-size decode is recycled once the scaled copy exists.
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.loading);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 99, 99, true);
            thumb.recycle();
            msg.thumbData = com.fenberix.shibeigaoxin.util.BitmapUtil.bmpToByteArray(thumbBmp, true);
        }

        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req();
        // The "webpage" prefix plus clock millis gives each request its own transaction id.
        req.transaction = createTransactionId("webpage");
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    /**
     * Requests a code for the current parkId, so a park must be selected first.
     */
    public final void generateQrCode() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("park_id", parkId);

        Observable observable = ApiClient.getApi(params)
                .selectRreeReleaseCode(params)
                .map(new ActivityResultFunc());
        subscribe(observable, new ProgressSubscriber<RreeReleaseCode>(this, this) {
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
                ToastUtils.show(context, "生成二维码失败，请重试");
                // The previous code is still live, so its countdown resumes from its failtime.
                if ("1".equals(generateButton.getTag().toString()) && !StringUtils.isEmpty(failTime)) {
                    // Clamped at 0 because take() does not accept a negative count; an already
                    // expired code then shows zero at once.
                    remainingSeconds = Math.max(0, DateUtils2.elapsedSeconds(new Date(), DateUtils2.parseDateTime(failTime)));
                    startCountdown();
                }
            }

            @Override
            public void onNext(RreeReleaseCode rreeReleaseCode) {
                super.onNext(rreeReleaseCode);
                stopRefreshing();
                // Each success overwrites the static uuid with the newest code's.
                releaseUuid = rreeReleaseCode.getUuid();
                shareUrl = AppConstants.IMAGE_BASE_URL + rreeReleaseCode.getShare_path();
                failTime = rreeReleaseCode.getFailtime();
                // The code image loads into qrImage, with bg_qr_normal as its placeholder.
                ImageLoader2.load(qrImage, R.mipmap.bg_qr_normal, AppConstants.IMAGE_BASE_URL + rreeReleaseCode.getPath());
                qrImage.setLongClickable(true);
                qrImage.setClickable(true);
                qrLayout.setBackgroundResource(R.mipmap.bg_qr_active);
                generateButton.setText("刷新");
                // Tag "1" makes the next confirmed generate stop this countdown and lets onError
                // resume it.
                generateButton.setTag("1");
                // The countdown is shown only when the server returns an expiry time.
                if (!StringUtils.isEmpty(rreeReleaseCode.getFailtime())) {
                    countdownLayout.setVisibility(View.VISIBLE);
                    // elapsedSeconds(now, expiry) gives the seconds left; an expiry 90 seconds
                    // away gives 90, and the countdown then shows 90 down to 1.
                    remainingSeconds = DateUtils2.elapsedSeconds(new Date(), DateUtils2.parseDateTime(rreeReleaseCode.getFailtime()));
                    // The text is set at once in the active colour so the full remaining time is
                    // visible before the first tick reaches the main thread.
                    String timeStr = DateUtils2.formatElapsedHms(new Date(), DateUtils2.parseDateTime(rreeReleaseCode.getFailtime()));
                    countdownText.setText(timeStr);
                    countdownText.setTextColor(Color.parseColor("#f75812"));
                    // The generation time is stamped with the device clock, not a server value.
                    generateTimeText.setText("生成时间：" + DateUtils2.formatDateTimeMinute(new Date()));
                    startCountdown();
                }

                // The share page image is loaded separately to fill qrBitmap for thumbnails and
                // saving.
                loadQrImage(shareUrl);
            }
        });
    }


    /**
     * Loads the image at url through Universal Image Loader without a target view; a failed load
     * leaves qrBitmap unchanged.
     */
    public final void loadQrImage(String url) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Comparing with the current shareUrl drops results from older requests that
                // finish after a newer code was generated.
                if (imageUri.equals(shareUrl)) {
                    qrBitmap = loadedImage;
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1000) {
            // Only the first result is checked, since each of these requests asks for a single
            // permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (qrBitmap != null) {
                    // The saved path is the save directory, a separator and qrFileName, e.g. the
                    // directory followed by shibei_freecar_30.jpg, and the toast shows the same
                    // path.
                    ImageUtils.saveBitmap(this, qrBitmap, CameraPathUtils.getSaveDir(this) + File.separator + qrFileName, qrFileName);
                    ToastUtils.show(context, "保存成功，保存路径为" + CameraPathUtils.getSaveDir(this) + File.separator + qrFileName);

                } else {
                    ToastUtils.show(context, "保存失败");
                }

            } else {
                StringUtils.showPermissionDenied(context);
            }

        } else if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareToWeChat(true, true, SendMessageToWX.Req.WXSceneTimeline);

            } else {
                StringUtils.showPermissionDenied(context);
            }
        } else if (requestCode == 1002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareToWeChat(true, true, SendMessageToWX.Req.WXSceneSession);

            } else {
                StringUtils.showPermissionDenied(context);
            }
        }
    }
}
