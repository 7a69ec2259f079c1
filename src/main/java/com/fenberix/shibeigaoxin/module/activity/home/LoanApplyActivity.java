/*
 * Collects a loan application for one product, whose id and module id arrive as the intent extras
 * "id" and "module_id". The term comes from a fixed picker of four options. termLabels holds the
 * shown text and termValues the number sent, at matching positions, and selectedTermIndex records
 * the chosen position. The submit button first requires login, then checks name, phone, amount and
 * term in that order, and only then sends the application; on success it closes the screen.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 贷款申请
 */
public class LoanApplyActivity extends BaseActivity  {
    public EditText nameInput;
    public EditText phoneInput;
    public EditText loanMoneyInput;
    public TextView loanTermView;
    public Button submitButton;

    public ArrayList termLabels = new ArrayList();
    public ArrayList termValues = new ArrayList();
    /**
     * -1 means no term has been chosen. Submission is reached only after the term view has text,
     * and the picker listener sets that text together with this index.
     */
    public int selectedTermIndex = -1;

    public String productId;
    public String moduleId;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_loan_apply;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ids are read once here and sent unchanged as module_id and product_id.
        moduleId = getIntent().getStringExtra("module_id");
        productId = getIntent().getStringExtra("id");
        setTitleBarDrawable(DrawableIds.title_bar_background);
        initToolbarTitle("贷款申请");
        bindViews();
    }

    private void bindViews() {
        nameInput = findViewTyped(ViewIds.loan_app_name_input,EditText.class);
        phoneInput = findViewTyped(ViewIds.loan_apply_phone_input,EditText.class);
        loanMoneyInput = findViewTyped(ViewIds.loan_app_money_input,EditText.class);
        loanTermView = findViewTyped(ViewIds.loan_app_term,TextView.class);
        submitButton = findViewTyped(ViewIds.loan_app_commit,Button.class);
        loanTermView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                showTermPicker();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without login, the tap opens the login screen and no field is checked.
                if (App.isLogin()){
                    hideKeyboard();
                    if (TextUtils.isEmpty(nameInput.getText())){
                        toggleKeyboard();
                        nameInput.requestFocus();
                    }else if (TextUtils.isEmpty(phoneInput.getText())){
                        toggleKeyboard();
                        phoneInput.requestFocus();
                    }else if (TextUtils.isEmpty(loanMoneyInput.getText())){
                        toggleKeyboard();
                        loanMoneyInput.requestFocus();
                    }else if (loanMoneyInput.getText().toString().startsWith("0")){
                        toggleKeyboard();
                        loanMoneyInput.requestFocus();
                        ToastUtils.show(LoanApplyActivity.this,"请输入正确的金额");
                    }else if (TextUtils.isEmpty(loanTermView.getText())){
                        hideKeyboard();
                        showTermPicker();
                    }else {
                        submitLoanApply();
                    }
                }else {
                    navigateTo(LoginActivity.class);
                }
            }
        });
    }

    private void showTermPicker() {
        // Rebuilds both term lists each time the picker opens, so they are filled before setPicker
        // reads them and never grow across openings.
        loadTermOptions();
        OptionsPickerView picker = new OptionsPickerBuilder(LoanApplyActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                loanTermView.setText((String) termLabels.get(options1));
                selectedTermIndex = options1;
            }
        }).setTitleText("贷款期限").setButtonGravity(Gravity.CENTER).setContentGravity(Gravity.CENTER).setTitleGravity(Gravity.CENTER).build();
        picker.setPicker(termLabels,null,null);
        picker.show();
    }

    /**
     * Fills labels and values at matching positions; for example, index 1 is the label "12期" with
     * the value "12".
     */
    private void loadTermOptions() {
        termLabels.clear();
        termLabels.add("6期");
        termLabels.add("12期");
        termLabels.add("18期");
        termLabels.add("24期");

        termValues.clear();
        termValues.add("6");
        termValues.add("12");
        termValues.add("18");
        termValues.add("24");
    }

    public final void submitLoanApply() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("loans_money",loanMoneyInput.getText().toString());
        // Sends the numeric term at the chosen position; for example, picking the third option
        // sends "18".
        params.put("loans_num",termValues.get(selectedTermIndex).toString());
        params.put("module_id",moduleId);
        params.put("name",nameInput.getText().toString());
        params.put("phone",phoneInput.getText().toString());
        params.put("product_id",productId);

        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this,this){

            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                stopRefreshing();
                ToastUtils.show(LoanApplyActivity.this,"贷款申请提交成功！");
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // This handler calls super.onError before it logs and stops the refresh indicator,
                // and this override shows no toast of its own.
                super.onError(e);
                e.printStackTrace();
                stopRefreshing();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }
        };
        subscribe(ApiClient.getApi(params)
                .addLoansApply(params)
                .map(new BaseActivity.ActivityResultFunc()), subscriber);
    }
}
