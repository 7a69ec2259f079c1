/*
 * Shows the user's park-visit applications as a paged list with pull-to-refresh and load-more, and
 * lets the user cancel an application from its row. onCreate, onRefresh (which first resets
 * pageNum to 1) and onLoadMore all go through loadVisitingList. That method requests pageNum, and
 * each accepted reply fills serviceList and advances pageNum. The adapter is built on the first
 * accepted reply and reads serviceList directly. A confirmed cancel calls cancelVisitingRequest,
 * which removes the matching entry from that same list when the server succeeds.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import res.AppRes;
import app.res.ColorIds;
import res.LayoutIds;
import app.res.ResourceIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.VisitingList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import dialogs.ConfirmCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的--园区参观报名申请页面
 */
public class MyVisitingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;

    public ItemRecyclerAdapter adapter;
    /**
     * Raw list of RecommendServiceApplyListBean shared with the adapter, so changing it here
     * changes what the rows show after a notify.
     */
    public List serviceList = new ArrayList<>();

    /**
     * Number of the next page to request: starts at 1, is reset to 1 by onRefresh and rises by one
     * after each accepted page.
     */
    public int pageNum = 1;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_my_visiting;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("园区参观报名申请");
        setTitleBarDrawable(AppRes.my_visiting_title_bar);
        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.empty_layout, LinearLayout.class);
        setRefreshListener(this);
        setRefreshEnabled(true);
        loadVisitingList();
    }

    /**
     * Sends pageNum as a string parameter; the anonymous subscriber's handleList, onError and
     * onCompleted update the list and the refresh and load-more indicators.
     */
    private void loadVisitingList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", "" + pageNum);
        // The page is captured because pageNum can change before the reply arrives; for example,
        // page 3 is in flight when a pull-to-refresh sets pageNum to 1, so the page 3 reply sees 3
        // != 1 and is dropped.
        final int requestPage = pageNum;
        subscribe(apiClient.getApi(params)
                .selectRecommendApplyPage(params)
                .map(new ActivityResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                // Only a first-page load shows the refresh indicator; load-more requests leave it
                // off.
                if (pageNum == 1) {
                    showRefreshing();
                }
            }

            public void handleList(VisitingList list) {
                // A response for a page other than the one now expected is outdated and ignored.
                if (requestPage != pageNum) {
                    // A dropped load-more reply still ends the load-more state so that another
                    // request can be made.
                    if (requestPage != 1) recyclerView.notifyMoreFinish(true);
                    return;
                }
                stopRefreshing();
                // Page 1 replaces the whole list, while later pages are appended behind the
                // existing rows.
                if (pageNum == 1) {
                    serviceList.clear();
                }
                for (VisitingList.RecommendServiceApplyListBean bean : list.getRecommendServiceApplyList()) {
                    serviceList.add(bean);
                }
                // The first accepted reply builds the adapter; after that, an appended page ends
                // the load-more state and a page 1 reload sets the adapter again so the refilled
                // list is redrawn.
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    if(pageNum != 1){
                        recyclerView.notifyMoreFinish(true);
                    }else{
                        recyclerView.setAdapter(adapter);
                    }
                }
                // Emptiness is decided only on page 1, because appending a page cannot leave the
                // list empty.
                if(pageNum == 1){
                    if (serviceList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                // A full page of 10 rows means more may follow; for example, 10 rows on page 2
                // keep auto load-more on, while 7 rows turn it off so page 3 is never requested.
                if(list.getRecommendServiceApplyList().size() == 10){
                    recyclerView.setAutoLoadMoreEnable(true);
                }else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }

                // Advancing only after success makes the next onLoadMore ask for the following
                // page; accepting page 1 leaves pageNum at 2.
                pageNum++;
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                // pageNum is not advanced on failure, so the next load-more retries the same page.
                if (requestPage != 1) {
                    recyclerView.notifyMoreFinish(true);
                }
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                handleList((VisitingList) o);
            }
        });
    }

    /**
     * Builds the adapter over serviceList itself and attaches the load-more listener; it is called
     * once, from the first accepted reply.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ItemRecyclerAdapter(context, serviceList, LayoutIds.item_visiting_recommend_list) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindRecommendItem(holder, (VisitingList.RecommendServiceApplyListBean) item,position);
            }

            /**
             * 推荐服务产品Item View
             */
            public void bindRecommendItem(final ItemViewHolder holder, final VisitingList.RecommendServiceApplyListBean bean, final int position) {
                holder.setText(ResourceIds.title_tv, bean.getRecommendservice_name());
                holder.setText(ResourceIds.visit_time_tv, bean.getVisittime());
                holder.setText(ResourceIds.time_tv, bean.getApply_time());
                holder.loadImage(ResourceIds.cover_img, ColorIds.image_placeholder, bean.getCoverpath());

                // Status codes 0 to 3 map to applying, succeeded, failed and cancelled; any other
                // value shows unknown.
                if (bean.getStatus() == 0) {
                    holder.setText(ResourceIds.status_tv, "状态：申请中");
                } else if (bean.getStatus() == 1) {
                    holder.setText(ResourceIds.status_tv, "状态：申请成功");
                } else if (bean.getStatus() == 2) {
                    holder.setText(ResourceIds.status_tv, "状态：申请失败");
                } else if (bean.getStatus() == 3) {
                    holder.setText(ResourceIds.status_tv, "状态：取消申请");
                }else {
                    holder.setText(ResourceIds.status_tv, "状态：未知");
                }

                //取消申请
                holder.findView(ResourceIds.cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringUtils.showConfirmDialog(MyVisitingActivity.this, context, "确定取消该申请吗？", "确定", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // The id is sent as a string parameter and finds the row again when
                                // the reply arrives.
                                cancelVisitingRequest(""+bean.getId(),position);
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        };

        recyclerView.setLoadMoreListener(this);
        // handleList runs its page-size check right after this method returns, so that check
        // decides the final auto load-more state.
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        loadVisitingList();
    }

    @Override
    public void onLoadMore() {
        loadVisitingList();
    }

    /**
     * 取消参观信息申请
     */
    public final void cancelVisitingRequest(final String id, final int position){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("id", id);
        subscribe(apiClient.getApi(params)
                .cancelRecommendApply(params)
                .map(new ActivityResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                // Unlike the list load, a cancel shows the refresh indicator whatever page is
                // loaded.
                showRefreshing();
            }

            public void handleCancel(String s) {
                stopRefreshing();
                // Only the first entry whose id string equals the sent id is removed; if a refresh
                // has already replaced the list and no entry matches, nothing is removed.
                for (int i = 0; i < serviceList.size(); i++) {
                    if (id.equals("" + ((VisitingList.RecommendServiceApplyListBean) serviceList.get(i)).getId())) {
                        serviceList.remove(i);
                        break;
                    }
                }
                recyclerView.notifyDataChanged();
                // Only the empty case needs handling here, because a removal can never make an
                // empty list non-empty.
                if (serviceList.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // On failure serviceList is left untouched, so the row stays visible.
                stopRefreshing();
                // Cancel failures are shown to the user.
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                handleCancel((String) o);
            }
        });
    }

}
