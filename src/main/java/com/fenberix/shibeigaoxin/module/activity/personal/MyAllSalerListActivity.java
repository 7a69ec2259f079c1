/*
 * Shows the signed-in user's booking orders as a paged list and lets each one be marked as done,
 * with a viewing date, time and memo, or turned down with a reason. loadOrderList fetches pages of
 * ten into dataList, which the adapter renders. Swipe-to-refresh restarts at page one and
 * scrolling to the end asks for the next page. Row buttons open dialogs that call finishOrder or
 * refuseOrder, and a successful call removes that row from dataList. pageNum, dataList and the
 * timeHours/timeMinutes slot lists are shared state: the date picker rebuilds the slot lists and
 * the time picker reads them.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;

import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;
import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.HaveOrderList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的预约单   业主预约信息确定
 */
public class MyAllSalerListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener {
    /**
     * Rows currently shown, each a HaveOrderList.DataListBean. The adapter is built over this same
     * list, so additions and removals here are what the list displays after a notify call. Page
     * one replaces its contents and later pages append to it.
     */
    public List dataList = new ArrayList<>();
    public LoadMoreRecyclerView recyclerView;
    public ItemRecyclerAdapter adapter;
    /**
     * Shown in place of the list when the first page comes back empty, or when the last row is
     * removed after a finish or refuse call.
     */
    public LinearLayout emptyLayout;

    // 页码
    public int pageNum = 1;

    // 历史
    public ImageView historyButton;

    @Override
    public int getLayoutId() {
        // onCreate looks up the recyclerView and empty views by id, so this layout has to contain
        // both.
        return R.layout.base_recycler_view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("我的预约单");
        setTitleBarDrawable(R.drawable.my_order_list_head);

        recyclerView = findViewTyped(R.id.recyclerView, LoadMoreRecyclerView.class);
        emptyLayout = findViewTyped(R.id.empty, LinearLayout.class);

        // The toolbar's left image slot is reused as a history button that opens
        // HouseHistoryListActivity.
        historyButton = findViewTyped(R.id.height_left, ImageView.class);
        historyButton.setVisibility(View.VISIBLE);
        historyButton.setImageResource(R.drawable.ic_history);
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(HouseHistoryListActivity.class);
            }
        });

        // Swipe-to-refresh calls back into onRefresh, which restarts paging from page one.
        setRefreshListener(this);
        setRefreshEnabled(true);

        // Slots are built from the current time here because the completion dialog opens with
        // today's date filled in. The date picker rebuilds them when another date is chosen.
        fillTimeSlotsFromNow();

        // First load, with pageNum still at 1.
        loadOrderList();
    }

    /**
     * Requests page pageNum with ten rows per page. The handlers below assume pageNum is still the
     * page that was asked for; it only moves on after a successful response.
     */
    private void loadOrderList() {

        LinkedHashMap map = new LinkedHashMap<>();
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "10");


        subscribe(apiClient
                .getApi(map)
                .getHaveOrderList(map)
                .map(new ActivityResultFunc()), new ProgressSubscriber<HaveOrderList>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                // Only a first-page load shows the pull-to-refresh spinner. Later pages rely on
                // the list's own load-more state.
                if (pageNum == 1) {
                    showRefreshing();
                }
            }

            @Override
            public void onNext(HaveOrderList o) {
                super.onNext(o);
                stopRefreshing();

                // A first page replaces everything, so a refresh drops rows that the server no
                // longer returns.
                if (pageNum == 1) {
                    dataList.clear();
                }

                for (HaveOrderList.DataListBean s : o.getData_list()) {
                    dataList.add(s);
                }

                // The adapter is created on the first successful response. After that, a first
                // page re-sets the same adapter to redraw the replaced list, while later pages
                // only end the load-more state.
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    if (pageNum != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                }
                // The empty view is toggled only on the first page, because appending a page
                // cannot make a non-empty list empty.
                if (pageNum == 1) {
                    if (dataList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
                // A full page of ten means more rows may follow, so reaching the end calls
                // onLoadMore. A short page, for example seven rows, turns auto load-more off.
                if (o.getData_list().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // Advancing only on success means onLoadMore asks for the following page. For
                // example, after page 2 arrives, pageNum is 3.
                pageNum++;
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                // On failure pageNum is left unchanged, so the next load-more retries the same
                // page. The load-more state is released so scrolling can trigger it again.
                if (pageNum != 1) {
                    recyclerView.notifyMoreFinish(true);
                }
            }
        });
    }

    /*
        订单信息显示  adapter
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter holds the same dataList reference, so it renders whatever loadOrderList and
        // the finish/refuse handlers put in or remove.
        adapter = new ItemRecyclerAdapter(MyAllSalerListActivity.this, dataList, R.layout.item_order_info) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindOrder(holder, (HaveOrderList.DataListBean) item, position);
            }

            public void bindOrder(ItemViewHolder holder, final HaveOrderList.DataListBean order,
                                  final int position) {

                holder.setText(R.id.tv_order_no, "订单号：" + order.getOrdernumber());
                // The server's apply time string is parsed and shown as an ISO date, without the
                // time of day.
                holder.setText(R.id.tv_time, "下单时间：" + DateUtils2.formatIsoDate(DateUtils2.parseDateTime(order.getApplytime())));

                // A null area shows as the unit alone rather than the text null followed by the
                // unit.
                holder.setText(R.id.tv_build_area, StringUtils.nullToEmpty(order.getArea()) + "平方米");
                holder.setText(R.id.tv_profession_name, order.getApply_name());
                holder.setText(R.id.tv_phone_number, order.getTelephone());
                holder.setText(R.id.tv_build_name, order.getBuildname());
                holder.setText(R.id.tv_date, order.getSeebuildingtime());

                holder.loadImage(R.id.iv_vip_head, R.drawable.ic_avatar_default, order.getImg());

                // This button opens the completion dialog. The apply id is turned into a string
                // for the request map.
                holder.findView(R.id.b_reject_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFinishDialog("" + order.getApply_id(), position);
                    }
                });

                // This button opens the refuse dialog, which requires a reason before it calls
                // refuseOrder.
                holder.findView(R.id.b_cancel_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRefuseDialog("" + order.getApply_id(), position);
                    }
                });
            }
        };
        // Auto load-more starts off. The onNext that created the adapter sets it again right after
        // this, based on the size of the first page.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public void onRefresh() {
        // Resetting to page one makes onNext clear dataList and check the empty state again.
        pageNum = 1;
        loadOrderList();
    }

    @Override
    public void onLoadMore() {
        // pageNum already points at the next page, since each successful load advances it.
        loadOrderList();
    }




    /* 处理预约完成  */
    public final void finishOrder(final String apply_id, String date, String time,
                                  String memo, final int position) {

        // position is the index in dataList of the row to remove once the server accepts the
        // completion.
        LinkedHashMap map = new LinkedHashMap<>();
        map.put("apply_id", apply_id);
        map.put("finishmemo", memo);
        map.put("seeBuildingDate", date);
        // The picker produces hour:minute, so "15:30" is sent as "15:30:00".
        map.put("seeBuildingTime", time + ":00");

        subscribe(apiClient
                .getApi(map)
                .haveSawBuilding(map)
                .map(new ActivityResultFunc()), new ProgressSubscriber<String>(MyAllSalerListActivity.this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(String o) {
                super.onNext(o);
                stopRefreshing();
                ToastUtils.show(MyAllSalerListActivity.this.context, "操作成功！");
                // Removing by index and notifying keeps the list in step without reloading. If
                // this was the last row, the empty view takes its place.
                dataList.remove(position);
                recyclerView.notifyDataChanged();
                if (dataList.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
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
                // On failure the error text is toasted and the row stays in the list.
                ToastUtils.show(MyAllSalerListActivity.this.context, e.getMessage());
            }
        });
    }

    /*
           取消预约的时候调用刷新
     */
    public final void refuseOrder(String orderid, String reason, final int position) {

        // Declines the booking with the reason typed in the refuse dialog. Success removes the row
        // the same way finishOrder does.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("apply_id", orderid);
        map.put("backreason", reason);

        subscribe(apiClient
                .getApi(map)
                .noSawBuilding(map)
                .map(new ActivityResultFunc()), new ProgressSubscriber<String>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(String o) {
                super.onNext(o);
                stopRefreshing();
                ToastUtils.show(MyAllSalerListActivity.this.context, "操作成功 ！");
                dataList.remove(position);
                recyclerView.notifyDataChanged();
                if (dataList.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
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
                ToastUtils.show(MyAllSalerListActivity.this.context, e.getMessage());
            }
        });
    }

    /* 时间  */
    public ArrayList timeHours = new ArrayList<>();
    /**
     * timeHours and timeMinutes are parallel lists: the minute list at index i belongs to the hour
     * at index i, which is how the picker links its two wheels. Both fill methods below clear and
     * rebuild them in place.
     */
    public ArrayList timeMinutes = new ArrayList<>();

    /**
     * Covers 08: through 23:, each with all sixty minutes, which gives 16 hour entries.
     */
    private void fillAllTimeSlots() {
        timeHours.clear();
        timeMinutes.clear();

        for (int i = 8; i < 24; i++) {
            String hour;
            if (i < 10) {
                hour = "0" + i + ":";
            } else {
                hour = "" + i + ":";
            }
            timeHours.add(hour);

            ArrayList MinuteList = new ArrayList<>();
            for (int j = 0; j < 60; j++) {
                String timeMinute;
                if (j < 10) {
                    // Minutes carry two leading spaces. showTimePicker strips them when it builds
                    // the chosen time.
                    timeMinute = "  0" + j;
                } else {
                    timeMinute = "  " + j;
                }
                MinuteList.add(timeMinute);
            }
            timeMinutes.add(MinuteList);
        }
    }

    /**
     * Builds slots from the current minute onward. At 14:37, hours 14: through 23: give ten
     * entries; the first has minutes 37 to 59 and the rest have all sixty.
     */
    private void fillTimeSlotsFromNow() {
        timeHours.clear();
        timeMinutes.clear();

        int currentHour = DateUtils2.currentHour();
        int currentMinute = DateUtils2.currentMinute();
        // Before 08:00 none of the bookable range has passed, so the full range is used.
        if (currentHour < 8) {
            // 8点之前显示全部时段
            fillAllTimeSlots();
            return;
        }

        for (int i = currentHour; i < 24; i++) {
            String hour;
            if (i < 10) {
                hour = "0" + i + ":";
            } else {
                hour = "" + i + ":";
            }
            timeHours.add(hour);

            ArrayList MinuteList = new ArrayList<>();

            if (i == currentHour) {
                for (int j = currentMinute; j < 60; j++) {
                    String timeMinute;
                    if (j < 10) {
                        timeMinute = "  0" + j;
                    } else {
                        timeMinute = "  " + j;
                    }
                    MinuteList.add(timeMinute);
                }
            } else {
                for (int j = 0; j < 60; j++) {
                    String timeMinute;
                    if (j < 10) {
                        timeMinute = "  0" + j;
                    } else {
                        timeMinute = "  " + j;
                    }
                    MinuteList.add(timeMinute);
                }
            }
            timeMinutes.add(MinuteList);
        }
    }

    /**
     * 选择预约时间的时候设置
     *
     * @param time 显示所选时间的控件，如 15:30
     */
    public final void showTimePicker(final TextView time) {
        // Reads the shared slot lists, so what is offered depends on the last date chosen in
        // showDatePicker, or on the current time if no date was chosen.
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 picks the hour and option2 the index into that hour's minute list.
                // Dropping the two padding spaces turns "15:" and "  30" into "15:30".
                String wytTime = (String) timeHours.get(options1) + ((String) ((ArrayList) timeMinutes.get(options1)).get(option2)).substring(2,
                        ((String) ((ArrayList) timeMinutes.get(options1)).get(option2)).length());
                time.setText(wytTime);
            }
        })
                .setTitleText("选择时间")
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(3)
                .setContentTextSize(17)
                .setOutSideCancelable(true)
                .isDialog(false)
                .build();


        // Only two wheels are linked; no third list is given.
        pickerView.setPicker(timeHours, timeMinutes, null);
        pickerView.show();
    }

    /**
     * 选择预约日期的时候
     *
     * @param date 显示所选日期的控件
     */
    public final void showDatePicker(final TextView date) {
        final Dialog dialog = new Dialog(this, R.style.NoAnimationDialog);
        View view = View.inflate(this, R.layout.dialog_date_picker, null);
        dialog.setContentView(view);
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        Date today = new Date();
        final CalendarPickerView calendarView = view.findViewById(R.id.calendar_view);
        // Selectable dates run from today to one year later.
        calendarView.init(today, nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDate(today);
        calendarView.setCustomDayView(new DefaultDayViewAdapter());
        calendarView.setDecorators(Collections.emptyList());
        // This second init leaves the calendar in single-date mode with today selected, which is
        // the state the submit button reads.
        calendarView.init(today, nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(today);

        Button submit = view.findViewById(R.id.fragment_car_settlement_btn);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date_ = calendarView.getSelectedDate();
                date.setText(DateUtils2.formatIsoDate(date_));
                // Today limits the time picker to slots that have not yet passed. Any other date
                // offers the full 08:00 to 23:59 range.
                if (DateUtils2.isToday(date_)) {
                    fillTimeSlotsFromNow();
                } else {
                    fillAllTimeSlots();
                }
                dialog.dismiss();
            }
        });

        ImageView close = view.findViewById(R.id.alert_dialog_close_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        // The width is applied after show so the dialog spans the whole screen width. It sits at
        // the top left, and a touch outside does not close it.
        Display dis = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        attr.width = dis.getWidth();
        dialog.getWindow().setAttributes(attr);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 取消预约的时候，用于设置取消原因
     */
    public final void showRefuseDialog(final String apply_id, final int position) {
        final Dialog dialog = new Dialog(this, R.style.NoAnimationDialog);
        View view = View.inflate(this, R.layout.dialog_order_refuse, null);
        dialog.setContentView(view);

        TextView cancel = view.findViewById(R.id.order_dialog_cancel_btn);
        TextView submit = view.findViewById(R.id.order_dialog_submit_btn);
        final TextView backReason = view.findViewById(R.id.order_dialog_reason_text);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View id) {
                // An empty reason keeps the dialog open and moves focus to the field instead of
                // sending.
                if (TextUtils.isEmpty(backReason.getText())) {
                    backReason.requestFocus();
                } else {
                    refuseOrder(apply_id, backReason.getText().toString(), position);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
        Display dis = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        attr.width = dis.getWidth();
        dialog.getWindow().setAttributes(attr);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 预约完成  处理
     */
    public final void showFinishDialog(final String apply_id, final int position) {
        final Dialog dialog = new Dialog(this, R.style.NoAnimationDialog);
        View view = View.inflate(this, R.layout.dialog_order_live_in, null);
        dialog.setContentView(view);

        TextView cancel = view.findViewById(R.id.order_dialog_cancel_btn);
        TextView submit = view.findViewById(R.id.order_dialog_submit_btn);
        final TextView date = view.findViewById(R.id.tv_date);
        final TextView time = view.findViewById(R.id.order_dialog_update_time);
        final TextView memo = view.findViewById(R.id.order_dialog_reason_text);

        Date today = new Date();

        // The date starts at today, which matches the slots built in onCreate.
        date.setText(DateUtils2.formatIsoDate(today));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View id) {
                // Fields are checked in the order date, time, memo. The first empty one opens its
                // picker or takes focus, and nothing is sent.
                if (TextUtils.isEmpty(date.getText())) {
                    showDatePicker(date);
                    hideKeyboard();
                    return;
                }

                if (TextUtils.isEmpty(time.getText())) {
                    showTimePicker(time);
                    hideKeyboard();
                    return;
                }

                if (TextUtils.isEmpty(memo.getText())) {
                    memo.requestFocus();
                    return;
                }

                // The dialog closes as soon as the request is sent. The list row is removed only
                // when finishOrder's request succeeds.
                finishOrder(apply_id, date.getText().toString(), time.getText().toString(),
                        memo.getText().toString(), position);
                dialog.dismiss();
            }
        });

        // Tapping the date or time field opens its picker directly, and the keyboard is hidden so
        // it does not cover the picker.
        date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker(date);
                hideKeyboard();
            }
        });

        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(time);
                hideKeyboard();
            }
        });

        dialog.show();
        Display dis = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        // Full screen width. Unlike the date picker, a touch outside closes this dialog without
        // sending.
        attr.width = dis.getWidth();
        dialog.getWindow().setAttributes(attr);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

}
