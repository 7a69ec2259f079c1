/*
 * Sets up a payment-record screen with a toolbar title, a title-bar background and a load-more
 * list. Each row shows a plate string from the records list. onCreate builds the list through
 * initViews and then registers this activity for swipe refresh. It also enables refreshing, and
 * the activity is the list's load-more listener.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import res.AppRes;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ParkingPaymentRecord extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener {
    public LoadMoreRecyclerView recordList;
    public LinearLayout emptyView;
    public ItemRecyclerAdapter adapter;
    public List records = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return LayoutIds.parking_payment_list_layout;
    }

    /**
     * Views are looked up before the list is configured, and onCreate calls this before the
     * refresh listener is set.
     */
    private void initViews() {
        recordList = findViewTyped(ResourceIds.paymentRecordListId, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.paymentEmptyViewId, LinearLayout.class);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, records, LayoutIds.parking_payment_item_layout) {
            @Override
            public void bindItem(ItemViewHolder holder, Object data, int position) {
                // The row is read from records by position rather than from data. Each element
                // must be a String, or the cast throws ClassCastException.
                String plateId = (String) records.get(position);
                holder.setText(ResourceIds.recordPlateText, plateId);
                // The enter and leave times are fixed text, the same on every row whatever the
                // plate.
                holder.setText(ResourceIds.enterTimeText, "2018-7-5\n14:20");
                holder.setText(ResourceIds.leaveTimeText, "2018-7-5\n14:50");
            }
        };
        // Load-more stays off, and a vertical divider is drawn between rows.
        recordList.setAutoLoadMoreEnable(false);
        recordList.setLoadMoreListener(this);
        recordList.setAdapter(adapter);
        recordList.setItemAnimator(new DefaultItemAnimator());
        recordList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("缴费记录");
        setTitleBarDrawable(AppRes.paymentTitleBarBackground);
        initViews();
        setRefreshListener(this);
        setRefreshEnabled(true);
    }

    @Override
    public void onRefresh() {
    }
}
