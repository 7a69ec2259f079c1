/*
 * Deletes the signed-in account after SMS verification to the phone number stored under KEY_PHONE.
 * sendPhoneCode asks the server to send a code and starts a countdown on the send text. Once the
 * code view holds six characters, getVerfyCode checks the code and on success enables the delete
 * button. Pressing that button asks for confirmation, and unRegister then sends the phone, type
 * and code to the delete endpoint. On success, unRegisterSuccessNext clears the stored user
 * fields, posts LogoutEvent, stops JPush and restarts at MainActivity with a cleared task.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import app.net.ApiClient;

import org.greenrobot.eventbus.EventBus;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import res.R;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.Verification;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.activity.MainActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.CountDownButton;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.customview.VerificationCodeView;

import java.util.LinkedHashMap;

import event.LogoutEvent;

public class UnregisterActivity extends BaseActivity {
    public VerificationCodeView verificationCodeView;
    public TextView sendCaptchaTv;
    public TextView unRegisterInfo;
    public Button registerBtn;
    public boolean isFirstSms = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_un_register;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("注销账号");
        setTitleBarDrawable(R.drawable.bg_red);
        initViews();

    }

    private void initViews() {
        verificationCodeView = findViewById(R.id.verification_code_view);
        sendCaptchaTv = findViewById(R.id.tv_send_captcha);
        unRegisterInfo = findViewById(R.id.un_register_info);
        registerBtn = findViewById(R.id.btn_un_register);
        // The prompt shows the same stored phone number that all three requests send as username.
        unRegisterInfo.setText("请输入发送至 +86 " + SpUtils.getString(AppConstants.KEY_PHONE) + "的验证码，有效期5分钟");
        verificationCodeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // Only a complete six-character entry triggers the server check; shorter input
                // does nothing.
                if (verificationCodeView.getInputContent().length() == 6) {
                    getVerfyCode(verificationCodeView.getInputContent());
                }
            }
        });
        sendCaptchaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendPhoneCode();

            }
        });
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.showAlertDialog(UnregisterActivity.this, "确定要注销账号？", "确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The code is read when the dialog is confirmed, so this sends whatever
                        // the view holds at that moment.
                        unRegister(verificationCodeView.getInputContent());
                    }
                });
            }
        });
    }

    /**
     * 发送短信
     */
    public final void sendPhoneCode() {
        LinkedHashMap<String, String> parames = new LinkedHashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", SpUtils.getString(AppConstants.KEY_PHONE));
        jsonObject.put("verification_type",6);
        // Each request wraps its fields in one JSON string under the single form key data.
        parames.put("data", jsonObject.toString());
        subscribe(ApiClient.getApi(parames).sendVerification(parames)
                .map(new ActivityResultFunc()), new ProgressSubscriber<Verification>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(Verification verification) {
                super.onNext(verification);
                ToastUtils.show(UnregisterActivity.this, "验证码已经发送至您的手机,请注意查收!");
                // The countdown starts only after the server accepted the send, so after an error
                // the user can tap to send again at once.
                CountDownButton countDownButton = new CountDownButton(sendCaptchaTv,"重新发送验证码");
                countDownButton.start();
            }

            // The refresh indicator is stopped here rather than in onNext, so it clears once the
            // stream finishes successfully.
            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                ToastUtils.show(UnregisterActivity.this, e.getMessage());
            }
        });
    }
    /**
     * 检测验证码
     **/
    private void getVerfyCode( String code) {

        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", SpUtils.getString(AppConstants.KEY_PHONE));
        jsonObject.put("verification_type","6");
        jsonObject.put("verification_code", code);
        paramMap.put("data", jsonObject.toString());
        subscribe(ApiClient.getApi(paramMap).verifyVerificationCode(paramMap)
                .map(new ActivityResultFunc()), new ProgressSubscriber<Verification>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(Verification object) {
                super.onNext(object);
                verificationCodeView.setEnabled(true);
                // Enabling the button and switching it to the filled background is the only step
                // here that makes deletion reachable after a successful check.
                registerBtn.setEnabled(true);
                registerBtn.setBackgroundResource(R.drawable.bg_btn_full);
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                ToastUtils.show(UnregisterActivity.this, e.getMessage());
            }
        });
    }
    public final void unRegister(String code) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", SpUtils.getString(AppConstants.KEY_PHONE));
        jsonObject.put("verification_type",6);
        jsonObject.put("verification_code", code);
        paramMap.put("data", jsonObject.toString());
        subscribe(ApiClient.getApi(paramMap).custDelete(paramMap)
                .map(new ActivityResultFunc()), new ProgressSubscriber<Verification>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(Verification object) {
                super.onNext(object);
                // Local sign-out happens only after the server confirms the deletion; on error the
                // stored session is kept.
                unRegisterSuccessNext();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                ToastUtils.show(UnregisterActivity.this, e.getMessage());
            }
        });
    }

    private void unRegisterSuccessNext() {
        ToastUtils.show(this, "账号注销成功");
        // Blanks each stored user field, with the numeric ones reset to 0, so later screens read a
        // logged-out state.
        SpUtils.put(AppConstants.USER_ID, "");
        SpUtils.put(AppConstants.KEY_TOKEN, "");
        SpUtils.put(AppConstants.KEY_NAME, "");
        SpUtils.put(AppConstants.KEY_AVATAR, "");
        SpUtils.put(AppConstants.KEY_USER_TYPE, 0);
        SpUtils.put(AppConstants.KEY_COMPANY_ID, "");
        SpUtils.put(AppConstants.KEY_COMPANY_NAME, "");
        SpUtils.put(AppConstants.REAL_NAME, "");
        SpUtils.put(AppConstants.ID_NUMBER, "");
        SpUtils.put(AppConstants.EMAIL, "");
        SpUtils.put(AppConstants.ROLE_ID, "");
        SpUtils.put(AppConstants.ROLE_NAME, "");
        SpUtils.put(AppConstants.DEPT_ID, "");
        SpUtils.put(AppConstants.DEPT_NAME, "");
        SpUtils.put(AppConstants.AUTH_STATE, 0);
        SpUtils.put(AppConstants.ROLE_ID, "");
        SpUtils.put(AppConstants.UNREAD_COUNT, 0);
        // Posted after storage is cleared, so subscribers that read SpUtils see the signed-out
        // values.
        EventBus.getDefault().post(new LogoutEvent());
        navigateTo(LoginActivity.class);
        // Stops push delivery for this device, since the account no longer exists.
        JPushInterface.stopPush(context);
        // App holds its own copies of the token and id, apart from SpUtils, so they are reset
        // separately.
        App.userToken="";
        App.userId="";
        // Clearing the task removes this screen and the earlier signed-in screens from the back
        // stack.
        startActivityClearTask(MainActivity.class);
    }
}
