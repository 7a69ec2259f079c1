/*
 * Shows the user's service appointments as a paged list and lets rows be cancelled. pageNum
 * chooses the page sent to getMyServiceAppointmentList. Page 1 replaces dataList and later pages
 * append to it. Each result advances pageNum, and a full page of 10 turns on auto load-more.
 * createContentView only builds the list. Loading starts when the fragment becomes visible after
 * its view exists, on pull to refresh, or on an OK activity result with REQUEST_CODE, and each of
 * these resets pageNum to 1. A confirmed cancel calls cancelServiceAppointment and then removes
 * the matching row locally.
 */
package com.fenberix.shibeigaoxin.module.fragment.personal;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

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

public class MyRoomAppointmentFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener {

    /**
     * Only an activity result with this request code and RESULT_OK triggers a reload from page 1.
     */
    int REQUEST_CODE = 10001;
    private LoadMoreRecyclerView recyclerView;
    private ItemRecyclerAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View rootView;
    private LinearLayout emptyView;
    private boolean loading = false;
    /**
     * This is the adapter's backing list. Page 1 clears it and later pages append to it.
     */
    List<AppointHotelList.MyServiceAppointmentListBean> dataList = new ArrayList();
    /**
     * Next page to request, starting at 1. It advances after every result and is reset to 1 by
     * pull to refresh, by becoming visible and by an activity result.
     */
    private int pageNum = 1;

    @Override
    public void onLoadMore() {
        // Uses the current pageNum, which the previous onNext already advanced to the next page.
        loadAppointments();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(LayoutIds.fragmentRoomAppointment, null);
        recyclerView = findViewTyped(ResourceIds.recyclerView, LoadMoreRecyclerView.class, rootView);
        emptyView = findViewTyped(ResourceIds.emptyLayout, LinearLayout.class, rootView);
        swipeRefreshLayout = findViewTyped(ResourceIds.swipeRefreshLayout, SwipeRefreshLayout.class, rootView);
        setRefreshListener(this);
        setRefreshEnabled(true);
        // No request is issued here. setUserVisibleHint or pull to refresh makes the first load
        // once rootView is set.
        this.setupRecyclerView();
        return rootView;
    }

    public void stopRefreshing() {
        // The null check lets onDestroy and late callbacks call this method safely when no layout
        // was created.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            loading = false;
        }
    }

    public void setRefreshEnabled(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void startRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
        loading = true;
    }

    private void loadAppointments() {
        LinkedHashMap map = new LinkedHashMap();
        // The page number is sent as a string, for example "3" when pageNum is 3.
        map.put("pageNum", pageNum + "");
        this.subscribe(this.apiClient.getApi(map).getMyServiceAppointmentList(map).map(new FragmentResultFunc()), new Subscriber<AppointHotelList>() {
            @Override
            public void onStart() {
                super.onStart();
                startRefreshing();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                // Only a failed later page ends the load-more state. pageNum is not advanced on
                // error, so the next load-more asks for the same page again.
                if (adapter != null && pageNum != 1) {
                    recyclerView.notifyMoreFinish(true);
                }
                ToastUtils.show(getActivity(), e.getMessage());
            }

            @Override
            public void onNext(AppointHotelList myAppointmentList) {
                stopRefreshing();
                // With pageNum 1 the list is rebuilt from scratch. With pageNum 3 the results are
                // appended to the rows from pages 1 and 2.
                if (pageNum == 1) {
                    dataList.clear();
                }
                for (AppointHotelList.MyServiceAppointmentListBean user : myAppointmentList.getMyServiceAppointmentList()) {
                    dataList.add(user);
                }
                // createContentView already builds the adapter, so setup runs here only if no
                // adapter exists yet.
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    // Appended pages are reported through notifyMoreFinish. A first page sets the
                    // adapter again so every row rebinds.
                    if (pageNum != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                }
                // The empty state is decided only on page 1. An empty later page leaves the rows
                // already shown visible.
                if (pageNum == 1) {
                    if (dataList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // A full page of 10 items means more may follow
                if (myAppointmentList.getMyServiceAppointmentList().size() == 10) {
                    // A page of 10 enables auto load-more. A page of 7 or 0 disables it, so no
                    // further page is requested automatically.
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // This advances on every result, including short or empty pages. Becoming visible
                // and an activity result reload from page 1.
                pageNum++;
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemRecyclerAdapter(getActivity(), dataList, LayoutIds.itemRoomAppointment) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, final int position) {
                final AppointHotelList.MyServiceAppointmentListBean bean = (AppointHotelList.MyServiceAppointmentListBean) item;
                holder.setText(ResourceIds.createTimeText, bean.getCreatetime());
                holder.setText(ResourceIds.dateText, bean.getAppointmenttime());
                holder.setText(ResourceIds.serviceTypeText, bean.getServertypename());
                // Cancelling is offered for status 0 and 1 but hidden for 2 and 3. Any other
                // status changes neither the label nor the button, so a reused holder keeps the
                // values from its previous row.
                if (bean.getStatus() == 0) {
                    holder.setText(ResourceIds.statusText, "申请中");
                    holder.setVisibility(ResourceIds.cancelButton, View.VISIBLE);
                } else if (bean.getStatus() == 1) {
                    holder.setText(ResourceIds.statusText, "预约成功");
                    holder.setVisibility(ResourceIds.cancelButton, View.VISIBLE);
                } else if (bean.getStatus() == 2) {
                    holder.setText(ResourceIds.statusText, "预约失败");
                    holder.setVisibility(ResourceIds.cancelButton, View.GONE);
                } else if (bean.getStatus() == 3) {
                    holder.setText(ResourceIds.statusText, "已取消");
                    holder.setVisibility(ResourceIds.cancelButton, View.GONE);
                }

                // The listener is set again on every bind so it captures this row's bean.
                holder.findView(ResourceIds.cancelButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel request is sent only from the dialog's confirm callback.
                        // Dismissing the dialog any other way sends nothing.
                        StringUtils.showConfirmDialog(getActivity(), getActivity(),
                                "确定取消预约吗？", "确定", new ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        // The id is turned into a string so onNext can match it
                                        // against each row's id converted the same way.
                                        cancelAppointment(bean.getAppointmentid() + "");
                                        dialog.dismiss();
                                    }
                                });
                    }
                });
            }
        };
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
    }

    private void cancelAppointment(final String appointmentid) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("appointmentid", appointmentid);
        this.subscribe(this.apiClient.getApi(map).cancelServiceAppointment(map).map(new FragmentResultFunc()), new Subscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The cancel request reuses the list's refresh spinner to show that work is in
                // progress.
                startRefreshing();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                // On failure the list is left as it was and the error message is shown as a toast.
                ToastUtils.show(getActivity(), e.getMessage());
            }

            @Override
            public void onNext(String o) {
                stopRefreshing();
                // Removes the row whose appointment id matches, so a list changed since binding
                // still loses the right row.
                for (int i = 0; i < dataList.size(); i++) {
                    if ((dataList.get(i).getAppointmentid() + "").equals(appointmentid)) {
                        dataList.remove(i);
                        break;
                    }
                }
                // The list is redrawn from dataList whether or not a matching row was found.
                recyclerView.notifyDataChanged();
                // The empty layout is shown only when the last row is removed. This path never
                // switches back to the list.
                if (dataList.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull starts again from page 1, and onNext then clears the accumulated rows.
        pageNum = 1;
        loadAppointments();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is read through the activity instance.
        if (resultCode == getActivity().RESULT_OK && requestCode == REQUEST_CODE) {
            pageNum = 1;
            loadAppointments();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // rootView is null until createContentView runs, so a visibility change before then loads
        // nothing. Becoming hidden never triggers a load.
        if (rootView != null) {
            if (isVisibleToUser) {
                pageNum = 1;
                loadAppointments();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopRefreshing checks for a null layout, so this is harmless even if no view was ever
        // created.
        stopRefreshing();
    }
}
