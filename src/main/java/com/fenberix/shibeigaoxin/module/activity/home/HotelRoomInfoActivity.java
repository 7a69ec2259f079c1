/*
 * Books one or more rooms of a single hotel room type and pays for them through Alipay. The
 * launching intent supplies a HotelInfo and a layout index; onCreate fills the form with today and
 * tomorrow, a saved phone number and a saved guest name, then asks the server for a per-night
 * price breakdown. Changing the dates or the room count asks for prices again, and a new room
 * count also grows or shrinks the list of guest names. On submit the form is validated and the
 * order is posted; the returned order number opens a payment-method dialog, which fetches a
 * payment sign. Alipay's PayTask then runs on a worker thread and hands its result map to
 * paymentHandler, which shows a success or failure dialog. The shared state is checkinTime,
 * checkoutTime, nights, roomCount, guestList, expectedArrival and totalPrice, which feed both the
 * price request and the order request.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StringIds;
import app.res.StyleIds;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.squareup.timessquare.CalendarPickerView;
import com.fenberix.shibeigaoxin.bean.Choose;
import com.fenberix.shibeigaoxin.bean.HotelInfo;
import com.fenberix.shibeigaoxin.bean.HotelPrice;
import com.fenberix.shibeigaoxin.bean.OrderResult;
import com.fenberix.shibeigaoxin.bean.PayResultAli;
import com.fenberix.shibeigaoxin.bean.Payment;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.AbSlidingPlayView;

import listener.OnPageChangeListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.core.app.ActivityCompat;

/**
 * Handles clicks for seven views, all registered in initViews; onClick tells them apart by view
 * id.
 */
public class HotelRoomInfoActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout topLayout;
    public TextView layoutNameText;
    public TextView dateRangeText;
    public TextView featuresText;
    public TextView priceNoteText;
    public ImageView detailsButton;
    public ImageView contactPickButton;
    public EditText phoneEdit;
    public TextView checkinTimeText;
    public TextView guestToggleText;
    public TextView roomCountText;
    public RecyclerView roomRecycler;
    public RecyclerView priceRecycler;
    public ImageView roomListArrow;
    public TextView checkinDateText;
    public TextView checkoutDateText;
    public TextView nightsText;
    public RelativeLayout datePickerLayout;
    public TextView priceText;
    public TextView priceSummaryText;
    public Button submitButton;
    public RecyclerView guestRecycler;
    public ImageView guestArrow;
    public RelativeLayout containerLayout;
    /**
     * Rebuilt each time the arrival-time dialog opens; the row click listener uses it to redraw
     * the checkmarks.
     */
    public TimeOptionAdapter timeAdapter;
    public PaymentOptionAdapter paymentAdapter;
    /**
     * Rebuilt from photo_path each time the room detail dialog opens, one inflated page per image.
     */
    public List photoViews;
    /**
     * Read from the "hotel" intent extra in onCreate. Almost every method reads the selected room
     * type through getHotel_layout().get(layoutPosition).
     */
    public HotelInfo hotelInfo;
    /**
     * Index into hotelInfo's layout list, from the "position" extra; it defaults to 0 when the
     * extra is absent.
     */
    public int layoutPosition;
    /**
     * Bookable room count for this layout. It sets how many room-count options exist, and at 0 it
     * blocks opening the room list and submitting.
     */
    public int availableRooms;
    public ItemRecyclerAdapter roomCountAdapter;
    public List checkinTimeOptions = new ArrayList<>();
    /**
     * Holds "1间" to "N间" Choose entries, where N is availableRooms. Only one entry has its check
     * flag set at a time, and its position plus one is the booked room count.
     */
    public List roomCountOptions = new ArrayList<>();
    //入住信息
    public String checkinTime;
    public String checkoutTime;
    /**
     * Stays null until a row is picked in the arrival-time dialog; submit refuses to continue
     * while it is empty, and the chosen label text itself is sent.
     */
    public String expectedArrival;
    /**
     * Copied from phoneEdit during submit validation, just before submitOrder reads it.
     */
    public String contactPhone;
    //入住人
    public List guestList = new ArrayList<>();
    /**
     * Comma-joined non-empty guest names. Only hasEmptyGuestName builds it, so it must run before
     * submitOrder.
     */
    public String guestNames;
    public ItemRecyclerAdapter guestAdapter;
    /**
     * Index of the checked arrival-time row; -1 means no row shows a checkmark.
     */
    public int selectedTimeIndex = -1;
    /**
     * 0 when the room-count grid is hidden, 1 when it is shown.
     */
    public int roomListExpanded = 0;
    /**
     * Defaults to 1 to match the default today-to-tomorrow stay; the date picker sets it to the
     * number of selected days minus one.
     */
    public int nights = 1;
    /**
     * Starts at 1, or at 0 when no rooms are available. It sets the room_number sent for price and
     * order and the size of guestList.
     */
    public int roomCount = 1;
    public List selectedDates = new ArrayList<>();
    /**
     * 0 when the guest popup is hidden, 1 when it is shown; the overlay touch and the back key
     * also reset it.
     */
    public int guestExpanded = 0;
    public List paymentOptions = new ArrayList<>();
    /**
     * Indexed by the same position as paymentOptions, so it needs at least one icon per option
     * (one each now).
     */
    public int[] paymentIcons = new int[]{DrawableIds.ic_alipay};
    public View guestPopup;
    public View dismissOverlay;
    /**
     * Checked payment row; the default 0 checks the first and only option.
     */
    public int selectedPayment = 0;
    /**
     * HotelPrice.DataBean rows from the last price response, shown by priceRecycler.
     */
    public List priceItems = new ArrayList<>();
    public ItemRecyclerAdapter priceAdapter;
    /**
     * Total from the last price response. It is sent unchanged as room_total_price, so it matches
     * the dates and room count only after that request has returned.
     */
    public double totalPrice;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. That lets the payment worker thread reach the dialogs through it.
     */
    public Handler paymentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only startAlipayPay sends messages here, always with what = 1.
            switch (msg.what) {
                case 1:
                    // msg.obj is the Map<String, String> returned by PayTask.payV2; PayResultAli
                    // reads the status out of it.
                    PayResultAli payResultAli = new PayResultAli((Map) msg.obj);
                    payResultAli.getResult();
                    String resultStatus = payResultAli.getResultStatus();
                    // "9000" shows the success dialog and "6001" shows the cancel message; every
                    // other status, null included, shows the generic failure message. All three
                    // dialogs finish the activity when cancelled.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showPaymentSuccessDialog();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        showPaymentErrorDialog("支付取消");
                    } else {
                        showPaymentErrorDialog("支付失败");
                    }
                    break;
            }
        }
    };
    /**
     * 设置房间列表
     */
    private void setupRoomRecycler() {
        int screenWidth = AppConstants.SCREEN_WIDTH - StringUtils.dp2px(this, 40);
        int itemWidth = StringUtils.dp2px(this, 67);
        int spanCount = screenWidth / itemWidth;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        roomRecycler.setLayoutManager(layoutManager);
        //绑定适配器
        roomCountAdapter = new ItemRecyclerAdapter(this, roomCountOptions, ResourceIds2.item_room_count) {
            @Override
            public void bindItem(ItemViewHolder holder, Object object, int position) {
                bindRoomCountItem(holder, (Choose)object, position);
            }

            // The checked option gets the accent background with white text, and the others get
            // the unselected drawable. Each click handler keeps its own position, so position p
            // always means p + 1 rooms.
            public void bindRoomCountItem(ItemViewHolder holder, final Choose choice, final int position) {
                TextView roomCountText = (TextView) holder.findView(ResourceIds.room_count_option_text);
                if (choice.ischeck()) {
                    roomCountText.setBackgroundColor(getResources().getColor(ColorIds.accent));
                    roomCountText.setTextColor(Color.WHITE);
                } else {
                    roomCountText.setBackgroundResource(DrawableIds.bg_option_unselected);
                    roomCountText.setTextColor(getResources().getColor(ColorIds.text_normal));
                }
                roomCountText.setText(choice.getValue());
                roomCountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every flag first, so that exactly one option is checked after the
                        // click.
                        for(Choose choose : (List<Choose>) roomCountOptions){
                            choose.setIscheck(false);
                        }
                        choice.setIscheck(true);
                        roomCountAdapter.notifyDataSetChanged();
                        // Qualified with the outer class because the local TextView in this method
                        // has the same name as the activity's field.
                        HotelRoomInfoActivity.this.roomCountText.setText((position + 1) + "间");
                        roomCount = position + 1;
                        // Picking a count also collapses the grid and resets its arrow and flag,
                        // matching the collapsed state in onClick.
                        roomRecycler.setVisibility(View.GONE);
                        roomListArrow.setImageResource(DrawableIds.ic_arrow);
                        roomListExpanded = 0;
                        // 重新请求价格
                        requestPrice();
                        //根据选择数量更改入住人列表
                        if(roomCount > guestList.size()){
                            for(int i=guestList.size(); i < position+1; i++){
                                Choose choose = new Choose();
                                choose.setValue("");
                                guestList.add(choose);
                            }
                        }else{
                            for(int i=guestList.size()-1; i > position; i--){
                                guestList.remove(i);
                            }
                        }
                        // The guest adapter is rebuilt rather than notified, so the rows and their
                        // labels (numbered or not) match the new list size.
                        bindGuestList();
                    }
                });
            }
        };
        roomRecycler.setAdapter(roomCountAdapter);
        roomRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Binds every view and wires the click handlers, then fills the form defaults. It reads
     * hotelInfo, layoutPosition and availableRooms, so onCreate must set them first. It also sets
     * checkinTime and checkoutTime, which the later requestPrice call depends on.
     */
    private void initViews() {
        layoutNameText = findViewTyped(ResourceIds.layout_name_text, TextView.class);
        dateRangeText = findViewTyped(ResourceIds.date_range_text, TextView.class);
        featuresText = findViewTyped(ResourceIds.features_text, TextView.class);
        priceNoteText = findViewTyped(ResourceIds.tip_text, TextView.class);
        detailsButton = findViewTyped(ResourceIds.details_button, ImageView.class);
        contactPickButton = findViewTyped(ResourceIds.contact_pick_button, ImageView.class);
        phoneEdit = findViewTyped(ResourceIds.phone_edit, EditText.class);
        checkinTimeText = findViewTyped(ResourceIds.arrival_time_text, TextView.class);
        guestToggleText = findViewTyped(ResourceIds.guest_toggle_text, TextView.class);
        roomCountText = findViewTyped(ResourceIds.room_count_text, TextView.class);
        containerLayout = findViewTyped(ResourceIds.container_layout, RelativeLayout.class);
        guestPopup = findViewTyped(ResourceIds.guest_popup, View.class);
        dismissOverlay = findViewTyped(ResourceIds.dismiss_overlay, View.class);
        roomRecycler = findViewTyped(ResourceIds.room_recycler, RecyclerView.class);
        priceRecycler = findViewTyped(ResourceIds.price_recycler, RecyclerView.class);
        roomListArrow = findViewTyped(ResourceIds.room_list_arrow, ImageView.class);
        checkinDateText = findViewTyped(ResourceIds.checkin_date_text, TextView.class);
        checkoutDateText = findViewTyped(ResourceIds.checkout_date_text, TextView.class);
        nightsText = findViewTyped(ResourceIds.nights_text, TextView.class);
        datePickerLayout = findViewTyped(ResourceIds.date_picker_layout, RelativeLayout.class);
        priceText = findViewTyped(ResourceIds.price_text, TextView.class);
        priceSummaryText = findViewTyped(ResourceIds.price_summary_text, TextView.class);
        submitButton = findViewTyped(ResourceIds.submit_button, Button.class);
        guestRecycler = findViewTyped(ResourceIds.guest_recycler, RecyclerView.class);
        guestArrow = findViewTyped(ResourceIds.guest_arrow, ImageView.class);
        detailsButton.setOnClickListener(this);
        contactPickButton.setOnClickListener(this);
        checkinTimeText.setOnClickListener(this);
        guestToggleText.setOnClickListener(this);
        roomCountText.setOnClickListener(this);
        datePickerLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // setupRoomRecycler must come before initRoomCountList, which fills the options list and
        // sets the adapter created here again.
        setupRoomRecycler();
        // Recolors the note text already set by the layout, so it must run after priceNoteText is
        // bound.
        highlightPriceText();
        initRoomCountList();
        initGuestList();
        initPaymentOptions();
        // Any touch on the overlay closes the guest popup. Returning true consumes the touch, so
        // views under the overlay don't get it.
        dismissOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                guestPopup.setVisibility(View.GONE);
                guestExpanded = 0;
                guestArrow.setImageResource(DrawableIds.ic_arrow_flipped);
                return true;
            }
        });
        //设置房型名称
        layoutNameText.setText(hotelInfo.getHotel_layout().get(layoutPosition).getHotel_layout());
        // 设置入住/离店日期
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        String inMonth="";
        // Calendar.MONTH counts from 0, hence the + 1. Values below 10 get a leading zero, so
        // March gives "03" and December gives "12"; the day goes through the same padding below.
        if((now.get(Calendar.MONTH)+1) > 9){
            inMonth = (now.get(Calendar.MONTH)+1)+"";
        }else{
            inMonth = "0" + (now.get(Calendar.MONTH)+1);
        }
        String inDay="";
        if(now.get(Calendar.DATE) > 9){
            inDay = now.get(Calendar.DATE)+"";
        }else{
            inDay = "0" + now.get(Calendar.DATE);
        }
        // 明天的日期可能跨月
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls the month and the year over. From January 31 this gives outMonth "02"
        // and outDay "01", which is why tomorrow's month is computed on its own.
        tomorrow.add(Calendar.DATE, 1);
        String outMonth="";
        if((tomorrow.get(Calendar.MONTH)+1) > 9){
            outMonth = (tomorrow.get(Calendar.MONTH)+1)+"";
        }else{
            outMonth = "0" + (tomorrow.get(Calendar.MONTH)+1);
        }
        String outDay="";
        if(tomorrow.get(Calendar.DATE) > 9){
            outDay = tomorrow.get(Calendar.DATE)+"";
        }else{
            outDay = "0" + tomorrow.get(Calendar.DATE);
        }
        // This header is written only here and always says one night from today. showDatePicker
        // updates checkinDateText, checkoutDateText and nightsText, but not this line.
        dateRangeText.setText("入住：");
        dateRangeText.append(inMonth+"-"+inDay);
        dateRangeText.append("（今天）");
        dateRangeText.append(" 离店：");
        dateRangeText.append(outMonth+"-"+outDay);
        dateRangeText.append("（明天）");
        dateRangeText.append(" 1晚");
        checkinDateText.setText(" "+inMonth+"月"+inDay+"日");
        checkoutDateText.setText(" "+outMonth+"月"+outDay+"日");
        // Default dates so that the first requestPrice from onCreate has check-in and check-out
        // values before the user opens the picker.
        checkinTime = DateUtils2.formatIsoDate(new java.util.Date());
        checkoutTime = DateUtils2.formatIsoDate(DateUtils2.addOneDay(new java.util.Date()));
        // 设置房间布局属性
        featuresText.setText("");
        // has_window 1 shows "有窗" (window) and any other value shows "无窗" (no window); breakfast,
        // bed type and network follow as text joined by " | ".
        if(hotelInfo.getHotel_layout().get(layoutPosition).getHas_window() == 1){
            featuresText.append("有窗");
        }else{
            featuresText.append("无窗");
        }
        featuresText.append(" | "+hotelInfo.getHotel_layout().get(layoutPosition).getBreakfast());
        featuresText.append(" | "+hotelInfo.getHotel_layout().get(layoutPosition).getBed_type());
        featuresText.append(" | "+hotelInfo.getHotel_layout().get(layoutPosition).getNetwork());
        // With no rooms available, roomCount becomes 0 and the label is blank. Submit then stops
        // at the roomCount < 1 check, and tapping the label shows a toast instead of the grid.
        if(availableRooms > 0){// 显示数量
            roomCount = 1;
            roomCountText.setText("1间");
        }else{
            roomCount = 0;
            roomCountText.setText("");
        }
        // 联系电话
        if(SpUtils.contains(AppConstants.KEY_PHONE)){
            // Prefills the contact phone from the saved preference; the user can still edit it or
            // pick a contact.
            phoneEdit.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_PHONE)));
        }
        //入住人列表
        bindGuestList();
    }

    /**
     * 调整高度
     */
    private void adjustLayoutHeight(){
        topLayout = findViewTyped(ResourceIds.top_layout,LinearLayout.class);
        int statusBarHeight = this.getStatusBarHeight();
        if(statusBarHeight != -1){
            int newHeightDp =   0 + StringUtils.dp2px(context, AppConstants.TITLE_BAR_HEIGHT) + statusBarHeight;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
            params.height = newHeightDp;
            topLayout.setLayoutParams(params);
        }
    }

    /**
     * 请求手机权限
     */
    private void requestPhonePermissions() {
        boolean permission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        boolean permission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!permission1 || !permission2) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
        }
    }

    /**
     * 选择日期
     */
    private void showDatePicker(){
        final Dialog dialog = new Dialog(HotelRoomInfoActivity.this, StyleIds.dialog);
        View view = View.inflate(this, ResourceIds2.dialog_date_picker, null);
        dialog.setContentView(view);
        final Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        final CalendarPickerView calendar = view.findViewById(ResourceIds.calendar_view);
        // The later init call on the same view sets the range again and preselects both today and
        // tomorrow, so the default highlight matches the one-night default.
        calendar.init(new Date(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDate(new Date());       //选择模式区间
        calendar.setCustomDayView(new com.squareup.timessquare.DefaultDayViewAdapter());       //自定义日历样式
        Calendar nextCal = Calendar.getInstance();
        ArrayList highlightTime = new ArrayList();
        // Adding 0 days leaves today as the first highlighted date; the next add moves it to
        // tomorrow.
        nextCal.add(Calendar.DATE, 0);
        highlightTime.add(nextCal.getTime());
        nextCal.add(Calendar.DATE, 1);
        highlightTime.add(nextCal.getTime());
        calendar.setDecorators(Collections.emptyList());
        calendar.init(new Date(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(highlightTime);
        Button confirmButton = view.findViewById(ResourceIds.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /*****确定选取的时间***/
                selectedDates = calendar.getSelectedDates();
                // The code treats the selection as every day from check-in to check-out inclusive.
                // Picking the 10th to the 13th yields four dates, so nights = 3, check-in is the
                // first date and check-out is the last.
                if (selectedDates.size() >= 2) {
                    nights = selectedDates.size() - 1;
                    nightsText.setText("共" + (selectedDates.size() - 1) + "晚");
                    checkinDateText.setText(" "+DateUtils2.formatChineseMonthDay((Date) selectedDates.get(0)));
                    checkoutDateText.setText(" "+DateUtils2.formatChineseMonthDay((Date) selectedDates.get(selectedDates.size()-1)));
                    checkinTime = DateUtils2.formatIsoDate((Date) selectedDates.get(0));
                    checkoutTime = DateUtils2.formatIsoDate((Date) selectedDates.get(selectedDates.size()-1));
                    // The dialog closes before the price request so that the loading indicator
                    // isn't hidden behind it.
                    dialog.dismiss();
                    // 重新请求价格
                    requestPrice();
                } else if (selectedDates.size() == 1) {
                    ToastUtils.show(HotelRoomInfoActivity.this, "请选择离店日期");
                } else {
                    ToastUtils.show(HotelRoomInfoActivity.this, "请选择入店离店日期");

                }
            }
        });
        ImageView cannelButton = (ImageView) view.findViewById(ResourceIds.close_button);
        cannelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Window attributes are changed after show(), giving full display width at the top-left.
        // Back closes the dialog; a tap outside doesn't.
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        params.width = display.getWidth();        /*设置窗口的宽度*/
        dialog.getWindow().setAttributes(params);       /*参数设置给窗口*/
        dialog.setCancelable(true);        /*设置点击返回键可以让窗口消失*/
        dialog.setCanceledOnTouchOutside(false);        /*设置点击弹窗外，弹窗不消失*/
    }

    /**
     * 支付成功
     */
    private void showPaymentSuccessDialog() {
        View contentView = View.inflate(this, ResourceIds2.dialog_payment_success, null);
        Dialog dialog = new Dialog(this, StyleIds.dialog);
        dialog.setContentView(contentView);
        //设置弹窗内容
        TextView Ibtn_del = (TextView) contentView.findViewById(ResourceIds.tip_text);
        TextView succ = (TextView) contentView.findViewById(ResourceIds.result_title_text);
        Ibtn_del.setText("请耐心等待审核结果，审核结果在酒店订单中查看。");
        succ.setText("支付成功");

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();/*设置窗口的宽度*/
        // Attributes are applied after show(), which makes the full display width take effect on
        // the created window.
        dialog.show();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true); /*设置点击返回键可以让窗口消失*/
        dialog.setCanceledOnTouchOutside(true); /*设置点击弹窗外，弹窗消失*/
        //监听弹窗取消事件
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * 支付失败
     */
    private void showPaymentErrorDialog(String msg) {
        View contentView = View.inflate(this, ResourceIds2.dialog_payment_failure, null);
        Dialog dialog = new Dialog(this, StyleIds.dialog);
        dialog.setContentView(contentView);
        //设置弹窗内容
        ImageView fltimg = (ImageView) contentView.findViewById(ResourceIds.result_image);
        TextView Ibtn_del = (TextView) contentView.findViewById(ResourceIds.tip_text);
        TextView succ = (TextView) contentView.findViewById(ResourceIds.result_title_text);
        succ.setText(msg);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();/*设置窗口的宽度*/
        dialog.show();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true); /*设置点击返回键可以让窗口消失*/
        dialog.setCanceledOnTouchOutside(true); /*设置点击弹窗外，弹窗消失*/
        //监听弹窗取消事件
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * 提交新订单
     */
    public final void submitOrder(){
        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        // nights and roomCount go as decimal strings. totalPrice goes through double-to-string, so
        // 398 becomes "398.0".
        parameters.put("checkin_days", nights + "");
        parameters.put("checkin_people_name", guestNames);
        parameters.put("checkin_time", checkinTime);
        parameters.put("checkout_time", checkoutTime);
        parameters.put("expected_toshop", expectedArrival);
        parameters.put("hotel_layout_id", hotelInfo.getHotel_layout().get(layoutPosition).getHotel_layout_id() + "");
        parameters.put("phone_number", contactPhone);
        parameters.put("room_number", roomCount + "");
        parameters.put("room_total_price", totalPrice + "");
        LinkedHashMap<String, String> requestMap = new LinkedHashMap<>();
        // Converting the map to a JSON string, parsing it and calling toString again gives the
        // JSON text of the parameters, such as {"checkin_days":"1",...}.
        requestMap.put("data", JSON.parseObject(JSON.toJSONString(parameters)).toString());
        subscribe(ApiClient.getApi(requestMap).addHotelOrder(requestMap).map(new ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    // Not an override: the onNext(Object) override below casts the value and
                    // forwards it here. The order number from the result, together with the layout
                    // id, opens the payment dialog.
                    public void onNext(OrderResult result) {
                        super.onNext(result);
                        stopRefreshing();
                        //尝试支付
                        showPaymentDialog(hotelInfo.getHotel_layout().get(layoutPosition).getHotel_layout_id() + "", result.getOrder_num());
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                        ToastUtils.show(HotelRoomInfoActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(Object object) {
                        onNext((OrderResult) object);
                    }
                });
    }

    /**
     * 初始化入住人列表
     */
    public final void initGuestList() {
        Choose choose = new Choose();
        choose.setValue("");
        if (SpUtils.contains(AppConstants.KEY_NAME)) {
            choose.setValue(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_NAME)));
        }
        guestList.add(choose);
        bindGuestList();
    }

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_hotel_room_info;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

            Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            // Each matching number overwrites phoneEdit, so a contact with several numbers leaves
            // the last one returned. With no numbers the field keeps its old text.
            while (phone.moveToNext()) {
                String strPhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phoneEdit.setText(strPhoneNumber);
            }
            phone.close();
        }
    }

    @Override
    public void onBackPressed() {
        if (guestPopup.getVisibility() == View.VISIBLE) {
            guestPopup.setVisibility(View.GONE);
            guestExpanded = 0;
            guestArrow.setImageResource(DrawableIds.ic_arrow_flipped);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.details_button) {
            showRoomDetailDialog();
        } else if (view.getId() == ResourceIds.contact_pick_button) {
            // Opens the system contact picker with request code 0; onActivityResult fills
            // phoneEdit from the result.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 0);
        } else if (view.getId() == ResourceIds.arrival_time_text) {
            showCheckinTimeDialog();
        } else if (view.getId() == ResourceIds.guest_toggle_text) {
            // Toggles the guest popup. ic_arrow marks it open and ic_arrow_flipped marks it
            // closed, the reverse of the room-count grid's arrows.
            if (guestExpanded == 0) {
                guestExpanded = 1;
                guestPopup.setVisibility(View.VISIBLE);
                guestArrow.setImageResource(DrawableIds.ic_arrow);
            } else {
                guestExpanded = 0;
                guestPopup.setVisibility(View.GONE);
                guestArrow.setImageResource(DrawableIds.ic_arrow_flipped);
            }
        } else if (view.getId() == ResourceIds.room_count_text) {
            // The grid opens only when rooms are available; with none, the toast shows and the
            // grid stays hidden.
            if (availableRooms > 0) {
                if (roomListExpanded == 0) {
                    roomListExpanded = 1;
                    roomListArrow.setImageResource(DrawableIds.ic_arrow_flipped);
                    roomRecycler.setVisibility(View.VISIBLE);
                } else {
                    roomListExpanded = 0;
                    roomListArrow.setImageResource(DrawableIds.ic_arrow);
                    roomRecycler.setVisibility(View.GONE);
                }
            } else {
                ToastUtils.show(this, "暂无房间，请选择其他房型!");
            }
        } else if (view.getId() == ResourceIds.date_picker_layout) {
            showDatePicker();
        } else if (view.getId() == ResourceIds.submit_button) {//提交订单
            // The checks below run in order and the first failure shows a toast and returns: room
            // count, guest names, phone present, phone format, arrival time, dates.
            // hasEmptyGuestName must run before submitOrder because it builds guestNames.
            contactPhone = phoneEdit.getText().toString();
            if (roomCount < 1) {
                ToastUtils.show(this, "暂无房间，请选择其他房型!");
                return;
            }
            if (hasEmptyGuestName()) {
                ToastUtils.show(this, "请输入入住人姓名!");
                return;
            }
            if(TextUtils.isEmpty(phoneEdit.getText())){
                ToastUtils.show(this, "请输入联系方式!");
                return;
            }
            if (!StringUtils.isMobile(phoneEdit.getText().toString())) {
                ToastUtils.show(this, "请输入正确的联系方式!");
                return;
            }
            if (TextUtils.isEmpty(expectedArrival)) {
                ToastUtils.show(this, "请选择到店时间!");
                return;
            }
            if (TextUtils.isEmpty(checkinTime)
                    || TextUtils.isEmpty(checkoutTime)) {
                ToastUtils.show(this, "请选择入住日期和离店日期!");
                return;
            }
            contactPhone = phoneEdit.getText().toString();
            //提交新订单
            submitOrder();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hotelInfo = (HotelInfo) getIntent().getSerializableExtra("hotel");
        layoutPosition = getIntent().getIntExtra("position", 0);
        availableRooms = hotelInfo.getHotel_layout().get(layoutPosition).getPdetermined_number();
        // The toolbar title is set only when the hotel name is not blank.
        if(!StringUtils.isBlank(hotelInfo.getHotel().getHotel_name())){
            initToolbarTitle(hotelInfo.getHotel().getHotel_name());
        }
        adjustLayoutHeight();
        initCheckinTimeOptions();
        initViews();
        requestPhonePermissions();
        requestPrice();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1002) {
            if (grantResults.length == 0) {
                ToastUtils.show(context, getString(StringIds.permission_denied));
                return;
            }
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    ToastUtils.show(context, getString(StringIds.permission_denied));
                    return;
                }
            }
        }
    }
    /**
     * 请求价格
     */
    public final void requestPrice(){
        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        parameters.put("checkin_time", checkinTime);
        parameters.put("checkout_time", checkoutTime);
        parameters.put("hotel_layout_id", hotelInfo.getHotel_layout().get(layoutPosition).getHotel_layout_id()+"");
        parameters.put("room_number", roomCount+"");
        DecimalFormat df = new DecimalFormat("######0.00");
        subscribe(ApiClient.getApi(parameters).getRoomPriceDetails(parameters).map(new ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    public void onNext(HotelPrice result) {
                        super.onNext(result);
                        // Cleared before refilling, so an answer for new dates or a new count
                        // fully replaces the old rows instead of adding to them.
                        priceItems.clear();
                        for(HotelPrice.DataBean dataBean : result.getData()){
                            priceItems.add(dataBean);
                        }
                        totalPrice = result.getTotal_price();
                        priceText.setText("¥"+result.getTotal_price());//总价
                        priceSummaryText.setText("¥"+result.getTotal_price());//提交栏总价
                        bindPriceList();
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                        ToastUtils.show(HotelRoomInfoActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(Object object) {
                        onNext((HotelPrice) object);
                    }
                });
    }
    /**
     * 初始化房间数量列表
     */
    public final void initRoomCountList() {
        for (int i = 0; i < availableRooms; i++) {
            Choose choose = new Choose();
            choose.setValue((i + 1) + "间");
            if(i == 0){
                choose.setIscheck(true);
            }else{
                choose.setIscheck(false);
            }
            roomCountOptions.add(choose);
        }
        roomRecycler.setAdapter(roomCountAdapter);
    }
    /**
     * 请求支付
     */
    public final void requestPaymentSign(String hotelLayoutId, String orderNo){
        LinkedHashMap<String, String> requestMap = new LinkedHashMap<>();
        requestMap.put("hotel_layout_id", hotelLayoutId);
        requestMap.put("ordernumber", orderNo);
        subscribe(ApiClient.getApi(requestMap).hotleAliPay(requestMap).map(new ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    public void onNext(Payment result) {
                        stopRefreshing();
                        startAlipayPay(result.getSign());
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopRefreshing();
                        ToastUtils.show(HotelRoomInfoActivity.this.context, e.getMessage());
                    }

                    @Override
                    public void onNext(Object object) {
                        onNext((Payment) object);
                    }
                });
    }
    /**
     * 绑定价格列表
     */
    public final void bindPriceList(){
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        priceRecycler.setLayoutManager(layoutManager);
        //绑定适配器
        priceAdapter=new ItemRecyclerAdapter(this,priceItems,ResourceIds2.item_price) {
            @Override
            public void bindItem(ItemViewHolder holder, Object object, int position) {
                bindPriceItem(holder,(HotelPrice.DataBean)object,position);
            }

            public void bindPriceItem(ItemViewHolder holder, final HotelPrice.DataBean bean,int position){
                holder.setText(ResourceIds.price_date_text,bean.getDate());
                holder.setText(ResourceIds.price_amount_text,bean.getNum()+"x¥"+bean.getPrice());
            }
        };
        //覆盖原来的适配器
        priceRecycler.setAdapter(priceAdapter);
        priceRecycler.setNestedScrollingEnabled(false);

    }
    /**
     * 绑定入住人列表
     */
    public final void bindGuestList() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        guestRecycler.setLayoutManager(layoutManager);
        //绑定适配器
        guestAdapter=new ItemRecyclerAdapter(this,guestList,ResourceIds2.item_guest){
            @Override
            public void bindItem(ItemViewHolder holder, Object object, int position) {
                bindGuestItem(holder,(Choose)object,position);
            }

            public void bindGuestItem(ItemViewHolder holder, final Choose choice, final int position) {
                if(guestList.size() == 1){
                    holder.setText(ResourceIds.guest_label_text, "入住人");
                }else{
                    holder.setText(ResourceIds.guest_label_text, "入住人" + (position + 1));
                }
                final EditText guestName = (EditText) holder.findView(ResourceIds.guest_name_edit);
                // The name is set before the watcher is attached, so loading the stored value
                // doesn't fire this row's watcher.
                guestName.setText(choice.getValue());
                guestName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Writes every edit straight into the shared Choose entry;
                        // hasEmptyGuestName later reads the names from there.
                        choice.setValue(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

            }
        };//覆盖原来的适配器
        guestRecycler.setAdapter(guestAdapter);
        guestRecycler.setNestedScrollingEnabled(false);
        guestRecycler.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // The method runs again on every room-count change; without this guard a new divider would
        // be added each time.
        if (guestRecycler.getItemDecorationCount() == 0) {
            guestRecycler.addItemDecoration(dividerItemDecoration);
        }
    }

    /**
     * 是否有入住人姓名为空
     */
    public final boolean hasEmptyGuestName() {
        boolean result = guestList.isEmpty();
        guestNames = "";
        for(int i=0; i<guestList.size(); i++){
            if(!TextUtils.isEmpty(((Choose) guestList.get(i)).getValue())){
                if(TextUtils.isEmpty(guestNames)){
                    guestNames = ((Choose) guestList.get(i)).getValue();
                }else{
                    guestNames = guestNames + "," + ((Choose) guestList.get(i)).getValue();
                }
            }else{
                result = true;
            }
        }
        return result;
    }

    /**
     * 跳转阿里支付
     */
    public void startAlipayPay(final String sign) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(HotelRoomInfoActivity.this);
                Map<String, String> result = alipay.payV2(sign, true);
                // Logs the raw result map under the "msp" tag.
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                paymentHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * 初始化到店时间数据
     */
    public final void initCheckinTimeOptions() {
        String[] items = {"18:00之前", "20:00之前", "23:59之前", "次日凌晨06:00之前"};
        checkinTimeOptions.clear();
        for (String item : items) {
            checkinTimeOptions.add(item);
        }
    }

    /**
     * 价格文字高亮处理
     */
    public final void highlightPriceText() {
        SpannableString spannableString = new SpannableString(priceNoteText.getText().toString());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fe5165")), 5, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceNoteText.setText(spannableString);
    }

    /**
     * 支付方式
     */
    public final void initPaymentOptions() {
        String[] data = {"支付宝"};
        paymentOptions.clear();
        for (String item : data) {
            paymentOptions.add(item);
        }
    }
    /**
     * 显示支付方式
     */
    public final void showPaymentDialog(final String hotelLayoutId, final String orderNo){
        final Dialog dialog = new Dialog(this, StyleIds.dialog);
        View contentView = View.inflate(this, ResourceIds2.dialog_payment_method, null);
        dialog.setContentView(contentView);
        ListView paymentList = (ListView) contentView.findViewById(ResourceIds.option_list);
        ImageView closeButton = (ImageView) contentView.findViewById(ResourceIds.close_button);
        Button confirmButton = (Button) contentView.findViewById(ResourceIds.confirm_button);
        paymentAdapter = new PaymentOptionAdapter(this, paymentOptions);
        paymentList.setAdapter(paymentAdapter);
        paymentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only moves the checkmark; confirm does not read selectedPayment, so every
                // confirm goes to the Alipay sign request.
                selectedPayment = position;
                paymentAdapter.notifyDataSetChanged();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestPaymentSign(hotelLayoutId, orderNo);
            }
        });
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }
    /**
     * 显示房间型详情
     */
    public final void showRoomDetailDialog() {
        View contentView = View.inflate(this, ResourceIds2.dialog_room_detail, null);
        Dialog dialog = new Dialog(this, StyleIds.dialog);
        dialog.setContentView(contentView);
        // Looked up through the dialog rather than contentView; this works because setContentView
        // has already attached contentView.
        TextView roomName = (TextView) dialog.findViewById(ResourceIds.room_name_text);
        AbSlidingPlayView viewPager = (AbSlidingPlayView) contentView.findViewById(ResourceIds.photo_slider);
        TextView imageCount = (TextView) contentView.findViewById(ResourceIds.photo_count_text);
        ImageView closeBtn = (ImageView) contentView.findViewById(ResourceIds.close_button);
        TextView networkType = (TextView) contentView.findViewById(ResourceIds.network_text);
        TextView bathroomType = (TextView) contentView.findViewById(ResourceIds.bathroom_text);
        TextView windowInfo = (TextView) contentView.findViewById(ResourceIds.window_text);
        TextView capacity = (TextView) contentView.findViewById(ResourceIds.capacity_text);
        TextView floorSpace = (TextView) contentView.findViewById(ResourceIds.floor_space_text);
        TextView floor = (TextView) contentView.findViewById(ResourceIds.floor_text);
        TextView bedType = (TextView) contentView.findViewById(ResourceIds.bed_type_text);
        TextView breakfast = (TextView) contentView.findViewById(ResourceIds.breakfast_text);
        roomName.setText(hotelInfo.getHotel_layout().get(layoutPosition).getHotel_layout());
        networkType.setText(hotelInfo.getHotel_layout().get(layoutPosition).getNetwork());
        bathroomType.setText(hotelInfo.getHotel_layout().get(layoutPosition).getBathroom());
        if(hotelInfo.getHotel_layout().get(layoutPosition).getHas_window() == 1){
            windowInfo.setText("有窗");
        }else{
            windowInfo.setText("无窗");
        }
        capacity.setText(hotelInfo.getHotel_layout().get(layoutPosition).getPeople_number()+"人");
        floorSpace.setText(hotelInfo.getHotel_layout().get(layoutPosition).getFloor_space());
        floor.setText(hotelInfo.getHotel_layout().get(layoutPosition).getFloor());
        bedType.setText(hotelInfo.getHotel_layout().get(layoutPosition).getBed_type());
        breakfast.setText(hotelInfo.getHotel_layout().get(layoutPosition).getBreakfast());
        viewPager.setDotDisplay(false);
        photoViews = new ArrayList();
        if(StringUtils.isBlank(hotelInfo.getHotel_layout().get(layoutPosition).getPhoto_path())){
            viewPager.setVisibility(View.GONE);
        }else{
            final String[] imageUrls = hotelInfo.getHotel_layout().get(layoutPosition).getPhoto_path().split(",");
            for(int i=0; i<imageUrls.length; i++){
                View imageView = LayoutInflater.from(this).inflate(ResourceIds2.item_photo, viewPager, false);
                ImageView img = imageView.findViewById(ResourceIds.photo_image);
                ImageLoader2.load(img, ColorIds.image_placeholder, AppConstants.IMAGE_BASE_URL + imageUrls[i]);
                photoViews.add(imageView);
            }
            imageCount.setText("1/"+ imageUrls.length);
            viewPager.addViews(photoViews);
            viewPager.setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                    // Pages are numbered from 0, so page i shows as i + 1 out of the number of
                    // paths.
                    imageCount.setText((i+1) +"/"+ imageUrls.length);
                }
            });
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 显示到店时间
     */
    public final void showCheckinTimeDialog() {
        Dialog dialog = new Dialog(this, StyleIds.dialog);
        View contentView = View.inflate(this, ResourceIds2.dialog_arrival_time, null);
        dialog.setContentView(contentView);
        ListView timeList = (ListView) contentView.findViewById(ResourceIds.option_list);
        timeAdapter = new TimeOptionAdapter(this, checkinTimeOptions);

        timeList.setAdapter(timeAdapter);
        timeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedTimeIndex = position;
                timeAdapter.notifyDataSetChanged();
                checkinTimeText.setText((CharSequence) checkinTimeOptions.get(position));
                checkinTimeText.setTextColor(getResources().getColor(ColorIds.text_normal));
                expectedArrival = (String) checkinTimeOptions.get(position);
                dialog.dismiss();
            }
        });
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Row adapter for the arrival-time list. It gets the row count from the list passed in but
     * reads the labels from the activity's checkinTimeOptions, which is the same list
     * showCheckinTimeDialog passes.
     */
    public class TimeOptionAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public List items;

        public TimeOptionAdapter(Context context, List data) {
            this.inflater = LayoutInflater.from(context);
            this.items = data;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TimeOptionHolder holder;
            // Inflates and caches the row's views only when no recycled view is given; recycled
            // rows reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(ResourceIds2.item_arrival_time, null);
                holder = new TimeOptionHolder();
                holder.label = (TextView) convertView.findViewById(ResourceIds.option_label_text);
                holder.checkIcon = (ImageView) convertView.findViewById(ResourceIds.option_check_icon);
                convertView.setTag(holder);
            } else {
                holder = (TimeOptionHolder) convertView.getTag();
            }
            holder.label.setText((CharSequence) checkinTimeOptions.get(position));
            // Only the row at selectedTimeIndex shows the check icon and accent color. Every other
            // branch resets the icon and color, because recycled rows may still carry the checked
            // look.
            if (position == selectedTimeIndex) {
                holder.checkIcon.setImageResource(DrawableIds.ic_check);
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.label.setTextColor(getResources().getColor(ColorIds.accent));
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.label.setTextColor(getResources().getColor(ColorIds.text_normal));
            }
            return convertView;
        }

        public class TimeOptionHolder {
            public ImageView checkIcon;
            public TextView label;
        }
    }

    /**
     * Row adapter for the payment-method list; it follows the same holder pattern and reads labels
     * from the activity's paymentOptions.
     */
    public class PaymentOptionAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public List items;

        public PaymentOptionAdapter(Context context, List data) {
            this.inflater = LayoutInflater.from(context);
            this.items = data;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PaymentOptionHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(ResourceIds2.item_payment_method, null);
                holder = new PaymentOptionHolder();
                holder.label = (TextView) convertView.findViewById(ResourceIds.option_label_text);
                holder.checkIcon = (ImageView) convertView.findViewById(ResourceIds.option_check_icon);
                holder.icon = (ImageView) convertView.findViewById(ResourceIds.option_icon);
                convertView.setTag(holder);
            } else {
                holder = (PaymentOptionHolder) convertView.getTag();
            }
            holder.label.setText((String)paymentOptions.get(position));
            if (position == selectedPayment) {
                holder.checkIcon.setImageResource(DrawableIds.ic_payment_check);
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
            // The icon comes from paymentIcons at the same position, so each option needs a
            // matching icon entry.
            holder.icon.setImageResource(paymentIcons[position]);
            return convertView;
        }

        public class PaymentOptionHolder {
            public ImageView checkIcon;
            public TextView label;
            public ImageView icon;
        }
    }
}
