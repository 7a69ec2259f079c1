/*
 * Collects a viewing appointment for a building and posts it to the server. onCreate reads the
 * building name and id from the intent and builds the hour and minute option lists. It then binds
 * the views and fills in the phone and name from saved preferences. Tapping the date text opens a
 * calendar dialog whose confirm rebuilds the time options for the chosen day. Tapping the time
 * text opens an hour/minute picker backed by those lists. The confirm button checks the fields in
 * a fixed order, submits them once all are filled, and then shows a dialog whose cancel closes the
 * screen.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StyleIds;

import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * 房屋租赁预约界面
 * 
 */
public class HouseLeaseAppActivity extends BaseActivity implements View.OnClickListener{

	public EditText buildNameEdit;
	public EditText applyNameEdit;
	public EditText telephoneEdit;
	public EditText areaEdit;
	public TextView startTimeView;
	public TextView endTimeView;
	public Button submitButton;
	/**
	 * Hour labels such as "09:" for the picker's first column; index i here matches index i in
	 * minNum.
	 */
	public ArrayList hour = new ArrayList();
	/**
	 * One list of minute labels per hour, each with two leading spaces, e.g. "  05"; the picker
	 * reads minNum.get(hourIndex) for its second column.
	 */
	public ArrayList minNum = new ArrayList();
	public String buildName;
	/**
	 * Sent as build_id on submit, with no check here; null if the intent carried no "id" extra.
	 */
	public String buildId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buildName = getIntent().getStringExtra("name");
		buildId = getIntent().getStringExtra("id");
		initToolbarTitle("申请预约");
		setTitleBarDrawable(DrawableIds.TITLE_BAR_BG);
		// Builds the picker lists before any view is bound, so the time picker has data even if
		// the user opens it before choosing a date.
		fillTimeOptionsFromNow();
		bindViews();
	}
	
	@Override
	public int getLayoutId() {
		return ResourceIds2.HOUSE_LEASE_APP;
	}

	private void bindViews(){
		buildNameEdit = findViewTyped(ResourceIds.BUILD_NAME_EDIT, EditText.class);
		applyNameEdit = findViewTyped(ResourceIds.APPLY_NAME_EDIT, EditText.class);
		telephoneEdit = findViewTyped(ResourceIds.TELEPHONE_EDIT, EditText.class);
		areaEdit = findViewTyped(ResourceIds.AREA_EDIT, EditText.class);
		startTimeView = findViewTyped(ResourceIds.DATE_TEXT, TextView.class);
		endTimeView = findViewTyped(ResourceIds.TIME_TEXT, TextView.class);
		submitButton = findViewTyped(ResourceIds.CONFIRM_BUTTON, Button.class);
		submitButton.setOnClickListener(this);
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		
		// Prefills only keys that exist in preferences; nullToEmpty keeps a stored null from being
		// set as text.
		if (SpUtils.contains(AppConstants.KEY_PHONE)) {
			telephoneEdit.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_PHONE)));
		}
		if (SpUtils.contains(AppConstants.KEY_NAME)) {
			applyNameEdit.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_NAME)));
			// Puts the cursor after the prefilled name so typing appends to it.
			applyNameEdit.setSelection(applyNameEdit.getText().length());
		}
		if (! TextUtils.isEmpty(buildName)) {
			buildNameEdit.setText(buildName);
		}
	}
	
	/**
	 * Options start at the current hour and minute, from 8:00 at the earliest. At 14:37 the hours
	 * are "14:".."23:", the first hour's minutes are "  37".."  59", and every later hour has "
	 * 00".."  59".
	 */
	private void fillTimeOptionsFromNow(){
		hour.clear();
		minNum.clear();
		
		int houresNum = DateUtils2.currentHour();
		int currentMinute = DateUtils2.currentMinute();
		// Before 8 o'clock no option has passed yet, so the full 8:00-23:59 range is used.
		if(houresNum >= 8){
			//当前时间段之后的时间
			for (int i = houresNum; i < 24; i++) {
				if(i<10){
					hour.add("0" + i+":");
				}else {
					hour.add(i+":");
				}
				ArrayList minnum = new ArrayList();
				// Only the current hour is cut to minutes from now on; the current minute itself
				// can still be picked.
				if(i == houresNum){
					for (int j = currentMinute; j < 60; j++) {
						if(j<10){
							minnum.add("  0" + j);
						}else {
							minnum.add("  " + j);
						}
					}
				}else {
					for (int j = 0; j < 60; j++) {
						if(j<10){
							minnum.add("  0" + j);
						}else {
							minnum.add("  " + j);
						}
					}
				}
				minNum.add(minnum);
			}
		}else {
			//所有时间段
			fillAllTimeOptions();
		}
	}
	
	//所有8:00 - 24:00时间段
	private void fillAllTimeOptions(){
		// Always 16 hours, 08 to 23, each with all 60 minutes; used for any day other than today.
		hour.clear();
		minNum.clear();
		for (int i = 8; i < 24; i++) {
			if(i<10){
				hour.add("0" + i+":");
			}else {
				hour.add(i+":");
			}
			ArrayList minnum = new ArrayList();
				for (int j = 0; j < 60; j++) {
					if(j<10){
						minnum.add("  0" + j);
					}else {
						minnum.add("  " + j);
					}
				}
				minNum.add(minnum);
		}
	}
	
	/**
	 * The picker is built fresh on every call, so it always shows the lists as they are at that
	 * moment (today's or the full range).
	 */
	private void showTimePicker() {
		OptionsPickerView osp = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// 返回的分别是三个级别的选中位置
				String strHour = (String) hour.get(options1);
				// option2 indexes the minute list that belongs to the chosen hour, not one shared
				// list.
				String strMin = (String) ((ArrayList) minNum.get(options1)).get(option2);
				int startIndex = 2;
				// Drops the two leading spaces, so "09:" plus "  05" becomes "09:05"; submitApply
				// appends ":00" to this text.
				strMin = strMin.substring(startIndex, strMin.length()); // 去除空格
				String text = strHour + strMin;
				endTimeView.setText(text);
			}
		}).setTitleText("选择时间").setItemVisibleCount(5).setTextPadding(3).setContentTextSize(17).build();
		osp.setPicker(hour, minNum, null);
		osp.show();
	}
	
	/**
	 * Shows the success notice at full screen width; canceling it by back or an outside touch
	 * finishes this activity.
	 */
	private void showSuccessDialog(){
		View view = View.inflate(this, ResourceIds2.NOTICE_DIALOG, null);
		final Dialog digNoticeDialog = new Dialog(this, StyleIds.DIALOG_THEME);
		digNoticeDialog.setContentView(view);
		ImageView imageView = (ImageView) view.findViewById(ResourceIds.NOTICE_ICON);
		TextView messageText = (TextView) view.findViewById(ResourceIds.NOTICE_MESSAGE);
		TextView titleText = (TextView) view.findViewById(ResourceIds.NOTICE_TITLE);
		
		imageView.setImageResource(DrawableIds.SUCCESS_ICON);
		messageText.setText("稍后由销售人员联系您，请您耐心等待。");
		titleText.setText("预约成功");
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = digNoticeDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		digNoticeDialog.show();
		// The width is applied after show(), once the dialog window has been set up.
		digNoticeDialog.getWindow().setAttributes(lp);
		digNoticeDialog.setCancelable(true);
		digNoticeDialog.setCanceledOnTouchOutside(true);
		digNoticeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
	}
	
	/**
	 * Calendar dialog for the appointment date. Confirm writes the date and reloads the time
	 * options; the close icon only dismisses it.
	 */
	private void showDatePickerDialog(){
		final Dialog calendarDialog = new Dialog(this, StyleIds.DIALOG_THEME);
		View calendarDialogView = View.inflate(this, ResourceIds2.CALENDAR_DIALOG, null);
		calendarDialog.setContentView(calendarDialogView);
		// The picker spans today through one year ahead. The last init call leaves it in SINGLE
		// mode with today preselected, so confirm reads one date.
		final Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);
		final CalendarPickerView calendarView = (CalendarPickerView) calendarDialogView.findViewById(ResourceIds.CALENDAR_VIEW);
		calendarView.init(new Date(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDate(new Date());
		calendarView.setCustomDayView(new DefaultDayViewAdapter());
		calendarView.setCustomDayView(new DefaultDayViewAdapter());
		calendarView.setDecorators(Collections.emptyList());
		calendarView.init(new Date(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(new Date());
		Button confirm = (Button) calendarDialogView.findViewById(ResourceIds.CONFIRM_BUTTON);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Date selectedDate = calendarView.getSelectedDate();
				// The formatted date becomes the first half of the seebuildingtime value built in
				// submitApply.
				String dateText = DateUtils2.formatIsoDate(selectedDate);
				startTimeView.setText(dateText);
				//日期为当日，时间从当前小时：当前分钟开始
				//日期为其他日期，时间段8:00 -  24:00
				if (DateUtils2.isToday(selectedDate)) {
					// For today the old time may already be in the past, so it is cleared and must
					// be picked again from the rebuilt list.
					fillTimeOptionsFromNow();
					endTimeView.setText("");
				} else {
					fillAllTimeOptions();
				}
				calendarDialog.dismiss();
			}
		});
		ImageView close = (ImageView) calendarDialogView.findViewById(ResourceIds.CLOSE_IMAGE);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				calendarDialog.dismiss();
			}
		});
		calendarDialog.show();
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = calendarDialog.getWindow().getAttributes();
		calendarDialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
		lp.width = display.getWidth();
		calendarDialog.getWindow().setAttributes(lp);
		calendarDialog.setCancelable(true);
		// Touches outside do not close the calendar; back or the close icon does.
		calendarDialog.setCanceledOnTouchOutside(false);
	}

	/** 设置预约 */
	public final void submitApply() {
		// Sends the form fields as they stand; onClick has already checked that each one shown on
		// screen is non-empty.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("apply_name", applyNameEdit.getText().toString());
		params.put("area", areaEdit.getText().toString());
		params.put("build_id", buildId);
		params.put("build_name", buildNameEdit.getText().toString());
		String start = startTimeView.getText().toString();
		String end = endTimeView.getText().toString();
		// The date text, a space, and the time with seconds added; a time of "09:05" becomes
		// "<date> 09:05:00".
		params.put("seebuildingtime", start + " " + end + ":00");
		params.put("telephone", telephoneEdit.getText().toString());
		subscribe(ApiClient.getApi(params).addSeeBuildingApply(params)
		.map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber(this, this) {

			@Override
			public void onStart() {
				super.onStart();
				showRefreshing();
			}

			// Reached through onNext after the response is mapped by ActivityResultFunc; stops the
			// spinner and shows the success dialog.
			public void handleResult(String t) {
				super.onNext(t);
				stopRefreshing();
				showSuccessDialog();
			}

			@Override
			public void onCompleted() {
				stopRefreshing();
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				stopRefreshing();
				// Shows the error's message text to the user; nothing is retried.
				ToastUtils.show(HouseLeaseAppActivity.this.context, e.getMessage());
			}

			@Override
			public void onNext(Object o) {
				handleResult((String) o);
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Checks the fields in this order and acts on the first empty one: a missing text field
		// shows its hint and focuses it, while a missing date or time opens its picker.
		if (view.getId() == ResourceIds.CONFIRM_BUTTON) {
			if (TextUtils.isEmpty(buildNameEdit.getText())) {
				ToastUtils.show(context, buildNameEdit.getHint().toString());
				buildNameEdit.requestFocus();
				toggleKeyboard();
			} else if (TextUtils.isEmpty(applyNameEdit.getText())) {
				ToastUtils.show(context, applyNameEdit.getHint().toString());
				applyNameEdit.requestFocus();
				toggleKeyboard();
			} else if (TextUtils.isEmpty(telephoneEdit.getText())) {
				ToastUtils.show(context, telephoneEdit.getHint().toString());
				telephoneEdit.requestFocus();
				toggleKeyboard();
			} else if (TextUtils.isEmpty(startTimeView.getText())) {
				showDatePickerDialog();
				hideKeyboard();
			} else if (TextUtils.isEmpty(endTimeView.getText())) {
				showTimePicker();
				hideKeyboard();
			} else if (TextUtils.isEmpty(areaEdit.getText())) {
				ToastUtils.show(context, areaEdit.getHint().toString());
				areaEdit.requestFocus();
				toggleKeyboard();
			} else {
				submitApply();
			}
		} else if (view.getId() == ResourceIds.DATE_TEXT) {
			showDatePickerDialog();
			hideKeyboard();
		} else if (view.getId() == ResourceIds.TIME_TEXT) {
			showTimePicker();
			hideKeyboard();
		}

	}
}
