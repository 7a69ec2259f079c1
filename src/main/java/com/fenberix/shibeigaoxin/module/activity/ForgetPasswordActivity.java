/*
 * Lets a user reset a forgotten password in three network steps that share the phone number
 * captured when a code is requested. Tapping send-code stores the phone and posts a send request,
 * and on success a 120-second countdown locks the send label. Typing a code of six or more
 * characters posts a verify request whose result sets the codeVerified flag and the result label.
 * Submit goes ahead only while codeVerified is true and the password has at least eight
 * characters; it posts phone, code and encoded password, saves the new credentials in App on
 * success and closes the screen.
 */
package com.fenberix.shibeigaoxin.module.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.UserBean;
import com.fenberix.shibeigaoxin.bean.Verification;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.PasswordEncoder;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import rx.functions.Func1;

import rx.android.schedulers.AndroidSchedulers;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    public ImageView headerImage;
    public TextView sendCodeView;
    public TextView verifyResultText;
    public TextView backView;
    public EditText phoneEdit;
    public EditText passwordEdit;
    public EditText codeEdit;
    public Button submitButton;
    /**
     * Phone number taken from the edit field on the last send-code tap; verify and submit requests
     * use this value, not the field's current text, so editing the phone afterwards changes
     * nothing until send-code is tapped again.
     */
    public String phone;
    /**
     * The code text that last triggered a verify request; submit sends it as verification_code.
     */
    public String verificationCode;
    public String newPassword;
    /**
     * Gate for submit: set true only by a successful verify response, and cleared on every
     * send-code tap and every edit of the code field, so a changed code must be verified again.
     */
    public boolean codeVerified = false;
    /**
     * Kept so onDestroy can stop the tick stream; otherwise ticks would keep reaching onNext,
     * which writes to the send label after the screen is destroyed.
     */
    private Subscription countdownSubscription;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_forget_password;
    }

    @Override
    public void onClick(View v) {
        // The three clickable views registered in initViews all arrive here and are told apart by
        // view id.
        if (v.getId() == ResourceIds.tv_send_code) {
            if (TextUtils.isEmpty(phoneEdit.getText())) {
                ToastUtils.show(this, "请输入手机号!");
            } else {
                phone = phoneEdit.getText().toString();
                codeVerified = false;
                sendVerificationCode();
            }
        } else if (v.getId() == ResourceIds.btn_submit) {
            // The checks run in order (verification, then empty password, then length), so only
            // the first failing rule is shown.
            if (!codeVerified) {
                // Shows whatever the result label currently holds, such as the last verify error
                // message; before any verify attempt that is the label's text from the layout.
                ToastUtils.show(this, verifyResultText.getText().toString());
            } else if (TextUtils.isEmpty(passwordEdit.getText())) {
                ToastUtils.show(this, "请输入密码!");
            } else if (passwordEdit.getText().toString().length() < 8) {
                ToastUtils.show(this, "密码不少于8个字符。");
            } else {
                newPassword = passwordEdit.getText().toString();
                submitPasswordReset();
            }
        } else if (v.getId() == ResourceIds.tv_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroy() {
        // Null when no send has succeeded yet, because startCountdown is the only place that
        // assigns it.
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initViews() {
        headerImage = findViewTyped(ResourceIds.iv_forget_password_header, ImageView.class);
        sendCodeView = findViewTyped(ResourceIds.tv_send_code, TextView.class);
        phoneEdit = findViewTyped(ResourceIds.et_phone, EditText.class);
        passwordEdit = findViewTyped(ResourceIds.et_password, EditText.class);
        codeEdit = findViewTyped(ResourceIds.et_code, EditText.class);
        verifyResultText = findViewTyped(ResourceIds.tv_verify_result, TextView.class);
        submitButton = (Button) findViewTyped(ResourceIds.btn_submit, TextView.class);
        backView = findViewTyped(ResourceIds.tv_back, TextView.class);

        this.sendCodeView.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.backView.setOnClickListener(this);

        // Keep the header image at the 750:560 design ratio
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.headerImage.getLayoutParams();
        // Multiplying before dividing keeps integer precision: if dp2px gives 1680 and 2250
        // (density 3) and SCREEN_WIDTH is 1080, the height is 1680 * 1080 / 2250 = 806 px.
        layoutParams.height = StringUtils.dp2px(this, 560) * AppConstants.SCREEN_WIDTH / StringUtils.dp2px(this, 750);
        this.headerImage.setLayoutParams(layoutParams);

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including a deletion, clears an earlier verification before the new
                // text is checked.
                codeVerified = false;
                // Fires on every change once the text reaches six characters, so typing a seventh
                // character sends another verify request; shorter text only clears the flag.
                if (s.length() >= 6) {
                    verificationCode = s.toString();
                    verifyCode(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public final void startCountdown() {
        // interval(0, 1 s) emits 0, 1, 2, ... starting at once; take(120) stops after 0..119, and
        // the map turns these into 120 down to 1 seconds left, after which onCompleted runs.
        countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).take(120)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return 120 - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The label stays unclickable for the whole countdown, so no second send,
                        // and no second countdown overwriting countdownSubscription, can start
                        // until onCompleted re-enables it.
                        sendCodeView.setClickable(false);
                        sendCodeView.setText(aLong + "秒后重发");
                        sendCodeView.setTextColor(getResources().getColor(ColorIds.colorCountdown));
                    }

                    @Override
                    public void onCompleted() {
                        // Restores the send label's text, color and clickability after the last
                        // tick (1) has been shown.
                        sendCodeView.setText("获取验证码");
                        sendCodeView.setClickable(true);
                        sendCodeView.setTextColor(getResources().getColor(ColorIds.colorSendCode));
                    }
                });
    }

    public final void verifyCode(String code) {
        // The request carries a single parameter named data holding the JSON text, and the same
        // map is also handed to getApi.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        JSONObject json = new JSONObject();
        json.put("username", phone);
        // All three requests on this screen send verification_type 2, so the send, verify and
        // reset calls agree on it.
        json.put("verification_type", 2);
        // Pairs the phone stored on the last send-code tap with the typed code.
        json.put("verification_code", code);
        params.put("data", json.toString());
        this.subscribe(apiClient.getApi(params).verifyVerificationCode(params).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber<Verification>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(Verification verification) {
                super.onNext(verification);
                // The only place codeVerified becomes true, which is what unlocks submit.
                codeVerified = true;
                verifyResultText.setVisibility(View.VISIBLE);
                verifyResultText.setText("验证成功");
                verifyResultText.setTextColor(Color.parseColor("#2943c5"));
                Drawable dra = getResources().getDrawable(DrawableIds.ic_register_success);
                // setCompoundDrawables draws nothing without bounds, so the drawable is sized to
                // its minimum width and height before it is placed left of the text.
                dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                verifyResultText.setCompoundDrawables(dra, null, null, null);
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                verifyResultText.setVisibility(View.VISIBLE);
                // The error message becomes the result text, and submit later toasts this same
                // text for as long as codeVerified stays false.
                verifyResultText.setText(e.getMessage());
                verifyResultText.setTextColor(Color.parseColor("#b5b5b6"));
                Drawable dra = getResources().getDrawable(DrawableIds.ic_register_fail);
                dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                verifyResultText.setCompoundDrawables(dra, null, null, null);
            }
        });
    }

    public final void submitPasswordReset() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        JSONObject json = new JSONObject();
        json.put("username", phone);
        json.put("verification_type", 2);
        json.put("verification_code", verificationCode);
        // Only the encoded form of the new password goes into the request.
        json.put("password", new PasswordEncoder().encode(newPassword));
        params.put("data", json.toString());
        this.subscribe(apiClient.getApi(params).custForgotPassword(params).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber<UserBean>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(UserBean userBean) {
                super.onNext(userBean);
                // App.password receives the plain new password, while the preference saved below
                // gets the encoded form.
                App.username = phone;
                App.password = newPassword;
                // The encoded password is written to preferences only when remember-password is
                // on; otherwise only the in-memory App fields change.
                if (App.isRememberPassword()) {
                    SpUtils.put(AppConstants.KEY_PASSWORD, new PasswordEncoder().encode(newPassword));
                }
                finish();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                // stopRefreshing runs before the ProgressSubscriber's own error handling.
                super.onError(e);
            }
        });
    }

    public final void sendVerificationCode() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        JSONObject json = new JSONObject();
        // The send request carries only the phone and the type, with no code.
        json.put("username", phone);
        json.put("verification_type", 2);
        params.put("data", json.toString());
        this.subscribe(apiClient.getApi(params).sendVerification(params).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber<Verification>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(Verification verification) {
                super.onNext(verification);
                // The countdown starts only after the server accepts the send, so a failed send
                // leaves the label clickable.
                startCountdown();
                ToastUtils.show(ForgetPasswordActivity.this, "验证码已经发送至您的手机,请注意查收!");
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                // Send failures reuse the verify-failure styling on the result label.
                verifyResultText.setVisibility(View.VISIBLE);
                verifyResultText.setText(e.getMessage());
                verifyResultText.setTextColor(Color.parseColor("#b5b5b6"));
                Drawable dra = getResources().getDrawable(DrawableIds.ic_register_fail);
                dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                verifyResultText.setCompoundDrawables(dra, null, null, null);
            }
        });
    }
}
