/*
 * Shows the login screen, checks the entered credentials and the consent checkbox, and sends a
 * login request. On success it saves the returned user data to preferences, registers a push
 * alias, posts a LoginEvent and closes the screen. onCreate calls initViews to bind views and
 * listeners and to prefill the fields from App's static username and password. onClick sends the
 * login tap through checkInput and then login, and sends other taps to other screens. The agreed
 * flag set by the checkbox, and the username and password captured by checkInput, are shared
 * between validation and the success callback.
 */
package com.fenberix.shibeigaoxin.module.activity;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.UserBean;
import com.fenberix.shibeigaoxin.module.activity.home.WordViewActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.PasswordEncoder;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.LinkedHashMap;

import event.LoginEvent;
import push.PushManager;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public EditText etUsername, etPassword;

    public Button btnLogin;

    public TextView tvForgetPassword, tvRegister, tvHint;

    public ImageView ivLogo;

    /**
     * Set only by a successful checkInput; the success callback in login saves these values, not
     * the live EditText contents.
     */
    public String username;
    public String password;

    public CheckBox cbAgree;
    public TextView tvAgreement;
    public TextView tvPrivacy;
    /**
     * Mirrors the consent checkbox; starting false blocks login until the user ticks it.
     */
    public boolean agreed = false;

    private void initViews() {
        cbAgree = this.findViewTyped(ResourceIds.agreeCheckBox, CheckBox.class);
        cbAgree.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                agreed = isChecked;
            }
        });
        tvAgreement = this.findViewTyped(ResourceIds.agreementView, TextView.class);
        tvPrivacy = this.findViewTyped(ResourceIds.privacyView, TextView.class);
        tvAgreement.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);

        // logo
        ivLogo = this.findViewTyped(ResourceIds.logoView, ImageView.class);

        // edit text
        etUsername = this.findViewTyped(ResourceIds.usernameEdit, EditText.class);
        etPassword = this.findViewTyped(ResourceIds.passwordEdit, EditText.class);

        btnLogin = this.findViewTyped(ResourceIds.loginButton, Button.class);
        tvForgetPassword = this.findViewTyped(ResourceIds.forgetPasswordView, TextView.class);
        tvRegister = this.findViewTyped(ResourceIds.registerView, TextView.class);

        tvHint = this.findViewTyped(ResourceIds.hintView, TextView.class);

        btnLogin.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvRegister.setOnClickListener(this);

        // The cast assumes the logo sits directly inside a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams ivLogoLp = (LinearLayout.LayoutParams) ivLogo.getLayoutParams();
        // 750:560=screenWidth:height
        ivLogoLp.height = StringUtils.dp2px(this, 560.0F) * AppConstants.SCREEN_WIDTH / StringUtils.dp2px(this, 750.0F);
        ivLogo.setLayoutParams(ivLogoLp);


        ivLogo.setOnClickListener(this);

        tvHint.setOnClickListener(this);

        // 初始化数据
        if (!StringUtils.isEmpty(App.username)) {
            etUsername.setText(App.username);
        }

        if (!StringUtils.isEmpty(App.password)) {
            etPassword.setText(App.password);
        }

        // The hint shows only when username and password are both stored and non-empty and
        // SHOW_HINT is stored as 1; every other case hides it. onResume repeats this check.
        if (!SpUtils.contains(AppConstants.KEY_USERNAME) ||
                !SpUtils.contains(AppConstants.KEY_PASSWORD)) {
            tvHint.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(SpUtils.getString(AppConstants.KEY_USERNAME)) ||
                    StringUtils.isEmpty(SpUtils.getString(AppConstants.KEY_PASSWORD))) {
                tvHint.setVisibility(View.GONE);
            } else {
                if (SpUtils.contains(AppConstants.SHOW_HINT)) {
                    if (SpUtils.getInt(AppConstants.SHOW_HINT) == 1) {
                        tvHint.setVisibility(View.VISIBLE);
                    } else {
                        tvHint.setVisibility(View.GONE);
                    }
                } else {
                    tvHint.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 检查用户输入
     */
    public boolean checkInput() {
        // The checks run in order and the first failure shows its toast and returns false, so at
        // most one message appears per tap.
        if (etUsername.getText().toString().equals("")) {
            ToastUtils.show(context, "用户名不能为空！");
            return false;
        }
        if (etPassword.getText().toString().equals("")) {
            ToastUtils.show(context, "密码不能为空！");
            return false;
        }

        // The agreement check comes after the field checks, so empty fields are reported before
        // missing consent.
        if (!agreed) {
            ToastUtils.show(this, "请同意使用协议和用户隐私");
            return false;
        }

        username = etUsername.getText().toString();
        password = etPassword.getText().toString();
        return true;
    }

    public final void initPush() {
        // The alias is the phone number that the login success callback has just stored, so this
        // must run after those preference writes.
        String regId = SpUtils.getString(AppConstants.KEY_PHONE);
        JPushInterface.init(getApplicationContext());
        PushManager.PushMessage message = new PushManager.PushMessage();
        message.action = 2;
        message.alias = regId;
        message.isAliasAction = true;
        // The shared sequence is incremented before use, so each handleAction call gets a new
        // number.
        PushManager.sequence++;
        PushManager.getInstance().handleAction(getApplicationContext(), PushManager.sequence, message);
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);//启用
        }
    }

    /**
     * 用户登陆
     */
    public void login() {
        // The request carries a single "data" entry whose value is the JSON string; the same map
        // is passed to both getApi and custLogin.
        LinkedHashMap<String, String> lhm = new LinkedHashMap<>();

        JSONObject loginObj = new JSONObject();
        loginObj.put("deviceType", "0");
        loginObj.put("username", etUsername.getText().toString());
        // The password is sent through PasswordEncoder, and the callback below stores it in
        // preferences the same way.
        loginObj.put("password", new PasswordEncoder().encode(etPassword.getText().toString()));

        lhm.put("data", loginObj.toString());

        // The response is mapped by ActivityResultFunc into a UserBean before it reaches the
        // subscriber.
        subscribe(apiClient.getApi(lhm)
                .custLogin(lhm)
                .map(new ActivityResultFunc<UserBean>()),
                new ProgressSubscriber<UserBean>(this, this) {
                               // showRefreshing makes isRefreshing true, so onClick ignores
                               // further login taps while the request runs.
                               @Override
                               public void onStart() {
                                   super.onStart();
                                   // 显示刷新动画
                                   showRefreshing();
                               }

                               @Override
                               public void onNext(UserBean userBean) {
                                   super.onNext(userBean);

                                   // The session data is written before initPush and before the
                                   // LoginEvent is posted, so it is already stored when those run.
                                   SpUtils.put(AppConstants.KEY_TOKEN, userBean.getToken());
                                   SpUtils.put(AppConstants.KEY_USERNAME, username);
                                   SpUtils.put(AppConstants.KEY_PASSWORD, new PasswordEncoder().encode(password));
                                   SpUtils.put(AppConstants.KEY_USER_TYPE, userBean.getTypes());
                                   SpUtils.put(AppConstants.KEY_PASS_CAR, userBean.getIs_parkingpermission());
                                   SpUtils.put(AppConstants.KEY_PHONE, userBean.getTelphone());
                                   SpUtils.put(AppConstants.KEY_COMPANY_NAME, userBean.getCompany_name());
                                   SpUtils.put(AppConstants.KEY_COMPANY_ID, userBean.getCompany_id());
                                   SpUtils.put(AppConstants.IS_STATIC_VIEW, userBean.getIs_staticview());
                                   SpUtils.put(AppConstants.KEY_CUST_ID, userBean.getCustid());

                                   SpUtils.put(AppConstants.KEY_NAME, userBean.getNickname());
                                   SpUtils.put(AppConstants.IS_REPORTER, userBean.getIsreporter());
                                   SpUtils.put(AppConstants.KEY_BUS_SIGN, userBean.getIsbussigner());

                                   // 初始化极光推送
                                   initPush();


                                   // Keeps the plain credentials in App so the next LoginActivity
                                   // created in this process is prefilled.
                                   App.username = username;
                                   App.password = password;

                                   // Other screens learn of the login through this event, then
                                   // this screen closes.
                                   EventBus.getDefault().post(new LoginEvent("登录成功"));

                                   finish();
                               }

                               // Ends the refreshing state that onStart began, which lets the
                               // login button work again.
                               @Override
                               public void onCompleted() {
                                   super.onCompleted();
                                   // 隐藏动画
                                   stopRefreshing();
                               }

                               @Override
                               public void onError(Throwable e) {
                                   super.onError(e);
                                   e.printStackTrace();
                               }
                           }
                );
    }

    @Override
    public int getLayoutId() {
        return ResourceIds2.loginLayout;
    }

    @Override
    public void onClick(View v) {
        // Taps during a running request are dropped, and login is sent only when checkInput
        // passes.
        if (v.getId() == ResourceIds.loginButton) {
            if (isRefreshing()) {
                return;
            }
            if (checkInput()) {
                // 用户登陆
                login();
            }
        } else if (v.getId() == ResourceIds.forgetPasswordView) {
            navigateTo(ForgetPasswordActivity.class);
        } else if (v.getId() == ResourceIds.registerView) {
            navigateTo(RegisterActivity.class);
        } else if (v.getId() == ResourceIds.logoView) {
            // 点击 logo 不做处理
        } else if (v.getId() == ResourceIds.agreementView) {
            // The agreement and privacy links both open WordViewActivity and pass it a "url" and a
            // "title" in the bundle.
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://portal.example:8080/web/appSyxy.html");
            bundle.putString("title", "APP使用协议");
            navigateWithBundle(WordViewActivity.class, bundle);
        } else if (v.getId() == ResourceIds.privacyView) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://portal.example:8080/web/appYhys.html");
            bundle.putString("title", "APP用户隐私");
            navigateWithBundle(WordViewActivity.class, bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run after super.onCreate, which is where the layout from getLayoutId is
        // expected to be in place before the views are looked up.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checks the hint's visibility again on every resume, because the stored credentials or
        // SHOW_HINT may have changed while other screens, such as register or forget password,
        // were in front.
        if (!SpUtils.contains(AppConstants.KEY_USERNAME) ||
                !SpUtils.contains(AppConstants.KEY_PASSWORD)) {
            tvHint.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(SpUtils.getString(AppConstants.KEY_USERNAME)) ||
                    StringUtils.isEmpty(SpUtils.getString(AppConstants.KEY_PASSWORD))) {
                tvHint.setVisibility(View.GONE);
            } else {
                if (SpUtils.contains(AppConstants.SHOW_HINT)) {
                    if (SpUtils.getInt(AppConstants.SHOW_HINT) == 1) {
                        tvHint.setVisibility(View.VISIBLE);
                    } else {
                        tvHint.setVisibility(View.GONE);
                    }
                } else {
                    tvHint.setVisibility(View.GONE);
                }
            }
        }
    }
}
