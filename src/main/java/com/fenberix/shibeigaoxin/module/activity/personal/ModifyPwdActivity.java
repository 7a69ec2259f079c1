/*
 * Changes the account password through updateCustPassword. The toolbar back button is hidden, and
 * the layout's own back text finishes the screen instead. A forgot-password link opens
 * ForgetPasswordActivity. Submit checks the three fields in a fixed order, then sends the old and
 * new passwords encoded by PasswordEncoder. On success the encoded new password is stored under
 * AppConstants.KEY_PASSWORD and a success dialog appears; cancelling that dialog closes the
 * screen.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.module.activity.ForgetPasswordActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.PasswordEncoder;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.LinkedHashMap;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
    public TextView backView;
    public TextView submitView;
    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public TextView forgetPwdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("密码修改");
        setTitleBarDrawable(DrawableIds.titleModifyPwd);
        // The layout's back text takes the place of the toolbar button and is made visible in
        // initViews.
        hideBackButton();
        initViews();
    }

    private void initViews() {
        this.backView = findViewTyped(ResourceIds.backText, TextView.class);
        this.submitView = findViewTyped(ResourceIds.submitText, TextView.class);
        this.oldPasswordInput = findViewTyped(ResourceIds.oldPasswordInput, EditText.class);
        this.newPasswordInput = findViewTyped(ResourceIds.newPasswordInput, EditText.class);
        this.confirmPasswordInput = findViewTyped(ResourceIds.confirmPasswordInput, EditText.class);
        this.forgetPwdView = findViewTyped(ResourceIds.forgetPasswordText, TextView.class);
        this.backView.setVisibility(View.VISIBLE);
        this.submitView.setVisibility(View.VISIBLE);
        this.backView.setOnClickListener(this);
        this.submitView.setOnClickListener(this);
        this.forgetPwdView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activityModifyPwd;
    }

    /**
     * Builds a tip dialog with a success icon and a message, stretched to the display width. For
     * example, a 1080-pixel-wide display gives a 1080-pixel-wide dialog.
     */
    private void showSuccessDialog() {
        View dialogView = View.inflate(this, LayoutIds.dialogTip, null);
        Dialog dialog = new Dialog(this, StyleIds.dialog);
        dialog.setContentView(dialogView);
        TextView textView = dialogView.findViewById(ResourceIds.dialogText);
        ImageView imageView = dialogView.findViewById(ResourceIds.dialogImage);
        imageView.setImageResource(DrawableIds.iconSuccess);
        textView.setText("修改成功");
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        dialog.show();
        // The width is applied to the window after show().
        dialog.getWindow().setAttributes(attributes);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Back or an outside touch cancels the dialog, and that is what closes the activity; a
        // dismiss that is not a cancel would leave it open.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ModifyPwdActivity.this.finish();
            }
        });
    }

    /**
     * Builds {"key":["password"],"update_data":{"password":encoded new},"old_password":encoded
     * old} and sends it as a single string under "data".
     */
    public final void submitPasswordChange() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        JSONObject data = new JSONObject();
        JSONArray keys = new JSONArray();
        keys.add("password");
        JSONObject updateData = new JSONObject();
        updateData.put("password", new PasswordEncoder().encode(this.newPasswordInput.getText().toString()));
        data.put("key", keys);
        data.put("update_data", updateData);
        data.put("old_password", new PasswordEncoder().encode(this.oldPasswordInput.getText().toString()));
        params.put("data", data.toString());
        subscribe(apiClient.getApi(params).updateCustPassword(params).map(new ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        ModifyPwdActivity.this.showRefreshing();
                    }

                    public void handleResult(String response) {
                        super.onNext(response);
                        // Stores the new password with the same PasswordEncoder encoding that was
                        // sent to the server.
                        SpUtils.put(AppConstants.KEY_PASSWORD, new PasswordEncoder().encode(ModifyPwdActivity.this.newPasswordInput.getText().toString()));
                        // The spinner is not stopped here; onCompleted stops it after the result.
                        ModifyPwdActivity.this.showSuccessDialog();
                    }

                    @Override
                    public void onCompleted() {
                        ModifyPwdActivity.this.stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.show(ModifyPwdActivity.this, e.getMessage());
                        ModifyPwdActivity.this.stopRefreshing();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((String) o);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids other than the three handled ones fall into the empty branch
        // and do nothing.
        if (v.getId() == ResourceIds.backText) {
            finish();
        } else if (v.getId() == ResourceIds.forgetPasswordText) {
            navigateTo(ForgetPasswordActivity.class);
        } else if (v.getId() != ResourceIds.submitText) {
        } else {
            // The checks run in order and stop at the first failure: empty old, new and confirm
            // fields each show that field's hint, then a mismatch, then length. For example, "abc"
            // against "abd" reports the mismatch before the length check is reached.
            if (TextUtils.isEmpty(this.oldPasswordInput.getText())) {
                ToastUtils.show(this, this.oldPasswordInput.getHint().toString());
            } else if (TextUtils.isEmpty(this.newPasswordInput.getText())) {
                ToastUtils.show(this, this.newPasswordInput.getHint().toString());
            } else if (StringUtils.isEmpty(this.confirmPasswordInput.getText())) {
                ToastUtils.show(this, this.confirmPasswordInput.getHint().toString());
            } else if (this.newPasswordInput.getText().toString().equals(this.confirmPasswordInput.getText().toString())) {
                // Counts the characters of the new password: "abc12345" has 8 and is submitted,
                // while "abc1234" has 7 and is rejected.
                if (this.newPasswordInput.getText().toString().length() < 8) {
                    ToastUtils.show(this, "密码不少于8个字符。");
                } else {
                    submitPasswordChange();
                }
            } else {
                ToastUtils.show(this, "两次密码不一致");
            }
        }
    }
}
