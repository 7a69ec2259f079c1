/*
 * Shows a parking bill passed in through the intent, lets the user pick coupons on
 * ChooseCarYhActivity, choose WeChat or Alipay, and submit a payment request. The server's reply
 * type decides what happens next: type 1 goes straight to the success screen, type 2 runs the
 * Alipay order string on a worker thread and returns its result through payHandler, and type 3
 * sends a WeChat PayReq. Coupon ids, the amount due and free hours are kept in fields that the
 * coupon screen result updates and the payment request reads. onCreate registers with EventBus and
 * starts a 180-second countdown; onDestroy undoes both.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleIds;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import com.alipay.sdk.app.PayTask;
import com.fenberix.shibeigaoxin.bean.PayMoneyInfo;
import com.fenberix.shibeigaoxin.bean.PayResultAli;
import com.fenberix.shibeigaoxin.bean.Payment;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dialogs.ConfirmCallback;

import event.FinishEvent;
import event.ParkingManageEvent;
import event.PayEvent;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import rx.functions.Func1;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 费用信息界面
 */
public class FeeInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static handle to the live screen, set in onCreate; onDestroy clears it only while it still
     * points at this object, so a newer screen's reference is not wiped.
     */
    public static FeeInfoActivity instance = null;
    /**
     * Overwritten from every payment response that reaches onNext in requestPayment.
     */
    public static String existTime;
    public TextView plateIdText;// 车牌号码
    public TextView inTimeText;// 进场时间
    public TextView projectNameText;// 小区
    public TextView totalTimeText;// 停车时间
    public TextView chargeText;// 应交费用
    public TextView amountText;// 金额
    public TextView remarkText;
    public TextView payButton;// 支付按钮
    public RelativeLayout wechatLayout;// 微信
    public RelativeLayout alipayLayout;// 支付宝
    public ImageView wechatCheckImage;// 微信是否选择
    public ImageView alipayCheckImage;// 支付宝是否选择
    /**
     * Sent as "paytype" in the payment request; onClick switches it to 3 for WeChat or 2 for
     * Alipay.
     */
    public int payType = 3;// 2：支付宝；3：微信
    public PayMoneyInfo payMoneyInfo;
    public TextView freeHoursText;
    public TextView totalText;
    public TextView discountText;
    public ImageView chooseArrowImage;

    public IWXAPI wxApi;// 微信
    public String appId;

    /**
     * Matched in onActivityResult to recognise results coming back from the coupon screen.
     */
    public final int chooseCouponRequestCode = 10000;
    /**
     * Coupon id strings returned by the coupon screen; they are handed back to it on reopen and go
     * into the payment request only when non-empty.
     */
    public String personCouponIds;
    public String companyCouponIds;
    /**
     * Amount due. It starts as the bill's charge, is replaced by the discounted amount from the
     * coupon screen, and is sent as "shouldPaymoney".
     */
    public double shouldPayMoney = 0;
    /**
     * Free-hours text returned by the coupon screen, shown after "免费" and passed back when the
     * coupon screen is reopened.
     */
    public String hours = "0";
    /**
     * Kept so that onDestroy can stop the countdown.
     */
    private Subscription countdownSubscription;

    @Override public int getLayoutId() {
        return LayoutIds.activityFeeInfo;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bill is read from the "VisitingList" extra; the app id, the labels and every later
        // request are taken from it.
        payMoneyInfo = (PayMoneyInfo) getIntent().getSerializableExtra("VisitingList");

        initToolbarTitle("停车缴费");
        setTitleBarDrawable(DrawableIds.titleBarDrawable);

        appId = payMoneyInfo.getAppid();
        // The WeChat app id is stored in SpUtils under appIdKey. It is also used to register wxApi
        // and is copied into every PayReq in startWxPay.
        SpUtils.put(AppConstants.appIdKey, appId);
        wxApi = WXAPIFactory.createWXAPI(context, payMoneyInfo.getAppid());
        wxApi.registerApp(payMoneyInfo.getAppid());
        instance = this;

        plateIdText = findViewTyped(ResourceIds.plateIdText, TextView.class);
        inTimeText = findViewTyped(ResourceIds.inTimeText, TextView.class);
        projectNameText = findViewTyped(ResourceIds.projectNameText, TextView.class);
        totalTimeText = findViewTyped(ResourceIds.totalTimeText, TextView.class);
        chargeText = findViewTyped(ResourceIds.chargeText, TextView.class);
        amountText = findViewTyped(ResourceIds.amountText, TextView.class);
        remarkText = findViewTyped(ResourceIds.remarkText, TextView.class);
        payButton = findViewTyped(ResourceIds.payButton, TextView.class);
        wechatLayout = findViewTyped(ResourceIds.wechatLayout, RelativeLayout.class);
        alipayLayout = findViewTyped(ResourceIds.alipayLayout, RelativeLayout.class);
        wechatCheckImage = findViewTyped(ResourceIds.wechatCheckImage, ImageView.class);
        alipayCheckImage = findViewTyped(ResourceIds.alipayCheckImage, ImageView.class);
        freeHoursText = findViewTyped(ResourceIds.freeHoursText, TextView.class);
        totalText = findViewTyped(ResourceIds.totalText, TextView.class);
        discountText = findViewTyped(ResourceIds.discountText, TextView.class);
        chooseArrowImage = findViewTyped(ResourceIds.chooseArrowImage, ImageView.class);

        payButton.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);

        if (payMoneyInfo != null) {
            shouldPayMoney = payMoneyInfo.getCharge();
            plateIdText.setText(payMoneyInfo.getPlateId());
            inTimeText.setText(payMoneyInfo.getInTime());
            totalTimeText.setText(payMoneyInfo.getTotalTime());

            // Two fixed decimals, e.g. 5 becomes "5.00" and 0.5 becomes "0.50".
            DecimalFormat df = new DecimalFormat("0.00");// 保留两位小数
            chargeText.setText("¥" + df.format(payMoneyInfo.getCharge()));
            projectNameText.setText(payMoneyInfo.getProjectName());
            amountText.setText("¥" + df.format(payMoneyInfo.getCharge()));

            totalText.setText("合计：¥" + df.format(shouldPayMoney));

            // A charge of zero or less disables the pay button, the coupon entry and both payment
            // rows, and shows both method icons as unchecked. Nothing can then be submitted.
            if (shouldPayMoney <= 0) {
                payButton.setEnabled(false);
                payButton.setBackgroundColor(Color.parseColor("#f09375"));
                freeHoursText.setText("免费0小时");
                freeHoursText.setEnabled(false);
                chooseArrowImage.setVisibility(View.GONE);
                wechatLayout.setEnabled(false);
                alipayLayout.setEnabled(false);
                wechatCheckImage.setImageResource(DrawableIds.uncheckedIcon);
                alipayCheckImage.setImageResource(DrawableIds.uncheckedIcon);
            } else {
                // A positive charge enables paying and the coupon entry.
                payButton.setEnabled(true);
                payButton.setBackgroundColor(Color.parseColor("#f15835"));
                freeHoursText.setText("免费0小时");
                chooseArrowImage.setVisibility(View.VISIBLE);
                freeHoursText.setEnabled(true);
                wechatLayout.setEnabled(true);
                alipayLayout.setEnabled(true);
            }
        }

        // Registration is needed for the three onMoonEvent subscribers to receive events;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The result arrives in onRequestPermissionsResult under request code 1002.
        requestPhonePermissions();

        freeHoursText.setOnClickListener(this);

        startCountdown();
    }

    // 180秒后提示页面停留时间过长
    private void startCountdown() {
        // interval(0, 1 s) emits 0, 1, 2… starting at once; take(180) stops after the 180th value,
        // at about 179 s, and onCompleted then fires. The map gives the seconds left (180 down to
        // 1), but onNext ignores them.
        countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(180)
                .map(new Func1<Long, Long>() {
                    @Override public Long call(Long aLong) {
                        return 180 - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override public void onCompleted() {
                        // Confirming closes the screen, so the user must start the payment again
                        // from the previous page.
                        StringUtils.showConfirmDialog(FeeInfoActivity.this, FeeInfoActivity.this.context, "当前页面停留时间过长，请退出重新进行缴费", "确定",
                                new ConfirmCallback() {
                                    @Override public void onConfirm(Dialog dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                    }

                    // A stream error is only logged, and the timeout dialog is not shown then.
                    @Override public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override public void onNext(Long aLong) {

                    }
                });
    }

    // 微信支付
    public final void startWxPay(Payment payMoney) {
        // Every field except appId comes from the server's payment response; appId is the bill's
        // app id captured in onCreate.
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = payMoney.getPartnerid();
        request.prepayId = payMoney.getPrepayid();
        request.nonceStr = payMoney.getNoncestr();
        request.timeStamp = payMoney.getTimestamp();
        request.packageValue = payMoney.getPackages();
        request.sign = payMoney.getSign();

        // The request is handed to the WeChat client. No result comes back through this method.
        wxApi.sendReq(request);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed return leaves the previous coupon choice, amount and labels
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == chooseCouponRequestCode) {
            if (data != null) {
                personCouponIds = data.getStringExtra("personCouponIds");
                companyCouponIds = data.getStringExtra("companyCouponIds");

                DecimalFormat df = new DecimalFormat("0.00");// 保留两位小数

                // Falls back to 0 when the extra is missing.
                shouldPayMoney = data.getDoubleExtra("shouldPaymoney", 0);
                // Discount is the original charge minus the new amount due, e.g. a charge of 10.00
                // with shouldPaymoney 7.50 gives 2.50, shown as "（已优惠2.50）".
                Double a = payMoneyInfo.getCharge() - shouldPayMoney;
                hours = data.getStringExtra("hours");

                amountText.setText("¥" + df.format(shouldPayMoney));
                freeHoursText.setText("免费" + hours);
                totalText.setText("合计：¥" + df.format(shouldPayMoney));
                discountText.setText("（已优惠" + df.format(a) + "）");
            }
        }
    }

    @Override public void onClick(View v) {
        if (v.getId() == ResourceIds.payButton) {// 缴费
            requestPayment();
        } else if (v.getId() == ResourceIds.wechatLayout) {// 微信
            wechatCheckImage.setImageResource(DrawableIds.checkedIcon);
            alipayCheckImage.setImageResource(DrawableIds.uncheckedIcon);
            // These codes line up with the response types 2 and 3 that requestPayment dispatches
            // on.
            payType = 3;
        } else if (v.getId() == ResourceIds.alipayLayout) {// 支付宝
            wechatCheckImage.setImageResource(DrawableIds.uncheckedIcon);
            alipayCheckImage.setImageResource(DrawableIds.checkedIcon);
            payType = 2;
        } else if (v.getId() == ResourceIds.freeHoursText) {
            // The current discount, coupon selections and hours are passed in so the coupon screen
            // starts from the present state.
            Double a = payMoneyInfo.getCharge() - shouldPayMoney;

            Bundle b = new Bundle();
            b.putString("name", payMoneyInfo.getProjectName());
            b.putSerializable("bean", payMoneyInfo);
            b.putString("personCouponIds", personCouponIds);
            b.putString("companyCouponIds", companyCouponIds);
            b.putDouble("yh_money", a);
            b.putString("hours", hours);
            // The chosen coupons come back through onActivityResult with chooseCouponRequestCode.
            navigateWithBundleForResult(ChooseCarYhActivity.class, b, chooseCouponRequestCode);
        }
    }

    // 支付宝支付
    public void startAlipay(final String sign) {
        // payV2 runs on a new thread. Its result map is posted to payHandler, which was built on
        // the main thread during construction, so the result is handled there.
        Runnable payRunnable = new Runnable() {
            @Override public void run() {
                PayTask alipay = new PayTask(FeeInfoActivity.this);
                Map<String, String> result = alipay.payV2(sign, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Message code that links the Alipay worker thread to payHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak") public Handler payHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The cast is unchecked because msg.obj is an Object; startAlipay always puts
                    // the payV2 result map there.
                    @SuppressWarnings("unchecked") PayResultAli payResult = new PayResultAli((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        navigateTo(PaySucessActivity.class);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        showRetryDialog("支付取消");
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        showRetryDialog("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void requestPayment() {
        // LinkedHashMap keeps insertion order: companyCouponIds and personCouponIds (each only if
        // non-empty), then paytype, plateId and shouldPaymoney. The same map is given to both
        // ApiClient.getApi and parkingPayment.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        if (!TextUtils.isEmpty(companyCouponIds)) {
            map.put("companyCouponIds", companyCouponIds);
        }
        map.put("paytype", payType + "");
        if (!TextUtils.isEmpty(personCouponIds)) {
            map.put("personCouponIds", personCouponIds);
        }
        map.put("plateId", payMoneyInfo.getPlateId());
        // The plain double-to-string conversion is used here, not the two-decimal format, e.g. 7.5
        // is sent as "7.5" and 10 as "10.0".
        map.put("shouldPaymoney", shouldPayMoney + "");

        // onStart shows the progress indicator. onNext, onError and onCompleted each hide it.
        subscribe(ApiClient.getApi(map).parkingPayment(map).map(new ActivityResultFunc()), new ProgressSubscriber<Payment>(this, this) {
            @Override public void onCompleted() {
                stopRefreshing();
            }

            @Override public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                ToastUtils.show(FeeInfoActivity.this.context, e.getMessage());
            }

            @Override public void onNext(Payment payment) {
                super.onNext(payment);
                stopRefreshing();// 关闭对话框

                existTime = payment.getExisttime();

                // Type 1 means nothing is left to pay, type 2 carries an Alipay order string in
                // sign, and type 3 carries WeChat fields; any other type does nothing.
                if (payment.getType() == 1) {
                    navigateTo(PaySucessActivity.class);
                } else if (payment.getType() == 2) {
                    startAlipay(payment.getSign());
                } else if (payment.getType() == 3) {
                    startWxPay(payment);// 调起微信支付
                }
            }
        });
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Stopping the countdown here keeps the timeout dialog from appearing after the screen is
        // gone.
        EventBus.getDefault().unregister(this);
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * The event's message is shown in the retry dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMoonEvent(PayEvent event) {
        showRetryDialog(event.getMessage());
    }

    /**
     * Closes the screen when a FinishEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMoonEvent(FinishEvent event) {
        finish();
    }

    /**
     * Opens ParkingManageActivity first and then closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMoonEvent(ParkingManageEvent event) {
        navigateTo(ParkingManageActivity.class);
        finish();
    }

    /**
     * Builds a dialog with a fixed title and the given message, sized to the full display width.
     * It can be dismissed with back or by touching outside, and the cancel listener does nothing.
     */
    private void showRetryDialog(String errorMessage) {
        View view = View.inflate(FeeInfoActivity.this, LayoutIds.payRetryDialog, null);
        final Dialog mBottomDialog = new Dialog(FeeInfoActivity.this, StyleIds.dialogTheme);
        mBottomDialog.setContentView(view);
        ImageView closeImage = (ImageView) view.findViewById(ResourceIds.dialogCloseImage);
        TextView titleText = (TextView) view.findViewById(ResourceIds.dialogTitleText);
        TextView contentText = (TextView) view.findViewById(ResourceIds.dialogContentText);

        titleText.setText("请重新提交支付");
        contentText.setText(errorMessage);

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        // The layout parameters are read before show() and applied after it, with only the width
        // changed.
        WindowManager.LayoutParams lp = mBottomDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.getWidth(); // 宽度
        mBottomDialog.show();
        mBottomDialog.getWindow().setAttributes(lp);
        mBottomDialog.setCancelable(true);
        mBottomDialog.setCanceledOnTouchOutside(true);
        mBottomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
            }
        });
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1002 matches requestPhonePermissions. An empty result or any denied permission only
        // shows a toast, and the screen carries on.
        if (requestCode == 1002) {
            if (grantResults.length == 0) {
                ToastUtils.show(this, getString(StringIds.permissionDeniedMessage));
                return;
            }
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    ToastUtils.show(this, getString(StringIds.permissionDeniedMessage));
                    return;
                }
            }
        }
    }

    private void requestPhonePermissions() {
        // If either permission is missing, both are requested together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    1002);
        }
    }
}
