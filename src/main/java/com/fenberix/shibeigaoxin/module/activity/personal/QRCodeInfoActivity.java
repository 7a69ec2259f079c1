/*
 * Shows a parking-voucher QR code fetched from the server and lets the user save it to storage or
 * share it to WeChat. onCreate reads the voucher details from the launching Intent, wires the
 * views and calls requestQrCode, whose response fills imageUrls with two image URLs that showPages
 * turns into pager pages. The page listener and the arrow buttons keep currentImageUrl and the
 * arrow visibility in step with the page on screen. Save and share both load currentImageUrl
 * through ImageLoader and write it to the save directory under imageFileName; save then toasts the
 * path, and share opens a dialog whose targets read that same file back. When storage permission
 * is missing, the click requests it with code 1000 for save or 1001 for share, and
 * onRequestPermissionsResult resumes that step.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.CreateParkingQrCode;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.BitmapUtil;
import com.fenberix.shibeigaoxin.util.CameraPathUtils;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ImageUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.AbSlidingPlayView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.net.ProgressSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import listener.OnPageChangeListener;
import event.MoonEvent2;
import androidx.core.app.ActivityCompat;

/**
 * 
 * 二维码信息
 */
public class QRCodeInfoActivity extends BaseActivity implements OnClickListener {
	private AbSlidingPlayView pager;
	private Button saveButton;
	private Button shareButton;
	private ImageView mainQrImage;
	private ImageView arrowLeft;
	private ImageView arrowRight;
	private TextView labelText;
	private TextView hoursText;
	private TextView parkNameText;
	/**
	 * URL of the image that save and share act on; set to the first URL when the response arrives
	 * and switched by the page listener.
	 */
	private String currentImageUrl;
	private int hours;
	private String orderInfo;
	private String parkName;
	private Double allHours;
	/**
	 * Raw list of inflated page views handed to the pager; replaced each time showPages runs.
	 */
	private ArrayList pageViews;
	/**
	 * Index 0 holds the voucher QR URL and index 1 the mini-program QR URL, in the order onNext
	 * adds them.
	 */
	private List<String> imageUrls = new ArrayList<>();
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI wxApi;

	/**
	 * Fixed once in onCreate, so every save and share in this screen uses the same file path.
	 */
	private String imageFileName;
	private Bitmap currentBitmap;

	@Override
	public int getLayoutId() {
		return R.layout.activity_qrcode;
	}

	/**
	 * Appends the current time in milliseconds to type, e.g. "img" with a clock of 12345 gives
	 * "img12345"; a null type yields the milliseconds alone.
	 */
	private String buildTransactionId(String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.save_btn) {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						1000);
			} else {
				// The bitmap arrives asynchronously, so the file is written inside the callback; a
				// null bitmap shows the failure toast instead.
				ImageLoader.getInstance().loadImage(currentImageUrl, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						currentBitmap = loadedImage;
						if (currentBitmap != null) {
							ImageUtils.saveBitmap(QRCodeInfoActivity.this, currentBitmap,
									CameraPathUtils.getSaveDir(QRCodeInfoActivity.this) + File.separator + imageFileName,
									imageFileName);
							ToastUtils.show(context, "保存成功，保存路径为"
									+ CameraPathUtils.getSaveDir(QRCodeInfoActivity.this) + File.separator + imageFileName);
						} else {
							ToastUtils.show(context, "保存失败");
						}
					}

				});

			}

		} else if (view.getId() == R.id.share_btn) {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						1001);
			} else {
				ImageLoader.getInstance().loadImage(currentImageUrl, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						currentBitmap = loadedImage;
						if (currentBitmap != null) {
							ImageUtils.saveBitmap(QRCodeInfoActivity.this, currentBitmap,
									CameraPathUtils.getSaveDir(QRCodeInfoActivity.this) + File.separator + imageFileName,
									imageFileName);
							// The dialog opens only after the file is written, because
							// shareToWeChat decodes the image from that path.
							showShareDialog();
						} else {
							ToastUtils.show(context, "分享失败");
						}
					}

				});

			}

		} else if (view.getId() == R.id.arrow_left) {
			// The pager has two pages, so the arrows jump straight to index 0 or 1 and hide the
			// arrow that would point past the end; the label and currentImageUrl change only in
			// the page listener.
			pager.setCurrentItem(0);
			arrowLeft.setVisibility(View.GONE);
			arrowRight.setVisibility(View.VISIBLE);
		} else if (view.getId() == R.id.arrow_right) {
			pager.setCurrentItem(1);
			arrowLeft.setVisibility(View.VISIBLE);
			arrowRight.setVisibility(View.GONE);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initToolbarTitle("生成二维码");
		setTitleBarDrawable(R.drawable.back_tittle);
		Intent intent = getIntent();
		hours = intent.getIntExtra("hours", 0);
		orderInfo = intent.getStringExtra("orderInfo");
		allHours = intent.getDoubleExtra("allhours", 0);
		parkName = intent.getStringExtra("parkname");

		// Registering the app with the WeChat SDK makes wxApi usable for sendReq in shareToWeChat.
		wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false);
		wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
		pager = findViewById(R.id.slidingplayview);
		arrowLeft = findViewTyped(R.id.arrow_left, ImageView.class);
		arrowRight = findViewTyped(R.id.arrow_right, ImageView.class);

		mainQrImage = findViewTyped(R.id.main_qr_image, ImageView.class);
		hoursText = findViewTyped(R.id.hours, TextView.class);
		parkNameText = findViewTyped(R.id.parkname, TextView.class);
		saveButton = findViewTyped(R.id.save_btn, Button.class);
		shareButton = findViewTyped(R.id.share_btn, Button.class);
		labelText = findViewTyped(R.id.label, TextView.class);

		hoursText.setText(allHours + "小时停车券");
		parkNameText.setText(parkName);
		saveButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		arrowLeft.setOnClickListener(this);
		arrowRight.setOnClickListener(this);
		imageFileName = (System.currentTimeMillis()) + ".jpg";

		// Keeps the label, arrows and currentImageUrl in step with the page shown; position 0 maps
		// to imageUrls index 0 and any other position to index 1.
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					arrowLeft.setVisibility(View.GONE);
					arrowRight.setVisibility(View.VISIBLE);
					labelText.setText("停车券二维码");
					currentImageUrl = imageUrls.get(0);
				} else {
					arrowLeft.setVisibility(View.VISIBLE);
					arrowRight.setVisibility(View.GONE);
					labelText.setText("小程序二维码");
					currentImageUrl = imageUrls.get(1);
				}
			}
		});
		// Called last, after the views and listeners are set, because its callback writes into
		// those views.
		requestQrCode();
	}

	/**
	 * Sends hours and orderInfo in insertion order via LinkedHashMap; the response passes through
	 * ActivityResultFunc before reaching the subscriber.
	 */
	private void requestQrCode() {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("hours", "" + hours);
		params.put("orderInfo", orderInfo);

		subscribe(apiClient.getApi(params).createParkingQrCode(params)
				.map(new ActivityResultFunc<CreateParkingQrCode>()), new ProgressSubscriber<CreateParkingQrCode>(this, this) {

			/**
			 * 请求开始的时候执行
			 */
			@Override
			public void onStart() {
				super.onStart();
				// The refresh indicator starts here and is stopped in both onCompleted and
				// onError, so it clears on either outcome.
				showRefreshing();
			}

			@Override
			public void onNext(CreateParkingQrCode result) {
				super.onNext(result);
				// Clearing first keeps exactly two entries in a fixed order if a response arrives
				// more than once.
				imageUrls.clear();
				// The server returns paths that are appended to AppConstants.BASE_URL to form full
				// URLs.
				imageUrls.add(AppConstants.BASE_URL + result.getPath());
				imageUrls.add(AppConstants.BASE_URL + result.getXcxpath());
				// The main image shows the voucher QR and currentImageUrl defaults to it, matching
				// page 0 of the pager.
				ImageLoader2.load(mainQrImage, R.color.placeholder, AppConstants.BASE_URL + result.getPath());
				currentImageUrl = AppConstants.BASE_URL + result.getPath();

				// Notifies any MoonEvent2 subscriber on the default EventBus that a code was
				// created.
				EventBus.getDefault().post(new MoonEvent2());
				showPages();
			}

			@Override
			public void onCompleted() {
				stopRefreshing();
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				super.onError(e);
				stopRefreshing();

			}
		});

	}

	/**
	 * Drops the old page list and removes the pager's views before rebuilding, so a repeated
	 * response replaces pages instead of stacking them; one page is inflated per URL.
	 */
	private void showPages() {
		if (pageViews != null) {
			pageViews.clear();
			pageViews = null;
			pager.removeAllViews();
		}
		pageViews = new ArrayList();
		// 页面参数设置
		for (int i = 0; i < imageUrls.size(); i++) {
			View page = LayoutInflater.from(context).inflate(R.layout.main_sets_qrcode_item, pager, false);
			ImageView imageView = page.findViewById(R.id.qr_image);
			ImageLoader2.load(imageView, R.color.item_placeholder, imageUrls.get(i));
			pageViews.add(page);
		}
		// Both indicator images are decoded from the same resource.
		pager.setIndicatorImages(BitmapFactory.decodeResource(this.getResources(), R.color.placeholder),
				BitmapFactory.decodeResource(this.getResources(), R.color.placeholder));
		pager.addViews(pageViews);
	}

	/**
	 * Sends the saved file as an image message; the thumbnail is the same file scaled to 99 by 99
	 * and turned into bytes by BitmapUtil, and scene selects a chat or the timeline.
	 */
	private void shareToWeChat(boolean hasImage, boolean hasSummary, int scene) {
		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(CameraPathUtils.getSaveDir(this) + File.separator + imageFileName);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		Bitmap bmp = BitmapFactory.decodeFile(CameraPathUtils.getSaveDir(this) + File.separator + imageFileName);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 99, 99, true);
		msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is the prefix "img" plus the current time.
		req.transaction = buildTransactionId("img");
		req.message = msg;
		req.scene = scene;
		wxApi.sendReq(req);

	}

	/**
	 * 分享部分
	 */
	private void showShareDialog() {
		View view = View.inflate(this, R.layout.layout_base_share_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialog2);
		dialog.setContentView(view);

		Button chacelBtn = view.findViewById(R.id.btn);
		TextView wxSession = view.findViewById(R.id.share_wx_session_item);
		TextView wxTimeLine = view.findViewById(R.id.share_wx_timeline_item);
		chacelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramAnonymousView) {
				dialog.dismiss();
			}
		});
		wxSession.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramAnonymousView) {
				shareToWeChat(true, true, SendMessageToWX.Req.WXSceneSession);
				dialog.dismiss();

			}
		});
		wxTimeLine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramAnonymousView) {
				shareToWeChat(true, true, SendMessageToWX.Req.WXSceneTimeline);
				dialog.dismiss();
			}
		});

		// The dialog width is set to the display width, and the window attributes are applied
		// again after show() together with bottom gravity.
		Display localDisplay = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams localLayoutParams = dialog.getWindow().getAttributes();
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		localLayoutParams.width = localDisplay.getWidth();
		dialog.show();
		dialog.getWindow().setAttributes(localLayoutParams);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 1000) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				ImageLoader.getInstance().loadImage(currentImageUrl, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						currentBitmap = loadedImage;
						if (currentBitmap != null) {
							ImageUtils.saveBitmap(QRCodeInfoActivity.this, currentBitmap,
									CameraPathUtils.getSaveDir(QRCodeInfoActivity.this) + File.separator + imageFileName,
									imageFileName);
							ToastUtils.show(context, "保存成功，保存路径为"
									+ CameraPathUtils.getSaveDir(QRCodeInfoActivity.this) + File.separator + imageFileName);
						} else {
							ToastUtils.show(context, "保存失败");
						}
					}

				});
			} else {
				StringUtils.showPermissionDenied(context);
			}
		} else if (requestCode == 1001) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				ImageLoader.getInstance().loadImage(currentImageUrl, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						currentBitmap = loadedImage;
						if (currentBitmap != null) {
							ImageUtils.saveBitmap(QRCodeInfoActivity.this, currentBitmap,
									CameraPathUtils.getSaveDir(QRCodeInfoActivity.this) + File.separator + imageFileName,
									imageFileName);
							showShareDialog();
						} else {
							ToastUtils.show(context, "分享失败");
						}
					}

				});
			} else {
				StringUtils.showPermissionDenied(context);
			}
		}
	}

}
