/*
 * Screen for changing the bound phone number in three server steps that share state through
 * fields. Tapping send-code records the entered number in phone and requests a code; success
 * starts a 120-second countdown that locks the send button. Typing six or more characters in the
 * code box stores them and verifies them against that number, and the result sets codeVerified and
 * the tip line. Submit works only after a successful verify and sends phone plus the stored code;
 * on success the number is saved locally when logged in and the screen closes.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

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

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.Verification;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import app.net.ProgressSubscriber;

import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import rx.functions.Func1;

/**
 * 修改绑定手机号
 */
public class ModifyTelActivity extends BaseActivity implements View.OnClickListener {

    public TextView backView;
    public TextView sendCodeView;
    public ImageView headerImage;
    public EditText phoneInput, codeInput;
    public TextView tipView;
    public Button submitButton;

    /**
     * Number captured at the last send-code tap; verifyCode and submitVerification use it even if
     * the input was edited since.
     */
    public String phone;
    /**
     * Set true only by a successful verify response and false by a failed one; gates the submit
     * button.
     */
    public boolean codeVerified = false;
    /**
     * Last code text of six or more characters seen by the watcher; this is what submit sends.
     */
    public String verificationCode;
    /**
     * Countdown started by startCountdown, kept so onDestroy can stop it from updating views after
     * the screen is gone.
     */
    private Subscription countdownSubscription;


    @Override
    public int getLayoutId() {
        return LayoutIds.activity_modify_tel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("修改绑定手机号");
        hideBackButton();
        initViews();
    }

    @Override
    public void onDestroy() {
        // Null until a code has been sent successfully at least once.
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initViews() {
        headerImage = findViewTyped(ResourceIds.modifyTelImage, ImageView.class);
        sendCodeView = findViewTyped(ResourceIds.sendCodeView, TextView.class);
        phoneInput = findViewTyped(ResourceIds.new_tel_edit, EditText.class);
        codeInput = findViewTyped(ResourceIds.edit_verification_code, EditText.class);
        tipView = findViewTyped(ResourceIds.verify_code_tip, TextView.class);
        submitButton = (Button) findViewTyped(ResourceIds.btn_submit, TextView.class);
        backView = findViewTyped(ResourceIds.btn_v, TextView.class);

        sendCodeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backView.setOnClickListener(this);

        // Scales the header height to the screen width at a 560:750 ratio; both sides go through
        // dp2px so density mostly cancels, and multiplying first keeps integer precision. For
        // example, width 1080 at density 3 gives 1080 * 1680 / 2250 = 806.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerImage.getLayoutParams();
        params.height = (AppConstants.SCREEN_WIDTH * StringUtils.dp2px(this, 560)) / StringUtils.dp2px(this, 750);
        headerImage.setLayoutParams(params);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change while the text holds six or more characters, so each
                // further edit sends another verify request.
                if (s.length() >= 6){
                    verificationCode = s.toString();
                    verifyCode(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.sendCodeView) {
            // An empty number stops here with a toast and sends nothing; no format check is done.
            if (TextUtils.isEmpty(phoneInput.getText())) {
                ToastUtils.show(this, "请输入新手机号!");
                return;
            }
            phone = phoneInput.getText().toString();
            sendVerificationCode();
        }
        else if (v.getId() == ResourceIds.btn_submit) {
            // Until a verify has succeeded, submitting only repeats the tip line's current text as
            // a toast.
            if (!codeVerified) {
                ToastUtils.show(ModifyTelActivity.this, tipView.getText().toString());
                return;
            }
            submitVerification();
        }
        else if (v.getId() == ResourceIds.btn_v) {
            finish();
        }
    }

    //发送验证码给新手机号
    private void sendVerificationCode() {
        // The request body is a JSON string stored under the single key data, carrying the number
        // and verification_type 3, the same type verifyCode and submitVerification send.
        LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
        JSONObject json = new JSONObject();
        json.put("username", phone);
        json.put("verification_type", 3);

        data.put("data", json.toString());
        subscribe(apiClient.getApi(data)
                .sendVerification(data)
                .map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber<Verification>(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onNext(Verification response) {
                        super.onNext(response);
                        // The countdown starts only after the server accepts the send, so a failed
                        // request leaves the button usable.
                        startCountdown();
                        ToastUtils.show(ModifyTelActivity.this, "验证码已经发送至您的手机,请注意查收!");
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();

                        // On failure the tip line shows the error message with the fail icon;
                        // setBounds is needed because setCompoundDrawables draws using the
                        // drawable's existing bounds.
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setText(e.getMessage());
                        tipView.setTextColor(Color.parseColor("#b5b5b6"));
                        Drawable img = getResources().getDrawable(DrawableIds.icon_fail);
                        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                        tipView.setCompoundDrawables(img, null, null, null);
                    }
                });
    }

    //验证码发送给手机成功之后,开启倒计时两分钟
    private void startCountdown() {
        // interval emits 0, 1, 2 and so on one second apart starting at once, take(120) stops
        // after 120 values, and the map turns them into 120 down to 1, so the button reads 120秒后重发
        // immediately and 1秒后重发 last before onCompleted restores it.
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(120)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return 120L - aLong;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onNext(Long response) {
                        // Runs on the main thread through observeOn, as view updates require;
                        // clickability is set false again on every tick.
                        sendCodeView.setClickable(false);
                        sendCodeView.setText(response + "秒后重发");
                        sendCodeView.setTextColor(getResources().getColor(ColorIds.countdown_text));
                    }

                    @Override
                    public void onCompleted() {
                        // After the 120th tick the button text, colour and clickability return to
                        // the send state.
                        sendCodeView.setText("获取验证码");
                        sendCodeView.setClickable(true);
                        sendCodeView.setTextColor(getResources().getColor(ColorIds.send_code_text));
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Sends the number, the code and type 3 as a JSON string under data; success marks the code
     * verified and shows a success tip, and failure clears the flag and shows the error with the
     * fail icon.
     */
    private void verifyCode(String code){
         LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
         JSONObject json = new JSONObject();
         json.put("username", phone);
         json.put("verification_code", code);
         json.put("verification_type", 3);

         data.put("data", json.toString());
         subscribe(apiClient.getApi(data)
                 .verifyVerificationCode(data)
                 .map(new BaseActivity.ActivityResultFunc()),
                 new ProgressSubscriber<Verification>(this, this) {
                     @Override
                     public void onStart() {
                         super.onStart();
                         showRefreshing();
                     }

                     @Override
                     public void onNext(Verification response) {
                         super.onNext(response);
                         codeVerified = true;
                         tipView.setVisibility(View.VISIBLE);
                         tipView.setText("验证成功");
                         tipView.setTextColor(Color.parseColor("#2943c5"));
                         Drawable img = getResources().getDrawable(DrawableIds.icon_success);
                         img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                         tipView.setCompoundDrawables(img, null, null, null);
                     }

                     @Override
                     public void onCompleted() {
                         stopRefreshing();
                     }

                     @Override
                     public void onError(Throwable e) {
                         e.printStackTrace();
                         stopRefreshing();
                         // Clearing the flag means a later wrong code blocks submit again even
                         // after an earlier success.
                         codeVerified = false;
                         tipView.setVisibility(View.VISIBLE);
                         tipView.setText(e.getMessage());
                         tipView.setTextColor(Color.parseColor("#b5b5b6"));
                         Drawable img = getResources().getDrawable(DrawableIds.icon_fail);
                         img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                         tipView.setCompoundDrawables(img, null, null, null);
                     }
                 });
    }

    /**
     * 提交验证码并修改手机号
     */
    public final void submitVerification() {
        // Unlike the other two requests, fields go directly into the form map as strings, with the
        // phone under telphone and the type as "3".
        LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
        data.put("telphone", phone);
        data.put("verification_code", verificationCode);
        data.put("verification_type", "3");
        subscribe(apiClient.getApi(data)
                .updateAppPhone(data)
                .map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber<String>(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onNext(String response) {
                        super.onNext(response);
                        // The new number is stored in preferences only for a logged-in user; the
                        // screen closes either way.
                        if (App.isLogin()){
                            SpUtils.put(AppConstants.KEY_PHONE, phone);
                        }
                        ModifyTelActivity.this.finish();
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the refresh indicator is stopped here and the screen
                        // stays open.
                        e.printStackTrace();
                        stopRefreshing();
                    }
                });
    }
}
