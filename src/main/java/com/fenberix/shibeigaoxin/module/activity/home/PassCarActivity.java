/*
 * Lets a user release a free car by entering a plate number and choosing a parking lot, then
 * posting both to the server. On creation it binds the views, starts OCR token setup and fetches
 * the parking lot list. The lot items and names fill two parallel lists that share selectedIndex.
 * The plate can be typed on a custom plate keyboard or filled from a photo: a camera shot or
 * gallery pick returns through onActivityResult and goes to PlateRecognizer, and the parsed number
 * lands in the input. Submitting checks the plate and the lot, then sends the plate with the
 * selected project id; a success resets the form.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import dialogs.ConfirmCallback;
import keyboard.PlateKeyboardHelper;
import com.baidu.ocr.sdk.model.AccessToken;
import app.net.ProgressSubscriber;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.OCR;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import plate.PlateRecognizer;

import com.alibaba.fastjson.JSON;
import com.baidu.ocr.sdk.exception.OCRError;
import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.Carnumber;
import com.fenberix.shibeigaoxin.bean.ParkingList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.CameraPathUtils;
import com.fenberix.shibeigaoxin.util.ImageUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as the single click listener registered in initViews, dispatching on view id.
 */
public class PassCarActivity extends BaseActivity implements
	    View.OnClickListener {
	    public TextView parkingLotView;
	    public Button submitButton;
	    public Button listButton;
	    public ImageView photoView;
	    public EditText plateInput;
	    public CheckBox agreeCheckBox;
	    public PlateKeyboardHelper plateKeyboard;
	    /**
	     * Index of the chosen lot in parkingItems and parkingNames, with -1 meaning none chosen.
	     * It is set by the picker or by loadParkingList and reset to -1 after a successful submit.
	     * submitPlate reads parkingItems at this index, so it must be in range there.
	     */
	    public int selectedIndex = -1;
	    /**
	     * Filled in the same loop as parkingNames, so entry i of one matches entry i of the other
	     * and the picker's option index also indexes this list.
	     */
	    public List<ParkingList.DatalistBean> parkingItems = new ArrayList<>();
	    public List<String> parkingNames = new ArrayList<>();
	    /**
	     * Set true once initOcr obtains the OCR access token.
	     */
	    public boolean ocrInitialized = false;
	    /**
	     * Last plate number parsed from a recognition response.
	     */
	    public String recognizedPlate;

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        initToolbarTitle("免费车放行");
	        setTitleBarDrawable(R.drawable.base_title_bg2);
	        // Views must be bound before loadParkingList, whose success handler writes into
	        // parkingLotView.
	        initViews();
	        initOcr();
	        loadParkingList();
	    }

	    @Override
	    public int getLayoutId() {
	        return R.layout.activity_pass_car;
	    }

	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back first closes the plate keyboard when it is open; with no keyboard created, or
	        // one already hidden, it finishes the activity. False is returned for every key, so
	        // the event is never marked handled here.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            if (plateKeyboard == null) {
	                finish();
	            } else if (plateKeyboard.isShowing()) {
	                plateKeyboard.dismiss();
	            } else {
	                finish();
	            }
	        }
	        return false;
	    }

	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // -1 is Activity.RESULT_OK, so cancelled or failed camera and gallery results are
	        // ignored.
	        if (resultCode != -1) {
	            return;
	        }
	        // 1318 is the request code passed to StringUtils.takePhoto. The camera writes to the
	        // fixed file from CameraPathUtils.getCameraFile, so the path is rebuilt here rather
	        // than read from the intent.
	        if (requestCode == 1318) {
	            String imagePath = CameraPathUtils.getCameraFile(this).getAbsolutePath();
	            if (!new File(imagePath).exists()) {
	                ToastUtils.show(this, "找不到图片");
	                return;
	            }
	            // When readPictureDegree reports a nonzero angle, rotateImage is called with that
	            // angle on the same file before recognition starts.
	            int degree = ImageUtils.readPictureDegree(imagePath);
	            if (degree != 0) {
	                ImageUtils.rotateImage(imagePath, degree);
	            }
	            BitmapFactory.decodeFile(imagePath);
	            // The progress indicator shown here is stopped inside the recognition callback, on
	            // every outcome.
	            showRefreshing();
	            PlateRecognizer.recognize(this, imagePath, new PlateRecognizer.RecognizeCallback() {
	                @Override
	                public void onRecognized(String result) {
	                    stopRefreshing();
	                    // A response counts as a plate only when it is non-empty and contains
	                    // "log_id". It is then parsed with fastjson into Carnumber, and
	                    // words_result.number goes into the input. Any other text, such as a body
	                    // without log_id, clears the input and shows a toast.
	                    if (StringUtils.isEmpty(result)) {
	                        ToastUtils.show(context, "未识别到车牌");
	                        plateInput.setText("");
	                    } else if (result.contains("log_id")) {
	                        Carnumber carNumber = (Carnumber) JSON.parseObject(result, Carnumber.class);
	                        recognizedPlate = carNumber.getWords_result().getNumber();
	                        plateInput.setText(recognizedPlate);
	                    } else {
	                        ToastUtils.show(context, "未识别到车牌");
	                        plateInput.setText("");
	                    }
	                }
	            });
	        } else if (requestCode == 1319 && data != null) {
	            // 1319 is the gallery pick, started from the dialog or after permission code 1001.
	            // The returned content URI is resolved to a file path through its "_data" column.
	            Uri photoUri = data.getData();
	            String[] projection = {"_data"};
	            Cursor cursor = getContentResolver().query(photoUri, projection, null, null, null);
	            String picPath = null;
	            // With no cursor from the resolver, the URI's own path is used. The cursor is
	            // closed in finally even if reading throws. A missing column or an empty cursor
	            // leaves picPath null.
	            if (cursor != null) {
	                try {
	                    int columnIndex = cursor.getColumnIndex(projection[0]);
	                    if (cursor.moveToFirst() && columnIndex != -1) {
	                        picPath = cursor.getString(columnIndex);
	                    }
	                } finally {
	                    cursor.close();
	                }
	            } else {
	                picPath = photoUri.getPath();
	            }
	            // A null path or a missing file stops here with a toast, before recognition
	            // starts.
	            if (picPath == null || !new File(picPath).exists()) {
	                ToastUtils.show(this, "找不到图片");
	                return;
	            }
	            BitmapFactory.decodeFile(picPath);
	            showRefreshing();
	            // Same response handling as the camera branch above.
	            PlateRecognizer.recognize(this, picPath, new PlateRecognizer.RecognizeCallback() {
	                @Override
	                public void onRecognized(String result) {
	                    stopRefreshing();
	                    if (StringUtils.isEmpty(result)) {
	                        ToastUtils.show(context, "未识别到车牌");
	                        plateInput.setText("");
	                    } else if (result.contains("log_id")) {
	                        Carnumber carNumber = (Carnumber) JSON.parseObject(result, Carnumber.class);
	                        recognizedPlate = carNumber.getWords_result().getNumber();
	                        plateInput.setText(recognizedPlate);
	                    } else {
	                        ToastUtils.show(context, "未识别到车牌");
	                        plateInput.setText("");
	                    }
	                }
	            });
	        }
	    }

	    @Override
	    public void onClick(View v) {
	        // Clicks are dispatched by view id; tapping the parking lot label opens the picker.
	        if (v.getId() == R.id.pass_car_parkinglot) {
	            showParkingPicker();
	            return;
	        }
	        // Checks run in order. An empty plate refocuses the input and toggles the keyboard. An
	        // invalid plate, checked in upper case though submitPlate sends the text as typed,
	        // only shows a message. A missing lot hides the keyboard and opens the picker.
	        // submitPlate runs only when all three pass. A non-empty lot label implies a valid
	        // selectedIndex, since the two are always written together.
	        if (v.getId() == R.id.pass_car_button) {
	            if (TextUtils.isEmpty(plateInput.getText())) {
	                ToastUtils.show(this, "请输入车牌号！");
	                plateInput.requestFocus();
	                toggleKeyboard();
	                return;
	            } else if (!StringUtils.isCarNumber(plateInput.getText().toString().toUpperCase())) {
	                ToastUtils.show(context, "请输入正确的车牌号!");
	            } else if (TextUtils.isEmpty(parkingLotView.getText())) {
	                ToastUtils.show(this, "请选择停车场！");
	                hideKeyboard();
	                showParkingPicker();
	                return;
	            } else {
	                submitPlate();
	            }
	        }
	        // The list button and the photo icon are handled apart from the submit checks above.
	        if (v.getId() == R.id.pass_car_list) {
	            navigateTo(PassCarListActivity.class);
	        } else if (v.getId() == R.id.pass_car_ico) {
	            showPhotoDialog();
	        }
	    }

	    /**
	     * Requests the OCR access token asynchronously with the key pair, on the application
	     * context. A success only sets ocrInitialized; a failure is printed and leaves the flag
	     * false.
	     */
	    public final void initOcr() {
	        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
	            @Override
	            public void onResult(AccessToken result) {
	                ocrInitialized = true;
	            }

	            @Override
	            public void onError(OCRError error) {
	                error.printStackTrace();
	            }
	        }, getApplicationContext(), "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
	    }

	    /**
	     * Shows a dialog with take-photo, choose-from-gallery and cancel rows, and each row closes
	     * the dialog after its action. A missing permission triggers a request with code 1000 or
	     * 1001. onRequestPermissionsResult then repeats the same action once the permission is
	     * granted.
	     */
	    private void showPhotoDialog() {
	        View dialogView = View.inflate(this, R.layout.dialog_photo, null);
	        final Dialog dialog = new Dialog(this, R.style.MyDialog);
	        dialog.setContentView(dialogView);
	        RelativeLayout takePhotoLayout = (RelativeLayout) dialogView.findViewById(R.id.photo_take);
	        RelativeLayout chooseFromGalleryLayout = (RelativeLayout) dialogView.findViewById(R.id.photo_choose);
	        RelativeLayout cancelLayout = (RelativeLayout) dialogView.findViewById(R.id.photo_cancle);
	        takePhotoLayout.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // 0 is PackageManager.PERMISSION_GRANTED; taking a photo needs both the camera
	                // and the storage permission.
	                if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0 &&
	                    ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
	                    if (CameraPathUtils.hasSdCard()) {
	                        Uri photoUri = Uri.fromFile(CameraPathUtils.getCameraFile(PassCarActivity.this));
	                        if (Build.VERSION.SDK_INT >= 24) {
	                            photoUri = FileProvider.getUriForFile(PassCarActivity.this,
	                                "com.fenberix.shibeigaoxin.fileprovider",
	                                CameraPathUtils.getCameraFile(PassCarActivity.this));
	                        }
	                        StringUtils.takePhoto(PassCarActivity.this, photoUri, 1318);
	                    } else {
	                        ToastUtils.show(PassCarActivity.this, "设备没有SD卡！");
	                    }
	                } else {
	                    ActivityCompat.requestPermissions(PassCarActivity.this,
	                        new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
	                }
	                dialog.dismiss();
	            }
	        });
	        chooseFromGalleryLayout.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // Picking from the gallery needs only the storage permission.
	                if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
	                    ActivityCompat.requestPermissions(PassCarActivity.this,
	                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1001);
	                } else {
	                    Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	                    startActivityForResult(intent, 1319);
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
	        // The dialog window is widened to the full display width, and the attributes are
	        // applied after show().
	        Display display = getWindowManager().getDefaultDisplay();
	        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	        params.width = display.getWidth();
	        dialog.show();
	        dialog.getWindow().setAttributes(params);
	        dialog.setCancelable(true);
	        dialog.setCanceledOnTouchOutside(true);
	    }

	    /**
	     * Builds a new picker on each call from the current parkingNames and preselects
	     * selectedIndex. Choosing option i writes parkingNames[i] to the label and stores i, which
	     * is the same index into parkingItems. Before the list has loaded, the picker has no
	     * options.
	     */
	    private void showParkingPicker() {
	        OptionsPickerView picker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
	            @Override
	            public void onOptionsSelect(int options1, int option2, int options3, View v) {
	                parkingLotView.setText(parkingNames.get(options1));
	                selectedIndex = options1;
	            }
	        }).setTitleText("选择停车场")
	            .setSubCalSize(17)
	            .setTitleSize(17)
	            .build();
	        picker.setPicker(parkingNames, null, null);
	        picker.setSelectOptions(selectedIndex);
	        picker.show();
	    }

	    @Override
	    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	        // Code 1000 resumes taking a photo once granted. Only the first result, the camera
	        // permission, is checked.
	        if (requestCode == 1000) {
	            if (grantResults.length > 0 && grantResults[0] == 0) {
	                if (CameraPathUtils.hasSdCard()) {
	                    Uri photoUri = Uri.fromFile(CameraPathUtils.getCameraFile(this));
	                    if (Build.VERSION.SDK_INT >= 24) {
	                        photoUri = FileProvider.getUriForFile(this,
	                            "com.fenberix.shibeigaoxin.fileprovider",
	                            CameraPathUtils.getCameraFile(this));
	                    }
	                    StringUtils.takePhoto(this, photoUri, 1318);
	                } else {
	                    ToastUtils.show(this, "设备没有SD卡！");
	                }
	            } else {
	                StringUtils.showPermissionDenied(context);
	            }
	        } else if (requestCode == 1001) {
	            // Code 1001 resumes the gallery pick once storage is granted.
	            if (grantResults.length > 0 && grantResults[0] == 0) {
	                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	                startActivityForResult(intent, 1319);
	            } else {
	                StringUtils.showPermissionDenied(context);
	            }
	        }
	    }

	    /**
	     * Fetches the parking lot list with an empty parameter map, fills the parallel lists and
	     * chooses a default lot.
	     */
	    private void loadParkingList() {
	        LinkedHashMap<String, String> params = new LinkedHashMap<>();
	        subscribe(ApiClient.getApi(params)
	            .getParkingList(params)
	            .map(new BaseActivity.ActivityResultFunc<ParkingList>()),
	            new ProgressSubscriber<ParkingList>(this, this) {
	                @Override
	                public void onStart() {
	                    super.onStart();
	                    showRefreshing();
	                }

	                @Override
	                public void onNext(ParkingList result) {
	                    super.onNext(result);
	                    stopRefreshing();
	                    // The lists are cleared first so a repeated load does not duplicate
	                    // entries.
	                    parkingItems.clear();
	                    parkingNames.clear();
	                    for (int i = 0; i < result.getDatalist().size(); i++) {
	                        parkingItems.add(result.getDatalist().get(i));
	                        parkingNames.add(result.getDatalist().get(i).getProjectname());
	                        // When the response's projectid is empty, the item with id "30" is
	                        // chosen; otherwise it is the item whose id equals projectid, and a
	                        // later match overwrites an earlier one. Example: with ids [12, 30,
	                        // 45], projectid "45" gives selectedIndex 2, and an empty projectid
	                        // gives 1.
	                        if (StringUtils.isEmpty(result.getProjectid())) {
	                            if (result.getDatalist().get(i).getProjectid().equals("30")) {
	                                selectedIndex = i;
	                                parkingLotView.setText(result.getDatalist().get(i).getProjectname());
	                            }
	                        } else if (result.getDatalist().get(i).getProjectid().equals(result.getProjectid())) {
	                            selectedIndex = i;
	                            parkingLotView.setText(result.getDatalist().get(i).getProjectname());
	                        }
	                    }
	                    // No match for the returned project: fall back to project "30"
	                    if (selectedIndex == -1) {
	                        // Example: with ids [12, 30, 45] and projectid "99", the first loop
	                        // finds nothing, so this pass selects index 1. If no item has id "30"
	                        // either, selectedIndex stays -1 and the label stays empty.
	                        for (int j = 0; j < result.getDatalist().size(); j++) {
	                            if (result.getDatalist().get(j).getProjectid().equals("30")) {
	                                selectedIndex = j;
	                                parkingLotView.setText(result.getDatalist().get(j).getProjectname());
	                            }
	                        }
	                    }
	                }

	                @Override
	                public void onCompleted() {
	                    // The indicator is stopped on the next, completed and error paths alike.
	                    stopRefreshing();
	                }

	                @Override
	                public void onError(Throwable e) {
	                    e.printStackTrace();
	                    stopRefreshing();
	                    // On failure the lists keep their previous contents, which are empty on
	                    // the first load, so the picker would offer nothing.
	                    ToastUtils.show(context, "获取停车场列表失败");
	                }
	            }
	        );
	    }

	    /**
	     * Binds the views through findViewTyped and routes clicks on the lot label, submit button,
	     * list button and photo icon to onClick.
	     */
	    private void initViews() {
	        plateInput = findViewTyped(R.id.pass_car_et, EditText.class);
	        parkingLotView = findViewTyped(R.id.pass_car_parkinglot, TextView.class);
	        agreeCheckBox = findViewTyped(R.id.pass_car_checkbox, CheckBox.class);
	        submitButton = findViewTyped(R.id.pass_car_button, Button.class);
	        listButton = findViewTyped(R.id.pass_car_list, Button.class);
	        photoView = findViewTyped(R.id.pass_car_ico, ImageView.class);
	        parkingLotView.setOnClickListener(this);
	        submitButton.setOnClickListener(this);
	        listButton.setOnClickListener(this);
	        photoView.setOnClickListener(this);
	        // The plate keyboard helper is created and shown on the first touch of the input;
	        // later touches only refresh it. Returning false lets the EditText still handle the
	        // touch itself.
	        plateInput.setOnTouchListener(new View.OnTouchListener() {
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	                if (plateKeyboard == null) {
	                    plateKeyboard = new PlateKeyboardHelper(PassCarActivity.this, plateInput);
	                    plateKeyboard.show();
	                    plateKeyboard.refresh();
	                } else {
	                    plateKeyboard.refresh();
	                }
	                return false;
	            }
	        });
	    }

	    /**
	     * Posts the typed plate with the projectid of parkingItems at selectedIndex. Callers must
	     * keep selectedIndex in range, which onClick ensures through the lot label check.
	     */
	    public final void submitPlate() {
	        LinkedHashMap<String, String> params = new LinkedHashMap<>();
	        params.put("plateId", plateInput.getText().toString());
	        params.put("projectId", parkingItems.get(selectedIndex).getProjectid());
	        subscribe(ApiClient.getApi(params)
	            .setCarFree(params)
	            .map(new BaseActivity.ActivityResultFunc<String>()),
	            new ProgressSubscriber<String>(this, this) {
	                @Override
	                public void onStart() {
	                    super.onStart();
	                    showRefreshing();
	                }

	                @Override
	                public void onNext(String result) {
	                    super.onNext(result);
	                    stopRefreshing();
	                    // A success resets the form: input and label are cleared, and
	                    // selectedIndex returns to -1, so the next submit needs a new lot choice.
	                    // The keyboard helper is also disabled if it exists, before the confirm
	                    // dialog appears.
	                    plateInput.setText("");
	                    selectedIndex = -1;
	                    parkingLotView.setText("");
	                    if (plateKeyboard != null) {
	                        plateKeyboard.setEnabled(false);
	                    }
	                    StringUtils.showConfirmDialog(PassCarActivity.this,
	                        context, "放行成功", "确定", new ConfirmCallback() {
	                            @Override
	                            public void onConfirm(Dialog dialog) {
	                                dialog.dismiss();
	                            }
	                        });
	                }

	                @Override
	                public void onCompleted() {
	                    stopRefreshing();
	                }

	                @Override
	                public void onError(Throwable e) {
	                    e.printStackTrace();
	                    stopRefreshing();
	                    // The server's error message is shown in a dialog only when it is
	                    // non-empty; otherwise the failure is only printed.
	                    if (!StringUtils.isEmpty(e.getMessage())) {
	                        StringUtils.showConfirmDialog(PassCarActivity.this,
	                            context, e.getMessage(), "确定", new ConfirmCallback() {
	                                @Override
	                                public void onConfirm(Dialog dialog) {
	                                    dialog.dismiss();
	                                }
	                            });
	                    }
	                }
	            }
	        );
	    }
	}
