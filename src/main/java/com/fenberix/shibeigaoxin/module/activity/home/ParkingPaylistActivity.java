/*
 * Shows a searchable, paged list of parking payment records for a plate number over a chosen
 * window of 3, 7 or 15 days. The day tabs only set queryDays, and a search, a swipe refresh or the
 * first load in onCreate resets pageNum to 1 and calls loadPaymentRecords. A page-1 call fixes the
 * plate and day window for the whole list and starts a new generation. Load-more calls fetch later
 * pages with those same values. Replies are tagged with their page and generation, so a late reply
 * from a replaced list cannot change the current one.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import keyboard.PlateKeyboardHelper;
import app.net.ProgressSubscriber;
import res.AppRes;
import app.res.ColorIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.PaymentRecord;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParkingPaylistActivity extends BaseActivity implements
View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
LoadMoreRecyclerView.LoadMoreListener {
    public EditText plateInput;
    public TextView sevenDayTab;
    public TextView fifteenDayTab;
    public TextView threeDayTab;
    public TextView searchButton;
    public LoadMoreRecyclerView recordList;
    public ItemRecyclerAdapter adapter;
    public LinearLayout emptyView;
    /**
     * Rows shown by the adapter; it is updated in place, so the adapter sees each added or cleared
     * record.
     */
    public List records = new ArrayList<>();
    public List spareRecords = new ArrayList<>();
    public String plateId = "";
    /**
     * Day window picked by the tabs; a request uses it only once it is copied into listDays on
     * page 1.
     */
    public int queryDays = 7;
    public int selectedIndex = -1;
    /**
     * Next page to fetch; a handled reply sets it to one more than the page just received.
     */
    public int pageNum = 1;
    /**
     * Plate keyboard popup, created on the first touch of the plate field and reused afterwards.
     */
    public PlateKeyboardHelper suggestPopup = null;
    /**
     * Day window of the current list; load-more pages keep sending it even after another tab is
     * picked.
     */
    private int listDays = 7;
    /**
     * Goes up by one on each page-1 request, marking which list a reply belongs to.
     */
    private int listGeneration = 0;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_parking_list_layout;
    }

    /**
     * Only the first handled reply builds the adapter, because that is the only caller.
     */
    private void setupRecyclerView() {
        recordList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, records, LayoutIds.paylist_item_layout) {
            @Override
            public void bindItem(ItemViewHolder itemHolder, Object data, final int position) {
                PaymentRecord.PaymentlistBean record = (PaymentRecord.PaymentlistBean) data;
                itemHolder.setText(ResourceIds.plateIdText, record.getPlateid());
                itemHolder.setText(ResourceIds.projectNameText, record.getProjectname());
                itemHolder.setText(ResourceIds.inTimeText, record.getIntime());
                itemHolder.setText(ResourceIds.payTimeText, record.getPaytime());
                // The minutes value is shown with a minutes unit appended.
                itemHolder.setText(ResourceIds.minusText, record.getMinus() + "分钟");
                itemHolder.setText(ResourceIds.couponText, record.getCoupon());
                // A zero or negative amount shows the free-release text instead of a price.
                if (record.getPaynum() <= 0.0d)
                    itemHolder.setText(ResourceIds.payNumText, "免费车放行");
                else
                    itemHolder.setText(ResourceIds.payNumText, "¥" + record.getPaynum());
            }
        };
        // Load-more starts off and is turned on only after a full page arrives.
        recordList.setAutoLoadMoreEnable(false);
        recordList.setLoadMoreListener(this);
        recordList.setAdapter(adapter);
        recordList.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onLoadMore() {
        loadPaymentRecords();
    }

    /**
     * A page-1 call reads the plate field and queryDays; later load-more fetches reuse them with
     * the current pageNum. pageNum must be reset to 1 by the caller to start a
     * new list.
     */
    public final void loadPaymentRecords() {
        LinkedHashMap<String, String> requestOptions = new LinkedHashMap<String, String>();
        // Example: after loading with 7 days, picking the 15-day tab and scrolling still sends
        // type=7, and the next search sends 15.
        if (pageNum == 1) {
            plateId = plateInput.getText().toString();
            listDays = queryDays;
            listGeneration++;
        }
        // These are captured because pageNum and listGeneration can change before the reply
        // arrives, for example when a refresh starts during a load-more.
        final int requestPage = pageNum;
        final int requestGeneration = listGeneration;
        requestOptions.put("pageNum", pageNum + "");
        requestOptions.put("plateid", plateId);
        requestOptions.put("type", listDays + "");
        subscribe(ApiClient.getApi(requestOptions)
                .paymentRecord(requestOptions)
                .map(new ActivityResultFunc()), new ProgressSubscriber<PaymentRecord>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                // Only a fresh list shows the refresh spinner; load-more relies on the list footer
                // instead.
                if (pageNum == 1)
                    ParkingPaylistActivity.this.showRefreshing();
            }

            protected void handleRecord(PaymentRecord result) {
                super.onNext(result);
                // A reply for an earlier list is dropped; a dropped load-more page only ends the
                // footer's loading state.
                if (requestGeneration != listGeneration) {
                    if (requestPage != 1)
                        recordList.notifyMoreFinish(recordList.autoLoadMore);
                    return;
                }
                // A page-1 reply replaces the rows, and a later page appends to them.
                ParkingPaylistActivity.this.stopRefreshing();
                if (requestPage == 1)
                    records.clear();
                for (PaymentRecord.PaymentlistBean item : result.getPaymentlist()) {
                    records.add(item);
                }
                // On page 1, setting the adapter again redraws the whole replaced list; a later
                // page just ends the footer's loading state.
                if (null == adapter) {
                    ParkingPaylistActivity.this.setupRecyclerView();
                } else {
                    if (requestPage != 1)
                        recordList.notifyMoreFinish(true);
                    else
                        recordList.setAdapter(adapter);
                }
                // The empty view is toggled only on page 1, because an appended page cannot make
                // the list empty.
                if (requestPage == 1) {
                    if (records.size() > 0) {
                        recordList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recordList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // A full page of 10 records means more may follow
                if (result.getPaymentlist().size() == 10)
                    recordList.setAutoLoadMoreEnable(true);
                else
                    recordList.setAutoLoadMoreEnable(false);
                pageNum = requestPage + 1;
            }

            @Override
            public void onCompleted() {
                ParkingPaylistActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // pageNum stays unchanged on error, so the next load asks for the same page again.
                e.printStackTrace();
                ParkingPaylistActivity.this.stopRefreshing();
                ToastUtils.show(ParkingPaylistActivity.this.context, e.getMessage());
            }

            @Override
            public void onNext(PaymentRecord paymentRecord) {
                handleRecord(paymentRecord);
            }
        });
    }

    /**
     * All three tabs are reset first, so exactly one tab stays highlighted whichever was selected
     * before.
     */
    public final void highlightDayTab(TextView selectedView) {
        sevenDayTab.setTextColor(Color.BLACK);
        fifteenDayTab.setTextColor(Color.BLACK);
        threeDayTab.setTextColor(Color.BLACK);
        sevenDayTab.setBackgroundResource(AppRes.tabNormalBackground);
        fifteenDayTab.setBackgroundResource(AppRes.tabNormalBackground);
        threeDayTab.setBackgroundResource(AppRes.tabNormalBackground);

        selectedView.setTextColor(getResources().getColor(ColorIds.colorAccent));
        selectedView.setBackgroundResource(AppRes.tabSelectedBackground);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.sevenDayTabId) {
            queryDays = 7;
            highlightDayTab(sevenDayTab);
        } else if (view.getId() == ResourceIds.fifteenDayTabId) {
            queryDays = 15;
            highlightDayTab(fifteenDayTab);
        } else if (view.getId() == ResourceIds.threeDayTabId) {
            queryDays = 3;
            highlightDayTab(threeDayTab);
        } else if (view.getId() == ResourceIds.searchButtonId) {
            // Resetting to page 1 makes loadPaymentRecords read the plate field again and start a
            // new list.
            pageNum = 1;
            if (suggestPopup != null && suggestPopup.isShowing())
                suggestPopup.dismiss();
            loadPaymentRecords();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("支付记录");
        setTitleBarDrawable(AppRes.parkingTitleBarBackground);
        recordList = findViewTyped(ResourceIds.recordListId, LoadMoreRecyclerView.class);
        plateInput = findViewTyped(ResourceIds.plateInputId, EditText.class);
        sevenDayTab = findViewTyped(ResourceIds.sevenDayTabId, TextView.class);
        fifteenDayTab = findViewTyped(ResourceIds.fifteenDayTabId, TextView.class);
        threeDayTab = findViewTyped(ResourceIds.threeDayTabId, TextView.class);
        searchButton = findViewTyped(ResourceIds.searchButtonId, TextView.class);
        emptyView = findViewTyped(ResourceIds.emptyViewId, LinearLayout.class);
        plateInput.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        sevenDayTab.setOnClickListener(this);
        fifteenDayTab.setOnClickListener(this);
        threeDayTab.setOnClickListener(this);
        // Returning false lets the touch go on to the EditText, so the field still takes focus and
        // the cursor.
        plateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (suggestPopup == null) {
                    suggestPopup = new PlateKeyboardHelper(ParkingPaylistActivity.this, plateInput);
                    suggestPopup.show();
                    suggestPopup.update();
                } else {
                    suggestPopup.update();
                }
                return false;
            }
        });
        setRefreshListener(this);
        setRefreshEnabled(true);
        // The first load uses whatever the plate field holds at this point.
        loadPaymentRecords();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is Android's back key. It first closes an open plate keyboard and only
        // otherwise finishes the activity.
        if (keyCode == 4) {
            if (null == suggestPopup)
                finish();
            else {
                if (suggestPopup.isShowing())
                    suggestPopup.dismiss();
                else
                    finish();
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // A swipe refresh restarts from page 1, which starts a new generation and drops any
        // pending load-more reply.
        pageNum = 1;
        loadPaymentRecords();
    }
}
