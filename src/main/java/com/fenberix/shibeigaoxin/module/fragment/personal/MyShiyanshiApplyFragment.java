/*
 * Shows a paged list of the entries returned by applyLaborList, with pull-to-refresh, load-more,
 * and per-row delete and cancel actions behind a confirmation dialog. createContentView finds the
 * views and starts the first load. onRefresh resets pageNum to 1 and onLoadMore requests the
 * current pageNum, and both go through loadApplyList, which fills the shared dataList and builds
 * the adapter on its first success. Each request turns the swipe spinner on in onStart and off on
 * success, error or completion. Delete and cancel send the row's applylogid and, on success, find
 * that row in dataList again to remove it or set it to status 4.
 */
package com.fenberix.shibeigaoxin.module.fragment.personal;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.LayoutIds;
import app.res.ResourceIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.laborApplyList;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import dialogs.ConfirmCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyShiyanshiApplyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    public View rootView;
    public ItemRecyclerAdapter adapter;
    /**
     * Backing list handed to the adapter in initRecyclerView; loaders and row actions change it
     * and then call a notify method or set the adapter again so the rows show the change.
     */
    public List dataList = new ArrayList();
    public LinearLayout emptyView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LoadMoreRecyclerView recyclerView;
    /**
     * Set true by showProgress and false by hideProgress.
     */
    public boolean loading = false;
    /**
     * Next page to request, starting at 1. It advances only after a successful load, so a failed
     * page is asked for again on the next attempt, and onRefresh sets it back to 1.
     */
    public int pageNum = 1;

    /**
     * Removes the row with this id, found again when the server call succeeds, as the list may
     * have changed since it was bound.
     */
    private void deleteApply(final String str) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Only the entry id is sent; onSuccess ignores the response string, and success alone
        // drives the local update.
        params.put("applylogid", str);
        subscribe(this.apiClient.getApi(params).deleteLaborApply(params).map(new BaseFragment.FragmentResultFunc()), new Subscriber() {

            @Override
            public void onStart() {
                super.onStart();
                // The spinner goes on before the request is made, so every path below must turn it
                // off again.
                showProgress();
            }

            @Override
            public void onNext(Object obj) {
                // The mapped result is cast to String; any other result type throws
                // ClassCastException here.
                onSuccess((String) obj);
            }

            @Override
            public void onError(Throwable th) {
                // On failure the list is left as it was and only the error message is toasted.
                hideProgress();
                ToastUtils.show(getActivity(), th.getMessage());
            }

            @Override
            public void onCompleted() {
                hideProgress();
            }

            public void onSuccess(String result) {
                // hideProgress also runs in onCompleted; calling it twice only clears the refresh
                // state again.
                hideProgress();
                for (int i = 0; i < dataList.size(); i++) {
                    if (str.equals(((laborApplyList.LaborApplyListBean) dataList.get(i)).getApplylogid())) {
                        dataList.remove(i);
                        break;
                    }
                }
                // The whole list is rebound rather than one position, and this runs even if no row
                // matched and nothing was removed.
                recyclerView.notifyDataChanged();
                // Only the empty case switches views; showing the list again is left to the
                // first-page branch of loadApplyList.
                if (dataList.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void cancelApply(final String str) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("applylogid", str);
        subscribe(this.apiClient.getApi(params).cancelLaborApply(params).map(new BaseFragment.FragmentResultFunc()), new Subscriber() {

            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onNext(Object obj) {
                onSuccess((String) obj);
            }

            @Override
            public void onError(Throwable th) {
                hideProgress();
                ToastUtils.show(getActivity(), th.getMessage());
            }

            @Override
            public void onCompleted() {
                hideProgress();
            }

            public void onSuccess(String result) {
                hideProgress();
                // Status 4 marks the application as cancelled
                for (int i = 0; i < dataList.size(); i++) {
                    laborApplyList.LaborApplyListBean bean = (laborApplyList.LaborApplyListBean) dataList.get(i);
                    // Only the first matching row changes; notifyItemChanged rebinds just that
                    // position, so bindItem takes its status 4 branch and hides delete_apply.
                    if (str.equals(bean.getApplylogid())) {
                        bean.setStatus(4);
                        recyclerView.notifyItemChanged(i);
                        break;
                    }
                }
            }
        });
    }

    private void loadApplyList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Only the page number is sent, turned into text by string concatenation.
        params.put("pageNum", "" + this.pageNum);
        subscribe(apiClient.getApi(params).applyLaborList(params).map(new BaseFragment.FragmentResultFunc()), new Subscriber() {

            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onNext(Object obj) {
                onSuccess((laborApplyList) obj);
            }

            @Override
            public void onError(Throwable th) {
                hideProgress();
                ToastUtils.show(getActivity(), th.getMessage());
                // notifyMoreFinish is needed only when a load-more was in flight, that is when the
                // adapter exists and a page after the first was asked for.
                if (adapter != null && pageNum != 1) {
                    recyclerView.notifyMoreFinish(true);
                }
            }

            @Override
            public void onCompleted() {
                hideProgress();
            }

            public void onSuccess(laborApplyList applyList) {
                hideProgress();
                // A first page replaces the list and later pages append. Clearing happens only on
                // success, so after a failed refresh the old rows stay visible.
                if (pageNum == 1) {
                    dataList.clear();
                }
                for (laborApplyList.LaborApplyListBean laborApplyListBean : applyList.getLaborApplyList()) {
                    dataList.add(laborApplyListBean);
                }
                // The first success builds the adapter. A later first page (a refresh) sets the
                // same adapter again so every row rebinds. A later page ends the load-more state
                // instead.
                if (adapter == null) {
                    initRecyclerView();
                } else if (pageNum != 1) {
                    recyclerView.notifyMoreFinish(true);
                } else {
                    recyclerView.setAdapter(adapter);
                }
                // Visibility is decided only on the first page; an appended page never hides the
                // list.
                if (pageNum == 1) {
                    if (dataList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // A full page of 10 means more entries may follow
                if (applyList.getLaborApplyList().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // Example: page 1 returns 10 rows, so auto-load turns on and pageNum becomes 2.
                // Page 2 then returns 4 rows, which are appended, auto-load turns off and pageNum
                // becomes 3.
                pageNum++;
            }
        });
    }

    private void initRecyclerView() {
        // A vertical linear layout is set before the adapter is attached.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter reads rows from dataList and inflates item_myshiyanshi_apply for each.
        this.adapter = new ItemRecyclerAdapter(getActivity(), this.dataList, LayoutIds.item_myshiyanshi_apply) {

            @Override
            public void bindItem(ItemViewHolder itemViewHolder, Object obj, final int position) {
                laborApplyList.LaborApplyListBean bean = (laborApplyList.LaborApplyListBean) obj;
                // apply_time is parsed as a date-time and then reformatted for the time field.
                itemViewHolder.setText(ResourceIds.time, DateUtils2.formatIsoDate(DateUtils2.parseDateTime(bean.getApply_time())));
                itemViewHolder.setText(ResourceIds.shiyanshi_name, bean.getLabor_name());
                // Example: price_day 2 and price_month 300 give "2元/平方/天    300元/月".
                itemViewHolder.setText(ResourceIds.price, bean.getPrice_day() + "元/平方/天    " + bean.getPrice_month() + "元/月");
                itemViewHolder.setText(ResourceIds.place, bean.getLabor_address());
                itemViewHolder.setText(ResourceIds.apply_reason, bean.getApplyinfo());
                itemViewHolder.setText(ResourceIds.people, "联系人：" + bean.getApplyer_name());
                itemViewHolder.setText(ResourceIds.phone_number, "联系电话：" + bean.getApplyer_phone());

                // Statuses 1 to 4 each set their own label, and only status 1 shows delete_apply.
                // Any other value sets neither the status text nor delete_apply's visibility here.
                if (bean.getStatus() == 1) {
                    itemViewHolder.setText(ResourceIds.status, "申请中");
                    itemViewHolder.setVisibility(ResourceIds.delete_apply, View.VISIBLE);
                } else if (bean.getStatus() == 2) {
                    itemViewHolder.setText(ResourceIds.status, "审核失败");
                    itemViewHolder.setVisibility(ResourceIds.delete_apply, View.GONE);
                } else if (bean.getStatus() == 3) {
                    itemViewHolder.setText(ResourceIds.status, "审核通过 ");
                    itemViewHolder.setVisibility(ResourceIds.delete_apply, View.GONE);
                } else if (bean.getStatus() == 4) {
                    itemViewHolder.setText(ResourceIds.status, "取消申请");
                    itemViewHolder.setVisibility(ResourceIds.delete_apply, View.GONE);
                }

                // The listeners capture this bind's bean, so a confirmed action always uses the id
                // of the row that was bound.
                itemViewHolder.findView(ResourceIds.delete).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        StringUtils.showConfirmDialog(getActivity(), getActivity(), "确定删除该实验室申请吗？", "确定", new ConfirmCallback() {

                            @Override
                            public void onConfirm(Dialog dialog) {
                                // The request starts before the dialog is dismissed; its progress
                                // shows on the swipe spinner, not in the dialog.
                                deleteApply("" + bean.getApplylogid());
                                dialog.dismiss();
                            }
                        });
                    }
                });
                itemViewHolder.findView(ResourceIds.cancel).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        StringUtils.showConfirmDialog(getActivity(), getActivity(), "确定取消该实验室申请吗？", "确定", new ConfirmCallback() {

                            @Override
                            public void onConfirm(Dialog dialog) {
                                // String concatenation turns the id into the String that
                                // cancelApply puts in its request map.
                                cancelApply("" + bean.getApplylogid());
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        };
        recyclerView.setLoadMoreListener(this);
        // Auto-load is turned off here, but loadApplyList sets it again from the page size right
        // after calling this method, so that setting is the one that holds.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(this.adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onLoadMore() {
        // Requests the current pageNum, which the last successful load has already advanced.
        loadApplyList();
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater) {
        // Inflated with no parent; BaseFragment decides where the returned view is placed.
        rootView = layoutInflater.inflate(LayoutIds.recylerview_layout, null);
        recyclerView = findViewTyped(ResourceIds.rv_common, LoadMoreRecyclerView.class, rootView);
        emptyView = findViewTyped(ResourceIds.emptyView, LinearLayout.class, rootView);
        swipeRefreshLayout = findViewTyped(ResourceIds.srlWeight, SwipeRefreshLayout.class, rootView);
        // The listener and enabled state need swipeRefreshLayout, so they come after the lookups
        // above.
        setRefreshListener(this);
        setRefreshEnabled(true);
        // The first load runs last because its callbacks use recyclerView, emptyView and
        // swipeRefreshLayout.
        loadApplyList();
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next success clear dataList before adding the new rows.
        this.pageNum = 1;
        loadApplyList();
    }

    public void hideProgress() {
        SwipeRefreshLayout swipeRefreshLayout2 = this.swipeRefreshLayout;
        // Guarded because hideProgress can run before the layout is found; showProgress has no
        // guard and needs createContentView to have run first.
        if (swipeRefreshLayout2 != null) {
            swipeRefreshLayout2.setRefreshing(false);
            this.loading = false;
        }
    }

    public void setRefreshEnabled(boolean isEnable) {
        this.swipeRefreshLayout.setEnabled(isEnable);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        this.swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void showProgress() {
        this.swipeRefreshLayout.setRefreshing(true);
        this.loading = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears a spinner that a request still in flight may have left on.
        hideProgress();
    }
}
