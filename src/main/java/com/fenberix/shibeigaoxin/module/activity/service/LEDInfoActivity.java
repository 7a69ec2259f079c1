/*
 * Shows the details of one LED ad screen, using the "list", "tel" and "img" extras it is started
 * with. onCreate reads the extras and then initViews fills the labels and play-type tags and sizes
 * the image. The appointment button passes the same three values on to LEDAppointmentActivity. The
 * consult button opens a call dialog, and confirming it calls loadModeInfo. The activity is
 * registered on EventBus from onCreate to onDestroy, and a MoonEvent reloads the image and closes
 * the screen.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.LEDList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;

import dialogs.CallConfirmListener;

import event.MoonEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * LED广告屏详情
 */
public class LEDInfoActivity extends BaseActivity implements View.OnClickListener {

	public TextView nameText;
	public TextView siteText;
	public TextView timeText;
	public TextView resolutionText;
	public TextView colorText;
	public TextView playTypeOneText;
	public TextView playTypeTwoText;
	public LinearLayout playTypeContainer;
	public Button appointButton;
	public TextView consultButton;
	public ImageView imageView;
	
	/**
	 * Must hold a non-null bean before initViews runs, because every label and the play-type
	 * switch read it directly.
	 */
	public LEDList.ListBean listBean;
	public String tel = "";
	public String imagePath;

	@Override
	public int getLayoutId() {
		return R.layout.activity_led_info;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listBean = (LEDList.ListBean) getIntent().getSerializableExtra("list");
		tel = getIntent().getStringExtra("tel");
		imagePath = getIntent().getStringExtra("img");
		// The stored path is the full URL, so the appointment screen receives it already prefixed
		// with the base URL.
		imagePath = AppConstants.IMAGE_BASE_URL + imagePath;
		initToolbarTitle("广告屏详情");
		setTitleBarDrawable(R.mipmap.btn_return_back_selector);

		// Registration comes before initViews so the subscriber is active as soon as the screen
		// exists; onDestroy removes it.
		EventBus.getDefault().register(this);

		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.appoint_btn) {
			Bundle bundle =  new Bundle();
			bundle.putSerializable("list", listBean);
			bundle.putString("tel", tel);
			// This is the prefixed URL from onCreate, or the message of the last MoonEvent if one
			// arrived.
			bundle.putString("img", imagePath);
			navigateWithBundle(LEDAppointmentActivity.class, bundle);
		}
	}

	private void initViews() {
		nameText = findViewTyped(R.id.name_text, TextView.class);
		siteText = findViewTyped(R.id.led_site_text, TextView.class);
		timeText = findViewTyped(R.id.time_text, TextView.class);
		resolutionText = findViewTyped(R.id.resolution_text, TextView.class);
		colorText = findViewTyped(R.id.color_text, TextView.class);
		consultButton = findViewTyped(R.id.consult_btn, TextView.class);
		appointButton = findViewTyped(R.id.appoint_btn, Button.class);
		playTypeOneText = findViewTyped(R.id.play_type1_tv, TextView.class);
		playTypeTwoText = findViewTyped(R.id.play_type2_tv, TextView.class);
		playTypeContainer = findViewTyped(R.id.play_type_ll, LinearLayout.class);
		imageView = findViewTyped(R.id.image_view, ImageView.class);
		
		appointButton.setOnClickListener(this);
		// 弹出拨打咨询电话的对话框
		consultButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StringUtils.callPhone(LEDInfoActivity.this, tel, new CallConfirmListener() {
					
					@Override
					public void onConfirm() {
						// Runs only after the user confirms the call dialog that
						// StringUtils.callPhone shows for tel.
						loadModeInfo(1, "", "5");
					}
				});
			}
		});
		
		nameText.setText(StringUtils.nullToEmpty(listBean.getLedname()));
		siteText.setText("位        置："+StringUtils.nullToEmpty(listBean.getLedsite()));
		timeText.setText("时        间："+StringUtils.nullToEmpty(listBean.getPlay_time())+"-"+StringUtils.nullToEmpty(listBean.getEnd_time()));
		resolutionText.setText("分  辨  率："+StringUtils.nullToEmpty(listBean.getResolution()));
		colorText.setText("色        彩："+StringUtils.nullToEmpty(listBean.getColor()));
		// 按播放类型显示标签
		if (listBean.getPlaytype() == 1) {
			playTypeOneText.setVisibility(View.VISIBLE);
			playTypeTwoText.setVisibility(View.GONE);
		} else if (listBean.getPlaytype() ==  2) {
			playTypeOneText.setVisibility(View.GONE);
			playTypeTwoText.setVisibility(View.VISIBLE);
		} else if (listBean.getPlaytype() == 3) {
			// Type 3 shows both tags.
			playTypeOneText.setVisibility(View.VISIBLE);
			playTypeTwoText.setVisibility(View.VISIBLE);
		} else {
			// For any other value, the whole tag container is hidden too, not just the two tags.
			playTypeOneText.setVisibility(View.GONE);
			playTypeTwoText.setVisibility(View.GONE);
			playTypeContainer.setVisibility(View.GONE);
		}
		
		ImageLoader2.load(imageView, R.color.loading, imagePath);
		// Integer math gives a 3:2 box, for example a 1080 px screen width gives a 720 px height.
		int height = ScreenUtils.getScreenWidth(this)*2/3;
		// The cast requires the image's parent to be a LinearLayout, otherwise it throws
		// ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		params.height = height;
		imageView.setLayoutParams(params);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMoonEvent(MoonEvent event) {
		// The event message replaces imagePath. A null or empty message skips the reload, but the
		// activity still finishes.
		imagePath = event.getMessage();
		if (!TextUtils.isEmpty(imagePath)) {
			ImageLoader2.load(imageView, R.color.loading_default, imagePath);
		}
		finish();
	}
	
}
