/*
 * Shows a sign-up form for one activity, validates it on submit and posts it to the server.
 * onCreate reads the activity id from the intent and calls initViews, which binds the fields,
 * prefills them from saved preferences and routes the submit button to onClick. onClick checks the
 * fields in order and only then calls submitApply. On a successful response, submitApply's
 * subscriber opens a confirmation dialog, and cancelling that dialog closes the screen.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.LinkedHashMap;

/**
 * 活动报名   预约
 */
public class ActivityAppActivity extends BaseActivity implements
        View.OnClickListener {
    public EditText nameEdit;
    public EditText phoneEdit;
    public EditText companyEdit;
    public EditText applyNumEdit;
    public Button submitButton;
    /**
     * Taken from the "id" intent extra in onCreate; submitApply sends it as activity_id.
     */
    public String activityId;

    /**
     * Looks up each input by id, makes this activity the submit button's click listener, and fills
     * name, phone and company from saved preferences.
     */
    private void initViews() {
        nameEdit = findViewTyped(ResourceIds.application_name, EditText.class);
        phoneEdit = findViewTyped(ResourceIds.application_phone, EditText.class);
        companyEdit = findViewTyped(ResourceIds.application_company, EditText.class);
        applyNumEdit = findViewTyped(ResourceIds.application_number, EditText.class);
        submitButton = findViewTyped(ResourceIds.application_submit, Button.class);
        submitButton.setOnClickListener(this);

        // Each prefill runs only when its preference key exists, so an unset key leaves the field
        // empty and showing its hint.
        if (SpUtils.contains(AppConstants.KEY_PHONE)) {
            phoneEdit.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_PHONE)));
        }
        if (SpUtils.contains(AppConstants.REAL_NAME)) {
            nameEdit.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.REAL_NAME)));
            nameEdit.setSelection(nameEdit.getText().length());
        }
        if(SpUtils.contains(AppConstants.KEY_COMPANY_NAME)){
            companyEdit.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_COMPANY_NAME)));
            companyEdit.setSelection(companyEdit.getText().length());
        }
    }

    /**
     * Builds and shows the confirmation after a successful submit, with a fixed title and message,
     * part of the message coloured, and the dialog stretched to the display width.
     */
    private void buildSuccessDialog() {
        final View alertView = View.inflate(this, LayoutIds.dialog_activity_app, null);
        final Dialog dialog = new Dialog(this, StyleIds.dialogStyle);
        dialog.setContentView(alertView);

        String titleString = "预约成功";
        ((TextView) alertView.findViewById(ResourceIds.title)).setText(titleString);

        String messageString = "客服人员会在 24小时 内与您联系,请保持手机畅通";
        TextView messageText = ((TextView) alertView.findViewById(ResourceIds.message));
        messageText.setText(messageString);
        // 突出显示 "24小时"
        highlightText(messageText, 7, 11);

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        // The width is taken in pixels from the default display, and the changed attributes are
        // applied to the window after show().
        p.width = d.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Cancelling, by back press or by a touch outside the dialog, also finishes the activity,
        // so the user leaves the form once the apply is confirmed.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * Collects the form values and submits them without validating; it relies on onClick having
     * already checked name, phone and count.
     */
    public final void submitApply() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("activity_id", activityId);
        params.put("apply_num", applyNumEdit.getText().toString());
        params.put("applyer_name", nameEdit.getText().toString());
        params.put("applyer_phone", phoneEdit.getText().toString());
        // company_name is optional: it is sent only when the field has text, and otherwise the key
        // is absent from the request.
        if(!TextUtils.isEmpty(companyEdit.getText())){
            params.put("company_name", companyEdit.getText().toString());
        }

        // The response passes through ActivityResultFunc first. onStart shows the refresh
        // indicator, and onNext, onCompleted and onError each stop it, so it is cleared however
        // the request ends.
        subscribe(ApiClient.getApi(params).addActivityApply(params).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber<String>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(String response) {
                super.onNext(response);
                stopRefreshing();
                buildSuccessDialog();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                // The exception message becomes the toast text, and the form stays open for
                // another try.
                ToastUtils.show(context, e.getMessage());
            }
        });
    }

    /**
     * Copies only the view's plain text into a SpannableString, so existing spans are dropped. It
     * colours characters from start (inclusive) to end (exclusive), which must lie within the
     * text.
     */
    public final void highlightText(TextView textView, int start, int end) {
        SpannableString strSpan = new SpannableString(textView.getText()
                .toString());
        strSpan.setSpan(
                new ForegroundColorSpan(Color.parseColor("#f36f23")),
                start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(strSpan);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_apply;
    }

    @Override
    public void onClick(View v) {
        // Checks run in the order name, phone, count and stop at the first failure. That field
        // gets focus, the keyboard is toggled, and the field's hint text doubles as the error
        // toast.
        if (v.getId() == ResourceIds.application_submit) {
            if (TextUtils.isEmpty(nameEdit.getText())) {
                nameEdit.requestFocus();
                toggleKeyboard();
                ToastUtils.show(context, nameEdit.getHint().toString());
            } else if (TextUtils.isEmpty(phoneEdit.getText())) {
                ToastUtils.show(context, phoneEdit.getHint().toString());
                phoneEdit.requestFocus();
                toggleKeyboard();
            } else if (TextUtils.isEmpty(applyNumEdit.getText())) {
                ToastUtils.show(context, applyNumEdit.getHint().toString());
                applyNumEdit.requestFocus();
                toggleKeyboard();
            } else if (applyNumEdit.getText().toString().startsWith("0")) {
                ToastUtils.show(context, "请输入正确的报名人数");
                applyNumEdit.requestFocus();
                toggleKeyboard();
            } else {
                submitApply();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("活动预约报名");
        setTitleBarDrawable(DrawableIds.back);
        activityId = getIntent().getStringExtra("id");
        initViews();
    }
}
