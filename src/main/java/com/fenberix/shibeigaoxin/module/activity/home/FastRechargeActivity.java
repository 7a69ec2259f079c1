/*
 * Shows a company's remaining electricity and fee taken from the launching intent, lets the user
 * pick a fixed top-up amount and a payment channel, and starts payment through Alipay or WeChat.
 * On creation it reads the extras, binds the views, asks for phone-state and storage permissions,
 * and asks the server which channels this company may use. That answer decides which payment rows
 * are visible and, for WeChat, registers the SDK client with the returned app id. Tapping recharge
 * posts the amount, company name and channel code, and the server's reply routes to either a
 * background Alipay call or a WeChat pay request.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.StringIds;
import app.res.StyleIds;
import res.ViewIds;

import com.alipay.sdk.app.PayTask;
import com.fenberix.shibeigaoxin.bean.PayInfo;
import com.fenberix.shibeigaoxin.bean.PayResultAli;
import com.fenberix.shibeigaoxin.bean.PayType;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * @类描述: 快速充值
 */

public class FastRechargeActivity extends BaseActivity {

    public TextView companyInitialView;
    public TextView companyNameView;
    public TextView remainingElectricityView;
    public TextView feeView;
    public LinearLayout paymentLayout;
    public RelativeLayout wechatLayout;
    public RelativeLayout alipayLayout;
    public ImageView firstPayCheckIcon;
    public ImageView secondPayCheckIcon;
    public View separatorView;
    public TextView amountView;
    public TextView rechargeButton;
    public RadioGroup amountGroup;

    // 用户信息
    public String companyName;
    public String remainingElectricity;
    public String remainingElectricityFee;

    // 支付相关
    public String appId;
    /**
     * Stays -1 until a payment row is tapped, and recharge clicks are ignored while it is -1.
     * Tapping sets 3 for WeChat or 2 for Alipay. These are the same codes sent as "paytype" and
     * compared with PayInfo.getType() in recharge.
     */
    public int selectedPayType = -1;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_fast_recharge;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("充值缴费");
        setTitleBarDrawable(DrawableIds.icon_title_bg_red);
        setWhiteStatusBar();
        BaseActivity.setStatusBarDarkMode(this);

        // The extras are read before initViews because initViews writes them straight into the
        // views.
        companyName = getIntent().getStringExtra("name");
        remainingElectricity = getIntent().getStringExtra("remainingelectricity");
        remainingElectricityFee = getIntent().getStringExtra("remainingelectricityfee");

        // initViews must run before loadPayTypes, since the pay-type response hides and shows the
        // layouts bound here.
        initViews();
        requestPhonePermissions();
        loadPayTypes();
    }

    /**
     * 获取支付类型
     */
    private void loadPayTypes() {
        // The only request field is the company name, and the same map is handed to
        // ApiClient.getApi and to the call itself.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("companyname", companyName);
        subscribe(ApiClient.getApi(map).isCanZfbWx(map).
                map(new ActivityResultFunc()), new ProgressSubscriber<PayType>(this, this) {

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
            public void onNext(PayType payType) {
                super.onNext(payType);
                stopRefreshing();
                // State "0" hides the whole payment area and disables the button. "1" shows only
                // the Alipay row, "2" only the WeChat row and "3" both rows. Any other state
                // leaves the inflated layout untouched.
                if ("0".equals(payType.getState())) { // 不支持应用内支付
                    paymentLayout.setVisibility(View.GONE);
                    rechargeButton.setEnabled(false);
                    rechargeButton.setBackgroundResource(ColorIds.button_disabled);
                    selectedPayType = -1;
                } else if ("1".equals(payType.getState())) { // 支持支付宝
                    paymentLayout.setVisibility(View.VISIBLE);
                    wechatLayout.setVisibility(View.GONE);
                    separatorView.setVisibility(View.GONE);
                    alipayLayout.setVisibility(View.VISIBLE);
                    rechargeButton.setEnabled(true);
                    rechargeButton.setBackgroundResource(ColorIds.button_enabled);
                } else if ("2".equals(payType.getState())) { // 支持微信
                    // The WeChat client is created only in states "2" and "3". The kept appId is
                    // later copied into every PayReq built in payWechat.
                    appId = payType.getWxappid();
                    wxApi = WXAPIFactory.createWXAPI(context, appId, false);
                    wxApi.registerApp(appId);
                    paymentLayout.setVisibility(View.VISIBLE);
                    wechatLayout.setVisibility(View.VISIBLE);
                    separatorView.setVisibility(View.GONE);
                    alipayLayout.setVisibility(View.GONE);
                    rechargeButton.setEnabled(true);
                    rechargeButton.setBackgroundResource(ColorIds.button_enabled);
                } else if ("3".equals(payType.getState())) { // 都支持
                    appId = payType.getWxappid();
                    wxApi = WXAPIFactory.createWXAPI(context, appId, false);
                    wxApi.registerApp(appId);
                    paymentLayout.setVisibility(View.VISIBLE);
                    wechatLayout.setVisibility(View.VISIBLE);
                    // The separator is made visible only in this branch, where both rows are
                    // shown.
                    separatorView.setVisibility(View.VISIBLE);
                    alipayLayout.setVisibility(View.VISIBLE);
                    rechargeButton.setEnabled(true);
                    rechargeButton.setBackgroundResource(ColorIds.button_enabled);
                }
            }
        });
    }

    private void initViews() {
        companyNameView = findViewTyped(ViewIds.tv_company_name, TextView.class);
        remainingElectricityView = findViewTyped(ViewIds.tv_remaining_electricity, TextView.class);
        feeView = findViewTyped(ViewIds.tv_remaining_electricity_fee, TextView.class);
        paymentLayout = findViewTyped(ViewIds.payment_layout, LinearLayout.class);
        wechatLayout = findViewTyped(ViewIds.wechat_layout, RelativeLayout.class);
        alipayLayout = findViewTyped(ViewIds.alipay_layout, RelativeLayout.class);
        firstPayCheckIcon = findViewTyped(ViewIds.payment_first_iv, ImageView.class);
        secondPayCheckIcon = findViewTyped(ViewIds.payment_second_iv, ImageView.class);
        separatorView = findViewTyped(ViewIds.separator_view, View.class);
        amountView = findViewTyped(ViewIds.amount_tv, TextView.class);
        rechargeButton = findViewTyped(ViewIds.recharge_btn, TextView.class);
        companyInitialView = findViewTyped(ViewIds.tv_company_initial, TextView.class);
        amountGroup = findViewTyped(ViewIds.amount_group, RadioGroup.class);

        companyNameView.setText(companyName);
        // Takes the first character as the initial badge, so companyName must be non-null and
        // non-empty here.
        companyInitialView.setText(companyName.substring(0, 1));
        remainingElectricityView.setText(remainingElectricity);
        // Prefixes the fee with the yuan sign, e.g. "12.5" is shown as "¥12.5".
        feeView.setText("¥" + remainingElectricityFee);

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // amountView stays empty until a radio button is checked, so this toast covers the
                // no-amount case. A missing payment channel (-1) just makes the click do nothing.
                if(TextUtils.isEmpty(amountView.getText())) {
                    ToastUtils.show(context, "请选择充值金额");
                } else {
                    if(selectedPayType != -1) recharge();
                }
			}
        });

        // 选择支付方式
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first icon belongs to the WeChat row and the second to Alipay. Each tap
                // marks one as checked and the other as unchecked.
                firstPayCheckIcon.setImageResource(DrawableIds.payment_checked);
                secondPayCheckIcon.setImageResource(DrawableIds.payment_uncheck);
                selectedPayType = 3;
			}
        });

        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstPayCheckIcon.setImageResource(DrawableIds.payment_uncheck);
                secondPayCheckIcon.setImageResource(DrawableIds.payment_checked);
                selectedPayType = 2;
			}
        });

        amountGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reads the group's checked id rather than the listener argument and maps it to
                // the amount text later sent as "charge". For example, radio_500 gives "500".
                int radioButtonId = amountGroup.getCheckedRadioButtonId();
                if(radioButtonId == ViewIds.radio_100) {
                    amountView.setText("100");
                } else if(radioButtonId == ViewIds.radio_200) {
                    amountView.setText("200");
                } else if(radioButtonId == ViewIds.radio_500) {
                    amountView.setText("500");
                } else if(radioButtonId == ViewIds.radio_1000) {
                    amountView.setText("1000");
                }
            }
        });
    }

    // 申请电话和存储权限
    public final void requestPhonePermissions() {
        // If either permission is missing, both are requested together. Code 1002 is matched in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1002);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, or any single denial, shows the same tip and returns. The page stays
        // open, and granting both does nothing further.
        if (requestCode == 1002) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length == 0) {
                ToastUtils.show(this, getString(StringIds.permission_denied_exit_app_tips2));
                return;
            }else {
                for (int result : grantResults){
                    if (result == PackageManager.PERMISSION_DENIED){
                        ToastUtils.show(this, getString(StringIds.permission_denied_exit_app_tips2));
                        return;
                    }
                }
            }
        }
    }

    // 充值
    public final void recharge() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Both values are sent as strings, e.g. a checked 200 radio with WeChat selected gives
        // charge "200" and paytype "3".
        map.put("charge", amountView.getText().toString());
        map.put("companyname", companyName);
        map.put("paytype", selectedPayType + "");
        subscribe(ApiClient.getApi(map).meterPayment(map).
                map(new ActivityResultFunc()), new ProgressSubscriber<PayInfo>(this, this) {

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
                // Unlike loadPayTypes, the error is also passed on to ProgressSubscriber's own
                // handler after the indicator is stopped.
                super.onError(e);
            }

            @Override
            public void onNext(PayInfo payInfo) {
                super.onNext(payInfo);
                stopRefreshing();
                // Type "2" passes the order string from getSign to Alipay. Type "3" passes the
                // whole PayInfo to WeChat. Any other type starts no payment.
                if ("2".equals(payInfo.getType())) {
                    payWithAlipay(payInfo.getSign());
                } else if ("3".equals(payInfo.getType())) {
                    payWechat(payInfo);
                }
            }
        });
    }

    // 支付宝支付
    public void payWithAlipay(final String sign) {
        // payV2 waits for the Alipay flow to finish, so it runs on a new thread. The result
        // returns through payHandler so that the UI is only touched on the thread that owns the
        // handler.
        Runnable payRunnable = new Runnable() {  // 构造新线程，避免阻塞主线程

            @Override
            public void run() {
                //  构造PayTask 对象
                PayTask payTask = new PayTask(FastRechargeActivity.this);
                //  调用支付接口
                Map<String, String> payResult = payTask.payV2(sign, true);
                //  输出json格式的字符串
                Log.i("msp", payResult.toString());
                //  发送message得到支付结果
                Message msg = new Message();
                // 1 is the only message code handleMessage acts on, and any other code falls into
                // its empty default.
                msg.what = 1;
                msg.obj = payResult;
                payHandler.sendMessage(msg);
            }
        };
        //  启动线程
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the no-argument constructor during field initialisation, so it uses the looper
     * of the thread building the activity.
     */
    public Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //  获取支付结果，详情请参考接入文档
                    PayResultAli payResult = new PayResultAli((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接入文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        navigateTo(PaySucessActivity.class);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        showPayError("支付取消");
                    } else {
                        showPayError("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 微信支付
    public IWXAPI wxApi;
    /**
     * Copies the server-signed fields from PayInfo, with appId set in loadPayTypes, and hands the
     * request to the WeChat client. The payment outcome is not handled in this class.
     */
    public final void payWechat(PayInfo payInfo) {
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = payInfo.getPartnerid();
        request.prepayId = payInfo.getPrepayid();
        request.nonceStr = payInfo.getNoncestr();
        request.timeStamp = payInfo.getTimestamp();
        // The server's "packages" value goes into packageValue.
        request.packageValue = payInfo.getPackages();
        request.sign = payInfo.getSign();
        wxApi.sendReq(request);
    }

    private void showPayError(String msg) {
        // Reuses the pay_sucess_dialog layout with a fixed retry title, and the content is the
        // passed message, e.g. "支付取消".
        View errorView = View.inflate(this, LayoutIds.pay_sucess_dialog, null);
        final Dialog dialog = new Dialog(this, StyleIds.mystyle);
        dialog.setContentView(errorView);
        ImageView imageView = (ImageView) errorView.findViewById(ViewIds.dialog_imageview);
        TextView titleText = (TextView) errorView.findViewById(ViewIds.dialog_title);
        TextView contentText = (TextView) errorView.findViewById(ViewIds.dialog_content);
        titleText.setText("请重新提交支付");
        contentText.setText(msg);
        Display display = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is widened to the full display width, and the attributes are applied after
        // show().
        params.width = display.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The cancel listener is empty, so the back key or a touch outside only dismisses the
        // dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
    }
}
