/*
 * Lets the user publish a company service demand, or edit one when the launching intent carries an
 * "id" extra. onCreate reads that id, binds and prefills the form from SpUtils, loads the existing
 * demand in edit mode, and always loads the service type list that feeds the picker. The picker
 * writes typeText, typeId, typeName and selectedTypeIndex, which the submit path reads. onClick
 * checks fields in a fixed order and stops at the first empty one; once all pass it calls
 * updateDemand or createDemand by whether demandId is set. A success dialog follows, and
 * cancelling it returns RESULT_OK and closes the screen.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.app.Dialog;
import android.content.DialogInterface;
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

import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import rx.Subscriber;

import app.net.ProgressSubscriber;

import com.fenberix.shibeigaoxin.bean.ApplyedServiceDemand;
import com.fenberix.shibeigaoxin.bean.TypeList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class AddCompanyNeedServiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Picker labels kept index-aligned with typeBeans: loadTypeList clears both and appends to
     * both in the same loop, so position i names the bean at position i.
     */
    public List typeNames = new ArrayList<String>();
    /**
     * Last picker position chosen, -1 until the user picks; passed to setSelectOptions when the
     * picker is rebuilt. The edit-mode detail load leaves it at -1.
     */
    public int selectedTypeIndex = -1;
    /**
     * Taken from the "id" intent extra; null or empty means create mode, any other value means
     * edit mode and is sent as "id" to the detail and update calls.
     */
    public String demandId;
    public Button submitButton;
    /**
     * Last demand returned by the detail load; its fields are copied into the form once, on
     * arrival.
     */
    public ApplyedServiceDemand.DataListBean demand;
    public EditText contactNameEdit;
    public EditText contactPhoneEdit;
    public EditText fixTelEdit;
    public EditText serviceTitleEdit;
    public EditText contentEdit;
    public EditText companyEdit;
    public TextView typeText;
    /**
     * Shows the content length against a fixed 1000, refreshed on every content change.
     */
    public TextView contentCountText;
    /**
     * typeId and typeName are set by the picker callback, and by the edit-mode detail load along
     * with typeText.
     */
    public String typeId;
    /**
     * Type records from the server in list order; the picker callback reads type_id and type from
     * the entry at the chosen index.
     */
    public ArrayList typeBeans = new ArrayList();
    public String typeName;

    /**
     * Builds and shows a single-level picker over typeNames. It reads typeNames at call time, so
     * the choices are whatever loadTypeList has filled so far, and none before its first result.
     */
    private void showTypePicker() {
        OptionsPickerView picker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                AddCompanyNeedServiceActivity.this.typeText.setText((CharSequence) AddCompanyNeedServiceActivity.this.typeNames.get(options1));
                // The id is turned into a String by concatenation, so a type_id of 7 is stored as
                // "7".
                AddCompanyNeedServiceActivity.this.typeId = "" + ((TypeList.TypeListBean) AddCompanyNeedServiceActivity.this.typeBeans.get(options1)).getType_id();
                AddCompanyNeedServiceActivity.this.typeName = ((TypeList.TypeListBean) AddCompanyNeedServiceActivity.this.typeBeans.get(options1)).getType();
                AddCompanyNeedServiceActivity.this.selectedTypeIndex = options1;
            }
        }).setTitleText("选择服务类型").setSubCalSize(17).setTitleSize(17).build();
        // Only the first level gets items; the second and third lists are null.
        picker.setPicker(this.typeNames, null, null);
        picker.setSelectOptions(this.selectedTypeIndex);
        picker.show();
    }

    /**
     * Fetches the demand named by demandId and copies it into the form. It runs after initViews,
     * so its values replace the contact name and phone prefilled from SpUtils; companyEdit is not
     * touched. Type name and id are set directly, so a submit works without reopening the picker.
     */
    private void loadDemandDetail() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("id", this.demandId);
        subscribe(apiClient.getApi(linkedHashMap).getMyServiceDemandDetail(linkedHashMap).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber<ApplyedServiceDemand.DataListBean>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                AddCompanyNeedServiceActivity.this.showRefreshing();
            }

            @Override
            public void onCompleted() {
                AddCompanyNeedServiceActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
                AddCompanyNeedServiceActivity.this.stopRefreshing();
                ToastUtils.show(AddCompanyNeedServiceActivity.this.context, th.getMessage());
            }

            @Override
            public void onNext(ApplyedServiceDemand.DataListBean dataListBean) {
                super.onNext(dataListBean);
                AddCompanyNeedServiceActivity.this.stopRefreshing();
                AddCompanyNeedServiceActivity.this.demand = dataListBean;
                // A null result leaves the form as prefilled.
                if (AddCompanyNeedServiceActivity.this.demand != null) {
                    AddCompanyNeedServiceActivity.this.contactNameEdit.setText(AddCompanyNeedServiceActivity.this.demand.getContact_name());
                    AddCompanyNeedServiceActivity.this.contactPhoneEdit.setText(StringUtils.nullToEmpty(AddCompanyNeedServiceActivity.this.demand.getContact_phone()));
                    AddCompanyNeedServiceActivity.this.fixTelEdit.setText(StringUtils.nullToEmpty(AddCompanyNeedServiceActivity.this.demand.getFixtelphone()));
                    AddCompanyNeedServiceActivity.this.serviceTitleEdit.setText(AddCompanyNeedServiceActivity.this.demand.getService_title());
                    AddCompanyNeedServiceActivity.this.contentEdit.setText(AddCompanyNeedServiceActivity.this.demand.getContent());
                    AddCompanyNeedServiceActivity.this.typeText.setText(AddCompanyNeedServiceActivity.this.demand.getType());
                    AddCompanyNeedServiceActivity.this.typeName = AddCompanyNeedServiceActivity.this.demand.getType();
                    AddCompanyNeedServiceActivity.this.typeId = AddCompanyNeedServiceActivity.this.demand.getType_id();
                }
            }
        });
    }

    /**
     * Requests the service type list with an empty parameter map. Unlike the other requests here
     * it uses a plain Subscriber, and in edit mode it runs alongside the detail load; both call
     * showRefreshing and stopRefreshing.
     */
    private void loadTypeList() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        subscribe(apiClient.getApi(linkedHashMap).getServiceDemandTypeList(linkedHashMap).map(new BaseActivity.ActivityResultFunc()), new Subscriber<TypeList>() {
            @Override
            public void onStart() {
                super.onStart();
                AddCompanyNeedServiceActivity.this.showRefreshing();
            }

            @Override
            public void onCompleted() {
                // stopRefreshing is also called in onNext and onError, so it runs whichever
                // callback ends the request.
                AddCompanyNeedServiceActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable th) {
                AddCompanyNeedServiceActivity.this.stopRefreshing();
                ToastUtils.show(AddCompanyNeedServiceActivity.this.context, th.getMessage());
            }

            @Override
            public void onNext(TypeList typeList) {
                AddCompanyNeedServiceActivity.this.stopRefreshing();
                // Both lists are cleared first, so a repeated load replaces entries instead of
                // appending duplicates, and they stay aligned.
                AddCompanyNeedServiceActivity.this.typeBeans.clear();
                AddCompanyNeedServiceActivity.this.typeNames.clear();
                for (int i = 0; i < typeList.getTypeList().size(); i++) {
                    AddCompanyNeedServiceActivity.this.typeBeans.add((TypeList.TypeListBean) typeList.getTypeList().get(i));
                    AddCompanyNeedServiceActivity.this.typeNames.add(((TypeList.TypeListBean) typeList.getTypeList().get(i)).getType());
                }
            }
        });
    }

    /**
     * Binds the form, then prefills company, contact name and contact phone only when SpUtils
     * holds each key, passing each stored value through StringUtils.nullToEmpty.
     */
    private void initViews() {
        this.companyEdit = findViewTyped(ResourceIds.company_edit, EditText.class);
        this.contactNameEdit = findViewTyped(ResourceIds.contact_name_edit, EditText.class);
        this.contactPhoneEdit = findViewTyped(ResourceIds.contact_phone_edit, EditText.class);
        this.fixTelEdit = findViewTyped(ResourceIds.fix_tel_edit, EditText.class);
        this.serviceTitleEdit = findViewTyped(ResourceIds.service_title_edit, EditText.class);
        this.contentEdit = findViewTyped(ResourceIds.content_edit, EditText.class);
        this.typeText = findViewTyped(ResourceIds.type_text, TextView.class);
        this.contentCountText = findViewTyped(ResourceIds.content_count_text, TextView.class);
        this.submitButton = findViewTyped(ResourceIds.submit_button, Button.class);
        if (SpUtils.contains(AppConstants.KEY_COMPANY_NAME)) {
            this.companyEdit.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_COMPANY_NAME)));
            // The cursor goes to the end of the prefilled text so typing appends to it; the phone
            // field is prefilled without this step.
            this.companyEdit.setSelection(this.companyEdit.getText().length());
        }
        if (SpUtils.contains(AppConstants.REAL_NAME)) {
            this.contactNameEdit.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.REAL_NAME)));
            this.contactNameEdit.setSelection(this.contactNameEdit.getText().length());
        }
        if (SpUtils.contains(AppConstants.KEY_PHONE)) {
            this.contactPhoneEdit.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_PHONE)));
        }
        this.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Uses the new text's length, so 37 characters shows "37/1000".
                AddCompanyNeedServiceActivity.this.contentCountText.setText(charSequence.length() + "/1000");
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Only the type label and the submit button route clicks to onClick.
        this.typeText.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.add_company_need_service_activity;
    }

    /**
     * Shows the publish-success dialog at full display width, after createDemand succeeds.
     */
    private void showPublishSuccessDialog() {
        View dialogView = View.inflate(this, LayoutIds.publish_dialog_custom, null);
        // Uses the dialog style and the publish_dialog_custom layout, whose icon, message and
        // title views are filled below.
        Dialog dialog = new Dialog(this, StyleIds.dialog);
        dialog.setContentView(dialogView);
        ImageView imageView = dialogView.findViewById(ResourceIds.dialog_icon);
        TextView messageText = dialogView.findViewById(ResourceIds.dialog_message);
        TextView titleText = dialogView.findViewById(ResourceIds.dialog_title);
        imageView.setImageResource(DrawableIds.circle_success);
        messageText.setText("客服人员在尽快审核");
        titleText.setText("发布成功");
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // The width is taken from the default display so the dialog spans the screen.
        attributes.width = defaultDisplay.getWidth();
        dialog.show();
        // Attributes are applied after show(), to the window that is now on screen.
        dialog.getWindow().setAttributes(attributes);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Back or an outside touch cancels the dialog. Cancelling reports RESULT_OK to the
        // caller and closes the screen, so the caller can refresh.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                AddCompanyNeedServiceActivity.this.setResult(RESULT_OK);
                AddCompanyNeedServiceActivity.this.finish();
            }
        });
    }

    /**
     * Same dialog as the publish case with the title "修改成功", shown after updateDemand succeeds;
     * cancelling it likewise sets RESULT_OK and finishes.
     */
    private void showModifySuccessDialog() {
        View dialogView = View.inflate(this, LayoutIds.publish_dialog_custom, null);
        Dialog dialog = new Dialog(this, StyleIds.dialog);
        dialog.setContentView(dialogView);
        ImageView imageView = dialogView.findViewById(ResourceIds.dialog_icon);
        TextView messageText = dialogView.findViewById(ResourceIds.dialog_message);
        TextView titleText = dialogView.findViewById(ResourceIds.dialog_title);
        imageView.setImageResource(DrawableIds.circle_success);
        messageText.setText("客服人员在尽快审核");
        titleText.setText("修改成功");
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(attributes);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                AddCompanyNeedServiceActivity.this.setResult(RESULT_OK);
                AddCompanyNeedServiceActivity.this.finish();
            }
        });
    }

    /**
     * Sends the edited demand with its id. Contact phone is always sent, even when empty, while
     * fixtelphone is added only when filled in. On success the modify dialog appears; on error the
     * message is shown as a toast.
     */
    public final void updateDemand() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("contact_name", this.contactNameEdit.getText().toString());
        linkedHashMap.put("contact_phone", this.contactPhoneEdit.getText().toString());
        linkedHashMap.put("content", this.contentEdit.getText().toString());
        if (!TextUtils.isEmpty(this.fixTelEdit.getText().toString())) {
            linkedHashMap.put("fixtelphone", this.fixTelEdit.getText().toString());
        }
        linkedHashMap.put("id", this.demandId);
        // The park id comes from stored preferences, not from the form.
        linkedHashMap.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        linkedHashMap.put("service_title", this.serviceTitleEdit.getText().toString());
        // Set by the picker, or by the detail load in edit mode.
        linkedHashMap.put("type", this.typeName);
        linkedHashMap.put("type_id", this.typeId);
        subscribe(apiClient.getApi(linkedHashMap).updateMyServiceDemand(linkedHashMap).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber<String>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                AddCompanyNeedServiceActivity.this.showRefreshing();
            }

            @Override
            public void onCompleted() {
                AddCompanyNeedServiceActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
                AddCompanyNeedServiceActivity.this.stopRefreshing();
                // The error message is shown to the user.
                ToastUtils.show(AddCompanyNeedServiceActivity.this.context, th.getMessage());
            }

            @Override
            public void onNext(String str) {
                super.onNext(str);
                AddCompanyNeedServiceActivity.this.stopRefreshing();
                AddCompanyNeedServiceActivity.this.showModifySuccessDialog();
            }
        });
    }

    /**
     * Sends a new demand without an id. Contact phone and fixtelphone are each added only when
     * filled; onClick requires at least one, so with the phone empty and a fixed line entered only
     * fixtelphone is sent. Success shows the publish dialog.
     */
    public final void createDemand() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("contact_name", this.contactNameEdit.getText().toString());
        if (!TextUtils.isEmpty(this.contactPhoneEdit.getText().toString())) {
            linkedHashMap.put("contact_phone", this.contactPhoneEdit.getText().toString());
        }
        linkedHashMap.put("content", this.contentEdit.getText().toString());
        if (!TextUtils.isEmpty(this.fixTelEdit.getText().toString())) {
            linkedHashMap.put("fixtelphone", this.fixTelEdit.getText().toString());
        }
        linkedHashMap.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        linkedHashMap.put("service_title", this.serviceTitleEdit.getText().toString());
        // Both type values come from the picker here, since create mode has no detail load.
        linkedHashMap.put("type", this.typeName);
        linkedHashMap.put("type_id", this.typeId);
        subscribe(apiClient.getApi(linkedHashMap).addServiceDemand(linkedHashMap).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber<String>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                AddCompanyNeedServiceActivity.this.showRefreshing();
            }

            @Override
            public void onCompleted() {
                AddCompanyNeedServiceActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
                AddCompanyNeedServiceActivity.this.stopRefreshing();
                ToastUtils.show(AddCompanyNeedServiceActivity.this.context, th.getMessage());
            }

            @Override
            public void onNext(String str) {
                super.onNext(str);
                AddCompanyNeedServiceActivity.this.stopRefreshing();
                AddCompanyNeedServiceActivity.this.showPublishSuccessDialog();
            }
        });
    }

    /**
     * The type label opens the picker after hiding the keyboard. Submit checks company, type,
     * contact name, a phone or fixed line, title and content in that order and reports only the
     * first empty one, using the field's hint text as the toast where it has one, then moves focus
     * to that field.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.type_text) {
            hideKeyboard();
            showTypePicker();
        } else if (view.getId() == ResourceIds.submit_button) {
            if (TextUtils.isEmpty(this.companyEdit.getText())) {
                ToastUtils.show(this.context, "所属企业不能为空");
            } else if (TextUtils.isEmpty(this.typeText.getText())) {
                // When the type is missing, the picker opens at once so the user can choose.
                ToastUtils.show(this.context, this.typeText.getHint().toString());
                hideKeyboard();
                showTypePicker();
            } else if (TextUtils.isEmpty(this.contactNameEdit.getText())) {
                ToastUtils.show(this.context, this.contactNameEdit.getHint().toString());
                toggleKeyboard();
                this.contactNameEdit.requestFocus();
            } else if (TextUtils.isEmpty(this.contactPhoneEdit.getText()) && TextUtils.isEmpty(this.fixTelEdit.getText())) {
                ToastUtils.show(this.context, "请输入联系人电话或者固话");
                toggleKeyboard();
                this.contactPhoneEdit.requestFocus();
            } else if (TextUtils.isEmpty(this.serviceTitleEdit.getText())) {
                ToastUtils.show(this.context, this.serviceTitleEdit.getHint().toString());
                toggleKeyboard();
                this.serviceTitleEdit.requestFocus();
            } else if (TextUtils.isEmpty(this.contentEdit.getText())) {
                ToastUtils.show(this.context, this.contentEdit.getHint().toString());
                toggleKeyboard();
                this.contentEdit.requestFocus();
            } else if (!TextUtils.isEmpty(this.demandId)) {
                updateDemand();
            } else {
                createDemand();
            }
        }
    }

    /**
     * demandId is read before initViews and the detail load, so the title change and the load see
     * it; loadDemandDetail follows initViews, so loaded values overwrite the prefill.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("企业供需添加");
        setTitleBarDrawable(DrawableIds.black_back);
        this.demandId = getIntent().getStringExtra("id");
        initViews();
        if (!TextUtils.isEmpty(this.demandId)) {
            initToolbarTitle("企业供需修改");
            loadDemandDetail();
        }
        // The type list is loaded in both modes so the picker has choices.
        loadTypeList();
    }
}
