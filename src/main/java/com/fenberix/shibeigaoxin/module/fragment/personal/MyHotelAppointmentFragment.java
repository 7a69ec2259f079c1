/*
 * Shows the user's paged list of service appointments with pull-to-refresh and load-more, and lets
 * a pending appointment be cancelled after a confirm dialog. createContentView fires the first
 * request and builds the adapter at once. requestAppointments fills the shared dataList page by
 * page and advances pageNum; onRefresh, and an OK result for requestCode, reset pageNum to 1
 * first. cancelAppointment calls the server and, on success, edits the matching row in place
 * instead of reloading. Every request shows the refresh spinner on start and hides it on
 * completion, error or data.
 */
package com.fenberix.shibeigaoxin.module.fragment.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import res.LayoutIds;
import app.res.ResourceIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.AppointHotelList;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import dialogs.ConfirmCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyHotelAppointmentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    public SwipeRefreshLayout refreshLayout;
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    public View rootView;
    public List dataList = new ArrayList();
    public ItemRecyclerAdapter adapter;
    public boolean loading = false;
    /**
     * Next page to request; it starts at 1 and rises by one after every successful page.
     */
    public int pageNum = 1;
    /**
     * Compared with the request code in onActivityResult; only a matching code with an OK result
     * triggers a reload.
     */
    public int requestCode = 10001;

    @Override
    public void onLoadMore() {
        // Uses the current pageNum, which the last successful response has already advanced.
        requestAppointments();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(LayoutIds.fragment_list, null);
        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class, rootView);
        emptyView = findViewTyped(ResourceIds.empty_layout, LinearLayout.class, rootView);
        refreshLayout = findViewTyped(ResourceIds.swipe_refresh, SwipeRefreshLayout.class, rootView);

        setRefreshListener(this);
        setRefreshEnabled(true);

        // setupRecyclerView runs right after the request is subscribed. When onNext runs after
        // this call, it finds the adapter set, and on page 1 it takes the setAdapter branch to
        // rebind.
        requestAppointments();
        setupRecyclerView();

        return rootView;
    }

    private void requestAppointments() {
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<>();
        // The page number goes into the string-only request map as text.
        requestParams.put("pageNum", pageNum + "");

        subscribe(apiClient.getApi(requestParams).getMyServiceAppointmentList(requestParams)
                .map(new FragmentResultFunc<AppointHotelList>()),
                new Subscriber<AppointHotelList>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onCompleted() {
                        hideRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideRefreshing();
                        // On a failed load-more, the list's load-more state is ended so scrolling
                        // can trigger it again; a failed page 1 only stops the spinner. Either way
                        // the error message is shown.
                        if (adapter != null && pageNum != 1) {
                            recyclerView.notifyMoreFinish(true);
                        }
                        ToastUtils.show(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onNext(AppointHotelList myServiceAppointmentList) {
                        hideRefreshing();
                        // Only page 1 replaces the rows; later pages append to what the adapter
                        // already shows.
                        if (pageNum == 1) dataList.clear();
                        for (AppointHotelList.MyServiceAppointmentListBean item : myServiceAppointmentList
                                .getMyServiceAppointmentList()) {
                            dataList.add(item);
                        }
                        if (adapter == null) {
                            setupRecyclerView();
                        } else if(pageNum != 1){
                            recyclerView.notifyMoreFinish(true);
                        } else {
                            recyclerView.setAdapter(adapter);
                        }
                        // The empty view is toggled only on page 1, so an empty later page leaves
                        // the earlier rows visible.
                        if(pageNum==1){
                            if (dataList.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        // A full page of 10 items means more may follow
                        if(myServiceAppointmentList.getMyServiceAppointmentList().size() == 10){
                            recyclerView.setAutoLoadMoreEnable(true);
                        } else {
                            recyclerView.setAutoLoadMoreEnable(false);
                        }

                        // Example: the first load gets 10 rows, turning auto load-more on and
                        // making pageNum 2; a next page of 3 rows turns it off and makes pageNum
                        // 3, and only a refresh or an OK activity result restarts at 1.
                        pageNum++;
                    }
                });
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // bindItem casts each item to the appointment bean, so dataList must hold only that type.
        adapter = new ItemRecyclerAdapter(getActivity(), dataList, LayoutIds.item_hotel_appointment) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, final int position) {
                final AppointHotelList.MyServiceAppointmentListBean bean = (AppointHotelList.MyServiceAppointmentListBean) item;
                holder.setText(ResourceIds.create_time, bean.getCreatetime());
                holder.setText(ResourceIds.appointment_time, bean.getAppointmentdate() + " " + bean.getAppointmenttime());
                holder.setText(ResourceIds.appointment_server_type, bean.getServertypename());
                // Status picks the label and whether the cancel row shows: only status 0 makes
                // cancel_layout visible, and 2 is the value cancelAppointment writes after a
                // successful cancel.
                if (bean.getStatus() == 0) {
                    holder.setText(ResourceIds.appointment_status, "申请中");
                    holder.setVisibility(ResourceIds.cancel_layout, View.VISIBLE);
                } else if (bean.getStatus() == 1) {
                    holder.setText(ResourceIds.appointment_status, "预约成功");
                    holder.setVisibility(ResourceIds.cancel_layout, View.GONE);
                } else if (bean.getStatus() == 2) {
                    holder.setText(ResourceIds.appointment_status, "已取消");
                    holder.setVisibility(ResourceIds.cancel_layout, View.GONE);
                }

                // The listener is set again on every bind and captures this row's bean, so the
                // dialog acts on the appointment the row currently shows.
                holder.findView(ResourceIds.cancel_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringUtils.showConfirmDialog(getActivity(), getActivity(), "确定取消预约吗？", "确定",
                                new ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        // The id is turned into a string the same way
                                        // cancelAppointment later converts each row's id, so the
                                        // two can be compared.
                                        cancelAppointment("" + bean.getAppointmentid());
                                        // The dialog closes as soon as the request is started,
                                        // without waiting for the server's answer.
                                        dialog.dismiss();
                                    }
                                });
                    }
                });
            }
        };
        // Auto load-more starts off; a full first page turns it on in onNext.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void hideRefreshing() {
        // The null check lets this run even when the views were never created, as it can from
        // onDestroy.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            loading = false;
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    public void showRefreshing() {
        refreshLayout.setRefreshing(true);
        loading = true;
    }

    @Override
    public void onRefresh() {
        // Resets paging so the response clears dataList and refills it from the first page.
        pageNum = 1;
        requestAppointments();
    }

    /**
     * Reloads from page 1, so the list is cleared and refilled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Both the result code and this fragment's requestCode must match; any other result leaves
        // the list unchanged.
        if (resultCode == activity.RESULT_OK
                && requestCode == this.requestCode) {
            pageNum = 1;
            requestAppointments();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the spinner and clears loading when the fragment goes away, in case a request is
        // still pending.
        hideRefreshing();
    }

    /**
     * Cancels on the server, then marks only the local row as status 2 instead of reloading the
     * list. The row is found again by appointmentid when the response arrives.
     */
    private void cancelAppointment(final String appointmentid) {
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<>();
        // The server identifies the appointment by the id string taken from the row's bean.
        requestParams.put("appointmentid", appointmentid);

        subscribe(apiClient.getApi(requestParams).cancelServiceAppointment(requestParams)
                .map(new FragmentResultFunc<String>()),
                new Subscriber<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onCompleted() {
                        hideRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideRefreshing();
                        ToastUtils.show(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onNext(String myServiceAppointmentList) {
                        // The response string is not read; success alone is enough to mark the
                        // row.
                        hideRefreshing();
                        // Mark the appointment as cancelled and refresh its row
                        for (int i = 0; i < dataList.size(); i++) {
                            AppointHotelList.MyServiceAppointmentListBean b = (AppointHotelList.MyServiceAppointmentListBean) dataList.get(i);
                            // Both sides are compared as strings, so a numeric id of 42 matches
                            // the argument "42"; if no row matches, for example after a refresh
                            // replaced the data, nothing changes.
                            if (("" + b.getAppointmentid()).equals(appointmentid)) {
                                b.setStatus(2);
                                recyclerView.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                });
    }
}
