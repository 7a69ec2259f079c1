/*
 * Settings screen that sends all its row clicks to one handler, which routes them by view id. It
 * shows the account rows only to a logged-in user and keeps the "recommend" preference in SpUtils
 * in step with a switch. Logging out needs a confirmation dialog first. It then clears the stored
 * session values, posts a LogoutEvent, opens the login screen, stops push and closes this screen.
 * The agreement and privacy rows open WordViewActivity with a url and a title extra.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import org.greenrobot.eventbus.EventBus;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import res.AppRes;
import res.LayoutIds;
import app.res.ResourceIds;

import cn.jpush.android.api.JPushInterface;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.activity.home.WordViewActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;

import dialogs.ConfirmCallback;

import event.LogoutEvent;

public class SettingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Container for the rows that only apply to a logged-in account; it is hidden when there is no
     * login.
     */
    public LinearLayout loginOnlyLayout;

    public TextView modifyPwdView;
    public TextView logoutView;

    public RelativeLayout aboutLayout;
    public TextView versionView;

    public TextView inactiveOptionView;
    public TextView unregisterView;

    public Switch recommendSwitch;
    public final String recommendKey = "recommend";

    public TextView privacyView;//隐私政策
    public TextView agreementView;//用户协议

    @Override
    public int getLayoutId(){
        return LayoutIds.activity_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        initToolbarTitle("设置");

        setTitleBarDrawable(AppRes.title_icon_setting);

        this.initViews();
    }

    private void initViews(){

        loginOnlyLayout = findViewTyped(ResourceIds.login_layout,LinearLayout.class);

        modifyPwdView = findViewTyped(ResourceIds.modify_pwd,TextView.class);
        logoutView = findViewTyped(ResourceIds.logout,TextView.class);
        aboutLayout = findViewTyped(ResourceIds.about_us,RelativeLayout.class);
        versionView = findViewTyped(ResourceIds.version,TextView.class);
        inactiveOptionView = findViewTyped(ResourceIds.inactive_option,TextView.class);
        unregisterView = findViewTyped(ResourceIds.unregister,TextView.class);
        recommendSwitch =findViewTyped(ResourceIds.switch_recommend, Switch.class);


        modifyPwdView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        inactiveOptionView.setOnClickListener(this);
        unregisterView.setOnClickListener(this);

        // Read once, when the views are built, to decide whether the account rows are shown.
        if(App.isLogin()){
            this.loginOnlyLayout.setVisibility(View.VISIBLE);
        }else{
            this.loginOnlyLayout.setVisibility(View.GONE);
        }

        // 当前版本号
        versionView.setText("V"+this.getVersionName());

        privacyView = findViewTyped(ResourceIds.user_privacy,TextView.class);
        agreementView = findViewTyped(ResourceIds.user_agreement,TextView.class);

        privacyView.setOnClickListener(this);
        agreementView.setOnClickListener(this);


        // Set before the listener is attached, so restoring the saved value neither shows a toast
        // nor writes the value back.
        recommendSwitch.setChecked(SpUtils.getBoolean("recommend"));

        recommendSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes the new state straight to SpUtils under "recommend", the key
                // read above.
                if (isChecked) {
                    Toast.makeText(SettingActivity.this,"已开启~",Toast.LENGTH_SHORT).show();
                    SpUtils.put("recommend",Boolean.TRUE);
                } else {
                    Toast.makeText(SettingActivity.this,"已关闭~",Toast.LENGTH_SHORT).show();
                    SpUtils.put("recommend",Boolean.FALSE);
                }
            }
        });
    }

    @Override
    public void onClick(View v){
        // A logged-out user who asks to change the password is sent to the login screen instead.
        if(v.getId() == ResourceIds.modify_pwd){
            if(App.isLogin()){
                this.navigateTo(ModifyPwdActivity.class);
            }else{
                this.navigateTo(LoginActivity.class);
            }

        }else if(v.getId() == ResourceIds.logout){
            // Nothing is cleared until the user confirms; the dialog is dismissed after logout()
            // has run.
            StringUtils.showConfirmDialog(SettingActivity.this, SettingActivity.this, "您确定要退出登录吗？", "确定", new ConfirmCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    SettingActivity.this.logout();
                    dialog.dismiss();
                }
            });

        }else if(v.getId() == ResourceIds.about_us){
            this.navigateTo(AboutUsActivity.class);

        }else if(v.getId() == ResourceIds.inactive_option){
            // this entry has no action

        }else if(v.getId() == ResourceIds.unregister){
            this.navigateTo(UnregisterConfirmActivity.class);

        }else if(v.getId() == ResourceIds.user_agreement){
            //用户协议
            Intent intent = new Intent(this, WordViewActivity.class);
            // Both document rows reuse WordViewActivity, passing the page location under "url" and
            // the heading under "title".
            intent.putExtra("url", "http://portal.example:8080/docs/appSyxy.html");
            intent.putExtra("title", "APP使用协议");
            startActivity(intent);

        }else if(v.getId() == ResourceIds.user_privacy){
            //隐私政策
            Intent intent = new Intent(this, WordViewActivity.class);
            intent.putExtra("url", "http://portal.example:8080/docs/appYhys.html");
            intent.putExtra("title", "APP用户隐私");
            startActivity(intent);

        }
    }

    public final void logout(){

        // Each stored session value is overwritten rather than removed: strings with "" and
        // numeric fields with 0.
        SpUtils.put(AppConstants.KEY_TOKEN,"");
        SpUtils.put(AppConstants.USER_ID,"");
        SpUtils.put(AppConstants.KEY_NAME,"");
        SpUtils.put(AppConstants.KEY_PHONE,"");

        SpUtils.put(AppConstants.KEY_USER_TYPE,0);

        SpUtils.put(AppConstants.KEY_COMPANY_ID,"");
        SpUtils.put(AppConstants.KEY_COMPANY_NAME,"");

        SpUtils.put(AppConstants.REAL_NAME,"");
        SpUtils.put(AppConstants.KEY_AVATAR,"");

        SpUtils.put(AppConstants.KEY_PARK_ID,"");
        SpUtils.put(AppConstants.ROLE_ID,"");
        SpUtils.put(AppConstants.DEPT_ID,"");
        SpUtils.put(AppConstants.DEPT_NAME,"");
        SpUtils.put(AppConstants.KEY_USERNAME,"");

        SpUtils.put(AppConstants.AUTH_STATE,0);

        SpUtils.put(AppConstants.ROLE_ID,"");
        SpUtils.put(AppConstants.COMPANY_STATE,0);

        // Posted before leaving, so other subscribers can drop their own user state.
        EventBus.getDefault().post(new LogoutEvent());

        // Login is opened before push is stopped and this screen finishes, so going back from the
        // login screen does not return here.
        this.navigateTo(LoginActivity.class);
        JPushInterface.stopPush(this.context);
        finish();
    }
}
