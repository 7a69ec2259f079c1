/*
 * Booking form for a single laboratory. onCreate reads the lab id from the "id" extra, then
 * initViews wires the fields, adds a live character counter, and pre-fills name and phone from
 * saved preferences. Tapping submit checks the fields in order and stops at the first failure with
 * a toast, focus on that field and a keyboard toggle. Only when every check passes does
 * submitAppointment send the three fields with the lab id. A successful reply shows a toast and
 * closes the screen; an error only stops the spinner and keeps what was typed.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import app.net.ApiClient;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.LinkedHashMap;

/**
 * 在线预定
 */
public class ShiyanshiAppointActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Name, phone and message inputs; their text is sent as typed, without trimming.
     */
    public EditText et_name, et_phone, et_info;
    /**
     * Shows the message length against 120 as the user types.
     */
    public TextView tv_count;
    public Button btn_submit;
    /**
     * Lab id from the "id" extra, sent as labor_id; it is null if the extra is absent.
     */
    public String laborId;

    /**
     * Builds the request from the current field text and the lab id. It is reached only from
     * onClick, after every check has passed.
     */
    private void submitAppointment() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("applyer_name", et_name.getText().toString());
        map.put("applyer_phone", et_phone.getText().toString());
        map.put("applyinfo", et_info.getText().toString());
        map.put("labor_id", laborId);
        subscribe(apiClient.getApi(map).applyLaboratory(map).map(new ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    // Runs once per reply, showing the toast and then finishing this activity so
                    // the user returns to the previous screen.
                    public void onSubmitSuccess(String s) {
                        super.onNext(s);
                        stopRefreshing();
                        ToastUtils.show(ShiyanshiAppointActivity.this, "提交成功!");
                        finish();
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The screen stays open with its input intact, so the user can tap submit
                        // again.
                        e.printStackTrace();
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emitted value is cast to String and treated as success.
                        onSubmitSuccess((String) o);
                    }
                });
    }

    private void initViews() {
        et_name = findViewTyped(ResourceIds.et_name, EditText.class);
        et_phone = findViewTyped(ResourceIds.et_phone, EditText.class);
        et_info = findViewTyped(ResourceIds.et_info, EditText.class);
        tv_count = findViewTyped(ResourceIds.tv_count, TextView.class);
        btn_submit = findViewTyped(ResourceIds.btn_submit, Button.class);
        btn_submit.setOnClickListener(this);

        et_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 120, so 35 characters display as "35/120"; this
                // code only shows the count and does not cap the input.
                tv_count.setText(s.length() + "/120");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 显示联系方式
        if (SpUtils.contains(AppConstants.KEY_PHONE)) {
            // nullToEmpty keeps a stored null from becoming the field text.
            et_phone.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_PHONE)));
        }
        if (SpUtils.contains(AppConstants.KEY_NAME)) {
            et_name.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_NAME)));
            // Puts the cursor after the pre-filled name so typing continues at its end.
            et_name.setSelection(et_name.getText().length());
        }
    }

    /**
     * 抽象方法 获取布局文件
     */
    @Override
    public int getLayoutId() {
        return LayoutIds.activity_shiyanshi_appoint;
    }

    /**
     * 按钮监听
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btn_submit) {
            // The checks run in order name, phone present, phone format, message, and only the
            // first failure is reported.
            if (TextUtils.isEmpty(et_name.getText())) {
                ToastUtils.show(this, "请输入联系人姓名!");
                et_name.requestFocus();
                toggleKeyboard();
                return;
            }
            if (TextUtils.isEmpty(et_phone.getText())) {
                ToastUtils.show(this, "请输入您的手机号码!");
                et_phone.requestFocus();
                toggleKeyboard();
                return;
            }
            // The format check runs after the empty check, so an empty phone gets its own message
            // first.
            if (!StringUtils.isMobile(et_phone.getText().toString())) {
                ToastUtils.show(this, "请输入正确的手机号码!");
                et_phone.requestFocus();
                toggleKeyboard();
                return;
            }
            if (TextUtils.isEmpty(et_info.getText())) {
                ToastUtils.show(this, "请输入留言内容!");
                et_info.requestFocus();
                toggleKeyboard();
                return;
            }
            submitAppointment();
        }
    }

    /**
     * 初始化组件
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化标题
        initToolbarTitle("在线申请");
        setTitleBarDrawable(DrawableIds.title_bar_icon);

        // Read before initViews so the id is set before any submit can happen.
        laborId = getIntent().getStringExtra("id");

        initViews();
    }


}
