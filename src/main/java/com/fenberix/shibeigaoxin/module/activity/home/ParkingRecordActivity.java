/*
 * Shows parking records for one of the user's cars. The plate list is fetched when the screen is
 * created, each time it resumes, and whenever a RefreshEvent is posted, and it feeds the plate
 * picker. The user picks a plate and a day range, then presses query. Only the query button and
 * swipe refresh start a record request, which sends days, pageNum and plateId. Records collect in
 * one shared list, and pageNum advances after each page so that load-more asks for the next one.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import event.RefreshEvent;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.ParkingCar;
import com.fenberix.shibeigaoxin.bean.ParkingRecordList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import dialogs.ConfirmCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * 停车记录界面
 */
public class ParkingRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener, View.OnClickListener {

    /**
     * Backing list for the record adapter; a page-1 response replaces its contents and later pages
     * append to it.
     */
    private List<ParkingRecordList.ListsBean> records = new ArrayList<>();
    /**
     * Plate strings shown in the picker, in the order the server returns the cars; rebuilt on
     * every plate load.
     */
    private List<String> plates = new ArrayList<>();
    /**
     * Created lazily on the first successful record response, so it stays null until a query has
     * returned.
     */
    private ItemRecyclerAdapter recordAdapter;
    private int days = 1; //最近一天，两天，三天记录，默认为1
    private LoadMoreRecyclerView recordList;
    /**
     * Page to request next. It is reset to 1 before a fresh query or refresh and incremented after
     * each page that arrives, so after page 1 loads it holds 2.
     */
    private int pageNum = 1;
    /**
     * Plate chosen in the picker; empty until the user picks one, and both the query button and
     * swipe refresh refuse to load records while it is empty.
     */
    private String plateId;
    private TextView selectCarView, oneDayTab, twoDaysTab, threeDaysTab, queryButton;
    /**
     * Picker position of the chosen plate, -1 before any choice; it is passed back to the picker
     * so reopening it starts on the last pick.
     */
    private int selectedPlateIndex = -1;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_parking_record;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("停车记录");
        setTitleBarDrawable(DrawableIds.icon_qhtu_20);
        recordList = findViewTyped(ResourceIds.records_list, LoadMoreRecyclerView.class);
        selectCarView = findViewTyped(ResourceIds.select_car, TextView.class);
        oneDayTab = findViewTyped(ResourceIds.one_day, TextView.class);
        twoDaysTab = findViewTyped(ResourceIds.two_days, TextView.class);
        threeDaysTab = findViewTyped(ResourceIds.three_days, TextView.class);
        queryButton = findViewTyped(ResourceIds.query_records, TextView.class);
        selectCarView.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        oneDayTab.setOnClickListener(this);
        twoDaysTab.setOnClickListener(this);
        threeDaysTab.setOnClickListener(this);
        setRefreshListener(this);
        setRefreshEnabled(true);
        // Registration lets onMoonEvent reload plates when a RefreshEvent is posted; it is undone
        // in onDestroy.
        EventBus.getDefault().register(this);
        loadPlates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the plate reload starts from the UI thread like the other
     * callers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(RefreshEvent o) {
        loadPlates();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPlates(); // 确保每次返回或从其他界面切换回来时，都刷新车辆列表
    }

    /**
     * Fetches the user's cars with no parameters and replaces plates with their plate ids. It
     * touches only the plate list, not the displayed records or the current selection.
     */
    private void loadPlates() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        subscribe(ApiClient.getApi(params).getManageCarList(params)
                        .map(new ActivityResultFunc()),
                new ProgressSubscriber<ParkingCar>(this, ParkingRecordActivity.this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onNext(ParkingCar carList) {
                        super.onNext(carList);
                        stopRefreshing();
                        // Clearing first keeps repeated loads from piling up duplicate plates.
                        plates.clear();
                        for (ParkingCar.DatalistBean item : carList.getDatalist()) {
                            plates.add(item.getPlateid());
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
                }
        );
    }

    /**
     * Requests one page of records for plateId covering the last days days, using the current
     * pageNum. The shared pageNum decides whether the response replaces or extends records, so
     * callers set it to 1 before a new query.
     */
    private void loadRecords() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("days", days + "");
        params.put("pageNum", pageNum + "");
        params.put("plateId", plateId);
        subscribe(ApiClient.getApi(params).getParkRecordList(params)
                        .map(new ActivityResultFunc()),
                new ProgressSubscriber<ParkingRecordList>(this, ParkingRecordActivity.this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only a first page shows the refresh spinner; later pages come through
                        // the list's load-more instead.
                        if (pageNum == 1) {
                            showRefreshing();
                        }
                    }

                    @Override
                    public void onNext(ParkingRecordList record) {
                        super.onNext(record);
                        stopRefreshing();
                        if (pageNum == 1) {
                            records.clear();
                        }
                        for (ParkingRecordList.ListsBean item : record.getLists()) {
                            records.add(item);
                        }
                        // The first response builds the adapter around records. After that, page 1
                        // re-attaches the adapter so the replaced contents are shown, and later
                        // pages only tell the list that loading more has finished.
                        if (recordAdapter == null) {
                            setupRecordAdapter();
                        } else {
                            if (pageNum != 1) {
                                recordList.notifyMoreFinish(true);
                            } else {
                                recordList.setAdapter(recordAdapter);
                            }
                        }
                        // A full page of 10 is taken to mean more records exist. For example, 10
                        // items enable auto load-more and the next onLoadMore asks for page 2,
                        // while 7 items turn it off.
                        if (record.getLists().size() == 10) {
                            recordList.setAutoLoadMoreEnable(true);
                        } else {
                            recordList.setAutoLoadMoreEnable(false);
                        }
                        // Advanced only after a successful page, so a failed request leaves the
                        // same page number for the next attempt.
                        pageNum += 1;
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                        // Unlike a failed plate load, a failed record query shows its message to
                        // the user.
                        ToastUtils.show(context, e.getMessage());
                    }
                }
        );
    }


    /**
     * Sets up the list once. Each row binds the record's plate, project name, in and out times,
     * total time and price. Auto load-more starts off here, and loadRecords turns it on once it
     * sees a full page.
     */
    private void setupRecordAdapter() {
        recordList.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new ItemRecyclerAdapter<ParkingRecordList.ListsBean>(this, records, LayoutIds.item_parking_record) {
            @Override
            public void bindItem(ItemViewHolder viewHolder, ParkingRecordList.ListsBean item, int position) {
                bindRecord(viewHolder, item, position);
            }

            public void bindRecord(ItemViewHolder viewHolder, ParkingRecordList.ListsBean item, int position) {
                viewHolder.setText(ResourceIds.car_plates, item.getPlateId());
                viewHolder.setText(ResourceIds.item_title, item.getProjectName());
                viewHolder.setText(ResourceIds.start_time, item.getIntime());
                viewHolder.setText(ResourceIds.end_time, item.getOutime());
                viewHolder.setText(ResourceIds.total_time, item.getTotalParkTime());

                // An empty price clears the price field. "0" shows the free release text,
                // and any other value gets a ¥ prefix, so "12.5" shows as "¥12.5".
                if (!StringUtils.isEmpty(item.getPrice())) {
                    if ("0".equals(item.getPrice())) {
                        viewHolder.setText(ResourceIds.total_price, "免费车放行");
                    } else {
                        viewHolder.setText(ResourceIds.total_price, "¥" + item.getPrice());
                    }
                } else {
                    viewHolder.setText(ResourceIds.total_price, "");
                }
            }
        };
        recordList.setAutoLoadMoreEnable(false);
        recordList.setLoadMoreListener(this);
        recordList.setAdapter(recordAdapter);
        recordList.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public void onLoadMore() {
        loadRecords();
    }

    /**
     * Swipe refresh reloads from page 1 for the current plate and day range; with no plate chosen
     * it only stops the spinner.
     */
    @Override
    public void onRefresh() {
        if (StringUtils.isEmpty(plateId)) {
            stopRefreshing();
            return;
        }
        pageNum = 1;
        loadRecords();
    }

    @Override
    public void onClick(View v) {
        // An empty plate list opens a dialog leading to car management; coming back from there
        // resumes this screen and reloads the plates.
        if (v.getId() == ResourceIds.select_car) {
            if (!plates.isEmpty()) {
                showPlatePicker();
            } else {
                StringUtils.showConfirmDialog(this, context, "您还没有添加车辆，是否去添加？", "去添加", new ConfirmCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // 打开车辆管理界面
                        navigateTo(ParkingCarManageActivity.class);
                        dialog.dismiss();
                    }
                });
            }
        } else if (v.getId() == ResourceIds.one_day) {
            // The day tabs only change days and the highlight; the new range takes effect on the
            // next query or refresh.
            days = 1;
            highlightDayTab(oneDayTab);

        } else if (v.getId() == ResourceIds.two_days) {
            days = 2;
            highlightDayTab(twoDaysTab);
        } else if (v.getId() == ResourceIds.three_days) {
            days = 3;
            highlightDayTab(threeDaysTab);
        } else if (v.getId() == ResourceIds.query_records) {
            if (StringUtils.isEmpty(plateId)) {
                ToastUtils.show(this, "请选择车牌号！");
                return;
            } else {
                pageNum = 1;
                loadRecords();
            }
        }

    }

    /**
     * Builds a fresh single-column picker over plates each time it opens. A selection sets plateId
     * and shows that plate in selectCarView.
     */
    private void showPlatePicker() {
        OptionsPickerView carPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                plateId = plates.get(options1);
                // 设置文本，并确保文本颜色正常显示
                selectCarView.setText(plates.get(options1));
                selectCarView.setTextColor(Color.BLACK); // 选择后恢复正常颜色
                selectedPlateIndex = options1; // 记录选择的索引
            }
        }).setTitleText("选择车辆").setTitleSize(17)
                .setSubCalSize(17)
                .setContentTextSize(17)
                .build();

        carPicker.setPicker(plates, null, null);

        // 每次显示时都重新设置选中的项
        carPicker.setSelectOptions(selectedPlateIndex);
        carPicker.show();
    }

    /**
     * Resets all three tabs to the plain look before marking the chosen one, so exactly one tab
     * appears selected.
     */
    private void highlightDayTab(TextView selectedTab) {
        oneDayTab.setTextColor(Color.BLACK);
        twoDaysTab.setTextColor(Color.BLACK);
        threeDaysTab.setTextColor(Color.BLACK);
        oneDayTab.setBackgroundResource(DrawableIds.btn_col_gn);
        twoDaysTab.setBackgroundResource(DrawableIds.btn_col_gn);
        threeDaysTab.setBackgroundResource(DrawableIds.btn_col_gn);

        // 设置选中状态的颜色和背景
        selectedTab.setTextColor(getResources().getColor(ColorIds.tab_selected));
        selectedTab.setBackgroundResource(DrawableIds.btn_col_bu);
    }

}
