/*
 * Runs a sign-up screen for a recommended service, where the applicant fills in contact details,
 * books a visit date and time, and attaches up to five photos. The launching intent's "type" extra
 * picks the mode: 0 is a visit, 1 a phone call, 2 an on-site visit. The mode decides which
 * sections initViews shows and which fields onClick requires. Photos come from the camera or the
 * gallery through onActivityResult, are compressed with Luban, and are kept in the shared
 * App.imagePaths list that refreshImageGridView draws. submitApplication posts the form and files
 * on a background thread, and uploadHandler handles the reply on the main thread.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import dialogs.ConfirmCallback;
import app.net.HttpUtils;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StyleIds;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.squareup.timessquare.CalendarPickerView;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.CameraPathUtils;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ImageUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 到访报名界面
 */

public class VisitingPromotingAppActivity extends BaseActivity implements View.OnClickListener {
    public EditText applyerNameInput;  // 姓名
    public EditText companyNameInput;  // 企业名称
    public EditText companyAddressInput;  // 企业地址
    public EditText applyerPhoneInput;  // 联系人电话
    public EditText remarkInput;  // 备注
    public EditText peopleNumInput;

    public TextView timeSelectView;
    public TextView dateSelectView;

    public Button submitButton;
    public ViewGroup imageContainer;
    /**
     * Holds only the last tile that refreshImageGridView inflated; each click listener uses its
     * own captured index rather than this field.
     */
    public View currentImageItem;

    public LinearLayout companyInfoLayout;
    public TextView companyHeaderView;
    public RelativeLayout addressLayout;
    public LinearLayout peopleLayout;
    public TextView remarkCountView;


    /**
     * Comes from the intent's "id" extra in onCreate and is sent unchanged as recommendservice_id.
     */
    public String recommendServiceId;
    /**
     * Stays -1 until a time is picked; showTimePicker's callback sets it to 1. Only the -1 check
     * matters: it decides whether appointtime carries a time and whether visit-mode submission is
     * blocked.
     */
    public int timeIndex = -1;
    public int applyType = 0; //0-到访,1-电话,2-上门

    /**
     * Set only in the visit-mode branch of onClick, just before submitting; the other modes send
     * whatever it holds, 0 from the start.
     */
    public int peopleNum = 0;

    /**
     * Works in parallel with minuteList: minuteList.get(i) is the list of minute labels for the
     * hour label hourList.get(i). Both are rebuilt together by fillAllTimeSlots or
     * fillTimeSlotsFromNow.
     */
    public ArrayList hourList = new ArrayList<>();
    public ArrayList minuteList = new ArrayList<>();

    /**
     * Holds only the date part, made by DateUtils2.formatIsoDate; onCreate sets it to today and
     * the date dialog's confirm button replaces it.
     */
    public String appointTime;

    /**
     * Shows a two-level hour and minute wheel built from hourList and minuteList, so one of the
     * fill methods must run first; onCreate does this before the screen can be touched.
     */
    private void showTimePicker() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            // Joins the hour label with the minute label after its two leading spaces are removed.
            // For example, "09:" and "  05" become "09:05".
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String timeText = hourList.get(options1)
                        + ((String) ((ArrayList) minuteList.get(options1)).get(option2)).substring(2, ((String) ((ArrayList) minuteList.get(options1)).get(option2)).length());
                timeSelectView.setText(timeText);
                timeSelectView.setTextColor(Color.BLACK);
                // Marks that a time has been chosen; submitApplication then appends this text plus
                // ":00" to appointTime.
                timeIndex = 1;
            }
        }).setTitleText("选择时间")
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(3)
                .setContentTextSize(17)
                .build();

        // A null third level leaves the picker with only the hour and minute columns.
        pvOptions.setPicker(hourList, minuteList, null);
        pvOptions.show();

    }

    /**
     * Fills all 24 hours, "00:" to "23:", each with a full list of 60 minute labels, "  00" to "
     * 59".
     */
    private void fillAllTimeSlots() {
        hourList.clear();
        minuteList.clear();

        for (int i = 0; i < 24; i++) {
            // 添加小时
            if (i < 10) {
                hourList.add("0" + i + ":");
            } else {
                hourList.add(i + ":");
            }

            ArrayList<String> list = new ArrayList<>();
            // 添加分
            for (int j = 0; j < 60; j++) {
                if (j < 10) {
                    // The two leading spaces are part of each label as shown in the picker;
                    // showTimePicker removes them with substring(2) when it builds the chosen
                    // time.
                    list.add("  0" + j);
                } else {
                    list.add("  " + j);
                }
            }
            minuteList.add(list);
        }
    }

    /**
     * Offers only times from the current minute onward, but falls back to the full day when it is
     * not yet 08:00. The date dialog uses it when today is picked, and onCreate uses it for the
     * default date.
     */
    private void fillTimeSlotsFromNow() {
        hourList.clear();
        minuteList.clear();

        int currentHour = DateUtils2.currentHour();
        int currentMinute = DateUtils2.currentMinute();

        // Before 08:00 the whole day is offered, so earlier times of today can still be picked.
        if (currentHour < 8){
            fillAllTimeSlots();
            return;
        }

        // Starts at the current hour. At 14:37 this gives ten hour labels, "14:" to "23:", where
        // "14:" offers minutes 37 to 59 (23 labels) and every later hour offers all 60.
        for (int i = currentHour; i < 24; i++) {
            // 添加小时
            if (i < 10) {
                hourList.add("0" + i + ":");
            } else {
                hourList.add(i + ":");
            }

            ArrayList<String> list = new ArrayList<>();
            // 添加分
            if (i == currentHour) {
                // Only the current hour is cut short, at the current minute, which stays
                // selectable.
                for (int j = currentMinute; j < 60; j++) {
                    if (j < 10) {
                        list.add("  0" + j);
                    } else {
                        list.add("  " + j);
                    }
                }
            } else {
                for (int j = 0; j < 60; j++) {
                    if (j < 10) {
                        list.add("  0" + j);
                    } else {
                        list.add("  " + j);
                    }
                }
            }

            minuteList.add(list);
        }
    }

    /**
     * Binds the views and wires clicks to this activity's onClick. It also prefills contact fields
     * from saved preferences, starts the remark counter and shows or hides sections by applyType,
     * so applyType must already be read from the intent.
     */
    private void initViews() {
        applyerNameInput = (EditText) findViewTyped(ResourceIds.et_applyer_name, TextView.class);
        applyerPhoneInput = findViewTyped(ResourceIds.et_applyer_phone, EditText.class);
        companyNameInput = findViewTyped(ResourceIds.et_company_name, EditText.class);
        remarkInput = findViewTyped(ResourceIds.et_remark, EditText.class);
        companyAddressInput = findViewTyped(ResourceIds.et_company_address, EditText.class);
        peopleNumInput = findViewTyped(ResourceIds.et_people_num, EditText.class);

        submitButton = findViewTyped(ResourceIds.btn_submit, Button.class);
        imageContainer = findViewTyped(ResourceIds.ll_images, ViewGroup.class);
        remarkCountView = findViewTyped(ResourceIds.tv_remark_count, TextView.class);
        companyInfoLayout = findViewTyped(ResourceIds.ll_company_info, LinearLayout.class);
        companyHeaderView = findViewTyped(ResourceIds.tv_company_header, TextView.class);
        addressLayout = findViewTyped(ResourceIds.rl_address, RelativeLayout.class);
        peopleLayout = findViewTyped(ResourceIds.ll_people, LinearLayout.class);

        timeSelectView = findViewTyped(ResourceIds.tv_time_select, TextView.class);
        dateSelectView = findViewTyped(ResourceIds.tv_date_select, TextView.class);
        // The date label starts on today, in line with the default appointTime set in onCreate.
        dateSelectView.setText(DateUtils2.formatChineseDate(new Date()));
        submitButton.setOnClickListener(this);
        timeSelectView.setOnClickListener(this);
        dateSelectView.setOnClickListener(this);

        // Each field is prefilled only when its key exists in preferences; nullToEmpty keeps a
        // stored null from reaching setText.
        if (SpUtils.contains(AppConstants.KEY_PHONE)) {
            applyerPhoneInput.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_PHONE)));
        }

        if (SpUtils.contains(AppConstants.KEY_NAME)) {
            applyerNameInput.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_NAME)));
            // Moves the cursor to the end of the prefilled name so typing continues after it.
            applyerNameInput.setSelection(applyerNameInput.getText().length());
        }

        if (SpUtils.contains(AppConstants.KEY_COMPANY_NAME)) {
            companyNameInput.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_COMPANY_NAME)));
        }

        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 120, for example "37/120"; this listener only
                // updates the label.
                remarkCountView.setText(s.length() + "/120");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Visit mode shows the people-count row only, phone mode hides all of these sections, and
        // on-site mode shows company, address and people. Any other applyType leaves the layout's
        // own visibility as it is.
        if (applyType == 0) {
            companyInfoLayout.setVisibility(View.GONE);
            companyHeaderView.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            peopleLayout.setVisibility(View.VISIBLE);
        } else if (applyType == 1) {
            peopleLayout.setVisibility(View.GONE);
            companyInfoLayout.setVisibility(View.GONE);
            companyHeaderView.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
        } else if (applyType == 2) {
            companyInfoLayout.setVisibility(View.VISIBLE);
            companyHeaderView.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            peopleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recolors the characters from start (inclusive) to end (exclusive) of the view's current
     * text, then sets the text again as a span-carrying copy.
     */
    private void highlightText(TextView textView, int start, int end) {
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        // 设置前景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#f36f23"));
        // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the range would take the color,
        // and text inserted at the end would not.
        spannableString.setSpan(foregroundColorSpan, start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Opens a full-width bottom-sheet style dialog offering camera, album or cancel. Each choice
     * dismisses the dialog, and the chosen source reports back through onActivityResult.
     */
    private void showImagePickDialog() {
        View view = View.inflate(this, ResourceIds2.dialog_pick_image, null);
        final Dialog dialog = new Dialog(this, StyleIds.dialog_style);
        dialog.setContentView(view);

        RelativeLayout cameraLayout = (RelativeLayout) view.findViewById(ResourceIds.rl_camera);
        RelativeLayout albumLayout = (RelativeLayout) view.findViewById(ResourceIds.rl_album);
        RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(ResourceIds.rl_cancel);
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The camera writes to the fixed file from CameraPathUtils.getCameraFile, and
                // onActivityResult reads that same path back under request 1318.
                if (CameraPathUtils.hasSdCard()) {
                    Uri imageUri = Uri.fromFile(CameraPathUtils.getCameraFile(VisitingPromotingAppActivity.this));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(VisitingPromotingAppActivity.this,
                                "com.fenberix.shibeigaoxin.fileprovider",
                                CameraPathUtils.getCameraFile(VisitingPromotingAppActivity.this));
                    }
                    // Request 1318 is the camera case that onActivityResult handles.
                    StringUtils.takePhoto(VisitingPromotingAppActivity.this, imageUri, 1318);
                } else {
                    ToastUtils.show(VisitingPromotingAppActivity.this, "设备没有SD卡！");
                }

                dialog.dismiss();
            }
        });
        albumLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request 1319 sends the picked gallery item to the album case of
                // onActivityResult.
                startActivityForResult(intent, 1319);
                dialog.dismiss();
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Stretches the dialog to the full screen width; the new attributes are applied after
        // show().
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.width = display.getWidth();

        dialog.show();
        dialog.getWindow().setAttributes(wlp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 弹窗显示时间选择
     */
    private void showDatePicker() {

        // Shows a calendar that allows dates from today up to one year ahead. Confirming sets the
        // date label and appointTime and rebuilds the time lists, so today's list starts at the
        // current time.
        final Dialog dialog = new Dialog(this, StyleIds.dialog_style);
        View view = View.inflate(this, ResourceIds2.dialog_calendar, null);

        dialog.setContentView(view);

        final Calendar calendar = Calendar.getInstance();
        // One year from now is the exclusive upper limit passed to init.
        calendar.add(Calendar.YEAR, 1);

        final CalendarPickerView calendarView = view.findViewById(ResourceIds.calendar_view);
        calendarView
                .init(new Date(), calendar.getTime())
                .inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDate(new Date());

        calendarView.setCustomDayView(new com.squareup.timessquare.DefaultDayViewAdapter());
        calendarView.setCustomDayView(new com.squareup.timessquare.DefaultDayViewAdapter());
        calendarView.setDecorators(Collections.emptyList());
        // This last init call puts the calendar in single-date mode with today selected, and that
        // is the setup the confirm button reads.
        calendarView.init(new Date(), calendar.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(new Date());

        Button mButConfirm = view.findViewById(ResourceIds.btn_submit);
        mButConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single mode makes getSelectedDate return the one chosen day.
                Date selectedDate = calendarView.getSelectedDate();
                dateSelectView.setText(DateUtils2.formatChineseDate(selectedDate));
                dateSelectView.setTextColor(Color.BLACK);

                // Only the date is stored here; the time is added at submission once timeIndex
                // shows that one was picked.
                appointTime = DateUtils2.formatIsoDate(selectedDate);
                // Picking today limits the time wheel to times from now; any other day offers all
                // 24 hours.
                if (DateUtils2.isToday(selectedDate)){
                    fillTimeSlotsFromNow();
                }else {
                    fillAllTimeSlots();
                }

                dialog.dismiss();

            }
        });

        ImageView close = view.findViewById(ResourceIds.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        //修改dialog的宽度
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        // Pins the dialog to the top-left and widens it to the screen, so it spans the full width
        // from the top.
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        wlp.width = display.getWidth();

        dialog.getWindow().setAttributes(wlp);
        dialog.setCancelable(true);
        // Touching outside does not close the calendar; only the close icon, confirm or back does.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Rebuilds the photo strip from App.imagePaths: one tile per photo, plus a trailing add tile
     * while fewer than five photos exist. Tapping the add tile opens the image source dialog, and
     * long-pressing a photo offers to remove it. Each change to the list must be followed by
     * another call.
     */
    private void refreshImageGridView() {
        imageContainer.removeAllViews();

        int itemCount = (App.imagePaths.size() < 5)
                ? (App.imagePaths.size() + 1) : App.imagePaths.size();
        // Runs one step past the last photo; the extra step, where i equals the list size, builds
        // the add tile.
        for (int i = 0; i < App.imagePaths.size() + 1; i++) {
            currentImageItem = LayoutInflater.from(this).inflate(ResourceIds2.item_image, null);
            ImageView imageView = currentImageItem.findViewById(ResourceIds.iv_image);
            ImageView deleteImg = currentImageItem.findViewById(ResourceIds.iv_delete);
            // The add tile shows a plus image and has no delete badge; photo tiles load the file
            // with a placeholder color and the value 15.
            if (i == App.imagePaths.size()) {
                imageView.setImageResource(DrawableIds.add_image);
                deleteImg.setVisibility(View.GONE);
            } else {
                ImageLoader2.load(imageView, ColorIds.image_placeholder, App.imagePaths.get(i), 15);
                deleteImg.setVisibility(View.VISIBLE);
            }

            // The index is captured per tile because the listeners run after the loop has
            // finished.
            final int index = i;
            currentImageItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the add tile reacts to a tap. It opens the source dialog when camera
                    // and storage permissions are both granted, and otherwise asks for them under
                    // request 1000.
                    if (index == App.imagePaths.size()) {
                        if (ContextCompat.checkSelfPermission(VisitingPromotingAppActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(VisitingPromotingAppActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            showImagePickDialog();
                        } else {
                            ActivityCompat.requestPermissions(VisitingPromotingAppActivity.this, new String[]{
                                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                        }

                    }
                }
            });

            currentImageItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 添加按钮没有可删除的图片
                    if (index == App.imagePaths.size()) {
                        // Returning false on the add tile leaves the long press unhandled.
                        return false;
                    }
                    StringUtils.showConfirmDialog(VisitingPromotingAppActivity.this, VisitingPromotingAppActivity.this, "您确定要删除该图片吗？", "删除", new ConfirmCallback() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            // Removes by the captured position, then redraws so that every tile
                            // gets fresh indices matching the shorter list.
                            App.imagePaths.remove(index);
                            refreshImageGridView();
                            dialog.dismiss();
                        }
                    });

                    return true;
                }
            });

            // At five or more photos the add tile is built but not attached, so no more can be
            // added.
            if (App.imagePaths.size() >= 5 && i == App.imagePaths.size()) {

            } else {
                imageContainer.addView(currentImageItem);
            }

        }
        // The limit toast also appears on every redraw while five photos are present, including
        // right after the fifth is added.
        if (App.imagePaths.size() >= 5) {
            ToastUtils.show(VisitingPromotingAppActivity.this, "最多选取5张！");
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_visiting_promoting_app;
    }

    /**
     * Handles the camera (1318) and gallery (1319) results. Both paths fix the photo's rotation
     * from its stored orientation, compress it into the compress directory, put the result first
     * in App.imagePaths and redraw. Any result other than RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1318:
                    // The camera writes to the fixed camera file, so its existence is checked
                    // before use in case nothing was saved.
                    final String takeFilePath = CameraPathUtils.getCameraFile(this).getAbsolutePath();
                    if (!new File(takeFilePath).exists()) {
                        ToastUtils.show(this, "找不到图片");
                        break;
                    }

                    // A non-zero stored rotation is applied before compression so the uploaded
                    // image is upright.
                    int degree = ImageUtils.readPictureDegree(takeFilePath);
                    if (degree != 0) {
                        ImageUtils.rotateImage(takeFilePath, degree);
                    }

                    // Luban's ignoreBy(100) leaves images under about 100 KB uncompressed; the
                    // loading indicator runs from onStart until success or error.
                    Luban.with(this)
                            .load(takeFilePath)
                            .ignoreBy(100)
                            .setTargetDir(CameraPathUtils.getCompressDir())
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    VisitingPromotingAppActivity.this.showRefreshing();
                                }

                                @Override
                                public void onSuccess(File file) {
                                    VisitingPromotingAppActivity.this.stopRefreshing();
                                    // The path is added only once and placed at index 0, so the
                                    // newest photo shows first in the strip.
                                    if (!App.imagePaths.contains(file.getAbsolutePath())) {
                                        App.imagePaths.add(0, file.getAbsolutePath());
                                    }

                                    refreshImageGridView();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    VisitingPromotingAppActivity.this.stopRefreshing();
                                }
                            }).launch();
                    break;
                case 1319:
                    // The gallery path needs the returned intent for its URI, so a missing one
                    // ends this case.
                    if (data == null) {
                        break;
                    }
                    String absolutePath;
                    Uri mUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Resolves the content URI to a file path through MediaStore's DATA column; a
                    // missing row or column gives null, and a null cursor falls back to the URI's
                    // own path.
                    Cursor cursor = getContentResolver().query(mUri, proj, null, null, null);
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(proj[0]);
                        absolutePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                        cursor.close();

                    } else {
                        absolutePath = mUri.getPath();
                    }

                    if (absolutePath == null || !new File(absolutePath).exists()) {
                        ToastUtils.show(this, "找不到图片");
                        break;
                    }

                    // Rotation and compression then work on this copy in the compress directory
                    // rather than on the gallery file, and a failed copy ends the case.
                    final File copyFile = CameraPathUtils.copyToCompressDir(absolutePath);
                    if (copyFile == null) {
                        ToastUtils.show(this, "找不到图片");
                        break;
                    }
                    final String copyPath = copyFile.getAbsolutePath();

                    int degreeLocal = ImageUtils.readPictureDegree(copyPath);
                    if (degreeLocal != 0) {
                        ImageUtils.rotateImage(copyPath, degreeLocal);
                    }

                    Luban.with(this)
                            .load(copyPath)
                            .ignoreBy(100)
                            .setTargetDir(CameraPathUtils.getCompressDir())
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    VisitingPromotingAppActivity.this.showRefreshing();
                                }

                                @Override
                                public void onSuccess(File file) {
                                    VisitingPromotingAppActivity.this.stopRefreshing();
                                    // When Luban wrote a new file, the intermediate copy is
                                    // deleted. When it returned the copy itself, as it can for
                                    // small images, the copy is kept because it is the file being
                                    // listed.
                                    if (!file.getAbsolutePath().equals(copyPath)) {
                                        ImageUtils.deleteFile(copyFile);
                                    }
                                    if (!App.imagePaths.contains(file.getAbsolutePath())) {
                                        App.imagePaths.add(0, file.getAbsolutePath());
                                    }

                                    refreshImageGridView();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    VisitingPromotingAppActivity.this.stopRefreshing();
                                }
                            }).launch();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the success tip, and cancelling it with back or an outside touch closes this screen.
     */
    private void showSuccessDialog() {
        View view = View.inflate(this, ResourceIds2.dialog_tip, null);
        final Dialog dialog = new Dialog(this, StyleIds.dialog_style);
        dialog.setContentView(view);

        ImageView dialogIcon = (ImageView) view.findViewById(ResourceIds.iv_dialog_icon);
        TextView dialogContent = (TextView) view.findViewById(ResourceIds.tv_dialog_content);
        TextView dialogTitle = (TextView) view.findViewById(ResourceIds.tv_dialog_title);

        dialogIcon.setImageResource(DrawableIds.ic_success);
        dialogContent.setText("客服人员会在 24小时 内与您联系,请保持手机畅通");
        // In the tip text, indices 7 to 11 cover "24小时", which is drawn in the highlight color.
        highlightText(dialogContent, 7, 11);
        dialogTitle.setText("提交成功");

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.width = display.getWidth();

        dialog.show();
        dialog.getWindow().setAttributes(wlp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Only cancellation finishes the activity; the tip has no other dismiss path here.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * 上传数据
     */
    public final void submitApplication() {
        // Collects the form fields and photo files, then posts them off the main thread to the
        // addRecommendServiceApply action. The outcome comes back to uploadHandler as what 1 with
        // the response text or what 2 on an exception. The loading indicator started here is
        // stopped in the handler.
        LinkedHashMap dataMap = new LinkedHashMap();
        if (!StringUtils.isEmpty(remarkInput.getText().toString())) {
            dataMap.put("apply_remark", remarkInput.getText().toString());
        }

        if (!StringUtils.isEmpty(applyerNameInput.getText().toString())) {
            dataMap.put("applyer_name", applyerNameInput.getText().toString());
        }

        if (!StringUtils.isEmpty(applyerPhoneInput.getText().toString())) {
            dataMap.put("applyer_phone", applyerPhoneInput.getText().toString());
        }

        // The applytype field is sent for visit and phone modes only; on-site mode omits it.
        if (applyType == 0 || applyType == 1) {
            dataMap.put("applytype", applyType + "");
        }

        // Always sent; it defaults to today from onCreate, and carries the time once one is picked.
        dataMap.put("appointtime", timeIndex == -1 ? appointTime : appointTime + " " + timeSelectView.getText() + ":00");

        if (!StringUtils.isEmpty(companyAddressInput.getText().toString())) {
            dataMap.put("company_address", companyAddressInput.getText().toString());
        }

        if (!StringUtils.isEmpty(companyNameInput.getText().toString())) {
            dataMap.put("company_name", companyNameInput.getText().toString());
        }

        // The file map holds one entry, "recommendServiceImg", mapped to a list of pairs of field
        // name and File, one pair per path in App.imagePaths. The img flag tells the server
        // whether files are attached.
        LinkedHashMap fileMap = new LinkedHashMap();
        if (!App.imagePaths.isEmpty()) {
            dataMap.put("img", "true");
            Object[] fileObj;
            List files = new ArrayList();

            for (int i = 0; i < App.imagePaths.size(); i++) {
                fileObj = new Object[2];
                fileObj[0] = "recommendServiceImg";
                fileObj[1] = new File(App.imagePaths.get(i));
                files.add(fileObj);
            }

            fileMap.put("recommendServiceImg", files);
        } else {
            dataMap.put("img", "false");
        }

        // Sent in every mode; only visit mode sets peopleNum from the input before this runs.
        dataMap.put("peoplenum", peopleNum + "");
        dataMap.put("recommendservice_id", recommendServiceId);

        showRefreshing();
        // The network post runs on a plain thread, and views are updated only through
        // uploadHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = HttpUtils.post(AppConstants.BASE_URL +
                            "cnp/webservice.cnp?action=addRecommendServiceApply", dataMap, fileMap);
                    // Delivers the raw response, which may be empty, as what 1; the handler
                    // decides between success and error.
                    Message msg = uploadHandler.obtainMessage();
                    msg.obj = result;
                    msg.what = 1;
                    uploadHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception becomes what 2, which the handler shows as an upload failure.
                    Message msg = uploadHandler.obtainMessage();
                    msg.obj = "提交失败";
                    msg.what = 2;
                    uploadHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Created without arguments when the activity is constructed, so it is bound to the main
     * thread's Looper and may touch views. It always stops the loading indicator first.
     */
    public final Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            stopRefreshing();
            if (msg.what == 1) {
                String result = msg.obj.toString();
                // An empty body counts as no server response; a body that is not a valid
                // HttpResult shows the upload-failed toast.
                if (StringUtils.isEmpty(result)) {
                    ToastUtils.show(VisitingPromotingAppActivity.this, "服务器无响应~");
                } else {
                    HttpResult httpresult;
                    try {
                        httpresult = JSON.parseObject(result, HttpResult.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(VisitingPromotingAppActivity.this, "上传失败");
                        return;
                    }
                    // On success the local photo files are deleted and the tip dialog is shown;
                    // paths stay in App.imagePaths until the next onCreate clears them.
                    if (httpresult.isState()) {
                        for (String path : App.imagePaths) {
                            File f = new File(path);
                            if (f.exists()) {
                                ImageUtils.deleteFile(f);
                            }
                        }
                        showSuccessDialog();
                    } else {
                        // Otherwise the server's own message is shown and the form stays as it is,
                        // so the user can retry.
                        ToastUtils.show(VisitingPromotingAppActivity.this, httpresult.getMessage());
                    }
                }
            } else {
                ToastUtils.show(VisitingPromotingAppActivity.this, "上传失败");
            }
        }
    };

    /**
     * The submit button checks login, then the fields required by applyType, in order, stopping at
     * the first gap: it shows the field's hint as a toast, focuses it and opens the keyboard. The
     * date and time labels open their pickers.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.btn_submit) {
            //开始提交数据
            if (App.isLogin()) {
                // Visit mode needs a name, company, phone, people count, a date and a picked time,
                // checked in that order.
                if (applyType == 0) {
                    if (TextUtils.isEmpty(applyerNameInput.getText())) {
                        ToastUtils.show(VisitingPromotingAppActivity.this, applyerNameInput.getHint() + "");
                        applyerNameInput.requestFocus();
                        toggleKeyboard();
                        return;
                    }

                    if (TextUtils.isEmpty(companyNameInput.getText())) {
                        ToastUtils.show(VisitingPromotingAppActivity.this, companyNameInput.getHint() + "");
                        companyNameInput.requestFocus();
                        toggleKeyboard();
                        return;
                    }

                    if (TextUtils.isEmpty(applyerPhoneInput.getText())) {
                        ToastUtils.show(VisitingPromotingAppActivity.this, applyerPhoneInput.getHint() + "");
                        applyerPhoneInput.requestFocus();
                        toggleKeyboard();
                        return;
                    }


                    if (TextUtils.isEmpty(peopleNumInput.getText())) {
                        ToastUtils.show(VisitingPromotingAppActivity.this, "请输入人数!");
                        peopleNumInput.requestFocus();
                        toggleKeyboard();
                        return;
                    }

                    // A missing date or time opens the matching picker directly instead of
                    // focusing a field.
                    if (TextUtils.isEmpty(appointTime)) {
                        ToastUtils.show(VisitingPromotingAppActivity.this, "请选择预约日期!");
                        showDatePicker();
                        hideKeyboard();
                        return;
                    }
                    if (timeIndex == -1) {
                        ToastUtils.show(VisitingPromotingAppActivity.this, "请选择预约时间!");
                        showTimePicker();
                        hideKeyboard();
                        return;
                    }

                    // The count is parsed only after the empty check; a value of 0 or less blocks
                    // submission with a toast.
                    peopleNum = Integer.valueOf(peopleNumInput.getText().toString());
                    if (peopleNum > 0) {
                        submitApplication();
                    } else {
                        ToastUtils.show(context, "请输入正确的人数!");
                    }
                } else if (applyType == 1) {
                    if (TextUtils.isEmpty(applyerNameInput.getText())) {
                        ToastUtils.show(VisitingPromotingAppActivity.this, applyerNameInput.getHint() + "");
                        applyerNameInput.requestFocus();
                        toggleKeyboard();
                        return;
                    }

                    if (TextUtils.isEmpty(applyerPhoneInput.getText())) {
                        ToastUtils.show(VisitingPromotingAppActivity.this, applyerPhoneInput.getHint() + "");
                        applyerPhoneInput.requestFocus();
                        toggleKeyboard();
                        return;
                    }

                    submitApplication();
                } else {
                    // The final branch covers on-site mode and any other type value, and it also
                    // requires an address, a remark and at least one photo.
                    if (TextUtils.isEmpty(applyerNameInput.getText())) {
                        ToastUtils.show(VisitingPromotingAppActivity.this, applyerNameInput.getHint() + "");
                        applyerNameInput.requestFocus();
                        toggleKeyboard();
                        return;
                    }

                    if (TextUtils.isEmpty(companyNameInput.getText())) {
                        ToastUtils.show(VisitingPromotingAppActivity.this, companyNameInput.getHint() + "");
                        companyNameInput.requestFocus();
                        toggleKeyboard();
                        return;
                    }

                    if (TextUtils.isEmpty(companyAddressInput.getText())) {
                        ToastUtils.show(VisitingPromotingAppActivity.this, companyAddressInput.getHint() + "");
                        companyAddressInput.requestFocus();
                        toggleKeyboard();
                        return;
                    }

                    if (TextUtils.isEmpty(applyerPhoneInput.getText())) {
                        ToastUtils.show(VisitingPromotingAppActivity.this, applyerPhoneInput.getHint() + "");
                        applyerPhoneInput.requestFocus();
                        toggleKeyboard();
                        return;
                    }

                    if (TextUtils.isEmpty(remarkInput.getText())) {
                        ToastUtils.show(VisitingPromotingAppActivity.this, "请填写补充说明");
                        remarkInput.requestFocus();
                        toggleKeyboard();
                        return;
                    }

                    if (App.imagePaths.isEmpty()) {
                        hideKeyboard();
                        ToastUtils.show(VisitingPromotingAppActivity.this, "请选择图片");
                        return;
                    }

                    submitApplication();
                }
            } else {
                // When not logged in, the login screen opens and nothing is checked or sent.
                navigateTo(LoginActivity.class);
            }
        }

        // Handled separately from the submit branch; both close the keyboard before opening the
        // wheel or the calendar.
        if (v.getId() == ResourceIds.tv_time_select) {
            //选择时间
            hideKeyboard();
            showTimePicker();

        } else if (v.getId() == ResourceIds.tv_date_select) {
            //选择日期
            hideKeyboard();
            showDatePicker();
        }
    }

    /**
     * The order matters here: applyType is read from the intent before initViews uses it, and the
     * time lists are filled before any picker can open.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("申请报名");
        setTitleBarDrawable(DrawableIds.bg_title_bar);
        recommendServiceId = getIntent().getStringExtra("id");
        // A missing "type" extra defaults to visit mode.
        applyType = getIntent().getIntExtra("type", 0);

        // The date defaults to today, so appointtime is never empty, even when the calendar is
        // never opened.
        appointTime = DateUtils2.formatIsoDate(new Date());

        fillTimeSlotsFromNow();

        initViews();
        // App.imagePaths is a shared static list, so it is cleared first to keep photos from an
        // earlier screen out of this form.
        App.imagePaths.clear();
        refreshImageGridView();
    }

    /**
     * Deletes any photo files still listed when the screen is destroyed; the list itself is left
     * for the next onCreate to clear.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (String path : App.imagePaths) {
            File f = new File(path);
            if (f.exists()) {
                ImageUtils.deleteFile(f);
            }
        }
    }

    /**
     * For request 1000, a granted first permission, the camera, opens the gallery picker directly
     * under request 1319 rather than the source dialog. A denial shows the permission-denied
     * notice.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1319);
            } else {
                StringUtils.showPermissionDenied(this);
            }
        }
    }
}
