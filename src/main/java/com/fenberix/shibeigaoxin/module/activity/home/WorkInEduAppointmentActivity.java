/*
 * Form for signing up for a training, or for editing an existing sign-up when an "apply_id" extra
 * is present. `onCreate` reads the extras, builds the gender picker and then binds the views.
 * Binding fills fields from stored values and then from a passed `TrainDetail`. `onClick` checks
 * name, phone and company, then sends either a join or an update request with the same fields. A
 * success dialog follows, and cancelling it closes the screen. In edit mode, closing also reports
 * `RESULT_OK` to the caller.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import com.fenberix.shibeigaoxin.bean.TrainDetail;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 报名预约
 */
public class WorkInEduAppointmentActivity extends BaseActivity implements View.OnClickListener {
    public Button submitButton;
    public EditText nameEdit;
    public EditText phoneEdit;
    public EditText companyEdit;
    public TextView genderText;
    public String trainId;
    public String applyId;
    public OptionsPickerView genderPicker;
    /**
     * Holds the picker labels as plain strings. A label's index is the sex code, so 0 is "男" and 1
     * is "女", matching the mapping used when prefilling.
     */
    public List genders = new ArrayList();
    public TrainDetail trainDetail;
    /**
     * -1 means no gender has been chosen. `onClick` does not check it, so "-1" can be sent.
     */
    public int sex = -1;

    private void loadGenders() {
        // Cleared first so that building the picker again does not duplicate the two entries.
        genders.clear();
        genders.add("男");
        genders.add("女");
    }

    private void bindViews() {
        nameEdit = findViewTyped(ResourceIds.et_name, EditText.class);
        phoneEdit = findViewTyped(ResourceIds.et_phone, EditText.class);
        companyEdit = findViewTyped(ResourceIds.et_company, EditText.class);
        submitButton = findViewTyped(ResourceIds.btn_submit, Button.class);
        genderText = findViewTyped(ResourceIds.tv_sex, TextView.class);

        submitButton.setOnClickListener(this);
        genderText.setOnClickListener(this);
        // A non-null apply id marks edit mode, which changes only the button label here.
        if (applyId != null) {
            submitButton.setText("立即修改");
        }
        // 填充手机号码
        if (SpUtils.contains(AppConstants.KEY_PHONE)) {
            phoneEdit.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_PHONE)));
        }
        // 默认填充用户名如果有的话
        if (SpUtils.contains(AppConstants.KEY_NAME)) {
            nameEdit.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_NAME)));
            // Puts the cursor after the prefilled name.
            nameEdit.setSelection(nameEdit.getText().length());
        }
        // 默认填充单位名称如果有的话
        if (SpUtils.contains(AppConstants.KEY_COMPANY_NAME)) {
            companyEdit.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_COMPANY_NAME)));
        }
        // Runs after the stored values, so a passed `TrainDetail` overwrites them. A sex other
        // than 0 or 1 is still copied into `sex`, but the label stays blank.
        if (trainDetail != null) {
            nameEdit.setText(StringUtils.nullToEmpty(trainDetail.getData().getApply_name()));
            phoneEdit.setText(StringUtils.nullToEmpty(trainDetail.getData().getTelephone()));
            companyEdit.setText(StringUtils.nullToEmpty(trainDetail.getData().getCompany_name()));
            this.sex = trainDetail.getData().getSex();
            if (trainDetail.getData().getSex() == 0) {
                genderText.setText("男");
            } else if (trainDetail.getData().getSex() == 1) {
                genderText.setText("女");
            }
        }
    }

    /**
     * 
     * 关键字高亮显示
     * 
     * @param hltWord
     *            需要高亮的文本控件
     * @param start
     *            需要高亮的关键字的起始下标,start从0开始
     * @param end
     *            需要高亮的关键字的结束下标
     */
    private void highlightText(TextView hltWord, int start, int end) {
        // The text is rebuilt from its plain string, so any earlier spans are dropped. Only
        // characters from start up to but not including end are colored.
        SpannableString styledText = new SpannableString(hltWord.getText().toString());
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#2943c5")), start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        hltWord.setText(styledText);
    }

    /**
     * 报名成功时候的dialog提示
     */
    private void showSignUpSuccessDialog() {
        View view = View.inflate(this, LayoutIds.dialog_normal_cancel, null);
        final Dialog dialog = new Dialog(this, StyleIds.dialog_style);
        dialog.setContentView(view);
        ImageView signIcon = (ImageView) view.findViewById(ResourceIds.iv_dialog_icon);
        TextView textView3 = (TextView) view.findViewById(ResourceIds.tv_dialog_message);
        TextView textView12 = (TextView) view.findViewById(ResourceIds.tv_dialog_title);
        signIcon.setImageResource(DrawableIds.dialog_success);
        textView3.setText("客服人员会在 24小时 内与您联系,请保持手机畅通");
        // In the message, index 6 is a space and indices 7 to 10 are "24小时", so the range [7, 11)
        // colors exactly that part. Changing the message text shifts these indices.
        highlightText(textView3, 7, 11);
        textView12.setText("报名成功");
        Display d = getWindowManager().getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Makes the dialog as wide as the default display. The attributes are applied to the
        // window once the dialog is shown.
        lp.width = d.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Cancelling by back or by touching outside closes the screen without setting a result.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                WorkInEduAppointmentActivity.this.finish();
            }
        });
    }

    /**
     * 修改成功时候的dialog提示
     */
    private void showEditSuccessDialog() {
        View view = View.inflate(this, LayoutIds.dialog_normal_cancel, null);
        final Dialog dialog = new Dialog(this, StyleIds.dialog_style);
        dialog.setContentView(view);
        ImageView signIcon = (ImageView) view.findViewById(ResourceIds.iv_dialog_icon);
        TextView textView3 = (TextView) view.findViewById(ResourceIds.tv_dialog_message);
        TextView textView12 = (TextView) view.findViewById(ResourceIds.tv_dialog_title);
        signIcon.setImageResource(DrawableIds.dialog_success);
        textView3.setText("客服人员会在 24小时 内与您联系,请保持手机畅通");
        highlightText(textView3, 7, 11);
        textView12.setText("修改成功");
        Display d = getWindowManager().getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = d.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // `RESULT_OK` tells the caller that an edit was saved, unlike the sign-up dialog.
                WorkInEduAppointmentActivity.this.setResult(RESULT_OK);
                WorkInEduAppointmentActivity.this.finish();
            }
        });
    }

    /**
     * 性别选择器
     */
    public final void showGenderPicker() {
        loadGenders();
        // The listener receives the selected row index. That index becomes both the label text and
        // the `sex` code, e.g. row 1 gives "女" and `sex` 1.
        genderPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String gender = (String) genders.get(options1);
                genderText.setText(gender);
                sex = options1;
            }
        }).setTitleSize(17).setContentTextSize(17).build();
        // A single-level picker, so the second and third option lists are null.
        genderPicker.setPicker(genders, null, null);
    }

    /**
     * 提交报名填写信息
     */
    public final void submitSignUp() {
        // A `LinkedHashMap` keeps the fields in insertion order. The same map is passed to both
        // `getApi` and `joinTrain`.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("apply_name", nameEdit.getText().toString());
        params.put("company_name", companyEdit.getText().toString());
        // Converts the int code to text, e.g. -1 becomes "-1".
        params.put("sex", sex + "");
        params.put("telephone", phoneEdit.getText().toString());
        params.put("train_id", trainId);
        subscribe(ApiClient.getApi(params).joinTrain(params)
                .map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            // Not an override. `onNext` casts the mapped value to `String` and calls it, and it
            // then stops the refresh indicator and shows the success dialog.
            public void handleResult(String result) {
                super.onNext(result);
                stopRefreshing();
                showSignUpSuccessDialog();
            }

            @Override
            public void onCompleted() {
                // The refresh indicator is stopped on completion as well as on success and error.
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                // The exception message is shown to the user as a toast.
                ToastUtils.show(WorkInEduAppointmentActivity.this, e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                handleResult((String) o);
            }
        });
    }

    /**
     * 提交修改信息
     */
    public final void submitEdit() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // The same fields as a sign-up, plus the apply id first, sent to the update endpoint.
        params.put("apply_id", applyId);
        params.put("apply_name", nameEdit.getText().toString());
        params.put("company_name", companyEdit.getText().toString());
        params.put("sex", sex + "");
        params.put("telephone", phoneEdit.getText().toString());
        params.put("train_id", trainId);
        subscribe(ApiClient.getApi(params).updateTrainApply(params)
                .map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handleResult(String result) {
                super.onNext(result);
                stopRefreshing();
                // A successful update shows the edit dialog, which also sets the result on close.
                showEditSuccessDialog();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                ToastUtils.show(WorkInEduAppointmentActivity.this, e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                handleResult((String) o);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_workedu_appointment;
    }

    @Override
    public void onClick(View v) {
        // 提交按钮被点击
        if (v.getId() == ResourceIds.btn_submit) {
            // The checks run in order: name, phone present, phone format, then company. The first
            // failure focuses its field, toggles the keyboard and stops. Gender is not checked.
            if (TextUtils.isEmpty(nameEdit.getText())) {
                ToastUtils.show(this, "请输入联系人姓名!");
                nameEdit.requestFocus();
                toggleKeyboard();
                return;
            }
            if (TextUtils.isEmpty(phoneEdit.getText())) {
                ToastUtils.show(this, "请输入您的手机号码!");
                phoneEdit.requestFocus();
                toggleKeyboard();
                return;
            }
            // The format is checked only after the phone field is known to be non-empty.
            if (!StringUtils.isMobile(phoneEdit.getText().toString())) {
                ToastUtils.show(this, "请输入正确的手机号码!");
                phoneEdit.requestFocus();
                toggleKeyboard();
                return;
            }
            if (TextUtils.isEmpty(companyEdit.getText())) {
                ToastUtils.show(this, "请输入所在公司!");
                companyEdit.requestFocus();
                toggleKeyboard();
                return;
            }
            // A null apply id means a new sign-up. Otherwise the existing sign-up is updated.
            if (applyId == null) {
                // 提交报名状态
                submitSignUp();
            } else {
                // 提交修改状态
                submitEdit();
            }
        }
        // A separate check from the submit branch. Tapping the gender label hides the keyboard and
        // opens the picker built in `onCreate`.
        if (v.getId() == ResourceIds.tv_sex) {
            hideKeyboard();
            genderPicker.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "id" is the training id sent with both requests. "apply_id" is null unless an existing
        // sign-up is being edited.
        trainId = getIntent().getStringExtra("id");
        applyId = getIntent().getStringExtra("apply_id");
        if (applyId == null) {
            initToolbarTitle("报名预约");
        } else {
            initToolbarTitle("修改报名信息");
        }
        setTitleBarDrawable(DrawableIds.title_appointment);
        // Must be read before `bindViews`, which prefills the form from it when present.
        trainDetail = (TrainDetail) getIntent().getSerializableExtra("trainDetail");
        // Built before the views are bound, so `genderPicker` exists by the time the gender label
        // can be tapped.
        showGenderPicker();
        bindViews();
    }
}
