/*
 * Shows the user's current avatar and lets them replace it with a camera photo or a gallery image.
 * Each source first checks runtime permissions. If they are missing, it requests them under code
 * 1000 or 1001, and onRequestPermissionsResult resumes the same action. Both sources lead to
 * ClipPictureActivity, and onActivityResult links the steps through request codes 1318 (camera),
 * 1319 (gallery) and 1320 (clip). The clipped file is displayed and posted as a multipart upload
 * on a background thread. The reply comes back through the handler, which parses an HttpResult
 * and, on success, stores the clipped path under the avatar key.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import app.net.HttpUtils;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StyleIds;

import com.alibaba.fastjson.JSON;
import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.CameraPathUtils;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ImageUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.core.app.ActivityCompat;

import uk.co.senab.photoview.PhotoView;

import androidx.core.content.ContextCompat;

public class UploadAvatarActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Current avatar address from the launching intent's "headurl" extra. It may be null or empty.
	 */
	public String headUrl;

	public PhotoView photoView;
	public ImageView avatarView;

	/**
	 * Path of the latest clipped image. It is set when the clip screen returns and read by the
	 * handler after the upload finishes.
	 */
	public String clipPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initToolbarTitle("个人头像");
		setTitleBarDrawable(DrawableIds.X4);
		headUrl = getIntent().getStringExtra("headurl");
		initAvatarView();
	}

	/**
	 * 初始化头像显示布局
	 */
	private void initAvatarView() {
		photoView = findViewTyped(ResourceIds.m5,PhotoView.class);
		avatarView = findViewById(ResourceIds.v6);
		avatarView.setVisibility(View.VISIBLE);
		avatarView.setImageResource(DrawableIds.U1);
		avatarView.setOnClickListener(this);
		// Each branch issues the same call with placeholder DrawableIds.H, so an empty, prefixed
		// or other URL is loaded the same way.
		if (StringUtils.isEmpty(headUrl)) {
			ImageLoader2.load(photoView, DrawableIds.H, headUrl);
		} else if (headUrl.startsWith(AppConstants.IMAGE_BASE_URL)) {
			ImageLoader2.load(photoView, DrawableIds.H, headUrl);
		} else {
			ImageLoader2.load(photoView, DrawableIds.H, headUrl);
		}
	}

	/**
	 * 显示选择来源
	 */
	private void showPickerDialog() {
		View dialogView = View.inflate(this, ResourceIds2.g3, null);
		final Dialog dialog = new Dialog(this, StyleIds.a);
		dialog.setContentView(dialogView);

		RelativeLayout takePhotoLayout = dialogView.findViewById(ResourceIds.d1);
		RelativeLayout selectPhotoLayout = dialogView.findViewById(ResourceIds.T4);
		RelativeLayout cancelLayout = dialogView.findViewById(ResourceIds.k1);

		takePhotoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE. If either is missing,
				// both are requested under code 1000, and the photo is taken later from
				// onRequestPermissionsResult.
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					if (CameraPathUtils.hasSdCard()) {
						Uri imageUri = Uri.fromFile(CameraPathUtils.getCameraFile(UploadAvatarActivity.this));
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							imageUri = FileProvider.getUriForFile(UploadAvatarActivity.this, "com.fenberix.shibeigaoxin.fileprovider", CameraPathUtils.getCameraFile(UploadAvatarActivity.this));
						}
						// The camera writes into the file from CameraPathUtils.getCameraFile. The
						// 1318 branch of onActivityResult reads that same file back, so both calls
						// must resolve to one path.
						StringUtils.takePhoto(UploadAvatarActivity.this, imageUri, 1318);
					} else {
						ToastUtils.show(UploadAvatarActivity.this, "设备没有SD卡！");
					}
				} else {
					//请求摄像头权限
					ActivityCompat.requestPermissions(UploadAvatarActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
				}
				// The dialog closes in every branch, including after a permission request.
				dialog.dismiss();
			}
		});

		selectPhotoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(UploadAvatarActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
				} else {
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, 1319);
				}
				dialog.dismiss();
			}
		});

		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Stretches the dialog to the full display width. The attributes are applied after show().
		lp.width = display.getWidth();
		dialog.show();
		dialog.getWindow().setAttributes(lp);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	@Override
	public int getLayoutId() {
		return ResourceIds2.C2;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1000) {
			// Only the first grant result is checked, which is the CAMERA entry of the two
			// requested.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (CameraPathUtils.hasSdCard()) {
					Uri imageUri = Uri.fromFile(CameraPathUtils.getCameraFile(this));
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						imageUri = FileProvider.getUriForFile(UploadAvatarActivity.this, "com.fenberix.shibeigaoxin.fileprovider", CameraPathUtils.getCameraFile(UploadAvatarActivity.this));
					}
					StringUtils.takePhoto(this, imageUri, 1318);
				} else {
					ToastUtils.show(UploadAvatarActivity.this, "设备没有SD卡！");
				}
			} else {
				StringUtils.showPermissionDenied(context);
			}
		} else if (requestCode == 1001) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 1319);
			} else {
				StringUtils.showPermissionDenied(context);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results from any of the three requests end here with nothing
		// changed.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 1318:
			// The camera result carries no data, so the photo is found by asking again for the
			// same camera file path.
			String path = CameraPathUtils.getCameraFile(UploadAvatarActivity.this).getAbsolutePath();
			if (!new File(path).exists()) {
				ToastUtils.show(UploadAvatarActivity.this, "找不到图片");
				return;
			}
			// When ImageUtils reports a non-zero degree, the file is rotated by that amount before
			// clipping. A degree of 0 skips the rewrite.
			int degree = ImageUtils.readPictureDegree(path);
			if (degree != 0) {
				ImageUtils.rotateImage(path, degree);
			}
			Intent i = new Intent();
			i.setClass(this, ClipPictureActivity.class);
			i.putExtra("picturePath", path);
			startActivityForResult(i, 1320);
			break;
		case 1319:
			if (data != null) {
				Uri uri = data.getData();
				// The gallery URI is resolved to a file path through the MediaStore DATA column.
				// If the query returns no cursor, the URI's own path is used instead. A missing
				// column or an empty cursor leaves the path at its initial value.
				String path_album = "";
				String[] proj = {MediaStore.Images.Media.DATA};
				//通过媒体库查询图片
				Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
				if (cursor != null) {
					//获得图片路径列的索引值
					int column_index = cursor.getColumnIndex(proj[0]);
					if (column_index >= 0 && cursor.moveToFirst()) {
						//最后根据索引值获取图片路径
						path_album = cursor.getString(column_index);
					}
					cursor.close();
				} else {
					path_album = uri.getPath();
				}
				// A null path, or one that names no existing file, stops here with a toast.
				if (path_album == null || !new File(path_album).exists()) {
					ToastUtils.show(UploadAvatarActivity.this, "找不到图片");
					return;
				}
				Intent clip_intent = new Intent(UploadAvatarActivity.this, ClipPictureActivity.class);
				clip_intent.putExtra("picturePath", path_album);
				startActivityForResult(clip_intent, 1320);
			}
			break;
		case 1320:
			if (data != null) {
				Bundle extras = data.getExtras();
				// The clip screen returns the clipped image's path under "clippath". It is stored
				// in a field because the handler needs it after the upload completes.
				clipPath = extras.getString("clippath");// 获取截剪之后的图片
				Bitmap smallBitmap = BitmapFactory.decodeFile(clipPath);
				photoView.setImageBitmap(smallBitmap);
				// The preview is shown before the upload, so a failed upload leaves the new image
				// displayed.
				uploadAvatar(clipPath);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIds.v6) {
			showPickerDialog();
		}
	}

	/**
	 * 上传头像图片
	 */
	private void uploadAvatar(String imagePaths) {
		// The request has one form field, hasImg=true. The file map is keyed by part name, and
		// each entry is a list of {field name, File} pairs; here there is a single pair.
		final Map<String, String> params = new LinkedHashMap<>();
		params.put("hasImg", "true");
		final Map<String, List<Object[]>> files = new LinkedHashMap<>();
		List<Object[]> objs2;

		objs2 = new ArrayList<Object[]>();
		objs2.add(new Object[]{"imagesfile", new File(imagePaths)});
		files.put("imagesfile", objs2);

		showRefreshing();
		// The network call runs off the main thread. On an exception its message becomes the
		// result, so the handler still runs and stops the spinner.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					result = HttpUtils.post(AppConstants.BASE_URL + "cnp/webservice.cnp?action=updateCustImg", params, files);
				} catch (Exception e) {
					e.printStackTrace();
					result = e.getMessage();
				}
				// The result is handed to the handler. It was created without an explicit Looper
				// while the activity was being constructed, so it runs on that thread.
				Message msg = handler.obtainMessage();
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			stopRefreshing();
			// A null result, such as an exception with no message, is reported as no server
			// response.
			String result = msg.obj == null ? "" : msg.obj.toString();
			if (StringUtils.isEmpty(result)) {
				ToastUtils.show(UploadAvatarActivity.this, "服务器无响应~");
				return;
			}
			HttpResult httpResult;
			try {
				// A reply that cannot be parsed as an HttpResult, such as an exception message
				// passed through from the upload thread, ends here with "上传失败".
				httpResult = JSON.parseObject(result, HttpResult.class);
			} catch (Exception e) {
				ToastUtils.show(UploadAvatarActivity.this, "上传失败");
				return;
			}
			if (httpResult.isState()) {
				ToastUtils.show(UploadAvatarActivity.this, "上传成功!");
				// On success the local clipped file path, not a server address, is saved as the
				// avatar.
				SpUtils.put(AppConstants.KEY_AVATAR, clipPath);
			} else {
				ToastUtils.show(UploadAvatarActivity.this, httpResult.getMessage());
			}
		}
	};

}
