/*
 * Collects a company recommendation form and up to five images, then sends it as a multipart POST.
 * It creates a new record, or updates an existing one when the launching intent carries an "id"
 * extra. Images live in the shared list App.imagePaths: server images are stored as IMAGE_BASE_URL
 * plus their name, and local images are compressed files added in onActivityResult.
 * refreshImageViews redraws the image strip from that list, and removing a server image records it
 * in deletedImages so submitUpdate can ask the server to delete it. Each submit posts on a worker
 * thread and passes the response text to handler, which cleans up local files and shows the
 * success dialog; cancelling that dialog finishes the activity with RESULT_OK.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import dialogs.ConfirmCallback;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import com.alibaba.fastjson.JSON;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.bean.RecommendServiceDetail;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.CameraPathUtils;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ImageUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import app.net.HttpUtils;
import app.net.ProgressSubscriber;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 添加企业推荐
 */
public class AddCompanyTjActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * refreshImageViews shows this button while fewer than five images are listed and hides it at
	 * five or more.
	 */
	public ImageView addImageButton;
	public EditText companyNameEdit;/** 所属企业 */
	public EditText contactNameEdit;/** 联系人 */
	public EditText phoneEdit;/** 联系电话 */
	public EditText titleEdit;/** 标题 */
	public EditText introEdit;/** 详细介绍 */
	public Button submitButton;/** 提交 */
	public TextView wordCountView;/** 字数统计 */
	/**
	 * Reassigned for every row in refreshImageViews, so it only ever refers to the last row
	 * inflated.
	 */
	public View imageItemView;
	public ViewGroup imageContainer;
	/**
	 * Taken from the "id" extra; null or empty means add mode. Otherwise it selects the edit
	 * title, the detail load, submitUpdate and the "修改成功" text.
	 */
	public String recommendId;
	/**
	 * Stays null until loadRecommendDetail's onNext stores the response.
	 */
	public RecommendServiceDetail detail;
	/**
	 * Full URLs, still carrying IMAGE_BASE_URL, of server images removed by long-press;
	 * submitUpdate strips the prefix and comma-joins them.
	 */
	public ArrayList<String> deletedImages = new ArrayList<>();

	// 处理上传结果
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The spinner started by showRefreshing in both submit methods is hidden before
			// branching, so it ends for every outcome.
			hideProgress();
			if (msg.what == 1) {
				// 与下面请求服务器的子线程的handler.sendMessage(message)中的message相对应
				String calStr = msg.obj.toString();
				if (StringUtils.isEmpty(calStr)) {
					ToastUtils.show(context, "服务器无响应~");
				} else {
					HttpResult result = JSON.parseObject(calStr,
							HttpResult.class);
					if (result.isState()) {
						// 成功，清空文件
						for (int i = 0; i < App.imagePaths.size(); i++) {
							File cameraFile = new File(App.imagePaths.get(i));
							if (cameraFile.exists()) {
								// 删除原始图片
								ImageUtils.deleteFile(cameraFile);
							}
						}
						// The dialog picks its wording from recommendId, so the same handler
						// serves both add and edit.
						showSuccessDialog();
					} else {
						ToastUtils.show(context, result.getMessage());
					}
				}
			} else {
				ToastUtils.show(context, "上传失败");
			}
		}
	};

	@Override
	public int getLayoutId() {
		return LayoutIds.activity_add_company_tj;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initToolbarTitle("企业推荐添加");
		this.setTitleBarDrawable(DrawableIds.title_icon);
		// A missing extra yields null, which TextUtils.isEmpty treats as add mode.
		recommendId = getIntent().getStringExtra("id");
		initViews();
		// App.imagePaths is a static list reached through the App class, so it is cleared before
		// loadRecommendDetail appends to it; otherwise images from an earlier screen would remain.
		// Clearing also keeps onDestroy from deleting files that belong to another screen.
		App.imagePaths.clear();
		deletedImages.clear();
		if (!TextUtils.isEmpty(recommendId)) {
			this.initToolbarTitle("企业推荐修改");
			loadRecommendDetail();
		}
	}

	/**
	 * Requests one record by recommend_id and fills the form from it; the stream passes through
	 * ActivityResultFunc before reaching the subscriber.
	 */
	private void loadRecommendDetail() {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("recommend_id", recommendId);
		subscribe(apiClient.getApi(map).getRecommendServiceDetail(map).map(new BaseActivity.ActivityResultFunc()),
				new ProgressSubscriber<RecommendServiceDetail>(this, this) {

					@Override
					public void onStart() {
						super.onStart();
						showRefreshing();
					}

					@Override
					public void onCompleted() {
						hideProgress();
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						hideProgress();
					}

					// Fills the contact, phone, title and intro fields; the company name keeps the
					// SpUtils value from initViews. Each name in imgpath is prefixed with
					// IMAGE_BASE_URL, so "a.jpg,b.jpg" becomes two list entries,
					// IMAGE_BASE_URL+"a.jpg" and IMAGE_BASE_URL+"b.jpg". That prefix is what later
					// tells server images apart from local files.
					@Override
					public void onNext(
							RecommendServiceDetail t) {
						super.onNext(t);
						hideProgress();
						detail = t;
						if (detail == null) {
							return;
						}
						contactNameEdit.setText(detail
								.getContact_name());
						phoneEdit.setText(detail.getPhone());
						titleEdit.setText(detail.getTittle());
						introEdit.setText(detail
								.getIntro());

						// The server's image list is now the starting point, so no earlier
						// deletions should be reported.
						deletedImages.clear();
						if (!StringUtils.isEmpty(t
								.getImgpath())) {
							// 图片
							if (t.getImgpath().contains(
									",")) {
								String[] images = t
										.getImgpath()
										.split(",");
								for (int i = 0; i < images.length; i++) {
									App.imagePaths.add(
											AppConstants.IMAGE_BASE_URL
													+ images[i]);
								}
								refreshImageViews();
							} else {
								App.imagePaths.add(AppConstants.IMAGE_BASE_URL
										+ t.getImgpath());
								refreshImageViews();
							}
						}
					}

				});
	}

	/**
	 * Binds the form views and prefills company, contact and phone from SpUtils, but only for keys
	 * that exist. The cursor is moved to the end of the first two fields.
	 */
	private void initViews() {
		companyNameEdit = findViewTyped(ResourceIds.company_name_edit,
				EditText.class);
		contactNameEdit = findViewTyped(ResourceIds.contact_name_edit,
				EditText.class);
		phoneEdit = findViewTyped(ResourceIds.phone_edit, EditText.class);
		titleEdit = findViewTyped(ResourceIds.title_edit, EditText.class);
		introEdit = findViewTyped(ResourceIds.intro_edit, EditText.class);
		wordCountView = findViewTyped(ResourceIds.word_count_text,
				TextView.class);
		submitButton = findViewTyped(ResourceIds.submit_button,
				Button.class);
		addImageButton = findViewTyped(ResourceIds.add_image_button,
				ImageView.class);
		imageContainer = findViewById(ResourceIds.image_container);

		if (SpUtils.contains(AppConstants.KEY_COMPANY_NAME)) {
			companyNameEdit.setText(StringUtils.nullToEmpty(SpUtils
					.getString(AppConstants.KEY_COMPANY_NAME)));
			companyNameEdit.setSelection(companyNameEdit.getText().length());
		}
		if (SpUtils.contains(AppConstants.KEY_NAME)) {
			contactNameEdit.setText(StringUtils.nullToEmpty(SpUtils
					.getString(AppConstants.KEY_NAME)));
			contactNameEdit.setSelection(contactNameEdit.getText().length());
		}
		if (SpUtils.contains(AppConstants.KEY_PHONE)) {
			phoneEdit.setText(StringUtils.nullToEmpty(SpUtils
					.getString(AppConstants.KEY_PHONE)));
		}

		// Shows the current length over 1000; for example, 37 characters shows "37/1000". Until
		// the first edit, the label keeps its layout text.
		introEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				wordCountView.setText(s.length() + "/1000");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		submitButton.setOnClickListener(this);
		addImageButton.setOnClickListener(this);
	}

	/**
	 * Opens a full-width dialog with camera, album and cancel options; each choice dismisses the
	 * dialog after acting.
	 */
	@SuppressWarnings("deprecation")
	private void showImagePicker() {
		View view = View.inflate(context, LayoutIds.dialog_photo_picker, null);
		final Dialog dialog = new Dialog(context, StyleIds.dialog_style);
		dialog.setContentView(view);
		RelativeLayout btnCamera = (RelativeLayout) view
				.findViewById(ResourceIds.camera_button);
		RelativeLayout btnAlbum = (RelativeLayout) view
				.findViewById(ResourceIds.album_button);
		RelativeLayout cancer = (RelativeLayout) view
				.findViewById(ResourceIds.cancel_button);

		btnCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CameraPathUtils.hasSdCard()) {
					Uri tempUri = Uri.fromFile(CameraPathUtils.getCameraFile(AddCompanyTjActivity.this));
					if (Build.VERSION.SDK_INT >= 24) {
						tempUri = FileProvider.getUriForFile(context,
								context.getPackageName() + ".fileprovider",
								CameraPathUtils.getCameraFile(AddCompanyTjActivity.this));
					}
					Intent intent = new Intent();
					if (Build.VERSION.SDK_INT >= 24) {// 7.0
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}
					intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
					startActivityForResult(intent,
							1318);
				} else {
					ToastUtils.show(context,
							"设备没有SD卡！");
				}
				dialog.dismiss();
			}

		});
		btnAlbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1319 is matched in onActivityResult, which turns the returned
				// content URI into a file path.
				Intent getAlbum = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(getAlbum,
						1319);
				dialog.dismiss();
			}
		});
		cancer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The dialog window is stretched to the display width, and the attributes are applied
		// right after show.
		params.width = display.getWidth();
		dialog.show();
		dialog.getWindow().setAttributes(params);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Rebuilds the strip in list order, so index 0, where new images are inserted, appears first.
	 * Each row captures its index for the long-press delete. That index stays valid because every
	 * addition and removal in this class is followed by a rebuild.
	 */
	private void refreshImageViews() {
		imageContainer.removeAllViews();
		for (int i = 0; i < App.imagePaths.size(); i++) {
			imageItemView = LayoutInflater.from(context).inflate(
					LayoutIds.item_image, null);
			final ImageView image = (ImageView) imageItemView
					.findViewById(ResourceIds.item_image);
			if (App.imagePaths.get(i).startsWith(AppConstants.IMAGE_BASE_URL)) {
				ImageLoader2.load(image,
						ColorIds.placeholder_color, App.imagePaths.get(i), 15);
			} else {
				ImageLoader2.load(image,
						ColorIds.placeholder_color, App.imagePaths.get(i), 15);
			}
			imageItemView.setPadding(10, 0, 10, 0);
			final int index = i;
			imageItemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			imageItemView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					StringUtils.showConfirmDialog(AddCompanyTjActivity.this, context,
							"您确定要删除该图片吗？", "删除", new ConfirmCallback() {

						@Override
						public void onConfirm(Dialog dialog) {
							// Only server images are recorded for deletion. For example,
							// confirming on index 0 of [IMAGE_BASE_URL+"a.jpg", local] adds that
							// URL to deletedImages and leaves [local].
							if (App.imagePaths.get(index).startsWith(AppConstants.IMAGE_BASE_URL)) {
								deletedImages.add(App.imagePaths.get(index));
							}
							App.imagePaths.remove(index);
							refreshImageViews();
							dialog.dismiss();
						}
					});
					return true;
				}
			});
			imageContainer.addView(imageItemView);
		}
		// At five or more images, the toast appears on every rebuild and the add button is hidden;
		// below five, the button returns.
		if (App.imagePaths.size() >= 5) {
			ToastUtils.show(context, "最多选取5张！");
			addImageButton.setVisibility(View.GONE);
		} else {
			addImageButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Deletes the local image files still listed when the screen closes without a successful
	 * submit; server URL entries fail the exists check.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 删除缓存
		for (int i = 0; i < App.imagePaths.size(); i++) {
			File cameraFile = new File(App.imagePaths.get(i));
			if (cameraFile.exists()) {
				// 删除原始图片
				ImageUtils.deleteFile(cameraFile);
			}
		}
	}

	/**
	 * Branches on resultCode first, so a cancelled capture or pick does nothing; requestCode then
	 * tells camera (1318) from album (1319).
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			// 处理请求
			String finalCameraImagePath = "";
			switch (requestCode) {
			case 1318:
				// The path is derived again from CameraPathUtils.getCameraFile, the same file the
				// capture intent was told to write.
				finalCameraImagePath = CameraPathUtils.getCameraFile(this).getAbsolutePath();
				File cameraFile = new File(finalCameraImagePath);
				if (!cameraFile.exists()) {
					ToastUtils.show(context, "找不到图片");
				} else {
					int degree = ImageUtils.readPictureDegree(finalCameraImagePath);
					if (degree != 0) {
						ImageUtils.rotateImage(finalCameraImagePath, degree);
					}
					// Luban writes a compressed copy into the compress dir, and ignoreBy(100)
					// leaves files under 100 KB uncompressed. The result goes to index 0, so the
					// newest image shows first.
					Luban.with(context).load(finalCameraImagePath).ignoreBy(100).setTargetDir(CameraPathUtils.getCompressDir())
							.setCompressListener(new OnCompressListener() {
								@Override
								public void onStart() {
									showRefreshing();
								}

								@Override
								public void onSuccess(File file) {
									hideProgress();
									App.imagePaths.add(0, file.getAbsolutePath());
									refreshImageViews();
								}

								@Override
								public void onError(Throwable e) {
									e.printStackTrace();
									hideProgress();
								}
							})
							.launch();
				}
				break;
			// A missing intent, cursor row or DATA column leaves the path null, and that case ends
			// in the "找不到图片" toast. With no cursor at all, the URI's own path is tried instead.
			case 1319:
				if (data == null) {
					break;
				}
				Uri imageUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(imageUri, proj, null, null, null);

				if (cursor != null) {
					int column_index = cursor.getColumnIndex(proj[0]);
					finalCameraImagePath = cursor.moveToFirst() && column_index >= 0 ? cursor.getString(column_index) : null;
					cursor.close();
				} else {
					finalCameraImagePath = imageUri.getPath();
				}
				// The picked file is copied into the compress dir, so later deletions of listed
				// files remove that copy and never the gallery original.
				final File copyFile = finalCameraImagePath == null || !new File(finalCameraImagePath).exists() ? null : CameraPathUtils.copyToCompressDir(finalCameraImagePath);
				if (copyFile == null) {
					ToastUtils.show(context, "找不到图片");
				} else {
					finalCameraImagePath = copyFile.getAbsolutePath();
					int degree = ImageUtils.readPictureDegree(finalCameraImagePath);
					if (degree != 0) {
						ImageUtils.rotateImage(finalCameraImagePath, degree);
					}
					Luban.with(context).load(finalCameraImagePath).ignoreBy(100).setTargetDir(CameraPathUtils.getCompressDir())
							.setCompressListener(new OnCompressListener() {
								@Override
								public void onStart() {
									showRefreshing();
								}

								@Override
								public void onSuccess(File file) {
									hideProgress();
									// Luban can return the input file itself when it is under the
									// threshold; the copy is deleted only when a different output
									// was produced, so the listed file still exists.
									if (!file.equals(copyFile)) {
										ImageUtils.deleteFile(copyFile);
									}
									// A path already in the list is not added twice.
									if (!App.imagePaths.contains(file.getAbsolutePath())) {
										App.imagePaths.add(0, file.getAbsolutePath());
									}
									refreshImageViews();
								}

								@Override
								public void onError(Throwable e) {
									hideProgress();
								}
							})
							.launch();
				}
				break;
			}
			break;
		case Activity.RESULT_CANCELED:
			// 取消操作
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields in order: company, contact, phone, intro, then at least one image; the
	 * title is not required. The first failure shows a toast (the field's hint for contact, phone
	 * and intro), toggles the keyboard, focuses that field and stops. Otherwise, recommendId picks
	 * update or create.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIds.submit_button) {// 提交

			if (TextUtils.isEmpty(companyNameEdit.getText())) {
				ToastUtils.show(context, "所属企业不能为空");
				return;
			} else if (TextUtils.isEmpty(contactNameEdit.getText())) {
				ToastUtils.show(context, contactNameEdit.getHint().toString());
				toggleKeyboard();
				contactNameEdit.requestFocus();
				return;
			} else if (TextUtils.isEmpty(phoneEdit.getText())) {
				ToastUtils.show(context, phoneEdit.getHint().toString());
				toggleKeyboard();
				phoneEdit.requestFocus();
				return;
			} else if (TextUtils.isEmpty(introEdit.getText())) {
				ToastUtils.show(context, introEdit.getHint().toString());
				toggleKeyboard();
				introEdit.requestFocus();
				return;
			} else if (App.imagePaths.isEmpty()) {
				ToastUtils.show(context, "请添加图片");
				return;
			}

			if (!TextUtils.isEmpty(recommendId)) {// 修改
				submitUpdate();
			} else {// 提交
				submitNew();
			}
		} else if (v.getId() == ResourceIds.add_image_button) {// 添加图片
			// Both camera and storage write permissions must be granted before the picker opens.
			// Request code 1000 is matched in onRequestPermissionsResult.
			boolean hasCameraPermission = ContextCompat.checkSelfPermission(context,
					Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
			boolean hasWriteStoragePermission = ContextCompat.checkSelfPermission(context,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
			if (!hasCameraPermission || !hasWriteStoragePermission) {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.CAMERA,
								Manifest.permission.WRITE_EXTERNAL_STORAGE },
						1000);
			} else {
				showImagePicker();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		if (requestCode == 1000) {
			// Only the first result, CAMERA in the request order, is checked. On grant, the picker
			// dialog is shown.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				showImagePicker();
			} else {
				StringUtils.showPermissionDenied(context);
			}
		}
	}

	/**
	 * Builds a JSON "data" parameter from the form and uploads every listed path as a "listimg"
	 * part. Contact and phone are omitted when empty. Because of the LinkedHashMap, the key order
	 * is contact_name, phone, intro, company_name, tittle.
	 */
	private void submitNew() {
		AbstractMap<String, String> map = new LinkedHashMap<>();
		if (!TextUtils.isEmpty(contactNameEdit.getText())) {
			map.put("contact_name", contactNameEdit.getText().toString());
		}
		if (!TextUtils.isEmpty(phoneEdit.getText())) {
			map.put("phone", phoneEdit.getText().toString());
		}
		map.put("intro", introEdit.getText().toString());
		map.put("company_name", companyNameEdit.getText().toString());
		map.put("tittle", titleEdit.getText().toString());
		final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Serializing and then reparsing yields plain JSON object text, for example
		// {"contact_name":"A","phone":"1",...}, sent as a single form value.
		params.put("data", JSON.parseObject(JSON.toJSONString(map)).toString());
		final LinkedHashMap<String, List<Object>> files = new LinkedHashMap<>();
		List<Object> filelist = new ArrayList<Object>();
		for (int i = 0; i < App.imagePaths.size(); i++) {
			filelist.add(new Object[] { "listimg", new File(App.imagePaths.get(i)) });
		}
		files.put("listimg", filelist);
		showRefreshing();
		// The network call runs off the main thread; both outcomes come back through handler as
		// what 1 or what 2.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String calStr = HttpUtils.post(AppConstants.BASE_URL
							+ "cnp/webservice.cnp?action=addRecommend", params,
							files);
					Message message = handler.obtainMessage();
					message.obj = calStr;
					message.what = 1;// 成功
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					Message message = handler.obtainMessage();
					message.obj = "提交失败";
					message.what = 2;// 失败
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Sends the same fields plus recommend_id. Only local paths, those without the IMAGE_BASE_URL
	 * prefix, are uploaded, since server images already exist there.
	 */
	private void submitUpdate() {
		AbstractMap<String, String> map = new LinkedHashMap<>();
		if (!TextUtils.isEmpty(contactNameEdit.getText())) {
			map.put("contact_name", contactNameEdit.getText().toString());
		}
		if (!TextUtils.isEmpty(phoneEdit.getText())) {
			map.put("phone", phoneEdit.getText().toString());
		}
		map.put("intro", introEdit.getText().toString());
		map.put("company_name", companyNameEdit.getText().toString());
		map.put("tittle", titleEdit.getText().toString());
		map.put("recommend_id", recommendId);
		// Comma-joins removed server images without their prefix; for example,
		// [IMAGE_BASE_URL+"a.jpg", IMAGE_BASE_URL+"b.jpg"] gives "a.jpg,b.jpg". When nothing was
		// removed, the string stays empty and delImgs is not sent.
		String imgPaths = "";
		for (int i = 0; i < deletedImages.size(); i++) {
			if (i == 0) {
				imgPaths = deletedImages.get(i).replace(AppConstants.IMAGE_BASE_URL, "");
			} else {
				imgPaths += "," + deletedImages.get(i).replace(AppConstants.IMAGE_BASE_URL, "");
			}
		}
		final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		
		params.put("data", JSON.parseObject(JSON.toJSONString(map)).toString());
		if (!StringUtils.isEmpty(imgPaths)) {
			params.put("delImgs", imgPaths);
		}
		final LinkedHashMap<String, List<Object>> files = new LinkedHashMap<>();
		List<Object> filelist = new ArrayList<Object>();
		for (int i = 0; i < App.imagePaths.size(); i++) {
			if (!App.imagePaths.get(i).startsWith(AppConstants.IMAGE_BASE_URL)) {
				filelist.add(new Object[] { "listimg", new File(App.imagePaths.get(i)) });
			}
		}
		files.put("listimg", filelist);
		showRefreshing();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String calStr = HttpUtils.post(AppConstants.BASE_URL
							+ "cnp/webservice.cnp?action=updateRecommend", params, files);
					Message message = handler.obtainMessage();
					message.obj = calStr;
					message.what = 1;// 成功
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					Message message = handler.obtainMessage();
					message.obj = "提交失败";
					message.what = 2;// 失败
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Shows a full-width success dialog whose text depends on add or edit mode.
	 */
	@SuppressWarnings("deprecation")
	private void showSuccessDialog() {
		View view = View.inflate(AddCompanyTjActivity.this,
				LayoutIds.dialog_success, null);
		final Dialog dialog = new Dialog(AddCompanyTjActivity.this, StyleIds.dialog_style);
		dialog.setContentView(view);
		ImageView image = view.findViewById(ResourceIds.dialog_image);
		TextView titleText = view.findViewById(ResourceIds.dialog_title);
		TextView contentText = view.findViewById(ResourceIds.dialog_content);

		image.setImageResource(DrawableIds.success_icon);
		titleText.setText("客服人员在尽快审核");
		if (!TextUtils.isEmpty(recommendId)) {
			contentText.setText("修改成功");
		} else {
			contentText.setText("发布成功");
		}

		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = display.getWidth();
		dialog.show();
		dialog.getWindow().setAttributes(params);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		// Cancelling by back press or an outside touch returns RESULT_OK and closes the screen;
		// this listener is the only route here that does so.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}
}
