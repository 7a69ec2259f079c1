/*
 * Lets the user confirm account cancellation. A checkbox records agreement to the usage and
 * privacy terms, and two links open those terms in WordViewActivity. The confirm button requests a
 * verification code for the stored username, but only after agreement is given. On a successful
 * reply the user is told the code was sent and is moved on to UnregisterActivity.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.bean.Verification;
import com.fenberix.shibeigaoxin.module.activity.home.WordViewActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.LinkedHashMap;

public class UnregisterConfirmActivity extends BaseActivity {

	/**
	 * Mirrors the checkbox state. It starts false, so confirm is refused until the user ticks the
	 * box.
	 */
	public boolean agreed;
	public CheckBox agreeCheckBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initToolbarTitle("注销账号");
		setTitleBarDrawable(DrawableIds.X4);
		initViews();
	}

	private void initViews() {
		agreeCheckBox = findViewTyped(ResourceIds.F1, CheckBox.class);
		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				agreed = isChecked;
			}
		});

		findViewById(ResourceIds.th).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// WordViewActivity reads the page to show from the "url" extra and its heading
				// from "title". The privacy link below uses the same keys.
				bundle.putString("url", "http://portal.example:8080/web/appSyxy.html");
				bundle.putString("title", "APP使用协议");
				navigateWithBundle(WordViewActivity.class,bundle);
			}
		});

		findViewById(ResourceIds.uh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("url", "http://portal.example:8080/web/appYhys.html");
				bundle.putString("title", "APP用户隐私");
				navigateWithBundle(WordViewActivity.class,bundle);
			}
		});

		findViewById(ResourceIds.Z).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without agreement only a toast is shown and no request is sent.
				if (agreed) {
					sendVerificationCode();
				} else {
					ToastUtils.show(UnregisterConfirmActivity.this, "请同意使用协议和用户隐私");
				}
			}
		});
	}

	private void sendVerificationCode() {
		// The request carries a single form parameter, "data", whose value is the JSON object
		// serialized to a string.
		final LinkedHashMap<String, String> params = new LinkedHashMap<>();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("username", SpUtils.getString(AppConstants.KEY_USERNAME));
		jsonObject.put("verification_type", 6);
		params.put("data", jsonObject.toString());
		// The spinner is shown in onStart and hidden in onCompleted or onError. The reply passes
		// through ActivityResultFunc before onNext receives it.
		subscribe(apiClient.getApi(params).sendVerification(params).map(new ActivityResultFunc<>()), new ProgressSubscriber<Verification>(this, this) {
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
				super.onError(e);
				e.printStackTrace();
				stopRefreshing();
			}

			@Override
			public void onNext(Verification verification) {
				super.onNext(verification);
				ToastUtils.show(UnregisterConfirmActivity.this, "验证码已经发送至您的手机,请注意查收!");
				// Navigation happens only on success, so an error leaves the user on this screen.
				navigateTo(UnregisterActivity.class);
			}
		});
	}

	@Override
	public int getLayoutId() {
		return ResourceIds2.B2;
	}

}
