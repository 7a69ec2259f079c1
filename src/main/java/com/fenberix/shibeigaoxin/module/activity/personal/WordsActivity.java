/*
 * Collects a customer-service message made of a title, a message type, detailed content and a
 * phone field, and submits it. onCreate first requests the list of message types, then binds the
 * views. The response fills two lists that stay parallel by index: the beans behind the choices
 * and the names shown in the picker. Choosing an entry in the picker records that entry's fid as
 * typeId. The submit button requires login, then checks the fields in a fixed order and stops at
 * the first one that fails. A successful submit opens a full-width confirmation dialog, and
 * cancelling that dialog closes the activity.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import app.net.ApiClient;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.WordType;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import dialogs.CallConfirmListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Function: 客服留言
 */
public class WordsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept in the same order as typeNames, so picker position i maps to typeBeans.get(i).
     */
    public ArrayList<WordType.TypelistBean> typeBeans = new ArrayList<>();//数据对象列表
    public ArrayList<String> typeNames = new ArrayList<>();//名称列表(用于显示)
    public ArrayList<WordType.TypelistBean> typeItems = new ArrayList<>();

    public Button submitButton;
    public EditText titleInput;
    public TextView typeSelector;
    public EditText contentInput;
    public TextView wordCountView;
    public EditText phoneInput;
    public ImageView serviceIcon;

    /**
     * Stays -1 until the user picks a type. It records the picker position, but the submit check
     * relies on typeId.
     */
    public int selectedTypeIndex = -1;
    /**
     * Empty until a type is picked. Submit checks this value with TextUtils.isEmpty, so an empty
     * string means that no type was chosen.
     */
    public String typeId = "";

    @Override
    public int getLayoutId() {
        return LayoutIds.ac_words;
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard first so that it does not cover the bottom picker.
        if (v.getId() == ResourceIds.type_selector) {
            hideKeyboard();
            showTypePicker();
        } else if (v.getId() == ResourceIds.bt_submit) {
            // Users who are not logged in are sent to LoginActivity. No field checks run and
            // nothing is sent.
            if(!App.isLogin()){
                navigateTo(LoginActivity.class);
            }else {
                // The checks run in a fixed order (title, type, content, then content length), and
                // each failure shows a toast and moves focus or opens the picker for that field.
                if (TextUtils.isEmpty(titleInput.getText())) {
                    ToastUtils.show(this, "请输入标题!");
                    titleInput.requestFocus();
                    toggleKeyboard();
                } else if (TextUtils.isEmpty(typeId)) {
                    ToastUtils.show(this, "请选择留言类型!");
                    showTypePicker();
                } else if (TextUtils.isEmpty(contentInput.getText())) {
                    ToastUtils.show(this, "请输入详细内容!");
                    contentInput.requestFocus();
                    toggleKeyboard();
                } else if (contentInput.getText().toString().length() < 5) {
                    ToastUtils.show(this, "请留下您的宝贵意见或建议，我们将努力改进（不少于五个字）");
                    contentInput.requestFocus();
                    toggleKeyboard();
                } else {
                    submitFeedback();
                }
            }
        } else if (v.getId()==ResourceIds.img_service_icon){
            // The call is handed to StringUtils.callPhone; the confirm callback passed here adds
            // no extra step.
            StringUtils.callPhone(WordsActivity.this, "000-00000000", new
                    CallConfirmListener() {
                        @Override
                        public void onConfirm() {
                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("服务诉求");
        setTitleBarDrawable(DrawableIds.bg_title_shb);

        // The types request starts before initViews binds the views; typeSelector is only read
        // later inside the picker callback, after both have run.
        loadTypes();
        initViews();
    }

    /**
     * 打开选择类型的弹窗
     */
    private void showTypePicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1 < 0 || options1 >= typeNames.size()) {
                    return;
                }
                String tx = typeNames.get(options1);
                typeSelector.setText(tx);
                // Concatenating with "" turns the fid into a String, so whatever type getFid
                // returns is stored as text for the "fid" parameter.
                typeId=typeBeans.get(options1).getFid()+"";
                typeSelector.setTextColor(Color.BLACK);
                selectedTypeIndex = options1;
            }
        })
                .setTitleText("选择类型")
                .setTitleSize(17)
                .setSubCalSize(17)
                .setContentTextSize(17)
                .build();
        // Only the first level of options is used. Passing null for the other two levels gives a
        // single-column picker over typeNames.
        pvOptions.setPicker(typeNames, null, null);
        pvOptions.show();
    }

    /**
     * 加载数据
     */
    private void loadTypes() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The types request sends an empty parameter map.
        subscribe(ApiClient.getApi(params).selectFeedTypeList(params)
                        .map(new ActivityResultFunc<WordType>()),
                new ProgressSubscriber<WordType>(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(WordType data) {
                        super.onNext(data);
                        stopRefreshing();
                        // Clearing before refilling means a repeated response replaces the earlier
                        // entries instead of adding duplicates.
                        typeBeans.clear();
                        typeNames.clear();
                        typeItems.clear();
                        // Both lists are filled in the same pass, which keeps the index of each
                        // bean aligned with its name in the picker.
                        for (int i = 0; i < data.getTypelist().size(); i++) {
                            typeBeans.add(data.getTypelist().get(i));
                            typeNames.add(data.getTypelist().get(i).getTypename());
                        }
                    }
                }
        );
    }

    private void initViews() {
        submitButton = findViewTyped(ResourceIds.bt_submit, Button.class);
        titleInput = findViewTyped(ResourceIds.et_title, EditText.class);
        typeSelector = findViewTyped(ResourceIds.type_selector, TextView.class);
        contentInput = findViewTyped(ResourceIds.et_content, EditText.class);
        wordCountView = findViewTyped(ResourceIds.tv_wordcount, TextView.class);
        phoneInput = findViewTyped(ResourceIds.et_phone, EditText.class);
        serviceIcon = findViewTyped(ResourceIds.img_service_icon, ImageView.class);

        serviceIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        typeSelector.setOnClickListener(this);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 120, for example "37/120" after 37 characters.
                // The text itself is not trimmed here.
                wordCountView.setText((s.length()) + "/120");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Fills the phone field with the saved KEY_NAME value when one exists. nullToEmpty is
        // applied to the stored value before setting it, so the field is never set from null.
        if (SpUtils.contains(AppConstants.KEY_NAME)) {
            String userName = SpUtils.getString(AppConstants.KEY_NAME);
            phoneInput.setText(StringUtils.nullToEmpty(userName));
            // Moves the cursor to the end of the prefilled text so that typing continues after it.
            phoneInput.setSelection(phoneInput.getText().length());
        }
    }


    private void showSuccessDialog() {
        View alertDialogView = View.inflate(WordsActivity.this, LayoutIds.dialog_alert, null);
        final Dialog alertdialog1 = new Dialog(WordsActivity.this, StyleIds.dialog);
        alertdialog1.setContentView(alertDialogView);
        ImageView img_top = alertDialogView.findViewById(ResourceIds.img_top);
        TextView txtNote = alertDialogView.findViewById(ResourceIds.txtNote);
        TextView txtTip = alertDialogView.findViewById(ResourceIds.txtTip);

        img_top.setImageResource(DrawableIds.image_shb_success);
        txtNote.setText("客服人员将尽快解决您提出的问题");
        txtTip.setText("反馈成功");

        // The dialog width is set to the full width of the default display.
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = alertdialog1.getWindow().getAttributes();
        p.width = d.getWidth();
        // The window attributes are applied again after show(), so the full width takes effect on
        // the window that is now shown.
        alertdialog1.show();
        alertdialog1.getWindow().setAttributes(p);
        alertdialog1.setCancelable(true);
        alertdialog1.setCanceledOnTouchOutside(true);

        // Cancelling by back press or by a touch outside the dialog closes the whole activity,
        // which ends the flow after a successful submit.
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        };
        alertdialog1.setOnCancelListener(cancelListener);
    }

    /**
     * 提交反馈信息
     */
    public final void submitFeedback() {
        // The four parameters are the selected fid plus the raw text of the content, title and
        // phone fields; the field checks in onClick have already run.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("fid",typeId);
        params.put("messagecontent",contentInput.getText().toString());
        params.put("messagetitle",titleInput.getText().toString());
        params.put("telphone",phoneInput.getText().toString());
        subscribe(ApiClient.getApi(params).addMessage(params)
                        .map(new ActivityResultFunc<String>()),
                new ProgressSubscriber<String>(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                        // After the indicator stops, the error is also passed to
                        // ProgressSubscriber's own handling.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(String resp) {
                        super.onNext(resp);
                        stopRefreshing();
                        // The success dialog only opens once the server response has passed
                        // through ActivityResultFunc and reached onNext.
                        showSuccessDialog();
                    }
                }
        );
    }
}
