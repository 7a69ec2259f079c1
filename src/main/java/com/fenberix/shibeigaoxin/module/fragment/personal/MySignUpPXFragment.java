/*
 * Shows a paged list of the entries returned by getMyTrain, requested 10 per page, with
 * pull-to-refresh and load-more. Tapping a row opens SignupPxInfoActivity, and a cancel action
 * sits behind a confirmation dialog. createContentView finds the views and starts the first load.
 * onRefresh resets pageNum to 1 and onLoadMore requests the current pageNum, and both go through
 * loadTrainList, which fills the shared dataList and builds the adapter on its first success. Each
 * request turns the swipe spinner on in onStart and off on success, error or completion.
 * cancelSignUp sends the row's apply and train ids and, on success, removes that row from
 * dataList.
 */
package com.fenberix.shibeigaoxin.module.fragment.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.MyTrainList;
import com.fenberix.shibeigaoxin.module.activity.personal.SignupPxInfoActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import dialogs.ConfirmCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MySignUpPXFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    public View rootView;
    public LoadMoreRecyclerView recyclerView;
    public ItemRecyclerAdapter adapter;
    /**
     * Backing list handed to the adapter in initRecyclerView; every change here is followed by a
     * notify call or by setting the adapter again.
     */
    public List dataList = new ArrayList();
    public LinearLayout emptyView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public boolean loading = false;
    /**
     * Next page to request, starting at 1. It advances only after a successful load, so a failed
     * page is asked for again, and onRefresh sets it back to 1.
     */
    public int pageNum = 1;


    private void cancelSignUp(final String applyId, final String trainId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Both ids go in the request, but the local removal below matches on apply_id alone.
        params.put("apply_id", applyId);
        params.put("train_id", trainId);
        subscribe(apiClient.getApi(params).cancelJoinTrain(params).map(new BaseFragment.FragmentResultFunc()), new Subscriber() {

            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onNext(Object obj) {
                // The mapped result is cast to String; any other type throws ClassCastException
                // here, and the result's content is never read.
                onSuccess((String) obj);
            }

            @Override
            public void onError(Throwable th) {
                // On failure the list is left unchanged and the error message is toasted.
                hideProgress();
                ToastUtils.show(getActivity(), th.getMessage());
            }

            @Override
            public void onCompleted() {
                hideProgress();
            }

            public void onSuccess(String result) {
                hideProgress();
                // apply_id is turned into text before comparing, so the match works whatever type
                // the getter returns; only the first match is removed.
                for (int i = 0; i < dataList.size(); i++) {
                    if (applyId.equals("" + ((MyTrainList.ListBean) dataList.get(i)).getApply_id())) {
                        dataList.remove(i);
                        break;
                    }
                }
                // The whole list is rebound, even when no row matched.
                recyclerView.notifyDataChanged();
                // Only an empty result switches views; showing the list again is left to the
                // first-page branch of loadTrainList.
                if (dataList.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadTrainList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", "" + this.pageNum);
        // Ten per page matches the full-page check below, which decides whether more pages may
        // exist.
        params.put("pageSize", "10");
        subscribe(apiClient.getApi(params).getMyTrain(params).map(new BaseFragment.FragmentResultFunc()), new Subscriber() {

            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onNext(Object obj) {
                onSuccess((MyTrainList) obj);
            }

            @Override
            public void onError(Throwable th) {
                hideProgress();
                // The load-more state is finished only when a load-more was in flight, that is
                // when the adapter exists and the page is not the first.
                if (adapter != null && pageNum != 1) {
                    recyclerView.notifyMoreFinish(true);
                }
                ToastUtils.show(getActivity(), th.getMessage());
            }

            @Override
            public void onCompleted() {
                hideProgress();
            }

            public void onSuccess(MyTrainList myTrainList) {
                hideProgress();
                // Clearing happens only on success, so a failed refresh keeps the rows already
                // shown.
                if (pageNum == 1) {
                    dataList.clear();
                }
                for (MyTrainList.ListBean listBean : myTrainList.getList()) {
                    dataList.add(listBean);
                }
                // The first success builds the adapter. A later first page (a refresh) sets the
                // same adapter again so all rows rebind. A later page ends the load-more state.
                if (adapter == null) {
                    initRecyclerView();
                } else if (pageNum != 1) {
                    recyclerView.notifyMoreFinish(true);
                } else {
                    recyclerView.setAdapter(adapter);
                }
                // Visibility is decided only on the first page; appended pages never change it.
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
                if (myTrainList.getList().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // Example: page 1 returns 10 items, so auto-load turns on and pageNum becomes 2.
                // Page 2 then returns 3 items, which are appended, auto-load turns off and pageNum
                // becomes 3.
                pageNum++;
            }
        });
    }

    private void initRecyclerView() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter reads rows from dataList and inflates item_mysignup_px for each.
        this.adapter = new ItemRecyclerAdapter(getActivity(), this.dataList, LayoutIds.item_mysignup_px) {

            @Override
            public void bindItem(ItemViewHolder itemViewHolder, Object obj, final int position) {
                MyTrainList.ListBean bean = (MyTrainList.ListBean) obj;
                itemViewHolder.setText(ResourceIds.content, bean.getTrain_title());
                itemViewHolder.setText(ResourceIds.start_date, bean.getTrain_starttime());
                itemViewHolder.setText(ResourceIds.end_date, bean.getTrain_endtime());
                // The two address parts are joined with no separator, so "A" and "B" show as "AB".
                itemViewHolder.setText(ResourceIds.place, bean.getTraincenter_address() + bean.getTraincenter_address_detail());
                itemViewHolder.loadImage(ResourceIds.img, ColorIds.placeholder, bean.getImgpath());
                // Each branch below sets cancel again; status 0 is the only case that leaves it
                // visible.
                itemViewHolder.setVisibility(ResourceIds.cancel, View.VISIBLE);
                // Statuses 0 and 1 show the same label and differ only in the cancel button.
                // Statuses 0 to 2 use status_active, while 3 and any other value use
                // status_inactive.
                if (bean.getTrain_status() == 0) {
                    itemViewHolder.setText(ResourceIds.status, "已报名");
                    itemViewHolder.setVisibility(ResourceIds.cancel, View.VISIBLE);
                    itemViewHolder.setTextColor(ResourceIds.status, ColorIds.status_active, getActivity());
                } else if (bean.getTrain_status() == 1) {
                    itemViewHolder.setText(ResourceIds.status, "已报名");
                    itemViewHolder.setVisibility(ResourceIds.cancel, View.GONE);
                    itemViewHolder.setTextColor(ResourceIds.status, ColorIds.status_active, getActivity());
                } else if (bean.getTrain_status() == 2) {
                    itemViewHolder.setText(ResourceIds.status, "培训中");
                    itemViewHolder.setVisibility(ResourceIds.cancel, View.GONE);
                    itemViewHolder.setTextColor(ResourceIds.status, ColorIds.status_active, getActivity());
                } else if (bean.getTrain_status() == 3) {
                    itemViewHolder.setText(ResourceIds.status, "培训结束");
                    itemViewHolder.setTextColor(ResourceIds.status, ColorIds.status_inactive, getActivity());
                    itemViewHolder.setVisibility(ResourceIds.cancel, View.GONE);
                } else {
                    itemViewHolder.setText(ResourceIds.status, "未知");
                    itemViewHolder.setTextColor(ResourceIds.status, ColorIds.status_inactive, getActivity());
                    itemViewHolder.setVisibility(ResourceIds.cancel, View.GONE);
                }

                // A tap anywhere on the row opens the detail screen with the apply id, as text,
                // under the key "id".
                itemViewHolder.findView(ResourceIds.all_click).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", "" + bean.getApply_id());
                        navigateWithBundle(SignupPxInfoActivity.class, bundle);
                    }
                });
                // The listener captures this bind's bean, so a confirmed cancel uses the ids of
                // the row that was bound.
                itemViewHolder.findView(ResourceIds.cancel).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        StringUtils.showConfirmDialog(getActivity(), getActivity(), "确定取消报名吗？", "确定", new ConfirmCallback() {

                            @Override
                            public void onConfirm(Dialog dialog) {
                                // Both ids are turned into strings by concatenation; the dialog is
                                // dismissed after the request starts, and progress shows on the
                                // swipe spinner.
                                cancelSignUp("" + bean.getApply_id(), "" + bean.getTrain_id());
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        };
        this.recyclerView.setLoadMoreListener(this);
        // Auto-load is turned on here, but loadTrainList sets it again from the page size right
        // after this method returns, so that setting is the one that holds.
        this.recyclerView.setAutoLoadMoreEnable(true);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onLoadMore() {
        // Requests the current pageNum, which the last successful load has already advanced.
        loadTrainList();
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater) {
        this.rootView = layoutInflater.inflate(LayoutIds.recylerview_layout, null);
        recyclerView = findViewTyped(ResourceIds.rv_common, LoadMoreRecyclerView.class, rootView);
        emptyView = findViewTyped(ResourceIds.emptyView, LinearLayout.class, rootView);
        swipeRefreshLayout = findViewTyped(ResourceIds.srlWeight, SwipeRefreshLayout.class, rootView);
        // The listener and enabled state need swipeRefreshLayout, so they come after the lookups
        // above.
        setRefreshListener(this);
        setRefreshEnabled(true);
        // The first load comes last because its callbacks use recyclerView, emptyView and
        // swipeRefreshLayout.
        loadTrainList();

        return this.rootView;
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next success replace dataList instead of appending to it.
        this.pageNum = 1;
        loadTrainList();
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
