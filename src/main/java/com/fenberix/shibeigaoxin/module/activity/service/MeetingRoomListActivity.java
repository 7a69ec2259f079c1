/*
 * Shows a paged list of meeting rooms that can be filtered by a booking date range and an attendee
 * count. On creation it requests the first page of rooms and, separately, the list of bookable
 * days. Each room request sends the current page number, count, room type, park id and, once
 * chosen, the date range. A successful response appends or replaces rows in the shared roomList
 * and advances pageNum. The date dialog highlights the bookable days, and confirming it resets
 * paging and reloads the list with the new filters.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.calendar.CalendarListener;
import app.net.ProgressSubscriber;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.MeetDay;
import com.fenberix.shibeigaoxin.bean.MeetingRoomList;
import com.fenberix.shibeigaoxin.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.FlowLayout;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class MeetingRoomListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener,
        View.OnClickListener {

    public ItemRecyclerAdapter adapter;
    public TextView dateTextView;              //日期文字显示
    public LoadMoreRecyclerView roomRecyclerView;        //会议室列表
    /**
     * Holds MeetingRoomList.MeetingInfoListBean rows; cleared on a page-1 response and appended to
     * on later pages.
     */
    public List roomList = new ArrayList();
    public String roomType;                    //会议室类型
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public List meetDayList = new ArrayList(); // 可预约日期
    /**
     * Publish-day strings from loadMeetDays; used to highlight calendar days and to filter a
     * selected range, both by exact string match.
     */
    public List publishDays = new ArrayList();
    /**
     * Rebuilt on each range selection with the days of that range that also appear in publishDays.
     */
    public List selectedDays = new ArrayList();
    public String startDate = "";  //预约开始时间
    public String endDate = ""; //预约结束时间
    /**
     * Next page to request; set to 1 before a refresh or a new filter, and incremented after each
     * successful response.
     */
    public int pageNum = 1;
    public LinearLayout emptyView;
    /**
     * Committed attendee filter; the dialog edits a pending copy and writes it back here only on
     * confirm.
     */
    public int attendeeCount = 0; // 参会人数
    public int unusedCount = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_activity_meeting_room;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("会议室列表");
        setTitleBarDrawable(R.drawable.i_service);
        //初始化控件
        dateTextView = findViewTyped(R.id.tv_activity_meeting_room_date, TextView.class);
        roomType = getIntent().getStringExtra("type");
        roomRecyclerView = findViewTyped(R.id.rv_activity_meeting_room, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(R.id.empty_view, LinearLayout.class);

        //添加控件监听(日期选择)
        dateTextView.setOnClickListener(this);

        // Pull-to-refresh calls onRefresh, which restarts paging from page 1.
        setRefreshListener(this);
        setRefreshEnabled(true);
        //初始化数据
        loadRooms();

        // Runs alongside the room request; the bookable days are needed only once the date dialog
        // opens.
        loadMeetDays();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the response clear roomList instead of appending to it.
        this.pageNum = 1;
        loadRooms();
    }

    @Override
    public void onLoadMore() {
        // pageNum already points at the next page because each success increments it.
        loadRooms();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_activity_meeting_room_date) {
            showDateRangeDialog();
        }
    }


    private void loadRooms() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // With no filter chosen the count is sent as "0".
        params.put("num", "" + this.attendeeCount);
        params.put("pageNum", "" + this.pageNum);
        params.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        params.put("roomtype", roomType);
        // 日期处理
        if (!StringUtils.isEmpty(startDate) && !StringUtils.isEmpty(endDate)) {
            params.put("userdate", startDate + "," + endDate);
        }
        subscribe(apiClient.getApi(params).getMeetingRoomList(params).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber<MeetingRoomList>(this, this) {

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
                ToastUtils.show(context, "加载失败，请稍后重试");
                // A failed later page still has to end the recycler's load-more state, or it would
                // stay in its loading state.
                if (pageNum != 1 && adapter != null) {
                    roomRecyclerView.notifyMoreFinish(true);
                }
            }

            @Override
            public void onNext(MeetingRoomList meetingRoomList) {
                super.onNext(meetingRoomList);
                stopRefreshing();
                // A page-1 response replaces the list, so both refresh and a new filter start from
                // an empty list.
                if (pageNum == 1) roomList.clear();
                for (MeetingRoomList.MeetingInfoListBean bean : meetingRoomList.getMeetingInfoList()) {
                    roomList.add(bean);
                }
                // The adapter is built lazily on the first successful response, which also enables
                // load-more.
                if (adapter == null) {
                    setupRecyclerView();
                }else {
                    // Later pages only end the load-more state; page 1 re-attaches the existing
                    // adapter to show the replaced list.
                    if (pageNum != 1) {
                        roomRecyclerView.notifyMoreFinish(true);
                    }else {
                        roomRecyclerView.setAdapter(adapter);
                    }
                }
                // The empty view is switched only for page 1, so a short or empty later page keeps
                // the rows already shown.
                if (pageNum == 1) {
                    if (roomList.size() > 0) {
                        roomRecyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }else {
                        roomRecyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // A full page of 10 rows means more may follow; e.g. 10 rows keeps auto load-more
                // on, 7 rows turns it off.
                if (meetingRoomList.getMeetingInfoList().size() == 10) {
                    roomRecyclerView.setAutoLoadMoreEnable(true);
                }else {
                    roomRecyclerView.setAutoLoadMoreEnable(false);
                }
                // Incremented after the rows are handled, so the checks above still see the page
                // that just arrived.
                pageNum++;
            }
        });
    }
    //创建并初始化会议室列表
    private void setupRecyclerView() {
        roomRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row is cast to MeetingInfoListBean, so roomList must hold only that type.
        adapter = new ItemRecyclerAdapter(this,roomList, R.layout.item_meeting_room_list) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                MeetingRoomList.MeetingInfoListBean room = (MeetingRoomList.MeetingInfoListBean) item;
                bindRoom(holder, room, position);
            }

            private void bindRoom(ItemViewHolder holder, final MeetingRoomList.MeetingInfoListBean room, int position) {
                holder.setText(R.id.id_index_gallery_item_card_text1,room.getRoom_name());
                // Room type 1 and 2 set a source label; any other value leaves that text view
                // untouched.
                if (room.getRoom_type() == 1) {
                    holder.setText(R.id.id_index_gallery_item_card_text6, "会议室来源：酒店");
                } else if (room.getRoom_type() == 2) {
                    holder.setText(R.id.id_index_gallery_item_card_text6, "会议室来源：企业");
                }
                holder.setText(R.id.id_index_gallery_item_card_text2,"地址：" + room.getRoom_address());

                FlowLayout flowLayout = (FlowLayout) holder.findView(R.id.fl_layout);

                String equipment = room.getEquipment();
                // A null or empty equipment string hides both the tag layout and its icon;
                // otherwise the comma-separated parts become tags, e.g. "projector,whiteboard"
                // gives two tags.
                String[] equipments  = StringUtils.isEmpty(equipment) ? null : equipment.split(",");
                List<String> equipmentSplit = new ArrayList<>();
                if (equipments == null) {
                    flowLayout.setVisibility(View.GONE); // 设备列表隐藏
                    holder.setVisibility(R.id.id_index_gallery_item_card_image,View.GONE);  // 设备图标隐藏
                }else {
                    holder.setVisibility(R.id.id_index_gallery_item_card_image,View.VISIBLE);  // 设备图标显示
                    flowLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < equipments.length; i++) {
                        equipmentSplit.add(equipments[i]);
                    }
                    // Tag clicks are given an empty handler, so tapping a tag does nothing.
                    flowLayout.setTags(equipmentSplit, new FlowLayout.TagClickListener() {
                        @Override
                        public void onTagClick(String tag) {

                        }
                    });
                }
                holder.loadImage(R.id.id_index_gallery_item_image, com.fenberix.shibeigaoxin.R.mipmap.meetingroomdefault_background,room.getImagepath());

                //设置显示头部视图的高度
                int width = ScreenUtils.getScreenWidth(MeetingRoomListActivity.this) * 2 / 3;
                ImageView imageView = (ImageView) holder.findView(R.id.id_index_gallery_item_image);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // The image height is two thirds of the screen width; e.g. a 1080-pixel-wide
                // screen gives 720 pixels.
                linearParams.height = width;
                imageView.setLayoutParams(linearParams);
                // The row passes the room id as a string under "id" to MeetingRoomInfoActivity.
                holder.findView(R.id.id_index_gallery_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", room.getRoom_id() + "");
                        navigateWithBundle(MeetingRoomInfoActivity.class, bundle);
                    }
                });

            }
        };
        roomRecyclerView.setAutoLoadMoreEnable(true);
        roomRecyclerView.setLoadMoreListener(this);
        roomRecyclerView.setAdapter(adapter);
        roomRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Counts whole days from start to end by millisecond difference, then adjusts for time of day
     * by moving end back days+1 days and comparing day-of-month with start. Example: start Jan 1
     * 10:00, end Jan 3 09:00 gives 47 hours, so 1 day; end moves back to Jan 1 09:00, the days
     * match, and 2 is returned. The passed end Calendar is changed in place.
     */
    public static int countDaysBetween(Calendar start, Calendar end) {
        long mStart = start.getTime().getTime();
        long mEnd = end.getTime().getTime();
        // Integer division truncates any part day; the cast to int bounds the span to what an int
        // holds.
        int days = (int) ((mEnd - mStart) / (1000 * 60 * 60 * 24));
        end.add(Calendar.DAY_OF_MONTH, -days);
        end.add(Calendar.DAY_OF_MONTH, -1);
        if (start.get(Calendar.DAY_OF_MONTH) == end.get(Calendar.DAY_OF_MONTH)) {
            return days + 1;
        }
        return days;
    }

    //日期选择对话框
    private void showDateRangeDialog() {
        final Dialog dialog = new Dialog(this, R.style.DataSelectDialog);
        View view = View.inflate(this, R.layout._activity_meeting_room_select_dialog, null);
        dialog.setContentView(view);
        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.YEAR, 1);
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, -1);
        DateRangeCalendarView calendarView = view.findViewById(R.id.calendar_view);
        calendarView.setCalendarListener(new CalendarListener() {
            @Override
            public void onSingleDateSelected(Calendar selectedDate) {
                // A single date sets both ends to that day, so the request covers one day.
                startDate = dateFormat.format(selectedDate.getTime());
                endDate = dateFormat.format(selectedDate.getTime());
            }

            @Override
            public void onDateRangeSelected(Calendar startDate, Calendar endDate) {
                // Both dates are formatted before countDaysBetween, which shifts the endDate
                // Calendar in place.
                MeetingRoomListActivity.this.startDate = dateFormat.format(startDate.getTime());
                MeetingRoomListActivity.this.endDate = dateFormat.format(endDate.getTime());
                double days = MeetingRoomListActivity.countDaysBetween(startDate, endDate);
                selectedDays.clear();
                // 从开始日期起逐日检查是否为可预约日期
                Calendar current = startDate;
                // Checks days+1 dates from start through end; e.g. a range of Jan 1 to Jan 3 gives
                // days 2 and checks Jan 1, 2 and 3.
                for (int i = 0, N = 1 + (int) days; i < N; i++) {
                    current.add(Calendar.DATE, i);
                    String day = MeetingRoomListActivity.dateFormat.format(current.getTime());
                    // Each pass starts again from a fresh copy of startDate, so the add for the
                    // next index counts from the start date.
                    current = (Calendar) startDate.clone();
                    // Matching is on formatted strings, so a publish day counts only when the
                    // server gives it in the same yyyy-MM-dd form.
                    if (publishDays.contains(day)) {
                        selectedDays.add(day);
                    }
                }
            }
        });
        Calendar currentCalendar1 = Calendar.getInstance();
        currentCalendar1.setTime(new Date());
        // The calendar shows from the first of this month to the first of the month twelve months
        // later.
        currentCalendar1.set(Calendar.DAY_OF_MONTH, 1);
        Calendar nextYear = (Calendar) currentCalendar1.clone();
        nextYear.add(Calendar.MONTH, 12);
        nextYear.set(Calendar.DAY_OF_MONTH, 1);
        calendarView.setDisplayRange(currentCalendar1, nextYear);
        // Days from the last loadMeetDays response are highlighted; if it has not returned yet the
        // list is empty.
        calendarView.setHighlightedDays(publishDays, null, 0);
        TextView leftHind = view.findViewById(R.id.tv_activity_meeting_room_left_hint);
        leftHind.setText("<");
        // The count lives in a one-element array so the listeners below can change it; cancelling
        // the dialog discards the change.
        final int[] pendingCount = {attendeeCount};
        ImageView sureView = (ImageView) view.findViewById(R.id.id_activity_meeting_room_select_dialog_sure);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selected start date a toast shows and the dialog stays open with
                // nothing reloaded.
                if(!StringUtils.isEmpty(startDate)&& !StringUtils.isEmpty(startDate)){
                  attendeeCount = pendingCount[0];
                  // A count of zero leaves the attendee part out of the label.
                  if(attendeeCount<= 0) {
                      dateTextView.setText("会议时间" + startDate + "到" + endDate);
                  }else {
                      dateTextView.setText("会议时间" + startDate + "到" + endDate + "  参会人数" + attendeeCount + "人");
                      }
                }else{
                    ToastUtils.show(context, "请选择时间段");
                    return;
                }
                dialog.dismiss();
                // New filters restart paging so the response replaces the current list.
                pageNum = 1;
                loadRooms();

            }
        });
        ImageView cancelView = (ImageView) view.findViewById(R.id.id_activity_meeting_room_select_dialog_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final TextView countView = (TextView) view.findViewById(R.id.id_activity_meeting_room_select_dialog_count);

        ImageView countViewAdd = (ImageView) view.findViewById(R.id.id_activity_meeting_room_select_dialog_add); //添加
        countViewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingCount[0]++;
                countView.setText("" + pendingCount[0]);
            }
        });

        ImageView countViewDelete = (ImageView) view.findViewById(R.id.id_activity_meeting_room_select_dialog_delete); // 减少
        countViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending count never goes below zero.
                if (pendingCount[0] >= 1) {
                    pendingCount[0]--;
                }
                countView.setText("" + pendingCount[0]);
            }
        });

        // Window attributes are set after show, making the dialog span the full display width,
        // docked bottom-left.
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay(); //获取默认显示屏
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();  //获取对话框当前的参数
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);  //对话框停靠在左下角
        lp.width = display.getWidth(); //设置显示屏宽度
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(true);
    }



    // 预约时间网络请求
    public final void loadMeetDays(){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        subscribe(apiClient.getApi(params).getMeetingPublishDate(params).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber<MeetDay>(this, this) {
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
            public void onNext(MeetDay meetDay) {
                super.onNext(meetDay);
                stopRefreshing();
                // Both lists are rebuilt together, so each publish day lines up with its bean.
                meetDayList.clear();
                publishDays.clear();
                for (MeetDay.MeetDayBean bean : meetDay.getMeetDay()) {
                    meetDayList.add(bean);
                    publishDays.add(bean.getPublish_day());
                }
            }
        });
    }

}
