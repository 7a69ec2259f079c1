/*
 * Runs a QR code scanner screen that returns the decoded text either from the live camera preview
 * or from a picture chosen from the gallery. Each resume creates a fresh camera manager. The
 * camera is opened once the preview surface exists, either at once if it already does or from
 * surfaceCreated. Opening builds a decode handler and maps the on-screen scan box into camera
 * coordinates in framingRect, which other classes read through the getters. A camera hit returns
 * its text to the caller through setResult and finishes. A gallery pick is decoded on a worker
 * thread and its text is shown in a toast.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import camera.CameraManager;
import decoding.BitmapLuminanceSource;
import app.res.ColorIds;
import res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringIds;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.twodimecode.utils.BeepManager;
import com.fenberix.shibeigaoxin.twodimecode.utils.CaptureActivityHandler;
import com.fenberix.shibeigaoxin.twodimecode.utils.InactivityTimer;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.io.IOException;
import java.util.Hashtable;

/**
 *  扫描二维码视图的页面
 */
public final class CaptureActivity extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener {

	private static final String TAG = CaptureActivity.class.getSimpleName();

	/**
	 * Replaced with a new instance on every onResume and closed in onPause, so it is valid only
	 * between those two calls.
	 */
	private CameraManager cameraManager;
	/**
	 * Null whenever no camera session is running; onPause quits it and clears it, and initCamera
	 * builds it only when it is null.
	 */
	private CaptureActivityHandler captureHandler;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;

	private SurfaceView surfaceView = null;
	/**
	 * Stays null until calculateFramingRect has run after a successful camera open.
	 */
	private Rect framingRect = null;
	/**
	 * Filled in by onActivityResult and read on the decode thread; it keeps its last value when a
	 * gallery query returns no row.
	 */
	private String imagePath = "";
	/**
	 * True between surfaceCreated and surfaceDestroyed; it decides whether onResume opens the
	 * camera at once or waits for the surface callback.
	 */
	private boolean hasSurface;

	private RelativeLayout rootLayout;
	private RelativeLayout scanAreaLayout;
	private ImageView scanLine;

	/**
	 * Written by decodeQrImage on the worker thread, first with the bounds-only decode and then
	 * with the sampled bitmap.
	 */
	private Bitmap lastBitmap;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		enableFullScreen();
		initToolbarTitle("\u626b\u4e00\u626b");
		setTitleBarDrawable(ColorIds.capture_title_bar);
		findViewById(ResourceIds.capture_album).setOnClickListener(this);
		findViewById(ResourceIds.capture_flashlight).setOnClickListener(this);

		surfaceView = (SurfaceView) findViewById(ResourceIds.capture_preview);

		rootLayout = (RelativeLayout) findViewById(ResourceIds.capture_container);
		scanAreaLayout = (RelativeLayout) findViewById(ResourceIds.capture_crop_view);
		scanLine = (ImageView) findViewById(ResourceIds.capture_scan_line);

		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);

		// Slides the scan line from the top of its parent down to 90% of the parent's height; a
		// repeat count of -1 means infinite, and RESTART jumps back to the top each 4.5 s cycle.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
				0.9f);
		animation.setDuration(4500);
		animation.setRepeatCount(-1);
		animation.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(animation);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The manager from the previous session was closed in onPause, so a new one is needed
		// before initCamera can call open.
		cameraManager = new CameraManager(getApplication());

		// Cleared so that initCamera builds a fresh decode handler for this resume.
		captureHandler = null;

		// On a resume the surface may still exist, and then surfaceCreated will not fire again, so
		// the camera is opened directly; otherwise this activity registers for the callback.
		if (hasSurface) {
			initCamera(surfaceView.getHolder());
		} else {
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.addCallback(this);
		}

		inactivityTimer.onResume();
	}

	@Override
	public void onPause() {
		// The decode handler is stopped before the camera it was built with is closed.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		inactivityTimer.onPause();
		beepManager.close();
		cameraManager.close();

		// The callback is registered only when onResume had no surface, so it is removed in that
		// same case.
		if (!hasSurface) {
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * Both the button and cancelling the dialog finish the activity, so the user never stays on a
	 * scanner whose camera failed to open.
	 */
	public final void showCameraError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(StringIds.dialog_title));
		builder.setMessage("\u76f8\u673a\u6253\u5f00\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
		builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.show();
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	public Rect getFramingRect() {
		return framingRect;
	}

	public Handler getCaptureHandler() {
		return captureHandler;
	}

	/**
	 * A valid barcode has been found: play the beep and return the text to the caller.
	 *
	 */
	public void handleDecodeResult(Result rawResult, Bundle bundle) {
		inactivityTimer.onActivity();
		beepManager.playBeep();// 播放二维码扫描音
		// The caller reads the decoded text from the "str" extra of the result intent.
		String resultString = rawResult.getText();
		Intent resultIntent = new Intent();
		resultIntent.putExtra("str", resultString);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	/**
	 * Throws if the holder is null and returns early if the camera is already open, which can
	 * happen when a surface callback arrives after onResume has opened it. Open failures are
	 * logged and end in the error dialog.
	 */
	public final void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (cameraManager.isOpen()) {
			Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.open(surfaceHolder);
			// Kept as is when one already exists; onResume clears it, so each session gets a new
			// handler.
			if (captureHandler == null) {
				captureHandler = new CaptureActivityHandler(this, cameraManager, 768);
			}

			// Runs only after open succeeds; if open throws, framingRect keeps its previous value,
			// which is null on the first run.
			calculateFramingRect();

		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			showCameraError();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
			showCameraError();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder == null) {
			Log.e("test",
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// Only the first surfaceCreated opens the camera, until surfaceDestroyed resets the flag.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 根据扫描框在窗口中的位置，换算出相机画面中的识别区域
	 */
	public final void calculateFramingRect() {
		// Maps view pixels to camera pixels, using resolution.y across the root width and
		// resolution.x across the root height.
		int heightPixels = cameraManager.getResolution().y;
		int widthPixels = cameraManager.getResolution().x;

		int[] location = new int[2];
		scanAreaLayout.getLocationInWindow(location);

		int h_begin = location[0];
		// The window position includes the status bar, so its height is subtracted to measure from
		// the top of the content.
		int w_begin = location[1] - getStatusBarHeight();

		int w_rect = scanAreaLayout.getWidth();
		int h_rect = scanAreaLayout.getHeight();

		int w_Windows = rootLayout.getWidth();
		int h_Windows = rootLayout.getHeight();

		// Example with a 720x1280 root, a resolution of x=1920 and y=1080, and a 540x540 box at
		// left 90 and adjusted top 350: x=90*1080/720=135, y=350*1920/1280=525, w=810, h=810,
		// giving Rect(135,525,945,1335). Integer division truncates each value.
		int x = h_begin * heightPixels / w_Windows;
		int y = w_begin * widthPixels / h_Windows;
		int w = w_rect * heightPixels / w_Windows;
		int h = h_rect * widthPixels / h_Windows;

		framingRect = new Rect(x, y, x + w, y + h);
	}

	/**
	 * 从系统图库获取图片
	 */
	public final void openImageChooser() {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
		intent.setType("image/*");
		// Request code 1000 is the one onActivityResult checks for.
		startActivityForResult(Intent.createChooser(intent, "\u9009\u62e9\u4e8c\u7ef4\u7801\u56fe\u7247"), 1000);
	}

	/**
	 * Called from the worker thread in onActivityResult. It returns null for an empty path, for a
	 * file that does not decode to a bitmap, or when no valid QR code is found.
	 */
	public Result decodeQrImage(String imgPath) {
		if (StringUtils.isEmpty(imgPath)) {
			return null;
		}
		Result result = null;

		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码

		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the image size into options; no pixels are loaded.
		options.inJustDecodeBounds = true;

		lastBitmap = BitmapFactory.decodeFile(imgPath, options);

		options.inJustDecodeBounds = false; // 获取新的大小
		// Subsamples toward a height of about 200 px. A 1000 px tall image gives 5; a 150 px image
		// gives 0, which is raised to 1 (full size).
		int sampleSize = (int) (options.outHeight / 200f);

		if (sampleSize <= 0)
			sampleSize = 1;
		options.inSampleSize = sampleSize;

		lastBitmap = BitmapFactory.decodeFile(imgPath, options);
		if (lastBitmap == null) {
			return null;
		}

		BitmapLuminanceSource source = new BitmapLuminanceSource(lastBitmap);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
				source));
		QRCodeReader reader = new QRCodeReader();
		// Each of the three reader exceptions is caught and logged, so result stays null and the
		// caller shows the no-content toast.
		try {
			result = reader.decode(binaryBitmap, hints);
		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (ChecksumException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ResourceIds.capture_album) {// 相片
			openImageChooser();
		} else if (id == ResourceIds.capture_flashlight) { // 闪光灯
			cameraManager.toggleFlashlight();
		}
	}

	public void enableFullScreen() {
		// Only on API 23 and up; earlier versions keep the default system UI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.activity_capture;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1000) {
				// Asks the content resolver for the file path column of the picked document.
				String[] imgs = {"_data"};
				Cursor cursor = this.getContentResolver().query(data.getData(),
						imgs, null, null, null);
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(imgs[0]);
					// A missing column or a null value falls back to StringUtils.getPath on the
					// same URI.
					imagePath = index >= 0 ? cursor.getString(index) : null;
					if (imagePath == null) {
						imagePath = StringUtils.getPath(this, data.getData());
					}
				}
				cursor.close();

				// File decoding runs off the main thread; each toast is then shown on the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Runs on the worker thread; imagePath is read here after the main thread
						// has set it.
						final Result result = decodeQrImage(imagePath);
						if (result == null) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(CaptureActivity.this, "\u672a\u8bc6\u522b\u5230\u5185\u5bb9",
											Toast.LENGTH_SHORT).show();
								}
							});
						} else {
							// Toast 需要在主线程显示
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// This path shows the decoded text and finishes without
									// calling setResult, unlike handleDecodeResult.
									Toast.makeText(CaptureActivity.this,
											result.getText(), Toast.LENGTH_SHORT)
											.show();
									CaptureActivity.this.finish();
								}
							});
						}
					}
				}).start();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
