/*
 * Lets the user edit one profile field, named by the "key" intent extra, with "label" shown in the
 * toolbar title. Tapping save checks the text and sends it to the server. Usernames go to their
 * own endpoint, and every other key goes through a generic update call that wraps the value in
 * JSON. Both calls show a refreshing indicator while they run and toast the error message on
 * failure. On success they store the new value in SpUtils under the same key and close the screen.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import app.net.ApiClient;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.MyEditText;

import java.util.LinkedHashMap;

public class EditInfoActivity extends BaseActivity implements View.OnClickListener {


    public TextView back, save;
    public MyEditText editText;
    /**
     * label is used only for the toolbar title. key picks the input type, the check and the
     * endpoint, and it is also the SpUtils key the saved value is written under.
     */
    public String label, key;

    private void initViews() {
        back = findViewTyped(ViewIds.tb_back, TextView.class);
        save = findViewTyped(ViewIds.tb_save, TextView.class);
        editText = findViewTyped(ViewIds.et_content, MyEditText.class);
        // Email keys get the email keyboard variation; other keys keep the layout's input type.
        if (key.equals("email")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        // onCreate hides the base toolbar's own back control, so the layout's back and save texts
        // are made visible here and routed to onClick.
        back.setVisibility(View.VISIBLE);
        save.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    public final void updateInfo(final String info) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        array.add(key);
        JSONObject data = new JSONObject();

        data.put(key, info);
        object.put("update_data", data);
        object.put("key", array);
        String updateData = object.toString();

        map.put("data", updateData);
        System.out.println(updateData);

        subscribe(ApiClient.getApi(map).updatePersonalInformation(map).map(new ActivityResultFunc()),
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
                        ToastUtils.show(EditInfoActivity.this, e.getMessage());
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        // Reached only after the server accepts the change, so the local copy is
                        // updated only with a value the server took.
                        SpUtils.put(key, info);
                        finish();
                    }
                });

    }

    /**
     * Posts the new name as a plain "username" form field to a separate endpoint, instead of the
     * JSON payload used by updateInfo.
     */
    public final void updateUsername(final String username) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("username", username);

        subscribe(ApiClient.getApi(map).addUsernames(map).map(new ActivityResultFunc()),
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
                        ToastUtils.show(EditInfoActivity.this, e.getMessage());
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        // key is "username" here, because onClick routes only that key to this
                        // method.
                        SpUtils.put(key, username);
                        finish();
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return LayoutIds.activity_edit_info;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.tb_back) {
            finish();
        } else if (v.getId() == ViewIds.tb_save) {
            // Empty text is ignored without a message, and nothing is sent.
            if (!TextUtils.isEmpty(editText.getText())) {
                if (key.equals("email")) {
                    if (!StringUtils.isEmail(editText.getText().toString())) {
                        ToastUtils.show(this, "请输入正确的邮箱!");
                        return;
                    } else {
                        updateInfo(editText.getText().toString());
                    }
                } else if(key.equals("username")) {
                    updateUsername(editText.getText().toString());
                }else{
                    updateInfo(editText.getText().toString());
                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras must be read before initViews, which branches on key.
        label = getIntent().getStringExtra("label");
        key = getIntent().getStringExtra("key");
        initToolbarTitle("设置" + label);
        setTitleBarDrawable(DrawableIds.title_graybg);
        hideBackButton();
        initViews();
    }
}
