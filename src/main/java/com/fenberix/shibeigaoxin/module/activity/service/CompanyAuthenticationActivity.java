/*
 * Collects a company's text details and three images (business license, logo, cover), then uploads
 * them in one multipart post. Tapping an image view checks camera and storage permissions and
 * opens a camera-or-gallery dialog, whose request code encodes both the source and the image slot.
 * onActivityResult resolves a file path, rotates it by its EXIF angle, compresses it with Luban,
 * previews it, and stores the compressed path in licensePath, logoPath or coverPath. Submit checks
 * the fields in order and requires all three paths. submitCompanyInfo then posts on a worker
 * thread and hands the reply to uiHandler, which parses it and shows a success dialog or a toast.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.Manifest;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.CameraPathUtils;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ImageUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.ScrollEditText;

import app.net.HttpUtils;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 企业认证
 */
public class CompanyAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    public EditText companyName;
    public EditText companyAddress;
    public ScrollEditText presentation;
    public TextView presentationCountView;
    public ScrollEditText mainBusiness;
    public TextView mainBusinessCountView;
    public EditText phone;
    public EditText principal;
    public ImageView licenseImageView;
    public ImageView logoImageView;
    public ImageView coverImageView;
    public Button submitButton;
    /**
     * Absolute paths of the compressed copies that get uploaded. Each stays null until a Luban
     * onSuccess callback fills it, and submit refuses to run while any of the three is empty. A
     * later pick for the same slot overwrites the old value.
     */
    public String licensePath;
    public String logoPath;
    public String coverPath;

    /**
     * Pick codes 10000-10002 and capture codes 10003-10005 follow the order license, logo, cover,
     * matching the types 0, 1 and 2 that showImageSourceDialog maps from. Because they are final
     * with constant initializers, they are constant expressions and can serve as the case labels
     * in onActivityResult. The six codes must stay distinct from one another.
     */
    public final int requestPickLicense = 10000;
    public final int requestPickLogo = 10001;
    public final int requestPickCover = 10002;
    public final int requestCaptureLicense = 10003;
    public final int requestCaptureLogo = 10004;
    public final int requestCaptureCover = 10005;

    /**
     * Slot chosen by the last image tap: 0 license, 1 logo, 2 cover, and -1 before any tap.
     * onClick sets it before the permission check and passes it to showImageSourceDialog.
     */
    public int selectedImageType = -1;

    @Override
    public int getLayoutId() {
        return LayoutIds.activityCompanyAuthentication;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("企业认证");
        setTitleBarDrawable(DrawableIds.titleBarIcon);
        initViews();
    }

    /**
     * Binds every view by resource id, pre-fills phone and principal from values SpUtils holds,
     * wires the two live character counters, and routes all four clickable views to onClick.
     */
    private void initViews() {
        // The lookup asks for a TextView and casts it to EditText, so the layout must declare an
        // EditText under this id or the cast throws ClassCastException.
        companyName = (EditText) findViewTyped(ResourceIds.companyName,TextView.class);
        companyAddress = findViewTyped(ResourceIds.companyAddress,EditText.class);
        presentation = findViewTyped(ResourceIds.presentation,ScrollEditText.class);
        presentationCountView = findViewTyped(ResourceIds.presentationCount,TextView.class);
        mainBusiness = findViewTyped(ResourceIds.mainBusiness,ScrollEditText.class);
        mainBusinessCountView = findViewTyped(ResourceIds.mainBusinessCount,TextView.class);
        phone = findViewTyped(ResourceIds.phone,EditText.class);
        principal = findViewTyped(ResourceIds.principal,EditText.class);
        licenseImageView = findViewTyped(ResourceIds.licenseImage,ImageView.class);
        logoImageView = findViewTyped(ResourceIds.logoImage,ImageView.class);
        coverImageView = findViewTyped(ResourceIds.coverImage,ImageView.class);
        submitButton = findViewTyped(ResourceIds.submit,Button.class);

        // The contains check leaves the field untouched when no value was saved, and nullToEmpty
        // keeps setText from ever receiving null.
        if(SpUtils.contains(AppConstants.KEY_PHONE)){
            phone.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_PHONE)));
        }

        if(SpUtils.contains(AppConstants.PRINCIPAL_KEY)){
            principal.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.PRINCIPAL_KEY)));
            // Puts the caret after the pre-filled text so typing appends rather than inserts at
            // the start.
            principal.setSelection(principal.getText().length());
        }

        // The counter shows the full current length over 700; for example, 25 characters show
        // "25/700". The watcher only displays the count and limits nothing. The label is not
        // updated until the first edit.
        presentation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presentationCountView.setText(s.length() + "/700");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same counter as for the presentation field, fed by the main-business text.
        mainBusiness.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mainBusinessCountView.setText(s.length() + "/700");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // One listener, this activity, serves all four views; onClick tells them apart by view id.
        licenseImageView.setOnClickListener(this);
        coverImageView.setOnClickListener(this);
        logoImageView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }


    /**
     * Sends the text values as a single "data" part holding a JSON string, and the images as one
     * "imagesfile" list of [part name, File] pairs. LinkedHashMap keeps the parts in the order
     * they are added here. The JSON keys go out exactly as spelled, so editing one changes what
     * the server receives. onClick calls this only after the three path fields are non-empty,
     * because new File(null) throws NullPointerException.
     */
    public final void submitCompanyInfo(){
        final Map<String,String> textParams = new LinkedHashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("company_name",companyName.getText().toString());
        jsonObject.put("company_addrss",companyAddress.getText().toString());
        jsonObject.put("company_principal",principal.getText().toString());
        jsonObject.put("company_phone",phone.getText().toString());
        // The principal's text is sent twice, under company_principal and under repairman.
        jsonObject.put("repairman",principal.getText().toString());
        jsonObject.put("conmpany_presentation",presentation.getText().toString());
        jsonObject.put("mainbusiness",mainBusiness.getText().toString());
        textParams.put("data",jsonObject.toString());

        final Map<String, List<Object[]>> fileParams = new LinkedHashMap<>();
        List<Object[]> fileList = new ArrayList<>();
        // Each array pairs the multipart field name with its file, in the order license, cover,
        // logo.
        fileList.add(new Object[]{"businesslicense", new File(licensePath)});
        fileList.add(new Object[]{"coverpathImg", new File(coverPath)});
        fileList.add(new Object[]{"logoPathImg", new File(logoPath)});
        fileParams.put("imagesfile", fileList);

        // Every request answer reaches uiHandler, and uiHandler calls stopRefreshing first.
        // Success and failure therefore both end the refresh started here.
        showRefreshing();

        // The post runs on a new thread because Android rejects network I/O on the main thread,
        // and the reply goes through uiHandler because views may only be touched on the main
        // thread. what 1 carries the reply body, and what 2 marks an exception.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = HttpUtils.post(AppConstants.BASE_URL + "cnp/webservice.cnp?action=addCompanyInfoApply",textParams,fileParams);
                    Message msg = uiHandler.obtainMessage();
                    msg.obj = result;
                    msg.what = 1;
                    uiHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // uiHandler answers what 2 with its own fixed toast, so the text stored in obj
                    // here is never shown.
                    Message msg = uiHandler.obtainMessage();
                    msg.obj = "提交失败";
                    msg.what = 2;
                    uiHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Shows a full-width tip dialog with the success icon and texts. The dialog is cancellable by
     * back or by a touch outside, and cancelling sets RESULT_OK and finishes. The calling screen
     * therefore gets its OK result only once the user dismisses the dialog.
     */
    private void showSuccessDialog() {
        View loginOutView = View.inflate(this, LayoutIds.tipDialog, null);
        final Dialog dialog = new Dialog(this, StyleIds.dialogTheme);
        dialog.setContentView(loginOutView);

        ImageView dialogIcon = (ImageView) loginOutView.findViewById(ResourceIds.dialogIcon);
        TextView dialogMessage = (TextView) loginOutView.findViewById(ResourceIds.dialogMessage);
        TextView dialogTitle = (TextView) loginOutView.findViewById(ResourceIds.dialogTitle);
        dialogIcon.setImageResource(DrawableIds.success_icon);
        dialogMessage.setText("客服人员会尽快审核您的公司信息。");
        dialogTitle.setText("提交成功");

        Display display = getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width is set to the display width in pixels on the window's own attributes, which are
        // applied again after show().
        lp.width = display.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds it. This field is
     * built with the activity on the main thread, so handleMessage runs there. what 1 with an
     * empty body shows the no-response toast, and a body that fails to parse as HttpResult shows
     * the failure toast and stops. Otherwise isState() chooses between the success dialog and the
     * server's own message. Any other what value shows the failure toast.
     */
    public final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopRefreshing();
            if (msg.what == 1) {
                String str = msg.obj.toString();
                if (StringUtils.isEmpty(str)) {
                    ToastUtils.show(context, "服务器无响应~");
                } else {
                    HttpResult httpResult;
                    try {
                        httpResult = JSON.parseObject(str, HttpResult.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(context, "创建失败");
                        return;
                    }
                    if (httpResult.isState()) {
                        showSuccessDialog();
                    } else {
                        ToastUtils.show(context, httpResult.getMessage());
                    }
                }
            } else {
                ToastUtils.show(context, "创建失败");
            }
        }
    };

    /**
     * Maps type 0, 1 or 2 to the matching capture or pick request code, and any other type to -1,
     * then offers camera, gallery and cancel. Each option dismisses the dialog after acting, and
     * the dialog spans the display width.
     */
    public final void showImageSourceDialog(final int type){
        View loginOutView = View.inflate(context, LayoutIds.imageSourceDialog, null);
        final Dialog dialog = new Dialog(context, StyleIds.dialogTheme);
        dialog.setContentView(loginOutView);

        RelativeLayout cameraOption = (RelativeLayout) loginOutView.findViewById(ResourceIds.cameraOption);
        RelativeLayout galleryOption = (RelativeLayout) loginOutView.findViewById(ResourceIds.galleryOption);
        RelativeLayout cancelOption = (RelativeLayout) loginOutView.findViewById(ResourceIds.cancelOption);

        cameraOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int requestCode;
                // For example, type 1 gives requestCaptureLogo, 10004, which routes the photo to
                // the logo branch of onActivityResult.
                if (type == 0) {
                    requestCode = requestCaptureLicense;
                } else if (type == 1) {
                    requestCode = requestCaptureLogo;
                } else if (type == 2) {
                    requestCode = requestCaptureCover;
                } else {
                    requestCode = -1;
                }
                // Without external storage no camera is launched and only a toast appears; the
                // dialog is still dismissed below.
                if (CameraPathUtils.hasSdCard()) {
                    Uri uri = Uri.fromFile(CameraPathUtils.getCameraFile(CompanyAuthenticationActivity.this));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(context, "com.fenberix.shibeigaoxin.fileprovider", CameraPathUtils.getCameraFile(CompanyAuthenticationActivity.this));
                    }
                    //跳转至相机
                    Intent getImageByCamera = new Intent();
                    // 添加这一句表示对目标应用临时授权该Uri所代表的文件
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Lets the camera app open the content Uri with the rights of this app for
                        // the duration of the request.
                        getImageByCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    getImageByCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT the camera writes the full picture to that Uri, and the
                    // returned Intent may be empty. The capture branches therefore ignore data and
                    // re-read getCameraFile, which must give the same path as it did here.
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(getImageByCamera, requestCode);
                } else {
                    ToastUtils.show(context, "设备没有SD卡！");
                }
                dialog.dismiss();
            }
        });

        galleryOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择图片
                Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                int requestCode;
                // For example, type 2 gives requestPickCover, 10002, which sends the gallery
                // result to the cover branch.
                if (type == 0) {
                    requestCode = requestPickLicense;
                } else if (type == 1) {
                    requestCode = requestPickLogo;
                } else if (type == 2) {
                    requestCode = requestPickCover;
                } else {
                    requestCode = -1;
                }
                startActivityForResult(pickPhoto, requestCode);
                dialog.dismiss();
            }
        });
        cancelOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Same full-width sizing as the success dialog, applied after show().
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Cancelled or failed results return at once, so no field changes. The three pick cases run
     * identical logic and differ only in the image view, the placeholder and the path field they
     * fill. The three capture cases do the same among themselves.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case requestPickLicense:
                if (data != null) {
                    // For a MediaStore Uri the DATA column holds the file's absolute path. The
                    // hasRow and columnIndex checks give null when the provider returns no row or
                    // lacks the column, and uri.getPath() is used only when the query returns no
                    // cursor.
                    Uri uri = data.getData();
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    String thumImgPath;
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    if (cursor != null) {
                        boolean hasRow = cursor.moveToFirst();
                        // 获取索引
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        thumImgPath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                        cursor.close();
                    } else {
                        // 返回对应的绝对路径
                        thumImgPath = uri.getPath();
                    }
                    // Null becomes an empty path because new File(null) throws. A File for ""
                    // never exists, so that case ends in the not-found toast.
                    File file = new File(thumImgPath == null ? "" : thumImgPath);
                    if (!file.exists()) {
                        ToastUtils.show(context, "找不到图片");
                        return;
                    }

                    // Rotation rewrites a copy (the album's file stays) and must come before compression,
                    // because Luban reads that file. A 90 degree EXIF angle is turned upright
                    // first, so the compressed copy and preview show upright.
                    int angle = ImageUtils.readPictureDegree(thumImgPath);
                    // copyToCompressDir is called only for a non-zero angle. If it returns null,
                    // thumImgPath keeps the album path and the picture goes to compression
                    // unrotated.
                    File copy = angle != 0 ? CameraPathUtils.copyToCompressDir(thumImgPath) : null;
                    if (copy != null) {
                        //可能是竖直方向照相，需要旋转照片以正常显示
                        thumImgPath = copy.getAbsolutePath();
                        ImageUtils.rotateImage(thumImgPath, angle);
                    }

                    // Luban leaves files under the ignoreBy size, read in kilobytes, uncompressed,
                    // and writes its output to the compress directory. Only onSuccess updates the
                    // preview and licensePath. A failed compression therefore keeps the previous
                    // path, which is null if the slot was empty.
                    Luban.with(context)
                            .load(thumImgPath)         						//传人要压缩的图片
                            .ignoreBy(100)                                  //忽略不压缩图片的大小
                            .setTargetDir(CameraPathUtils.getCompressDir()) //设置压缩后文件存储位置
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                    // 压缩开始前调用，可以在方法内启动 loading UI
                                    showRefreshing();
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // 压缩成功后调用，返回压缩后的图片文件
                                    stopRefreshing();
                                    // The preview loads the compressed file, with the license
                                    // placeholder shown meanwhile, and the same path is kept for
                                    // the upload.
                                    ImageLoader2.load(licenseImageView, DrawableIds.license_placeholder, file.getAbsolutePath());
                                    licensePath = file.getAbsolutePath();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 当压缩过程出现问题时调用
                                    stopRefreshing();
                                }
                            }).launch();    //启动压缩
                }
                break;

            // Same steps as the license pick, filling logoImageView and logoPath.
            case requestPickLogo:
                if (data != null) {
                    Uri uri = data.getData();
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    String thumImgPath;
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    if (cursor != null) {
                        boolean hasRow = cursor.moveToFirst();
                        // 获取索引
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        thumImgPath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                        cursor.close();
                    } else {
                        // 返回对应的绝对路径
                        thumImgPath = uri.getPath();
                    }
                    File file = new File(thumImgPath == null ? "" : thumImgPath);
                    if (!file.exists()) {
                        ToastUtils.show(context, "找不到图片");
                        return;
                    }

                    int angle = ImageUtils.readPictureDegree(thumImgPath);
                    File copy = angle != 0 ? CameraPathUtils.copyToCompressDir(thumImgPath) : null;
                    if (copy != null) {
                        //可能是竖直方向照相，需要旋转照片以正常显示
                        thumImgPath = copy.getAbsolutePath();
                        ImageUtils.rotateImage(thumImgPath, angle);
                    }

                    Luban.with(context)
                            .load(thumImgPath)         						//传人要压缩的图片
                            .ignoreBy(100)                                  //忽略不压缩图片的大小
                            .setTargetDir(CameraPathUtils.getCompressDir()) //设置压缩后文件存储位置
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                    // 压缩开始前调用，可以在方法内启动 loading UI
                                    showRefreshing();
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // 压缩成功后调用，返回压缩后的图片文件
                                    stopRefreshing();
                                    // Logo preview and upload path both point at the compressed
                                    // output.
                                    ImageLoader2.load(logoImageView, DrawableIds.logo_placeholder, file.getAbsolutePath());
                                    logoPath = file.getAbsolutePath();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 当压缩过程出现问题时调用
                                    stopRefreshing();
                                }
                            }).launch();    //启动压缩
                }
                break;

            // Same steps as the license pick, filling coverImageView and coverPath.
            case requestPickCover:
                if (data != null) {
                    Uri uri = data.getData();
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    String thumImgPath;
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    if (cursor != null) {
                        boolean hasRow = cursor.moveToFirst();
                        // 获取索引
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        thumImgPath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                        cursor.close();
                    } else {
                        // 返回对应的绝对路径
                        thumImgPath = uri.getPath();
                    }
                    File file = new File(thumImgPath == null ? "" : thumImgPath);
                    if (!file.exists()) {
                        ToastUtils.show(context, "找不到图片");
                        return;
                    }

                    int angle = ImageUtils.readPictureDegree(thumImgPath);
                    File copy = angle != 0 ? CameraPathUtils.copyToCompressDir(thumImgPath) : null;
                    if (copy != null) {
                        //可能是竖直方向照相，需要旋转照片以正常显示
                        thumImgPath = copy.getAbsolutePath();
                        ImageUtils.rotateImage(thumImgPath, angle);
                    }

                    Luban.with(context)
                            .load(thumImgPath)         						//传人要压缩的图片
                            .ignoreBy(100)                                  //忽略不压缩图片的大小
                            .setTargetDir(CameraPathUtils.getCompressDir()) //设置压缩后文件存储位置
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                    // 压缩开始前调用，可以在方法内启动 loading UI
                                    showRefreshing();
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // 压缩成功后调用，返回压缩后的图片文件
                                    stopRefreshing();
                                    // Cover preview and upload path both point at the compressed
                                    // output.
                                    ImageLoader2.load(coverImageView, DrawableIds.coverPlaceholder, file.getAbsolutePath());
                                    coverPath = file.getAbsolutePath();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 当压缩过程出现问题时调用
                                    stopRefreshing();
                                }
                            }).launch();    //启动压缩
                }
                break;

            // Reads back the photo the camera wrote to the fixed camera file. Unlike the pick
            // branches, rotation here rewrites that camera file in place before Luban reads it,
            // and no copy is made. A missing file, such as a photo never saved, only shows a
            // toast.
            case requestCaptureLicense:
                // getCameraFile must yield the same path given to the camera in
                // showImageSourceDialog, or the exists() check fails.
                String licensePicPath = CameraPathUtils.getCameraFile(this).getAbsolutePath();
                File licenseFile = new File(licensePicPath);
                if (licenseFile.exists()) {
                    int angle = ImageUtils.readPictureDegree(licensePicPath);
                    if (angle != 0) {
                        //可能是竖直方向照相，需要旋转照片以正常显示
                        ImageUtils.rotateImage(licensePicPath, angle);
                    }

                    Luban.with(context)
                            .load(licensePicPath)         					//传人要压缩的图片
                            .ignoreBy(100)                                  //忽略不压缩图片的大小
                            .setTargetDir(CameraPathUtils.getCompressDir()) //设置压缩后文件存储位置
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                    // 压缩开始前调用，可以在方法内启动 loading UI
                                    showRefreshing();
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // 压缩成功后调用，返回压缩后的图片文件
                                    stopRefreshing();
                                    ImageLoader2.load(licenseImageView, DrawableIds.license_placeholder, file.getAbsolutePath());
                                    licensePath = file.getAbsolutePath();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 当压缩过程出现问题时调用
                                    e.printStackTrace();
                                    // Unlike the pick branches, a compression failure here also
                                    // prints its stack trace. The old licensePath stays as it was.
                                    stopRefreshing();
                                }
                            }).launch();    //启动压缩
                } else {
                    ToastUtils.show(context, "找不到图片");
                }
                break;

            // Logo capture runs the same steps as license capture, filling logoImageView and
            // logoPath.
            case requestCaptureLogo:
                String logoPicPath = CameraPathUtils.getCameraFile(this).getAbsolutePath();
                File logoFile = new File(logoPicPath);
                if (logoFile.exists()) {
                    int angle = ImageUtils.readPictureDegree(logoPicPath);
                    if (angle != 0) {
                        //可能是竖直方向照相，需要旋转照片以正常显示
                        ImageUtils.rotateImage(logoPicPath, angle);
                    }

                    Luban.with(context)
                            .load(logoPicPath)         					    //传人要压缩的图片
                            .ignoreBy(100)                                  //忽略不压缩图片的大小
                            .setTargetDir(CameraPathUtils.getCompressDir()) //设置压缩后文件存储位置
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                    // 压缩开始前调用，可以在方法内启动 loading UI
                                    showRefreshing();
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // 压缩成功后调用，返回压缩后的图片文件
                                    stopRefreshing();
                                    ImageLoader2.load(logoImageView, DrawableIds.logo_placeholder, file.getAbsolutePath());
                                    logoPath = file.getAbsolutePath();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 当压缩过程出现问题时调用
                                    e.printStackTrace();
                                    stopRefreshing();
                                }
                            }).launch();    //启动压缩
                } else {
                    ToastUtils.show(context, "找不到图片");
                }
                break;

            // Cover capture runs the same steps as license capture, filling coverImageView and
            // coverPath.
            case requestCaptureCover:
                String coverPicPath = CameraPathUtils.getCameraFile(this).getAbsolutePath();
                File coverFile = new File(coverPicPath);
                if (coverFile.exists()) {
                    int angle = ImageUtils.readPictureDegree(coverPicPath);
                    if (angle != 0) {
                        //可能是竖直方向照相，需要旋转照片以正常显示
                        ImageUtils.rotateImage(coverPicPath, angle);
                    }

                    Luban.with(context)
                            .load(coverPicPath)         					//传人要压缩的图片
                            .ignoreBy(100)                                  //忽略不压缩图片的大小
                            .setTargetDir(CameraPathUtils.getCompressDir()) //设置压缩后文件存储位置
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                    // 压缩开始前调用，可以在方法内启动 loading UI
                                    showRefreshing();
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // 压缩成功后调用，返回压缩后的图片文件
                                    stopRefreshing();
                                    ImageLoader2.load(coverImageView, DrawableIds.coverPlaceholder, file.getAbsolutePath());
                                    coverPath = file.getAbsolutePath();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 当压缩过程出现问题时调用
                                    e.printStackTrace();
                                    stopRefreshing();
                                }
                            }).launch();    //启动压缩
                } else {
                    ToastUtils.show(context, "找不到图片");
                }
                break;
        }
    }

    /**
     * The three image views each hide the keyboard, record their slot, and open the source dialog
     * only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted. Otherwise they request both
     * under 1000, 1001 or 1002 for license, logo and cover. The submit view runs the checks in
     * order and stops at the first failure.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.licenseImage) {
            hideKeyboard();
            selectedImageType = 0;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showImageSourceDialog(selectedImageType);
            } else {
                String[] permissions = new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
                ActivityCompat.requestPermissions(this, permissions, 1000);
            }
        } else if (v.getId() == ResourceIds.logoImage) {
            hideKeyboard();
            selectedImageType = 1;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showImageSourceDialog(selectedImageType);
            } else {
                String[] permissions = new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
                ActivityCompat.requestPermissions(this, permissions, 1001);
            }

        } else if (v.getId() == ResourceIds.coverImage) {
            hideKeyboard();
            selectedImageType = 2;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showImageSourceDialog(selectedImageType);
            } else {
                String[] permissions = new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
                ActivityCompat.requestPermissions(this, permissions, 1002);
            }

        } else if (v.getId() == ResourceIds.submit) {
            // The four text fields each show their own hint as the toast, take focus and toggle
            // the keyboard. For example, with the name filled and the address empty, the address
            // hint is shown, the address gets focus, and no later check runs.
            if (TextUtils.isEmpty(companyName.getText())) {
                ToastUtils.show(context, companyName.getHint().toString());
                companyName.requestFocus();
                toggleKeyboard();
                return;
            }

            if (TextUtils.isEmpty(companyAddress.getText())) {
                ToastUtils.show(context, companyAddress.getHint().toString());
                companyAddress.requestFocus();
                toggleKeyboard();
                return;
            }

            if (TextUtils.isEmpty(presentation.getText())) {
                ToastUtils.show(context, presentation.getHint().toString());
                presentation.requestFocus();
                toggleKeyboard();
                return;
            }

            if (TextUtils.isEmpty(mainBusiness.getText())) {
                ToastUtils.show(context, mainBusiness.getHint().toString());
                mainBusiness.requestFocus();
                toggleKeyboard();
                return;
            }

            // Principal gets focus without a keyboard toggle, and phone only shows a toast.
            if (TextUtils.isEmpty(principal.getText())) {
                ToastUtils.show(context, "联系人不能为空！");
                principal.requestFocus();
                return;
            }

            if (TextUtils.isEmpty(phone.getText())) {
                ToastUtils.show(context, "联系电话不能为空！");
                return;
            }

            // The image paths are set only by a successful compression. Picking a photo whose
            // compression failed still counts as not uploaded.
            if (TextUtils.isEmpty(licensePath)) {
                ToastUtils.show(context, "请上传营业执照！");
                return;
            }

            if (TextUtils.isEmpty(logoPath)) {
                ToastUtils.show(context, "请上传公司LOGO！");
                return;
            }

            if (TextUtils.isEmpty(coverPath)) {
                ToastUtils.show(context, "请上传宣传图片！");
                return;
            }

            // Reached only when every text field and all three image paths are non-empty.
            submitCompanyInfo();
        }
    }

    /**
     * The codes 1000, 1001 and 1002 map to license, logo and cover. Only grantResults[0], the
     * CAMERA answer requested first, is checked. On a grant the gallery opens directly with the
     * slot's pick code, without the source dialog. For example, 1001 granted starts ACTION_PICK
     * with requestPickLogo, 10001, which lands in the logo pick branch. A denial or an empty
     * result array calls showPermissionDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, requestPickLicense);
            } else {
                StringUtils.showPermissionDenied(context);
            }
        } else if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, requestPickLogo);
            } else {
                StringUtils.showPermissionDenied(context);
            }
        } else if (requestCode == 1002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Starts the gallery for the cover slot, so the result lands in the
                // requestPickCover branch.
                Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, requestPickCover);
            } else {
                StringUtils.showPermissionDenied(context);
            }
        }
    }
}
