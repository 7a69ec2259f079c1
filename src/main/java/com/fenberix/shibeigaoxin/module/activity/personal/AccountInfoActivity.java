/*
 * Shows the account-security screen: two text views filled from values stored in SpUtils, each
 * passed through StringUtils.nullToEmpty, and a click route to the password change screen.
 * onCreate sets up the toolbar first, then initViews binds the views and registers this activity
 * as their click listener.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;

public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {
    public TextView nickNameText;
    public TextView passwordText;
    public TextView phoneText;
    public RelativeLayout passwordLayout;

    /**
     * Binds four views by id; three of them, including the password row layout, get this activity
     * as click listener.
     */
    private void initViews() {
        this.phoneText = findViewTyped(ResourceIds.phone_text, TextView.class);
        this.nickNameText = findViewTyped(ResourceIds.nick_name_text, TextView.class);
        this.passwordText = findViewTyped(ResourceIds.password_text, TextView.class);
        this.passwordLayout = findViewTyped(ResourceIds.password_layout, RelativeLayout.class);
        this.nickNameText.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_PHONE)));
        this.phoneText.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_USERNAME)));
        this.nickNameText.setOnClickListener(this);
        this.passwordText.setOnClickListener(this);
        this.passwordLayout.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.account_info_activity;
    }

    @Override
    public void onClick(View view) {
        // Compared by view id; a click on password_text opens ModifyPwdActivity through
        // navigateTo.
        if (view.getId() == ResourceIds.password_text) {
            navigateTo(ModifyPwdActivity.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before any view lookup in initViews.
        super.onCreate(savedInstanceState);
        initToolbarTitle("账号安全");
        setTitleBarDrawable(DrawableIds.back);
        initViews();
    }
}
