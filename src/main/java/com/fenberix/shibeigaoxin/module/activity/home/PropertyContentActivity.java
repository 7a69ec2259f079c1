/*
 * Builds a repair-request form whose inputs are typed by hand, picked from two option pickers, or
 * attached as photos. On creation it clears the static App.imagePaths list and sends two
 * independent requests. One fetches the tenement hierarchy for the stored park id and the other
 * fetches the repair parts; each fills parallel bean and name lists that the pickers read by
 * index. Camera or gallery photos are rotated, compressed with Luban and prepended to
 * App.imagePaths, which refreshImageViews redraws as thumbnails after an add tile. Submitting
 * validates the fields in a fixed order, then posts JSON plus image files on a background thread,
 * and uploadHandler reports the result on the main thread.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.GovernmentList;
import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.bean.RepairLocationList;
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
import dialogs.ConfirmCallback;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * @ explain:我要报修
 */

public class PropertyContentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Container for the thumbnail tiles; refreshImageViews empties it and refills it from
     * App.imagePaths on every change.
     */
    public ViewGroup content;

    public TextView repair_part_text;
    /**
     * partBeans and partNames are filled together in loadRepairParts, so an index chosen in the
     * part picker refers to the same entry in both lists.
     */
    public ArrayList<RepairLocationList.RepairListBean> partBeans = new ArrayList<>();
    public ArrayList<String> partNames = new ArrayList<>();

    public TextView textCounter;
    public TextView roomText;

    public Button btn_submit;
    public EditText text_repairman;
    public EditText text_phone;
    public EditText text_address;
    public EditText text_content;
    /**
     * quartersId and roomId stay null until showRoomPicker sets them, and submitRepair sends them
     * as they are; roomId also stays null when the chosen building has no rooms.
     */
    public String quartersId;
    public String roomId;

    /**
     * Bean hierarchy indexed as [quarter][building][room], so buildingLists.get(q) holds the
     * buildings of quartersList.get(q).
     */
    public ArrayList<GovernmentList.ListBeanX.ListBean> quartersList = new ArrayList<>();
    public ArrayList<ArrayList<GovernmentList.ListBeanX.ListBean.LoulistBean>> buildingLists = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<GovernmentList.ListBeanX.ListBean.LoulistBean.RoomListBean>>> roomLists = new ArrayList<>();

    /**
     * These name lists mirror the bean lists above at identical indices; the picker shows the
     * names, and showRoomPicker maps the chosen indices back into the bean lists to read ids.
     */
    public ArrayList<String> quartersNames = new ArrayList<>();
    public ArrayList<ArrayList<String>> buildingAddresses = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> roomNumberLists = new ArrayList<>();
    public ImageView photoView;

    /**
     * Last chosen part index, starting at 0; it preselects that row when the part picker is opened
     * again.
     */
    public int partIndex = 0;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_property_content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("我要报修");
        setTitleBarDrawable(DrawableIds.title_icon);
        initViews();
        // App.imagePaths is static, so it is cleared before the first refresh so the grid starts
        // with only the add tile and no paths from an earlier screen.
        App.imagePaths.clear();
        refreshImageViews();
        // The two requests run independently; onClick opens each picker only once its list is
        // non-empty, so a tap before the data arrives does nothing.
        loadQuarters();
        loadRepairParts();
    }

    private void loadQuarters() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        subscribe(ApiClient.getApi(params).getTenementInfoList(params).map(new ActivityResultFunc()), new ProgressSubscriber<GovernmentList>(PropertyContentActivity.this, this) {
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
            }

            @Override
            public void onNext(GovernmentList governmentList) {
                super.onNext(governmentList);
                stopRefreshing();
                // All six lists are cleared before rebuilding, so a repeated response replaces the
                // data instead of appending duplicates.
                quartersList.clear();
                buildingLists.clear();
                roomLists.clear();

                quartersNames.clear();
                buildingAddresses.clear();
                roomNumberLists.clear();
                // Starts with a fresh ListBeanX and replaces it with the first park whose id
                // equals the stored KEY_PARK_ID; only that park's quarters reach the picker.
                String park_id = SpUtils.getString(AppConstants.KEY_PARK_ID);
                GovernmentList.ListBeanX listBeanX = new GovernmentList.ListBeanX();
                for (int p = 0; p < governmentList.getList().size(); p++) {
                    if (governmentList.getList().get(p).getPark_id().equals(park_id)) {
                        listBeanX = governmentList.getList().get(p);
                        break;
                    }
                }
                // Example: quarter Q1 with building A (rooms 101, 102) and building B (no rooms)
                // gives quartersNames [Q1], buildingAddresses [[A, B]] and roomNumberLists [[[101,
                // 102], []]].
                for (int i = 0; i < listBeanX.getList().size(); i++) {
                    quartersList.add(listBeanX.getList().get(i));
                    quartersNames.add(listBeanX.getList().get(i).getQuartersname());
                    ArrayList<GovernmentList.ListBeanX.ListBean.LoulistBean> loulists = new ArrayList<>();
                    ArrayList<String> buildingAddress = new ArrayList<>();
                    ArrayList<ArrayList<GovernmentList.ListBeanX.ListBean.LoulistBean.RoomListBean>> couList = new ArrayList<>();
                    ArrayList<ArrayList<String>> couNum = new ArrayList<>();
                    for (int j = 0; j < listBeanX.getList().get(i).getLoulist().size(); j++) {
                        ArrayList<GovernmentList.ListBeanX.ListBean.LoulistBean.RoomListBean> lists = new ArrayList<>();
                        ArrayList<String> strs = new ArrayList<>();
                        loulists.add(listBeanX.getList().get(i).getLoulist().get(j));
                        buildingAddress.add(listBeanX.getList().get(i).getLoulist().get(j).getBuildingadress());
                        for (int k = 0; k < listBeanX.getList().get(i).getLoulist().get(j).getRoomList().size(); k++) {
                            lists.add(listBeanX.getList().get(i).getLoulist().get(j).getRoomList().get(k));
                            strs.add(listBeanX.getList().get(i).getLoulist().get(j).getRoomList().get(k).getRoomnumber());
                        }
                        couList.add(lists);
                        couNum.add(strs);
                    }
                    buildingLists.add(loulists);
                    buildingAddresses.add(buildingAddress);
                    roomLists.add(couList);
                    roomNumberLists.add(couNum);
                }
            }
        });
    }

    private void loadRepairParts() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        subscribe(ApiClient.getApi(params).getRepairLocationList(params).map(new ActivityResultFunc()), new ProgressSubscriber<RepairLocationList>(PropertyContentActivity.this, this) {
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
            }

            @Override
            public void onNext(RepairLocationList repairLocationList) {
                super.onNext(repairLocationList);
                stopRefreshing();
                partBeans.clear();
                partNames.clear();
                // Each repair part adds one bean and its name, keeping both lists the same length
                // and order.
                for (RepairLocationList.RepairListBean bean : repairLocationList.getRepairList()) {
                    partBeans.add(bean);
                    partNames.add(bean.getPartname());
                }
            }
        });
    }

    private void initViews() {
        roomText = findViewTyped(ResourceIds.room_text, TextView.class);
        text_phone = findViewTyped(ResourceIds.text_phone, EditText.class);

        text_address = findViewTyped(ResourceIds.text_address, EditText.class);
        text_content = findViewTyped(ResourceIds.text_content, EditText.class);
        photoView = findViewTyped(ResourceIds.photo_view, ImageView.class);
        text_repairman = findViewTyped(ResourceIds.text_repairman, EditText.class);
        textCounter = findViewTyped(ResourceIds.text_counter, TextView.class);
        btn_submit = findViewTyped(ResourceIds.btn_submit, Button.class);
        content = (ViewGroup) findViewById(ResourceIds.content);

        btn_submit.setOnClickListener(this);
        photoView.setOnClickListener(this);
        repair_part_text = findViewTyped(ResourceIds.repair_part_text, TextView.class);
        // Phone and name are prefilled only when SpUtils holds those keys; the name field's cursor
        // is moved to the end of the prefilled text.
        if (SpUtils.contains(AppConstants.KEY_PHONE)) {
            text_phone.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_PHONE)));
        }
        if (SpUtils.contains(AppConstants.KEY_NAME)) {
            text_repairman.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_NAME)));
            text_repairman.setSelection(text_repairman.getText().length());
        }
        repair_part_text.setOnClickListener(this);
        roomText.setOnClickListener(this);
        text_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 120, e.g. 35 characters gives "35/120"; the
                // watcher only displays the count and does not cut the text.
                textCounter.setText(s.length() + "/" + 120);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 显示选择图片方式的对话框
     */
    private void showPhotoDialog() {
        // Bottom dialog with camera, gallery and cancel rows; each row dismisses the dialog after
        // acting.
        View view = View.inflate(this, LayoutIds.photo_dialog, null);
        final Dialog dialog = new Dialog(this, StyleIds.dialog_style);
        dialog.setContentView(view);
        RelativeLayout takePhoto = (RelativeLayout) view.findViewById(ResourceIds.take_photo);
        RelativeLayout pickPhoto = (RelativeLayout) view.findViewById(ResourceIds.pick_photo);
        RelativeLayout cancel = (RelativeLayout) view.findViewById(ResourceIds.cancel);
        //拍照
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera writes to the file from CameraPathUtils.getCameraFile, and
                // onActivityResult reads the same file for request code 1318, so both calls must
                // name the same file.
                if (CameraPathUtils.hasSdCard()) {
                    File file = CameraPathUtils.getCameraFile(PropertyContentActivity.this);
                    Uri uri = Uri.fromFile(file);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //通过FileProvider创建一个content类型的Uri
                        uri = FileProvider.getUriForFile(PropertyContentActivity.this, "com.fenberix.shibeigaoxin.fileprovider", CameraPathUtils.getCameraFile(PropertyContentActivity.this));
                    }
                    StringUtils.takePhoto(PropertyContentActivity.this, uri, 1318);
                } else {
                    ToastUtils.show(PropertyContentActivity.this, "设备没有SD卡！");
                }
                dialog.dismiss();
            }
        });
        //相册选择照片
        pickPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1319 routes the picked image to the gallery branch of
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1319);
                dialog.dismiss();
            }
        });
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is stretched to the display width, and the attributes are applied after show
        // so the window exists when they take effect.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 显示提交成功后的消息对话框
     */
    private void showSubmitSuccessDialog() {
        // The button sets RESULT_OK and finishes the screen; the close icon only dismisses,
        // leaving the form open. Back dismisses it, a touch outside does not.
        View view = View.inflate(this, LayoutIds.submit_success_dialog, null);
        final Dialog dialog = new Dialog(this, StyleIds.dialog_style);
        dialog.setContentView(view);
        ImageView iv_close = (ImageView) view.findViewById(ResourceIds.iv_close);
        Button btn_text = (Button) view.findViewById(ResourceIds.btn_text);
        btn_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Single-column picker over partNames that preselects partIndex; the chosen name written into
     * repair_part_text is what submitRepair sends as repairpart.
     */
    public final void showPartPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                repair_part_text.setText(partNames.get(options1));
                partIndex = options1;
            }
        }).setTitleText("园区选择").setTitleSize(17).setSubCalSize(17).setContentTextSize(17).build();
        pvOptions.setPicker(partNames, null, null);
        pvOptions.setSelectOptions(partIndex);
        pvOptions.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled camera or gallery, is ignored, leaving the image
        // list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1318) {
            // The camera file is rotated in place by the degree ImageUtils reads from it, before
            // compression, so the compressed copy comes out turned.
            final String path = CameraPathUtils.getCameraFile(this).getAbsolutePath();
            int degree = ImageUtils.readPictureDegree(path);
            if (degree != 0) {
                ImageUtils.rotateImage(path, degree);
            }
            // Luban skips compression for files under ignoreBy kilobytes, here 100, and writes
            // results into the compress directory.
            Luban.with(this)
                    .load(path)
                    .ignoreBy(100)                                  // 忽略不压缩图片的大小
                    .setTargetDir(CameraPathUtils.getCompressDir())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            showCameraCompressLoading();
                        }

                        @Override
                        public void onSuccess(File file) {
                            hideCameraCompressLoading();

                            final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            photoView.setImageBitmap(bitmap);

                            // New paths go to the front and duplicates are skipped, e.g. [a] after
                            // adding b becomes [b, a], so the newest photo is the first thumbnail.
                            if (!App.imagePaths.contains(file.getAbsolutePath())) {
                                App.imagePaths.add(0, file.getAbsolutePath());
                            }
                            refreshImageViews();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideCameraCompressLoadingOnError();

                            // On compression failure the original camera photo is shown in
                            // photoView but not added to App.imagePaths, so it is not uploaded.
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            photoView.setImageBitmap(bitmap);
                        }
                    }).launch();
        } else if (requestCode == 1319) {
            if (data != null) {
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // Resolves the picked content Uri to a file path through the MediaStore DATA
                // column; when the query returns no cursor, the Uri's own path is used.
                Cursor cursor = this.getContentResolver().query(uri, proj, null, null, null);
                String photoPath = null;
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(proj[0]);
                    // The path stays null when the cursor has no row or the column is absent,
                    // which leads to the "not found" toast below.
                    photoPath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();
                } else {
                    photoPath = uri.getPath();
                }
                // The picked file is copied into the compress directory, so rotation and later
                // deletion act on the copy and not the user's gallery file; the copy is made only
                // when the path exists.
                final File copyFile = photoPath != null && new File(photoPath).exists() ? CameraPathUtils.copyToCompressDir(photoPath) : null;
                if (copyFile != null) {
                    photoPath = copyFile.getAbsolutePath();
                    int degree = ImageUtils.readPictureDegree(photoPath);
                    if (degree != 0) {
                        ImageUtils.rotateImage(photoPath, degree);
                    }
                    Luban.with(this)
                            .load(photoPath)
                            .ignoreBy(100)                                  // 忽略不压缩图片的大小
                            .setTargetDir(CameraPathUtils.getCompressDir())
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    showGalleryCompressLoading();
                                }

                                @Override
                                public void onSuccess(File file) {
                                    hideGalleryCompressLoading();
                                    // Luban can return the input file itself when it is below the
                                    // ignoreBy size, so the copy is deleted only when a separate
                                    // compressed file was produced.
                                    if (!file.equals(copyFile)) {
                                        ImageUtils.deleteFile(copyFile);
                                    }

                                    final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    photoView.setImageBitmap(bitmap);


                                    if (!App.imagePaths.contains(file.getAbsolutePath())) {
                                        App.imagePaths.add(0, file.getAbsolutePath());
                                    }
                                    refreshImageViews();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On failure the copied file is left in place and nothing is
                                    // added to App.imagePaths.
                                    hideGalleryCompressLoadingOnError();
                                }
                            }).launch();
                } else {
                    ToastUtils.show(this, "找不到图片");
                }
            }
        }
    }

    /**
     * The camera and gallery loading helpers all delegate to the same showRefreshing and
     * stopRefreshing indicator.
     */
    private void showCameraCompressLoading() {
        showRefreshing();
    }

    private void hideCameraCompressLoading() {
        stopRefreshing();
    }

    private void hideCameraCompressLoadingOnError() {
        stopRefreshing();
    }

    private void showGalleryCompressLoading() {
        showRefreshing();
    }

    private void hideGalleryCompressLoading() {
        stopRefreshing();
    }

    private void hideGalleryCompressLoadingOnError() {
        stopRefreshing();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Fields are checked in order: repairman, phone, address, room, part, content. The first
        // empty one shows a toast and stops; text fields take focus with the keyboard, picker
        // fields hide it. Photos are optional.
        if (id == ResourceIds.btn_submit) {//提交
            if (TextUtils.isEmpty(text_repairman.getText())) {
                ToastUtils.show(PropertyContentActivity.this, "请输入报修人!");
                text_repairman.requestFocus();
                toggleKeyboard();
            } else if (TextUtils.isEmpty(text_phone.getText())) {
                ToastUtils.show(PropertyContentActivity.this, "请输入联系方式!");
                text_phone.requestFocus();
                toggleKeyboard();
            } else if (TextUtils.isEmpty(text_address.getText())) {
                ToastUtils.show(PropertyContentActivity.this, "请输入详细位置!");
                text_address.requestFocus();
                toggleKeyboard();
            } else if (TextUtils.isEmpty(roomText.getText())) {
                ToastUtils.show(PropertyContentActivity.this, "请选择楼房编号!");
                hideKeyboard();
            } else if (TextUtils.isEmpty(repair_part_text.getText())) {
                ToastUtils.show(PropertyContentActivity.this, "请选择报修部位!");
                hideKeyboard();
            } else if (TextUtils.isEmpty(text_content.getText())) {
                ToastUtils.show(PropertyContentActivity.this, "请输入报修内容!");
                text_content.requestFocus();
                toggleKeyboard();
            } else {
                //调接口
                submitRepair();
            }
        } else if (id == ResourceIds.photo_view) {//选择图片
            // 0 is the value of PackageManager.PERMISSION_GRANTED; both camera and storage
            // permissions are required even to choose from the gallery.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == 0
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
                showPhotoDialog();
            } else {
                // Uses request code 1000; this click only asks for permissions and does not open
                // the photo dialog.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            }
        } else if (id == ResourceIds.repair_part_text) {//报修部位
            hideKeyboard();
            // The part picker needs loaded data; before loadRepairParts delivers, this tap does
            // nothing.
            if (!partBeans.isEmpty()) {
                showPartPicker();
            }
        } else if (id == ResourceIds.room_text) {
            hideKeyboard();
            if (!quartersNames.isEmpty()) {
                showRoomPicker();
            }
        }
    }

    /**
     * Reassigned on each loop iteration in refreshImageViews, so after a refresh it points at the
     * last tile added.
     */
    public View imageItemView;

    /**
     * Rebuilds every tile: tile 0 is the add button and tile i shows App.imagePaths entry i-1. For
     * example, two paths give three tiles.
     */
    public final void refreshImageViews() {
        content.removeAllViews();
        for (int i = 0; i < App.imagePaths.size() + 1; i++) {
            // The loop index is copied into a final local so each listener keeps its own tile
            // position.
            final int index = i;
            imageItemView = LayoutInflater.from(this).inflate(LayoutIds.image_item, null);
            ImageView image = (ImageView) imageItemView.findViewById(ResourceIds.image);

            if (i == 0) {
                image.setImageResource(DrawableIds.add_image);
            } else {
                ImageLoader2.load(image, ColorIds.image_placeholder, App.imagePaths.get(i - 1));
            }
            imageItemView.setPadding(10, 10, 10, 10);
            imageItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the add tile opens the photo dialog, and only while fewer than 9 images
                    // are held.
                    if (App.imagePaths.size() < 9 && index == 0) {
                        showPhotoDialog();
                    }
                }
            });
            imageItemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // At 9 images the add tile is removed after the loop, so every shown tile is a
                    // photo and a long press offers deletion; below 9, the add tile at index 0 is
                    // excluded by the next branch.
                    if (App.imagePaths.size() == 9) {
                        StringUtils.showConfirmDialog(PropertyContentActivity.this, PropertyContentActivity.this, "您确定要删除该图片吗？", "删除", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // item views start at 1, the add button at 0 is removed when full
                                App.imagePaths.remove(index - 1);
                                refreshImageViews();
                                dialog.dismiss();
                            }
                        });
                    } else if (index != 0) {
                        StringUtils.showConfirmDialog(PropertyContentActivity.this, PropertyContentActivity.this, "您确定要删除该图片吗？", "删除", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                App.imagePaths.remove(index - 1);
                                refreshImageViews();
                                dialog.dismiss();
                            }
                        });
                    }
                    // Returning true consumes the long press, so the tile's click listener does
                    // not also fire.
                    return true;
                }
            });
            content.addView(imageItemView);
        }
        // At the 9-image limit a toast is shown on each refresh and view 0, the add tile, is
        // removed so no more photos can be added.
        if (App.imagePaths.size() >= 9) {
            ToastUtils.show(PropertyContentActivity.this, "最多选取9张！");
            content.removeViewAt(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showRoomPicker() {
        // Three-level picker over quarter names, building addresses and room numbers, with each
        // level filtered by the choice above it.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (!quartersNames.isEmpty()) {
                    // The label is built by appending the quarter name, building address and room
                    // number with no separator, e.g. "Q1" + "A" + "101" gives "Q1A101"; a quarter
                    // with no buildings shows its name alone.
                    roomText.setText(quartersNames.get(options1));
                    quartersId = quartersList.get(options1).getQuartersid();
                    roomId = null;
                }
                if (!buildingAddresses.get(options1).isEmpty()) {
                    roomText.append(buildingAddresses.get(options1).get(options2));
                }
                // roomId is cleared with each pick and set only when the chosen quarter has
                // buildings and the chosen building has rooms.
                if (!buildingAddresses.get(options1).isEmpty() && !roomNumberLists.get(options1).get(options2).isEmpty()) {
                    roomText.append(roomNumberLists.get(options1).get(options2).get(options3));
                    roomId = roomLists.get(options1).get(options2).get(options3).getRoomid();
                }
            }
        }).setTitleText("楼房选择").setTitleSize(17).setSubCalSize(17).setContentTextSize(17).build();
        //三级联动效果
        pvOptions.setPicker(quartersNames, buildingAddresses, roomNumberLists);
        pvOptions.show();
    }

    /**
     * Packs the form into one JSON string under "data" and sets "img" to the string "true" or
     * "false". Each image becomes an ["imagesfile", File] pair in App.imagePaths order under the
     * files key "imagesfile".
     */
    public final void submitRepair() {
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        JSONObject data = new JSONObject();
        data.put("phonenum", text_phone.getText().toString());
        data.put("quartersid", quartersId);
        data.put("repairaddress", text_address.getText().toString());
        data.put("repaircontent", text_content.getText().toString());
        data.put("repairman", text_repairman.getText().toString());
        data.put("repairpart", repair_part_text.getText().toString());
        data.put("roomid", roomId);
        params.put("data", data.toString());
        final LinkedHashMap<String, Object> files = new LinkedHashMap<>();
        if (App.imagePaths.isEmpty()) {
            params.put("img", "false");
        } else {
            params.put("img", "true");
            List<Object[]> imgList = new ArrayList<>();
            for (int j = 0; j < App.imagePaths.size(); j++) {
                imgList.add(new Object[]{"imagesfile", new File(App.imagePaths.get(j))});
            }
            files.put("imagesfile", imgList);
        }
        // The indicator shown here is hidden either by uploadHandler or by the error runnable
        // posted from the thread.
        showRefreshing();
        // The blocking POST runs off the main thread, and its result or failure is handed to
        // uploadHandler for the UI work.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // HttpUtils.post blocks until the server responds, which is why it runs on
                    // this worker thread rather than the main thread.
                    String result = HttpUtils.post(AppConstants.BASE_URL + "cnp/webservice.cnp?action=addTenementService", params, files);
                    Message msg = uploadHandler.obtainMessage();
                    msg.obj = result;
                    uploadHandler.sendMessage(msg);
                } catch (final Exception e) {
                    e.printStackTrace();
                    // Failures are posted as a Runnable to the handler's thread, so the UI code
                    // runs on the main thread and handleMessage only ever sees results.
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideUploadLoading();
                            ToastUtils.show(PropertyContentActivity.this, "提交失败!" + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * A Handler built with no looper binds to the thread that creates it, here the activity's main
     * thread, so handleMessage can touch views.
     */
    public final Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideUploadLoading();
            String result = msg.obj.toString();
            // An empty body is reported as no server response; the form and images stay for a
            // retry.
            if (StringUtils.isEmpty(result)) {
                ToastUtils.show(PropertyContentActivity.this, "服务器无响应~");
            } else {
                HttpResult httpResult;
                try {
                    // Unparseable JSON shows a failure toast and returns before any image is
                    // deleted.
                    httpResult = JSON.parseObject(result, HttpResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(PropertyContentActivity.this, "提交失败!");
                    return;
                }
                // On success the compressed image files are deleted from disk before the success
                // dialog appears.
                if (httpResult.isState()) {
                    for (int s = 0; s < App.imagePaths.size(); s++) {
                        File cache = new File(App.imagePaths.get(s));
                        if (cache.exists()) {
                            ImageUtils.deleteFile(cache);//删除图片
                        }
                    }
                    showSubmitSuccessDialog();
                } else {
                    // The server's message is shown and the form stays as filled in for editing
                    // and resubmitting.
                    ToastUtils.show(PropertyContentActivity.this, httpResult.getMessage());
                }
            }
        }
    };

    private void hideUploadLoading() {
        stopRefreshing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes every file still listed in App.imagePaths when the screen is destroyed; files
        // already deleted after a successful submit fail the exists check and are skipped.
        for (int s = 0; s < App.imagePaths.size(); s++) {
            File cache = new File(App.imagePaths.get(s));
            if (cache.exists()) {
                ImageUtils.deleteFile(cache);//删除图片
            }
        }
    }
}
