/*
 * Lets a logged-in user sign in for a shuttle bus by scanning a QR code. On open, loadSignStatus
 * fetches today's status into signBean and the status label. Tapping the sign label refuses if
 * that status is "1"; otherwise it checks login and camera permission, then starts CaptureActivity
 * for a result. onActivityResult passes the scanned text to submitSign, which shows a success
 * dialog and loads the status again. The right title-bar label opens the history list.
 */
package com.fenberix.shibeigaoxin.module.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.SignBean;
import com.fenberix.shibeigaoxin.module.activity.service.CaptureActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;

import dialogs.ConfirmCallback;

import java.util.LinkedHashMap;

import app.net.ProgressSubscriber;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

import app.res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

public class SignActivity extends BaseActivity implements View.OnClickListener {

	public TextView signText;

	public TextView signStatusText;

	public TextView rightText;

	/**
	 * Links the scanner launch to onActivityResult; both launch points use it.
	 */
	public int scanRequestCode = 999;

	/**
	 * Last status from the server; it stays null until loadSignStatus succeeds, and while null a
	 * tap goes straight on to the login and camera checks.
	 */
	public SignBean signBean;

	@Override
	public int getLayoutId() {
		return LayoutIds.activity_sign;
	}

	private void initViews() {
		signText = findViewTyped(ViewIds.tv_sign, TextView.class);
		signStatusText = findViewTyped(ViewIds.tv_sign_status, TextView.class);
		signText.setOnClickListener(this);

		rightText = findViewTyped(ViewIds.tv_right, TextView.class);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("历史记录");
		rightText.setOnClickListener(this);

		loadSignStatus();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to the scan request that carries data is submitted, so a
		// cancelled scan does nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == scanRequestCode && data != null) {
				submitSign(data.getStringExtra("str"));
			}
		}
	}

	public final void loadSignStatus() {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();

		// The status request is sent with an empty parameter map.
		subscribe(apiClient.getApi(map).getBusSignStatus(map).map(new ActivityResultFunc()),
				new ProgressSubscriber<SignBean>(this, this) {
					@Override
					public void onNext(SignBean bean) {
						super.onNext(bean);
						stopRefreshing();
						signBean = bean;
						// Only "1" counts as signed; any other value, null included, shows "not
						// signed".
						if ("1".equals(bean.getSign_status()))
							signStatusText.setText("您已打卡");
						else
							signStatusText.setText("您未打卡");
					}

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
						Toast.makeText(SignActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initToolbarTitle("班车签到");
		setTitleBarDrawable(DrawableIds.setting);
		initViews();
	}

	public final void showSignSuccessDialog() {
		StringUtils.showConfirmDialog(this, this, "签到成功", "确定", new ConfirmCallback() {
			@Override
			public void onConfirm(Dialog dialog) {
				dialog.dismiss();
			}
		});
	}

	public final void submitSign(String info) {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		// The scanned text is sent as-is in the "codeinfo" parameter.
		map.put("codeinfo", info);
		subscribe(apiClient.getApi(map).saveBusSign(map).map(new ActivityResultFunc()),
				new ProgressSubscriber<SignBean>(this, this) {
					@Override
					public void onNext(SignBean bean) {
						super.onNext(bean);
						stopRefreshing();
						showSignSuccessDialog();
						// Reloading refreshes signBean, so the next tap is refused once the server
						// reports status "1".
						loadSignStatus();
					}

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
						Toast.makeText(SignActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.tv_sign) {
			if (signBean != null && "1".equals(signBean.getSign_status())) {
				Toast.makeText(this, "今日已签到！", Toast.LENGTH_SHORT).show();
			} else {
				if (App.isLogin()) {
					// If the camera permission is missing, it is requested with code 1001 and the
					// scanner is started from onRequestPermissionsResult once it is granted.
					if(ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED)
						ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},1001);
					else
						navigateForResult(CaptureActivity.class,scanRequestCode);
				} else {
					// Users who are not logged in get a dialog whose button opens LoginActivity.
					StringUtils.showConfirmDialog(this, context, "请登录账户再扫描此二维码!", "登录", new ConfirmCallback() {
						@Override
						public void onConfirm(Dialog dialog) {
							navigateTo(LoginActivity.class);
							dialog.dismiss();
						}
					});
				}
			}
		} else if (v.getId() == ViewIds.tv_right) {
			navigateTo(SignHistListActivity.class);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode==1001)//在权限请求中获得结果
		{
			// An empty grantResults array, as with an interrupted request, is treated the same as
			// a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				navigateForResult(CaptureActivity.class, scanRequestCode);
			} else {
				StringUtils.showPermissionDenied(context);
			}
		}
	}
}
