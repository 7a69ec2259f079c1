/*
 * Collects a loan application made of a name, a phone number, an amount and a product picked from
 * a list that is fetched at start. The phone and name fields are prefilled from SpUtils when
 * values are stored under KEY_PHONE and KEY_NAME. loadProductList fills productList and
 * productNames together, so index i in one matches index i in the other. The picker shows
 * productNames and stores the chosen position in selectedIndex, which submitApply uses to read the
 * product id and loan company id from productList. An application is sent only after the name,
 * phone, amount and product fields are all non-empty.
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

import com.fenberix.shibeigaoxin.bean.ProductList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 贷款申请
 */
public class LoanAppActivity extends BaseActivity implements View.OnClickListener {
    public EditText nameInput;
    public EditText phoneInput;
    public EditText loansMoneyInput;
    public TextView productSelectView;
    public Button submitButton;
    /**
     * Holds ProductList.ProductListBean items in the same order as productNames.
     */
    public List productList = new ArrayList<>();
    /**
     * Display names shown by the picker; position i names the bean at position i of productList.
     */
    public List productNames = new ArrayList<>();
    /**
     * Position chosen in the picker. It starts at 0, and it also preselects the picker's option
     * when the picker reopens.
     */
    public int selectedIndex = 0;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_loan_app;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("贷款申请");
        setTitleBarDrawable(DrawableIds.web_header);
        bindViews();
        loadProductList();
    }

    private void bindViews() {
        nameInput = findViewTyped(ViewIds.loan_app_name_input,EditText.class);
        phoneInput = findViewTyped(ViewIds.loan_app_phone_input,EditText.class);
        loansMoneyInput = findViewTyped(ViewIds.loan_app_money_input,EditText.class);
        productSelectView = findViewTyped(ViewIds.loan_app_product,TextView.class);
        submitButton = findViewTyped(ViewIds.loan_app_commit,Button.class);
        submitButton.setOnClickListener(this);
        productSelectView.setOnClickListener(this);

        // Prefills only when the key exists, and passes the stored value through
        // StringUtils.nullToEmpty before setting it.
        if (SpUtils.contains(AppConstants.KEY_PHONE)){
            phoneInput.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_PHONE)));
        }
        if (SpUtils.contains(AppConstants.KEY_NAME)){
            nameInput.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_NAME)));
            nameInput.setSelection(nameInput.getText().length());//设置光标的位置
        }
    }

    private void loadProductList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        ProgressSubscriber<ProductList> subscriber = new ProgressSubscriber<ProductList>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(ProductList productList) {
                super.onNext(productList);
                stopRefreshing();
                // The callback parameter has the same name as the field, so the activity's lists
                // must be reached through LoanAppActivity.this.
                LoanAppActivity.this.productList.clear();
                LoanAppActivity.this.productNames.clear();
                // Both lists are appended in one loop, which keeps each name aligned with its
                // product bean.
                for (ProductList.ProductListBean item : productList.getProductList()){
                    LoanAppActivity.this.productList.add(item);
                    LoanAppActivity.this.productNames.add(item.getProduct_name());
                }

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }
        };
        subscribe(ApiClient.getApi(params)
                .getProductLists(params)
                .map(new BaseActivity.ActivityResultFunc()), subscriber);
    }

    private void showProductPicker() {
        // Hides the soft keyboard before the picker opens.
        hideKeyboard();
        OptionsPickerView picker = new OptionsPickerBuilder(LoanAppActivity.this,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        productSelectView.setText((CharSequence) productNames.get(options1));
                        selectedIndex = options1;
                    }
                }).setTitleText("选择产品").setButtonGravity(Gravity.CENTER).setContentGravity(Gravity.CENTER).setTitleGravity(Gravity.CENTER).build();
        // Single-column picker: only the first options list is given, so options1 is the only
        // index the listener uses.
        picker.setPicker(productNames,null,null);
        // Reopens at the last chosen product, or at the first one before any choice has been made.
        picker.setSelectOptions(selectedIndex);
        picker.show();
    }

    public void onClick(View v) {
        if (v.getId()== ViewIds.loan_app_commit){

            // Checks run in field order and stop at the first empty field. That field's hint
            // becomes the toast text, so each checked view needs a hint set for
            // getHint().toString() to work.
            if (TextUtils.isEmpty(nameInput.getText())){
                ToastUtils.show(context,nameInput.getHint().toString());
                nameInput.requestFocus();
                toggleKeyboard();
            }else if (TextUtils.isEmpty(phoneInput.getText())){
                ToastUtils.show(context,phoneInput.getHint().toString());
                phoneInput.requestFocus();
                toggleKeyboard();
            }else if (TextUtils.isEmpty(loansMoneyInput.getText())){
                ToastUtils.show(context,loansMoneyInput.getHint().toString());
                loansMoneyInput.requestFocus();
                toggleKeyboard();
            }else if (TextUtils.isEmpty(productSelectView.getText())){
                ToastUtils.show(context,productSelectView.getHint().toString());
                showProductPicker();
            }else {
                submitApply();
            }

        }else if (v.getId()== ViewIds.loan_app_product){
            // If the products have not loaded yet, the tap retries the request instead of opening
            // an empty picker, and the user taps again once the list arrives.
            if (productList.size()>0){
                showProductPicker();
            }
            else {
                loadProductList();
            }
        }
    }


    /**
     * Builds the request from the form and the product at selectedIndex: module_id takes that
     * product's loan company id and product_id its id, both stringified. On success it shows a
     * toast and closes the screen; on error it shows the exception message.
     */
    public final void submitApply() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("loans_money",loansMoneyInput.getText().toString());
        params.put("module_id",""+((ProductList.ProductListBean)productList.get(selectedIndex)).getLoan_company_id());
        params.put("name",nameInput.getText().toString());
        params.put("phone",phoneInput.getText().toString());
        params.put("product_id",""+((ProductList.ProductListBean)productList.get(selectedIndex)).getId());
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                stopRefreshing();
                ToastUtils.show(LoanAppActivity.this.context,"提交申请成功");
                finish();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                ToastUtils.show(LoanAppActivity.this.context,e.getMessage());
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
