/*
 * Registers a new account by phone number in three server steps: send a verification code, check
 * that code, then submit username, code and encoded password. onClick routes each tapped view; the
 * code field's text watcher calls verifyCode on its own once six characters are in. The fields
 * username, verificationCode, password, verified and agreed are filled by those listeners and read
 * by register(), so a successful send must come before verification and registration. A 120-second
 * RxJava countdown keeps the get-code label disabled after each successful send and is stopped in
 * onDestroy.
 */
package com.fenberix.shibeigaoxin.module.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.UserBean;
import com.fenberix.shibeigaoxin.bean.Verification;
import com.fenberix.shibeigaoxin.module.activity.home.WordViewActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.PasswordEncoder;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import app.net.ProgressSubscriber;

import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import rx.functions.Func1;

import rx.android.schedulers.AndroidSchedulers;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	public ImageView topImage;

	public CheckBox agreementCheckBox;

	public EditText usernameEdit;

	public EditText verificationCodeEdit;

	public EditText passwordEdit;

	public EditText confirmPasswordEdit;

	public Button registerButton;

	public TextView backText;

	public TextView getCodeText;

	public TextView errorWarningText;

	public TextView agreementText;

	public TextView privacyText;

	public String username;

	public String verificationCode;

	public String password;

	/**
	 * Set to true only by a successful verifyCode response and reset to false on every edit of the
	 * code field, so the register button works only while the current code is the one the server
	 * accepted.
	 */
	public boolean verified = false;

	/**
	 * Mirrors the agreement checkbox through its change listener.
	 */
	public boolean agreed = false;

	/**
	 * Kept so that a new countdown or onDestroy can stop the running interval.
	 */
	private Subscription countdownSubscription;

	@Override
	public int getLayoutId() {
		return LayoutIds.activity_register;
	}

	@Override
	public void onClick(View v) {
		// The checks run in order and the first failure shows its toast and returns; for example
		// "abc" typed in both password fields passes the match check and stops at the length
		// check, since 3 < 8.
		if (v.getId() == ViewIds.btn_register) {
			if (!verified) {
				// Repeats whatever the warning label shows at that moment, such as the message of
				// the last failed send or verify.
				ToastUtils.show(this, errorWarningText.getText().toString());
			} else {
				if (TextUtils.isEmpty(passwordEdit.getText())) {
					ToastUtils.show(this, "请输入密码!");
					return;
				}
				if (TextUtils.isEmpty(confirmPasswordEdit.getText())) {
					ToastUtils.show(this, "请确认密码!");
					return;
				}
				if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
					ToastUtils.show(this, "两次密码不一致!");
					return;
				}

				if (passwordEdit.getText().toString().length() < 8) {
					ToastUtils.show(this, "密码不少于8个字符。");
					return;
				}

				if (!agreed) {
					ToastUtils.show(this, "请同意使用协议和用户隐私");
					return;
				}

				// Captured only after every check passes; register() sends this together with the
				// username and code stored earlier.
				password = passwordEdit.getText().toString();

				register();
			}
		} else if (v.getId() == ViewIds.tv_back) {
			finish();
		} else if (v.getId() == ViewIds.tv_get_verification_code) {
			if (TextUtils.isEmpty(usernameEdit.getText())) {
				ToastUtils.show(this, "请输入手机号!");
				return;
			}
			// The phone number is fixed at send time, so verifyCode and register send this value
			// even if the field is edited afterwards.
			username = usernameEdit.getText().toString();
			sendVerificationCode();
		} else if (v.getId() == ViewIds.tv_agreement) {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://park.example:8080/web/appSyxy.html");
			bundle.putString("title", "APP使用协议");
			navigateWithBundle(WordViewActivity.class, bundle);
		} else if (v.getId() == ViewIds.tv_privacy) {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://park.example:8080/web/appYhys.html");
			bundle.putString("title", "APP用户隐私");
			navigateWithBundle(WordViewActivity.class, bundle);
		}
	}

	// 120-second resend countdown on the get-code button
	private void startCountdown() {
		// Cancels a running countdown so two intervals never write to the same label.
		if (countdownSubscription != null) {
			countdownSubscription.unsubscribe();
		}
		// interval emits 0, 1, 2, … once a second and take(120) stops after 120 items; the map
		// turns 0 into 120 and 119 into 1, so the label counts down from 120 to 1 and then
		// onCompleted restores it.
		countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS).take(120).map(new Func1() {
			@Override
			public Object call(Object o) {
				return 120L - (Long) o;
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {

			@Override
			public void onCompleted() {
				getCodeText.setText("获取验证码");
				// Clicking is turned back on only at completion; each onNext turns it off again.
				getCodeText.setClickable(true);
				getCodeText.setTextColor(getResources().getColor(ColorIds.verify_enabled));
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
			}

			@Override
			public void onNext(Long aLong) {
				getCodeText.setClickable(false);
				getCodeText.setText(aLong + "秒后重发");
				getCodeText.setTextColor(getResources().getColor(ColorIds.verify_disabled));
			}
		});
	}

	private void verifyCode(String code) {
		// The whole request goes in one "data" entry that holds the JSON string.
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("username", username);
		jsonObject.put("verification_type", "1");
		jsonObject.put("verification_code", code);
		map.put("data", jsonObject.toString());

		subscribe(apiClient.getApi(map).verifyVerificationCode(map).map(new ActivityResultFunc()),
				new ProgressSubscriber<Verification>(this, this) {
					@Override
					public void onNext(Verification verification) {
						super.onNext(verification);
						verified = true;
						errorWarningText.setVisibility(View.VISIBLE);
						errorWarningText.setText("验证成功");
						errorWarningText.setTextColor(Color.parseColor("#2943c5"));
						Drawable drawable = getResources().getDrawable(DrawableIds.rigister_confirm);
						// setCompoundDrawables uses the drawable's bounds as given, so they must
						// be set first or the icon is drawn with an empty size.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						errorWarningText.setCompoundDrawables(drawable, null, null, null);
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

						errorWarningText.setVisibility(View.VISIBLE);
						// This message stays in the label and is what the register button shows
						// while verified is false.
						errorWarningText.setText(e.getMessage());
						errorWarningText.setTextColor(Color.parseColor("#b5b5b6"));
						Drawable drawable = getResources().getDrawable(DrawableIds.rigister_warning);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						errorWarningText.setCompoundDrawables(drawable, null, null, null);
					}
				});
	}

	private void initViews() {
		topImage = findViewTyped(ViewIds.iv_top_center, ImageView.class);
		usernameEdit = findViewTyped(ViewIds.et_username, EditText.class);
		passwordEdit = findViewTyped(ViewIds.et_password, EditText.class);
		confirmPasswordEdit = findViewTyped(ViewIds.et_two_password, EditText.class);
		registerButton = findViewTyped(ViewIds.btn_register, Button.class);
		backText = findViewTyped(ViewIds.tv_back, TextView.class);
		getCodeText = findViewTyped(ViewIds.tv_get_verification_code, TextView.class);
		errorWarningText = findViewTyped(ViewIds.tv_error_warning, TextView.class);
		verificationCodeEdit = (EditText) findViewTyped(ViewIds.et_verification_code, TextView.class);
		agreementCheckBox = findViewTyped(ViewIds.cb_agreement, CheckBox.class);

		agreementText = findViewTyped(ViewIds.tv_agreement, TextView.class);
		privacyText = findViewTyped(ViewIds.tv_privacy, TextView.class);

		backText.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		getCodeText.setOnClickListener(this);
		// keep the top image at a 750:560 ratio of the screen width
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topImage.getLayoutParams();
		// The multiplication comes before the integer division to keep precision; for example,
		// with dp2px values of 1680 and 2250 and a screen width of 1080, 1680 * 1080 / 2250 = 806
		// px.
		params.height = StringUtils.dp2px(this, 560) * AppConstants.SCREEN_WIDTH / StringUtils.dp2px(this, 750);
		topImage.setLayoutParams(params);
		verificationCodeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit, including deleting a character, clears the earlier verification.
				verified = false;
				// verify as soon as six characters have been entered
				if (s.length() >= 6) {
					// Each edit at six or more characters sends a new request, so typing a seventh
					// character verifies the seven-character string again.
					verificationCode = s.toString();
					verifyCode(s.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				agreed = isChecked;
			}
		});

		agreementText.setOnClickListener(this);
		privacyText.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void sendVerificationCode() {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("username", username);
		jsonObject.put("verification_type", 1);
		map.put("data", jsonObject.toString());

		subscribe(apiClient.getApi(map).sendVerification(map).map(new ActivityResultFunc()),
				new ProgressSubscriber<Verification>(this, this) {
					@Override
					public void onNext(Verification verification) {
						super.onNext(verification);
						// The countdown starts only after the server accepts the send, so after a
						// failed send the label can be tapped again right away.
						startCountdown();
						ToastUtils.show(RegisterActivity.this, "验证码已经发送至您的手机,请注意查收!");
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
						errorWarningText.setVisibility(View.VISIBLE);
						errorWarningText.setText(e.getMessage());
						errorWarningText.setTextColor(Color.parseColor("#b5b5b6"));
						Drawable drawable = getResources().getDrawable(DrawableIds.rigister_warning);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						errorWarningText.setCompoundDrawables(drawable, null, null, null);
					}
				});
	}

	public final void register() {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("username", username);
		jsonObject.put("verification_type", 1);
		jsonObject.put("verification_code", verificationCode);
		// The password is encoded before it is sent, and the same encoding is what gets stored
		// locally on success.
		jsonObject.put("password", new PasswordEncoder().encode(password));
		map.put("data", jsonObject.toString());

		subscribe(apiClient.getApi(map).custRegister(map).map(new ActivityResultFunc()),
				new ProgressSubscriber<UserBean>(this, this) {
					@Override
					public void onNext(UserBean userBean) {
						super.onNext(userBean);
						// On success the token, username and encoded password are saved to
						// SpUtils, the App statics get the username and the raw password, and
						// finish() closes the screen.
						SpUtils.put(AppConstants.KEY_TOKEN, userBean.getToken());
						SpUtils.put(AppConstants.KEY_USERNAME, username);
						SpUtils.put(AppConstants.KEY_PASSWORD, new PasswordEncoder().encode(password));
						App.username = username;
						App.password = password;
						finish();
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
						// After the progress state is cleared, the error is passed on to
						// ProgressSubscriber's own handling.
						super.onError(e);
					}
				});
	}

	@Override
	public void onDestroy() {
		// Stops the interval so its subscriber no longer updates getCodeText once the activity is
		// gone.
		if (countdownSubscription != null) {
			countdownSubscription.unsubscribe();
		}
		super.onDestroy();
	}
}
