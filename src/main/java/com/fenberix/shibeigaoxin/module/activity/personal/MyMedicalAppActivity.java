/*
 * Shows a paged list of medical plan applications from the server, with pull-to-refresh,
 * load-more, and a way to cancel an application that is still pending. onCreate wires the views
 * and starts the first load. loadMedicalPlans requests page pageNum, and its subscriber fills
 * medicalPlans, the list the adapter reads, then advances pageNum. onRefresh resets pageNum to 1
 * before loading, so that reply clears the list instead of appending. sendCancelRequest posts a
 * cancel and, once the server accepts it, removes the matching row from the same shared list.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import app.net.ApiClient;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import res.AppRes;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.MedicaPlanList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import dialogs.ConfirmCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyMedicalAppActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener {
    public ItemRecyclerAdapter adapter;
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    /**
     * The adapter is built over this instance, so the list is cleared, appended to and trimmed in
     * place but never replaced.
     */
    public List<MedicaPlanList.MedicaPlanListBean> medicalPlans = new ArrayList<>();
    /**
     * The next page to request, starting at 1. It increases by one after each accepted page and
     * goes back to 1 in onRefresh. Page 1 replaces the list and later pages append to it.
     */
    public int pageNum = 1;

    @Override
    public int getLayoutId() {
        return LayoutIds.activityMyMedicalApp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("\u6211\u7684\u4f53\u68c0\u9884\u7ea6");
        setTitleBarDrawable(AppRes.titleBarBackground);
        recyclerView = findViewTyped(ResourceIds.recyclerView, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.emptyView, LinearLayout.class);
        setRefreshListener(this);
        setRefreshEnabled(true);
        // pageNum is still 1 here, so this reply clears the list and creates the adapter.
        loadMedicalPlans();
    }

    private void loadMedicalPlans() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("pageNum", pageNum + "");
        // A snapshot of the page this request asked for. On reply, comparing it with pageNum shows
        // whether a refresh or an earlier reply has moved the counter. For example, if a page-3
        // load is in flight when the user refreshes, pageNum becomes 1 (or 2 once the refresh
        // reply lands), so the page-3 reply no longer matches and is discarded.
        final int requestPage = pageNum;
        subscribe(ApiClient.getApi(map).getMedicaPlanApply(map).map(new ActivityResultFunc<MedicaPlanList>()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                // The refresh spinner is shown only for first-page loads; later pages use the
                // list's own load-more state.
                if (pageNum == 1) {
                    showRefreshing();
                }
            }

            public void handleResult(MedicaPlanList result) {
                super.onNext(result);
                // A reply for a page that is no longer the next one is dropped, only ending its
                // load-more state.
                if (requestPage != pageNum) {
                    if (requestPage != 1) recyclerView.notifyMoreFinish(true);
                    return;
                }
                stopRefreshing();

                // Replacing everything on a first-page reply is how a pull-to-refresh drops rows
                // loaded earlier.
                if (pageNum == 1) {
                    medicalPlans.clear();
                }

                for (MedicaPlanList.MedicaPlanListBean re : result.getMedicaPlanList()) {
                    medicalPlans.add(re);
                }

                // The first accepted reply builds the adapter. A later first-page reply
                // re-attaches the same adapter so the view rebinds from the refilled list. A later
                // page ends the load-more state instead.
                if (adapter == null) {
                    initAdapter();
                } else {
                    if (pageNum != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                }

                // Only a first-page reply decides between the list and the empty view, since
                // appending a page cannot make a non-empty list empty.
                if (pageNum == 1) {
                    if (medicalPlans.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                // a full page of 10 means more pages may follow
                if (result.getMedicaPlanList().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // pageNum advances only here, after a reply is accepted, so a failed load is
                // retried at the same page next time.
                pageNum++;
            }

            @Override
            public void onError(Throwable e) {
                // Stops the spinner and, for a load-more request, ends the load-more state so
                // another attempt can start; the base subscriber then handles the error itself.
                e.printStackTrace();
                stopRefreshing();
                if (requestPage != 1) recyclerView.notifyMoreFinish(true);
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            // Every emitted value is cast and routed to handleResult, so the mapped reply must be
            // a MedicaPlanList.
            @Override
            public void onNext(Object o) {
                handleResult((MedicaPlanList) o);
            }
        });
    }

    /**
     * Runs on the first accepted reply and sets up the layout manager, the adapter over
     * medicalPlans and the load-more listener. Auto load-more starts off here, and the caller
     * turns it on right after if that reply held a full page.
     */
    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, medicalPlans, LayoutIds.itemMedicalApp) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindPlan(holder, (MedicaPlanList.MedicaPlanListBean) item, position);
            }

            public void bindPlan(ItemViewHolder holder, MedicaPlanList.MedicaPlanListBean plan, final int position) {
                holder.setText(ResourceIds.planNameText, StringUtils.nullToEmpty(plan.getMedica_name()));
                // Type 0 gets one label and every other type value gets the other.
                if (plan.getType() == 0) {
                    holder.setText(ResourceIds.typeText, "\u4e2a\u4eba");
                } else {
                    holder.setText(ResourceIds.typeText, "\u5355\u4f4d");
                }
                // Only status 0 shows the cancel button, and statuses 1 to 3 hide it. A status
                // outside 0 to 3 sets neither the status text nor the button.
                if (plan.getStatus() == 0) {
                    holder.setText(ResourceIds.statusText, "\u7533\u8bf7\u4e2d");
                    holder.setVisibility(ResourceIds.cancelButton, View.VISIBLE);
                } else if (plan.getStatus() == 1) {
                    holder.setText(ResourceIds.statusText, "\u9884\u7ea6\u6210\u529f");
                    holder.setVisibility(ResourceIds.cancelButton, View.GONE);
                } else if (plan.getStatus() == 2) {
                    holder.setText(ResourceIds.statusText, "\u9884\u7ea6\u5931\u8d25");
                    holder.setVisibility(ResourceIds.cancelButton, View.GONE);
                } else if (plan.getStatus() == 3) {
                    holder.setText(ResourceIds.statusText, "\u53d6\u6d88\u9884\u7ea6");
                    holder.setVisibility(ResourceIds.cancelButton, View.GONE);
                }
                holder.setText(ResourceIds.applyDateText, plan.getApply_date());
                // Confirming the dialog sends the cancel for this row's application id and then
                // dismisses the dialog.
                holder.findView(ResourceIds.cancelView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringUtils.showConfirmDialog(MyMedicalAppActivity.this, MyMedicalAppActivity.this.context,
                                "\u786e\u5b9a\u53d6\u6d88\u9884\u7ea6\u5417\uff1f", "\u786e\u5b9a", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                sendCancelRequest(plan.getMedica_apply_id() + "", position);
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
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Requests the current pageNum, which already points one past the last accepted page.
     */
    @Override
    public void onLoadMore() {
        loadMedicalPlans();
    }

    /**
     * Resetting to page 1 makes the reply clear the list and decide the empty view again.
     */
    @Override
    public void onRefresh() {
        pageNum = 1;
        loadMedicalPlans();
    }

    /**
     * Sends the cancel for one application id. The list stays unchanged until the server accepts.
     */
    private void sendCancelRequest(final String id, final int position) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("medica_apply_id", id);
        subscribe(ApiClient.getApi(map).cancelMedicaPlan(map).map(new ActivityResultFunc<String>()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handleResult(String result) {
                super.onNext(result);
                stopRefreshing();
                // The row is removed only after the server accepts the cancel, found again by its id.
                for (int i = 0; i < medicalPlans.size(); i++) {
                    // Ids are compared as text, because the id was sent as a string built the same
                    // way.
                    if (id.equals(medicalPlans.get(i).getMedica_apply_id() + "")) {
                        medicalPlans.remove(i);
                        break;
                    }
                }
                // The list is rebound even when no row matched the id, in which case nothing was
                // removed.
                recyclerView.notifyDataChanged();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                // A cancel failure is shown to the user.
                ToastUtils.show(MyMedicalAppActivity.this.context, e.getMessage());
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                handleResult((String) o);
            }
        });
    }
}
