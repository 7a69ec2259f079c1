/*
 * Runs the booking screen for a meeting room, from choosing dates and hardware through placing the
 * order and paying for it. onCreate reads the room, hotel and type extras, then loads room details
 * and the hardware list in parallel. Tapping the date field fetches bookable days and opens a
 * range calendar; each chosen day is expanded into half-day slot beans in selectedDays while
 * slotCharge sums their charges, and the hardware dialog sets hardwareIds and hardwareCharge.
 * Total and deposit are always redrawn from slotCharge + hardwareCharge, the deposit scaled by
 * depositPercent. Submitting checks two runtime permissions, joins the slots into timeSlots,
 * validates the form, posts the order, then fetches a signed payment string whose PayTask result
 * comes back to payHandler on the main thread.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import rx.Subscriber;
import app.calendar.CalendarListener;
import app.net.ProgressSubscriber;
import res.R;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.fenberix.shibeigaoxin.bean.HardwareList;
import com.fenberix.shibeigaoxin.bean.MeetingDate;
import com.fenberix.shibeigaoxin.bean.MeetingRoomInfo;
import com.fenberix.shibeigaoxin.bean.OrderResult;
import com.fenberix.shibeigaoxin.bean.PayResultAli;
import com.fenberix.shibeigaoxin.bean.Payment;
import com.fenberix.shibeigaoxin.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.fenberix.shibeigaoxin.calendardaterangepicker.customviews.DateRangeMonthView;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MeetingRoomApplyActivity extends BaseActivity implements OnClickListener {
    /**
     * Shared by every instance; the yyyy-MM-dd text it produces is compared for exact equality
     * with each server day's publish_day in collectSlots, so a day only matches when the server
     * uses this same form.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private List extraList = new ArrayList<>();
    EditText phoneEdit;
    EditText nameEdit;
    ItemRecyclerAdapter dateAdapter;
    RecyclerView dateRecyclerView;
    TextView roomNameView, roomNumView, roomScaleView, roomTypeView,
            equipmentView, addressView, dateSelectView, totalPriceView, hardwareView, depositView;
    /**
     * Both stay empty until the calendar reports a selection and are never reset afterwards, so a
     * later opening of the date dialog still sees the previous choice when its confirm button
     * checks startDate.
     */
    String startDate = "";
    String endDate = "";
    /**
     * Filled in place by loadHardware and shown by the hardware dialog; the choose flags live on
     * these same bean objects, so ticks survive between openings of the dialog.
     */
    private List hardwareList = new ArrayList<>();
    /**
     * Raw bookable days from the last loadMeetDates call, searched by collectSlots and handed to
     * the calendar view.
     */
    private List meetDays = new ArrayList();
    /**
     * Kept parallel to meetDays, holding each day's publish_day in the same order, and passed to
     * the calendar for highlighting.
     */
    List dateStrings = new ArrayList<>();
    LinearLayout extraLayout;
    /**
     * Fraction applied to the total to get the deposit; it stays 0 until room details arrive, so
     * any deposit shown before then is ¥0.0.
     */
    private double depositPercent;
    /**
     * Rebuilt from zero on every hardware confirm, so it always equals the sum of the currently
     * chosen items at that moment.
     */
    private double hardwareCharge = 0;
    Button submitButton;
    CheckBox agreeCheckBox;
    ImageView increaseButton, decreaseButton;
    TextView personCountView;
    /**
     * timeSlots holds "dayId--slotId" pairs joined by commas; hardwareIds holds the chosen
     * hardware ids joined by commas, or empty text when none are chosen.
     */
    String timeSlots, hardwareIds, hotelId;
    String roomId, meetingType, hardwareType;
    /**
     * PayOptionAdapter indexes payMethods and payIcons with the same position, so payMethods must
     * not hold more entries than payIcons has icons.
     */
    List payMethods = new ArrayList();
    int[] payIcons = new int[]{R.mipmap.icon_pay_online};
    PayOptionAdapter payOptionAdapter;
    /**
     * Position of the option drawn with the check mark in the pay dialog; it starts on the first
     * and only method.
     */
    private int selectedPay = 0;
    boolean agreed = false;
    /**
     * Never goes below zero, because the decrease button only decrements from 1 or more.
     */
    int personCount = 0;
    /**
     * Running sum of the charges of the slots currently in selectedDays; reset on each calendar
     * selection and reduced when a slot chip is tapped away.
     */
    double slotCharge = 0.00;
    /**
     * Half-day slot beans built by collectSlots, each labelled with the formatted month-day plus a
     * morning or afternoon suffix and carrying its own day id, slot id and charge.
     */
    private List selectedDays = new ArrayList();

    /**
     * Created on the thread that builds the activity, the main thread, so handleMessage can show
     * dialogs even though startAliPay posts to it from a worker thread.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the result map returned by payV2, sent with what = 1.
                    PayResultAli payResult = new PayResultAli((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showPaySuccessDialog();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // Status 6001 leads to the cancel message; any other status, null
                        // included, falls through to the generic failure dialog.
                        showPayFailDialog("支付取消");
                    } else {
                        showPayFailDialog("支付失败");
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Asks for this room's details by roomId and fills the header views, storing depositPercent
     * for later price updates; a room type other than 1 or 2 leaves the type view unchanged.
     */
    private void loadRoomInfo() {
        LinkedHashMap<String, String> queries = new LinkedHashMap<>();
        queries.put("room_id", roomId);

        // The Subscriber is raw, so the typed onNext below is not an override; the onNext(Object)
        // at the end casts each item and forwards it there.
        subscribe(apiClient.getApi(queries).getMeetingInfoDetail(queries)
                .map(new BaseActivity.ActivityResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void onNext(MeetingRoomInfo roomInfo) {
                stopRefreshing();
                roomNameView.setText(StringUtils.nullToEmpty(roomInfo.getRoom_name()));
                roomNumView.setText(StringUtils.nullToEmpty(roomInfo.getRoom_num()));
                roomScaleView.setText(StringUtils.nullToEmpty(roomInfo.getRoom_scale()));
                if (roomInfo.getRoom_type() == 1) {
                    roomTypeView.setText(StringUtils.nullToEmpty("酒店"));
                } else if (roomInfo.getRoom_type() == 2) {
                    roomTypeView.setText(StringUtils.nullToEmpty("企业"));
                }
                equipmentView.setText(StringUtils.nullToEmpty(roomInfo.getEquipment()));
                addressView.setText(StringUtils.nullToEmpty(roomInfo.getRoom_address()));
                depositPercent = roomInfo.getDeposit_percent();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.show(MeetingRoomApplyActivity.this, e.getMessage());
                stopRefreshing();
            }

            // Bridge from the raw Subscriber callback to the typed handler above; a payload of
            // another type would fail this cast.
            @Override
            public void onNext(Object o) {
                onNext((MeetingRoomInfo) o);
            }
        });
    }

    /**
     * 两个日期之间的天数
     */
    public static int daysBetween(Calendar date1, Calendar date2) {
        // Counts days by dividing the millisecond gap, which truncates a partial day, then
        // corrects by stepping date2 back diffDays + 1 days and comparing day-of-month with date1.
        // Example: 10th 09:00 to 12th 08:00 is 47 hours, so 1; date2 moves to the 10th, the dates
        // match and the result becomes 2. From 10th 00:00 to 12th 00:00 gives 2, date2 lands on
        // the 9th, no match, result stays 2. date2 is changed in place and comes back diffDays + 1
        // days earlier.
        Calendar cal = date1;
        long time1 = date1.getTime().getTime();
        long time2 = date2.getTime().getTime();
        // 1000 * 3600 * 24 is 86,400,000, which fits in an int, and long division rounds toward
        // zero.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        int diffDays = (int) between_days;
        date2.add(Calendar.DATE, -diffDays);
        date2.add(Calendar.DATE, -1);
        // Only the day-of-month field is compared, not month or year.
        if (cal.get(Calendar.DATE) == date2.get(Calendar.DATE)) {
            diffDays += 1;
        }
        return diffDays;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting_room_apply;
    }

    /**
     * Builds a three-column grid over selectedDays in which each chip is one half-day slot;
     * tapping a chip drops that slot and reprices, and each call replaces the grid's adapter with
     * a new one.
     */
    private void initDateGrid() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        dateRecyclerView.setLayoutManager(gridLayoutManager);
        dateAdapter = new ItemRecyclerAdapter(this, selectedDays, R.layout.item_date_15p) {
            @Override
            public void bindItem(ItemViewHolder itemViewHolder, Object item, int position) {
                bindDay(itemViewHolder, (MeetingDate.MeetDayBean) item, position);
            }

            public void bindDay(ItemViewHolder itemViewHolder, MeetingDate.MeetDayBean day, int position) {
                itemViewHolder.setText(R.id.tv_date, day.getPublish_day());
                itemViewHolder.findView(R.id.tv_date).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removing the slot and subtracting its charge together keeps slotCharge
                        // equal to the sum over the remaining chips.
                        selectedDays.remove(day);
                        slotCharge = slotCharge - day.getSlotcharge();
                        // Rounds to cents: 350.456 × 100 = 35045.6, which rounds to 35046 and then
                        // divides to 350.46; a whole amount prints as e.g. "350.0".
                        totalPriceView.setText("¥" + Math.round((slotCharge + hardwareCharge) * 100) / 100.00);
                        depositView.setText("¥" + Math.round(((slotCharge + hardwareCharge) * depositPercent) * 100) / 100.00);
                        dateAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        dateRecyclerView.setAdapter(dateAdapter);
        dateRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Binds the form views, prefills name and phone from saved preferences and wires the counters;
     * meetingType must already be set from the intent, since equals is called on it here.
     */
    private void initViews() {

        roomNameView = findViewTyped(R.id.tv_room_name, TextView.class);
        roomNumView = findViewTyped(R.id.tv_room_num, TextView.class);
        roomScaleView = findViewTyped(R.id.tv_room_scale, TextView.class);
        roomTypeView = findViewTyped(R.id.tv_room_type, TextView.class);
        equipmentView = findViewTyped(R.id.tv_equipment, TextView.class);
        addressView = findViewTyped(R.id.tv_address, TextView.class);
        dateRecyclerView = findViewTyped(R.id.recycler_view, RecyclerView.class);
        dateSelectView = findViewTyped(R.id.tv_select_date, TextView.class);
        submitButton = findViewTyped(R.id.btn_sure, Button.class);
        totalPriceView = findViewTyped(R.id.tv_price, TextView.class);
        hardwareView = findViewTyped(R.id.tv_hardware, TextView.class);
        nameEdit = findViewTyped(R.id.et_name, EditText.class);
        phoneEdit = findViewTyped(R.id.et_phone, EditText.class);
        depositView = findViewTyped(R.id.tv_deposit, TextView.class);
        extraLayout = findViewTyped(R.id.ll_extra, LinearLayout.class);
        agreeCheckBox = findViewTyped(R.id.check, CheckBox.class);
        increaseButton = findViewTyped(R.id.iv_add, ImageView.class);
        decreaseButton = findViewTyped(R.id.iv_reduce, ImageView.class);
        personCountView = findViewTyped(R.id.tv_person_num, TextView.class);

        if (SpUtils.contains(AppConstants.KEY_PHONE)) {
            phoneEdit.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_PHONE)));
        }
        if (SpUtils.contains(AppConstants.KEY_NAME)) {
            nameEdit.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_NAME)));
            // Puts the cursor after the prefilled name so typing continues at its end.
            nameEdit.setSelection(nameEdit.getText().length());
        }
        // These three views route to this activity's onClick, which tells them apart by view id.
        dateSelectView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        hardwareView.setOnClickListener(this);

        // The extra section is shown only for meeting type "2"; any other value hides it.
        if (meetingType.equals("2")) {
            extraLayout.setVisibility(View.VISIBLE);
        } else {
            extraLayout.setVisibility(View.GONE);
        }
        // The agreement flag mirrors the checkbox and is read only by the submit validations.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }

        });
        increaseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                personCount++;
                personCountView.setText(personCount + "");
            }

        });
        decreaseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (personCount >= 1) {
                    personCount--;
                }
                personCountView.setText(personCount + "");
            }

        });
    }

    /**
     * Checks the phone-state and storage permissions first; if either is missing it requests both
     * with code 1002 and stops, and onRequestPermissionsResult repeats the validation once they
     * are granted. Otherwise the checks run in order (slots, head count, name, phone, agreement),
     * and the first failure gives feedback and ends the attempt.
     */
    protected void submitApply() {

        int resultPhoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int resultExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (resultPhoneState != PackageManager.PERMISSION_GRANTED || resultExternalStorage != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1002);
        } else {
            // Joins the slots in list order; two slots on day 7 with slot ids 3 and 4 give
            // "7--3,7--4". With no slots the loop does nothing and timeSlots keeps its earlier
            // value, but the empty check just below stops submission anyway.
            for (int i = 0; i < selectedDays.size(); i++) {
                if (i == 0) {
                    timeSlots = ((MeetingDate.MeetDayBean) selectedDays.get(i)).getDay_id() + "--" + ((MeetingDate.MeetDayBean) selectedDays.get(i)).getSlotid();
                } else {
                    timeSlots = timeSlots + "," + ((MeetingDate.MeetDayBean) selectedDays.get(i)).getDay_id() + "--" + ((MeetingDate.MeetDayBean) selectedDays.get(i)).getSlotid();
                }
            }
            if (selectedDays.isEmpty()) {
                ToastUtils.show(this, "请选择会议时间");
            } else if (personCount <= 0) {
                ToastUtils.show(context, "请确认参会人数");
            } else if (TextUtils.isEmpty(nameEdit.getText())) {
                // A blank name or phone gives no toast; the keyboard is toggled and focus moves to
                // the blank field.
                toggleKeyboard();
                nameEdit.requestFocus();
            } else if (TextUtils.isEmpty(phoneEdit.getText())) {
                toggleKeyboard();
                phoneEdit.requestFocus();
            } else if (!agreed) {
                ToastUtils.show(context, "请阅读费用相关并勾选");
            } else {
                submitOrder();
            }
        }
    }

    /**
     * 初始化支付方式
     */
    private void initPayMethods() {
        // Only one method is offered, matching the single entry in payIcons; clearing first keeps
        // repeated calls from adding duplicates.
        String[] methods = new String[]{"支付宝"};
        payMethods.clear();
        payMethods.add(methods[0]);
    }

    /**
     * Shows hardwareList in a full-width dialog. Tapping a row flips that bean's choose flag and
     * rebinds, and confirm rebuilds names, ids and charge from every chosen bean. Closing with the
     * X keeps the flipped flags but leaves hardwareView, hardwareIds and the totals as they were
     * at the last confirm.
     */
    protected void showHardwareDialog() {
        //	1.获取要弹出的布局文件
        final View view = View.inflate(this, R.layout.layout_hardware, null);
        //	2.创建Dialog对象
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        //	3.设置要弹出的视图
        dialog.setContentView(view);

        RecyclerView hardwareRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        hardwareRecyclerView.setLayoutManager(linearLayoutManager);
        ItemRecyclerAdapter hardwareAdapter = new ItemRecyclerAdapter(this, hardwareList, R.layout.item_hardware) {
            @Override
            public void bindItem(ItemViewHolder itemViewHolder, Object item, int position) {
                bindHardware(itemViewHolder, (HardwareList.HardwareListBean) item, position);
            }

            public void bindHardware(ItemViewHolder itemViewHolder, HardwareList.HardwareListBean bean, int position) {
                itemViewHolder.setText(R.id.tv_hardware_name, bean.getHardwarename());
                itemViewHolder.setText(R.id.tv_price, "¥" + bean.getHardware_charge());
                if (bean.isChoose()) {
                    itemViewHolder.setVisibility(R.id.iv_icon, View.VISIBLE);
                } else {
                    itemViewHolder.setVisibility(R.id.iv_icon, View.GONE);
                }
                itemViewHolder.findView(R.id.ll_item).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The flag is changed on the shared bean itself, so the next confirm, even
                        // from a later opening, counts this item.
                        bean.setChoose(!bean.isChoose());
                        notifyDataSetChanged();
                    }
                });
            }
        };
        Button sureButton = (Button) view.findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StringBuilder sbName = new StringBuilder();
                StringBuilder sbIds = new StringBuilder();
                hardwareView.setText("");
                // Reset before summing so repeated confirms recompute the charge instead of adding
                // onto the last one.
                hardwareCharge = 0;
                for (int i = 0; i < hardwareList.size(); i++) {
                    if (((HardwareList.HardwareListBean) hardwareList.get(i)).isChoose()) {
                        sbName.append(((HardwareList.HardwareListBean) hardwareList.get(i)).getHardwarename() + ",");
                        sbIds.append(((HardwareList.HardwareListBean) hardwareList.get(i)).getHardware_id() + ",");
                        hardwareCharge += ((HardwareList.HardwareListBean) hardwareList.get(i)).getHardware_charge();
                    }
                }
                // Drops the trailing separator, so "A,B," becomes "A,B"; with nothing chosen both
                // strings stay empty and submitOrder leaves out the hardware field.
                if (sbName.length() > 0) {
                    sbName.deleteCharAt(sbName.length() - 1);
                }

                if (sbIds.length() > 0) {
                    sbIds.deleteCharAt(sbIds.length() - 1);
                }
                hardwareIds = sbIds.toString();
                hardwareView.setText(sbName.toString());
                totalPriceView.setText("¥" + Math.round((slotCharge + hardwareCharge) * 100) / 100.00);
                depositView.setText("¥" + Math.round(((slotCharge + hardwareCharge) * depositPercent) * 100) / 100.00);
                dialog.dismiss();
            }
        });
        ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        hardwareRecyclerView.setAdapter(hardwareAdapter);
        hardwareRecyclerView.setItemAnimator(new DefaultItemAnimator());
        hardwareRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The dialog is stretched to the full display width, and the attributes are applied after
        // show so the window exists.
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        LayoutParams p = dialog.getWindow().getAttributes(); // 获取对Dialog当前的参数值
        p.width = d.getWidth(); // 设置宽度
        dialog.show();
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.setCancelable(true);
        // Back closes this dialog, but touching outside does not.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the payment success message; cancelling it by back or an outside touch finishes the
     * activity.
     */
    private void showPaySuccessDialog() {
        // 1.获取要弹出的布局文件
        final View view = View.inflate(this, R.layout.layout_scorebox, null);
        // 2.创建Dialog对象
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        ((TextView) view.findViewById(R.id.tv_content)).setText("支付成功");
        // 3.设置要弹出的视图
        dialog.setContentView(view);

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        LayoutParams p = dialog.getWindow().getAttributes(); // 获取对Dialog当前的参数值
        p.width = d.getWidth(); // 设置宽度
        dialog.show();
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }

        });
    }

    /**
     * Shows a retry prompt with the given reason; as with the success dialog, cancelling it
     * finishes the activity.
     */
    private void showPayFailDialog(String errorMsg) {
        // 1.获取要弹出的布局文件
        final View view = View.inflate(this, R.layout.layout_postbox, null);
        // 2.创建Dialog对象
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        // 3.设置要弹出的视图
        dialog.setContentView(view);
        ImageView errorIcon = (ImageView) view.findViewById(R.id.iv_status);
        TextView failInfo1TextView = (TextView) view.findViewById(R.id.tv_title);
        TextView failInfo2TextView = (TextView) view.findViewById(R.id.tv_content);
        failInfo1TextView.setText("请重新提交支付");
        failInfo2TextView.setText(errorMsg);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        LayoutParams p = dialog.getWindow().getAttributes(); // 获取对Dialog当前的参数值
        p.width = d.getWidth(); // 设置宽度
        dialog.show();
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }

        });

    }

    /**
     * Collects the form into an insertion-ordered map, sends it as JSON text in a single "data"
     * query, and on success opens the pay dialog with the returned order number.
     */
    private void submitOrder() {
        LinkedHashMap<String, String> queryData = new LinkedHashMap<>();
        queryData.put("applyer", nameEdit.getText().toString());
        queryData.put("applyphone", phoneEdit.getText().toString());
        queryData.put("personnum", personCount + "");
        queryData.put("time_slot", timeSlots);
        // The hardware field is sent only when at least one item was confirmed in the hardware
        // dialog.
        if (!StringUtils.isEmpty(hardwareIds)) {
            queryData.put("hardware", hardwareIds);
        }
        queryData.put("room_id", roomId);
        LinkedHashMap<String, String> queries = new LinkedHashMap<>();
        // Serializing and re-parsing yields the JSON object text of queryData, which becomes the
        // only query value.
        queries.put("data", JSON.parseObject(JSON.toJSONString(queryData)).toString());
        subscribe(apiClient.getApi(queries).applyMeeting(queries)
                .map(new BaseActivity.ActivityResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            // Typed handler reached through the onNext(Object) bridge below; the order number is
            // the only field passed on.
            public void onNext(OrderResult orderResult) {
                stopRefreshing();
                showPayOptions(orderResult.getOrdernum());
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.show(MeetingRoomApplyActivity.this, e.getMessage());
                stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                onNext((OrderResult) o);
            }
        });
    }

    /**
     * payV2 blocks until the payment flow returns, so it runs on a new thread, and the result map
     * is handed to payHandler as message 1 for the UI work.
     */
    public void startAliPay(final String xml) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MeetingRoomApplyActivity.this);
                Map<String, String> result = alipay.payV2(xml, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付，结果交给 payHandler 处理
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Bottom-anchored dialog listing payMethods with the current choice checked; confirm asks for
     * the signed payment for this order and leaves the dialog open. Any dismissal, whether by the
     * X, back or an outside touch, finishes the activity.
     */
    private void showPayOptions(final String ordernum) {
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        View payOptionView = View.inflate(this, R.layout.layout_pay_opt, null);
        dialog.setContentView(payOptionView);
        ListView payOpt = (ListView) payOptionView.findViewById(R.id.lv_pay);
        ImageView closeButton = (ImageView) payOptionView.findViewById(R.id.iv_close);
        Button surePayButton = (Button) payOptionView.findViewById(R.id.btn_sure);
        payOptionAdapter = new PayOptionAdapter(this, payMethods);
        payOpt.setAdapter(payOptionAdapter);
        payOpt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPay = position;
                payOptionAdapter.notifyDataSetChanged();

            }

        });
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        surePayButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The request does not depend on selectedPay; it always leads to the Alipay flow.
                loadPayment(ordernum);
            }

        });
        dialog.show();
        // Set after show, but it still fires for every later dismissal, so closing the dialog
        // always leaves the screen.
        dialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }

        });
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        LayoutParams p = dialog.getWindow().getAttributes(); // 获取对Dialog当前的参数值
        dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
        p.width = d.getWidth(); // 设置宽度
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * For each server day whose publish_day equals dateTemp, turns its status into slot beans and
     * adds their charges to slotCharge. Status 3 adds nothing; 2 adds an afternoon slot from
     * publishinfo entry 0; 1 adds a morning slot from entry 0; any other status adds both, morning
     * from entry 0 and afternoon from entry 1. Returns the status of the last match, or -1 when
     * none match; the shown callers ignore the return.
     */
    private int collectSlots(String dateTemp, Calendar calendar) {
        int matchedStatus = -1;
        for (int i = 0; i < meetDays.size(); i++) {
            if (dateTemp.equals(((MeetingDate.MeetDayBean) meetDays.get(i)).getPublish_day())) {
                MeetingDate.MeetDayBean meetDay = (MeetingDate.MeetDayBean) meetDays.get(i);
                if (meetDay.getStatus() == 3) {
                    matchedStatus = 3;
                } else if (meetDay.getStatus() == 2) {
                    // Status 2 needs at least one publishinfo entry and labels that entry as the
                    // afternoon slot.
                    MeetingDate.MeetDayBean afternoonSlot = new MeetingDate.MeetDayBean();
                    afternoonSlot.setPublish_day(DateUtils2.formatChineseMonthDay(calendar.getTime()) + " " + "下午");
                    afternoonSlot.setSlotcharge(meetDay.getPublishinfo().get(0).getSlotcharge());
                    afternoonSlot.setSlotid(meetDay.getPublishinfo().get(0).getSlotid());
                    afternoonSlot.setDay_id(meetDay.getDay_id());
                    selectedDays.add(afternoonSlot);
                    slotCharge += meetDay.getPublishinfo().get(0).getSlotcharge();
                    matchedStatus = 2;
                } else if (meetDay.getStatus() == 1) {
                    slotCharge += meetDay.getPublishinfo().get(0).getSlotcharge();
                    MeetingDate.MeetDayBean morningSlot = new MeetingDate.MeetDayBean();
                    morningSlot.setPublish_day(DateUtils2.formatChineseMonthDay(calendar.getTime()) + " " + "上午");
                    morningSlot.setSlotcharge(meetDay.getPublishinfo().get(0).getSlotcharge());
                    morningSlot.setSlotid(meetDay.getPublishinfo().get(0).getSlotid());
                    morningSlot.setDay_id(meetDay.getDay_id());
                    selectedDays.add(morningSlot);
                    matchedStatus = 1;
                } else {
                    // This branch adds the charge of every publishinfo entry but builds chips only
                    // from entries 0 and 1, so it needs at least two. Example: charges 200 and 300
                    // add 500 and give two chips.
                    for (int j = 0; j < meetDay.getPublishinfo().size(); j++) {
                        slotCharge += meetDay.getPublishinfo().get(j).getSlotcharge();
                    }
                    MeetingDate.MeetDayBean morningSlot = new MeetingDate.MeetDayBean();
                    MeetingDate.MeetDayBean afternoonSlot = new MeetingDate.MeetDayBean();
                    morningSlot.setPublish_day(DateUtils2.formatChineseMonthDay(calendar.getTime()) + " " + "上午");
                    morningSlot.setSlotcharge(meetDay.getPublishinfo().get(0).getSlotcharge());
                    morningSlot.setSlotid(meetDay.getPublishinfo().get(0).getSlotid());
                    morningSlot.setDay_id(meetDay.getDay_id());
                    selectedDays.add(morningSlot);

                    afternoonSlot.setPublish_day(DateUtils2.formatChineseMonthDay(calendar.getTime()) + " " + "下午");
                    afternoonSlot.setSlotcharge(meetDay.getPublishinfo().get(1).getSlotcharge());
                    afternoonSlot.setSlotid(meetDay.getPublishinfo().get(1).getSlotid());
                    afternoonSlot.setDay_id(meetDay.getDay_id());
                    matchedStatus = 0;
                    selectedDays.add(afternoonSlot);
                }
            }
        }
        return matchedStatus;
    }


    /**
     * Fetches hardware for this type and hotel and replaces the contents of hardwareList in place,
     * so the list object the hardware dialog uses stays the same; errors are only logged.
     */
    private void loadHardware() {
        LinkedHashMap<String, String> queries = new LinkedHashMap<>();
        queries.put("hardware_type", hardwareType);
        queries.put("hotel_id", hotelId);
        subscribe(apiClient.getApi(queries).getHardwareList(queries)
                .map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            // The ProgressSubscriber base is told of the item first, then the list is refilled.
            public void onNext(HardwareList hardwareListResp) {
                super.onNext(hardwareListResp);
                stopRefreshing();
                hardwareList.clear();
                for (int i = 0; i < hardwareListResp.getHardwareList().size(); i++) {
                    hardwareList.add(hardwareListResp.getHardwareList().get(i));
                }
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
            public void onNext(Object o) {
                onNext((HardwareList) o);
            }
        });
    }

    /**
     * Refetches the bookable days on each tap of the date field, refills meetDays and dateStrings
     * together, and opens the calendar only when at least one day came back; otherwise it shows a
     * toast.
     */
    private void loadMeetDates() {
        LinkedHashMap<String, String> queries = new LinkedHashMap<>();
        queries.put("room_id", roomId);
        subscribe(apiClient.getApi(queries).getMeetingDate(queries)
                .map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void onNext(MeetingDate meetingDate) {
                super.onNext(meetingDate);
                stopRefreshing();
                meetDays.clear();
                dateStrings.clear();
                for (MeetingDate.MeetDayBean meetDay : meetingDate.getMeetDay()) {
                    meetDays.add(meetDay);
                    dateStrings.add(meetDay.getPublish_day());
                }
                if (meetDays.isEmpty()) {
                    ToastUtils.show(MeetingRoomApplyActivity.this.context, "暂无日期可供应选择");
                } else {
                    MeetingRoomApplyActivity.this.showDateDialog();
                }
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
            public void onNext(Object o) {
                onNext((MeetingDate) o);
            }
        });
    }

    /**
     * Full-width bottom dialog with a range calendar whose listener rebuilds selectedDays and
     * slotCharge on each selection; confirm shows the grid, and any close triggers the dismiss
     * listener that redraws totals and the grid.
     */
    protected void showDateDialog() {
        //	1.获取要弹出的布局文件
        final View view = View.inflate(this, R.layout.layout_date_select, null);
        //	2.创建Dialog对象
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);

        //	3.设置要弹出的视图
        dialog.setContentView(view);
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        endTime.add(Calendar.YEAR, 1);
        startTime.add(Calendar.YEAR, -1);
        DateRangeCalendarView calendar = (DateRangeCalendarView) view.findViewById(R.id.calendar_view);

        calendar.setCalendarListener(new CalendarListener() {
            @Override
            public void onSingleDateSelected(Calendar date) {
                // A single date is treated as a one-day range: selection and charge start over,
                // and only that day's slots are collected.
                selectedDays.clear();
                startDate = dateFormat.format(date.getTime());
                endDate = dateFormat.format(date.getTime());
                String dateTemp = dateFormat.format(date.getTime());
                slotCharge = 0.00;
                collectSlots(dateTemp, date);
            }

            @Override
            public void onDateRangeSelected(Calendar startDate, Calendar endDate) {
                // Both strings are formatted before daysBetween runs, because that call moves
                // endDate back in place.
                MeetingRoomApplyActivity.this.startDate = dateFormat.format(startDate.getTime());
                MeetingRoomApplyActivity.this.endDate = dateFormat.format(endDate.getTime());
                int days = daysBetween(startDate, endDate);
                selectedDays.clear();
                slotCharge = 0.00;
                // The first pass adds 0 to startDate itself; every later pass adds i to a fresh
                // clone, so pass i lands on start + i without adding up. Example: 1st to 3rd gives
                // days = 2, and passes 0..2 visit the 1st, 2nd and 3rd.
                Calendar itemDate = startDate;
                for (int i = 0; i < days + 1; i++) {
                    itemDate.add(Calendar.DATE, i);
                    String dateTemp = dateFormat.format(itemDate.getTime());
                    collectSlots(dateTemp, itemDate);
                    itemDate = (Calendar) startDate.clone();
                }
            }

        });
        // The calendar shows the first day of the current month through the first day of the month
        // twelve months later.
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.setTime(new Date());
        monthAgo.set(Calendar.DATE, 1);
        Calendar monthAfter = (Calendar) monthAgo.clone();
        monthAfter.add(Calendar.MONTH, 12);
        monthAfter.set(Calendar.DATE, 1);
        calendar.setDisplayRange(monthAgo, monthAfter);
        // The static list on DateRangeMonthView is replaced with a fresh copy of meetDays before
        // the calendar is given the highlighted days.
        DateRangeMonthView.meetDays = new ArrayList<>();
        DateRangeMonthView.meetDays.clear();
        DateRangeMonthView.meetDays.addAll(meetDays);
        calendar.setHighlightedDays(dateStrings, meetDays, 1);
        TextView leftIndicator = (TextView) view.findViewById(R.id.tv_previous);
        leftIndicator.setText("<");
        ImageView sureButton = (ImageView) view.findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm needs a selection to have been made; it then prices, rebuilds the grid
                // and dismisses, after which the dismiss listener also runs.
                if (StringUtils.isEmpty(startDate) || StringUtils.isEmpty(startDate)) {
                    ToastUtils.show(context, "请选择时间段");
                } else {
                    dateRecyclerView.setVisibility(View.VISIBLE);
                    totalPriceView.setText("¥" + Math.round((slotCharge + hardwareCharge) * 100) / 100.00);
                    depositView.setText("¥" + Math.round(((slotCharge + hardwareCharge) * depositPercent) * 100) / 100.00);
                    initDateGrid();
                    dialog.dismiss();
                }
            }
        });
        ImageView closeButton = (ImageView) view.findViewById(R.id.iv_cancel);
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // On the first close with no grid yet it is created here; later closes only refresh it
        // against selectedDays.
        dialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Keeps the grid and totals in step with selectedDays however the dialog closes.
                totalPriceView.setText("¥" + Math.round((slotCharge + hardwareCharge) * 100) / 100.00);
                depositView.setText("¥" + Math.round(((slotCharge + hardwareCharge) * depositPercent) * 100) / 100.00);
                if (!selectedDays.isEmpty()) {
                    dateRecyclerView.setVisibility(View.VISIBLE);
                }
                if (dateAdapter == null) {
                    initDateGrid();
                } else {
                    dateAdapter.notifyDataSetChanged();
                }
            }
        });

        dialog.show();

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        LayoutParams p = dialog.getWindow().getAttributes(); // 获取对Dialog当前的参数值
        dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
        p.width = d.getWidth(); // 设置宽度
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * btn_sure here is the activity's own submit button; the dialogs register their own listeners
     * on their buttons with the same id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select_date) {
            loadMeetDates();
        } else if (v.getId() == R.id.btn_sure) {
            submitApply();
        } else if (v.getId() == R.id.tv_hardware) {
            showHardwareDialog();
        }
    }

    /**
     * The intent extras are read before initViews because it reads meetingType, and the pay
     * methods are set up before any pay dialog can open; room details and hardware then load
     * independently.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("申请会议室");
        setTitleBarDrawable(R.mipmap.title_meetingroom);
        meetingType = getIntent().getStringExtra("type");
        roomId = getIntent().getStringExtra("id");
        hotelId = getIntent().getStringExtra("hotel_id");
        hardwareType = getIntent().getStringExtra("hardware_type");
        initPayMethods();
        initViews();
        loadRoomInfo();
        loadHardware();

    }

    /**
     * Asks the server for the signed payment string for this order number and hands it straight to
     * startAliPay; errors are shown as a toast.
     */
    private void loadPayment(String ordernum) {
        LinkedHashMap<String, String> queries = new LinkedHashMap<>();
        queries.put("ordernum", ordernum);
        subscribe(apiClient.getApi(queries).meetPayment(queries)
                .map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void onNext(Payment payment) {
                stopRefreshing();
                startAliPay(payment.getSign());
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                onNext((Payment) o);
            }
        });
    }

    /**
     * Handles only request 1002 from submitApply; an empty result array or any denial shows a
     * toast and stops. Once all are granted it rebuilds timeSlots and runs the validations again,
     * checking timeSlots instead of selectedDays; timeSlots is still null when no slot was ever
     * joined, which counts as empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1002: {
                if (grantResults.length == 0) {
                    ToastUtils.show(context, getString(R.string.permission_request_denied));
                    return;
                }
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        ToastUtils.show(context, getString(R.string.permission_request_denied));
                        return;
                    }
                }
                for (int i = 0; i < selectedDays.size(); i++) {
                    if (i == 0) {
                        timeSlots = ((MeetingDate.MeetDayBean) selectedDays.get(i)).getDay_id() + "--" + ((MeetingDate.MeetDayBean) selectedDays.get(i)).getSlotid();
                    } else {
                        timeSlots = timeSlots + "," + ((MeetingDate.MeetDayBean) selectedDays.get(i)).getDay_id() + "--" + ((MeetingDate.MeetDayBean) selectedDays.get(i)).getSlotid();
                    }
                }
                // This path also requires text in dateSelectView, opening the date dialog when it
                // is missing.
                if (TextUtils.isEmpty(dateSelectView.getText())) {
                    hideKeyboard();
                    showDateDialog();
                } else if (TextUtils.isEmpty(timeSlots)) {
                    ToastUtils.show(this, "请选择会议时间");
                } else if (personCount <= 0) {
                    ToastUtils.show(context, "请确认参会人数");
                } else if (TextUtils.isEmpty(nameEdit.getText())) {
                    toggleKeyboard();
                    nameEdit.requestFocus();
                } else if (TextUtils.isEmpty(phoneEdit.getText())) {
                    toggleKeyboard();
                    phoneEdit.requestFocus();
                } else if (!agreed) {
                    ToastUtils.show(context, "请阅读费用相关并勾选");
                } else {
                    submitOrder();
                }
                break;
            }
        }
    }

    /**
     * Row adapter for the pay dialog that reuses row views through their tag; the name comes from
     * payMethods, the icon from payIcons at the same position, and the check mark only on
     * selectedPay.
     */
    class PayOptionAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List options;

        public PayOptionAdapter(Context context, List options) {
            inflater = LayoutInflater.from(context);
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated and its views cached only when no recycled view is offered;
            // otherwise the cached holder is read back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pay_opt, null);
                viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_pay_name);
                viewHolder.checkIcon = (ImageView) convertView
                        .findViewById(R.id.check);
                viewHolder.arrowIcon = (ImageView) convertView
                        .findViewById(R.id.iv_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Reads the activity's payMethods rather than options; showPayOptions passes that same
            // list, so the two agree.
            viewHolder.nameView.setText((CharSequence) payMethods.get(position));
            if (position == selectedPay) {
                viewHolder.checkIcon
                        .setImageResource(R.mipmap.icon_pay_checked);
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);
            }
            viewHolder.arrowIcon.setImageResource(payIcons[position]);
            return convertView;
        }

        /**
         * Caches the three row views so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView nameView;
            ImageView checkIcon;
            ImageView arrowIcon;
        }
    }
}
