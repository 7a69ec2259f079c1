/*
 * Shows the current user's visit applications as a paged list with pull-to-refresh and load-more,
 * and lets each pending row be cancelled. loadVisitings requests the page in pageNum for the type
 * passed in the fragment arguments, merges the result into items and then advances pageNum.
 * onRefresh and onLoadMore both go through loadVisitings; only onRefresh resets paging first.
 * items, pageNum and adapter are shared between the load and cancel callbacks. The adapter is
 * built once, on the first successful load, and later loads only redraw it or swap it back in.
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
import res.LayoutIds;
import app.res.ResourceIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.VisitingList;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import dialogs.ConfirmCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的拜访
 */

public class MyVisitingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    public SwipeRefreshLayout refreshLayout;
    public ItemRecyclerAdapter adapter;
    /**
     * Backing list handed to the adapter by reference, so changes here show after a redraw; page 1
     * clears it, later pages append.
     */
    public List<VisitingList.RecommendServiceApplyListBean> items = new ArrayList<>();
    public String visitType;

    /**
     * Set only by showRefreshing and cleared only by hideRefreshing, so it tracks the spinner
     * rather than the request itself.
     */
    public boolean loading = false;
    /**
     * Next page to request, starting at 1 and advanced only after a successful load; a failed load
     * leaves it unchanged, so the same page is asked for again.
     */
    public int pageNum = 1;
    public View rootView;

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(LayoutIds.fragmentMyVisiting, null);
        recyclerView = findViewTyped(ResourceIds.recyclerView, LoadMoreRecyclerView.class, rootView);
        emptyView =  findViewTyped(ResourceIds.emptyLayout, LinearLayout.class, rootView);
        refreshLayout = findViewTyped(ResourceIds.swipeRefreshLayout, SwipeRefreshLayout.class, rootView);
        Bundle bundle = getArguments();
        // Without arguments visitType stays null and is still put into the request map as the
        // "type" value.
        if (null!=bundle) {
            visitType = bundle.getString("type");
        }
        // The fragment listens to its own swipe gesture, so pulling down runs onRefresh.
        setOnRefreshListener(this);
        setRefreshEnabled(true);
        loadVisitings();
        return rootView;
    }

    /**
     * 加载拜访列表
     */
    private void loadVisitings(){

        LinkedHashMap<String,String> visitingListmap = new LinkedHashMap();
        // The page number goes in as a string, so pageNum 3 is sent as "3".
        visitingListmap.put("pageNum",""+pageNum);
        visitingListmap.put("type",visitType);
        subscribe(
                apiClient.getApi(visitingListmap).selectRecommendApplyPage(visitingListmap).map(new FragmentResultFunc()
                ),
                new Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The spinner is shown only for a first-page load, since load-more has its
                        // own footer state in the list.
                        if (pageNum == 1) {
                            showRefreshing();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        hideRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideRefreshing();
                        // Ends a failed load-more so the list can ask again; page-1 failures and
                        // failures before any adapter exists skip this.
                        if (adapter != null && pageNum != 1)
                            recyclerView.notifyMoreFinish(true);
                        ToastUtils.show(getActivity(),e.getMessage());
                    }

                    public void onSuccess(VisitingList visitingList) {
                        hideRefreshing();
                        // A page-1 result replaces the list, so a refresh never leaves stale rows
                        // behind.
                        if (pageNum == 1) {
                            items.clear();
                        }
                        for (VisitingList.RecommendServiceApplyListBean menu : visitingList.getRecommendServiceApplyList()) {
                            items.add(menu);
                        }
                        // The first success builds the adapter; after that, page 1 re-sets the
                        // same adapter and later pages only finish the load-more.
                        if (adapter == null) {
                            setupRecyclerView();
                        } else {
                            if (pageNum != 1)
                                recyclerView.notifyMoreFinish(true);
                            else
                                recyclerView.setAdapter(adapter);
                        }
                        // The empty view is toggled only on page 1, because an appended page
                        // cannot turn a non-empty list back into an empty one.
                        if(pageNum==1) {
                            if(items.size()>0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else{
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                        // 返回满一页时才开启自动加载更多
                        if(visitingList.getRecommendServiceApplyList().size()==10)
                            recyclerView.setAutoLoadMoreEnable(true);
                        else
                            recyclerView.setAutoLoadMoreEnable(false);
                        // For example, a page-1 response with 10 rows turns auto load-more on and
                        // sets pageNum to 2; if page 2 then returns 4 rows, auto load-more is
                        // turned off and pageNum becomes 3.
                        pageNum++;
                    }

                    @Override
                    public void onNext(Object o) {
                        // Results arrive as Object and are cast here, so a non-VisitingList result
                        // throws ClassCastException.
                        onSuccess((VisitingList) o);
                    }
                }
        );
    }

    /**
     * Runs once, from the first successful load; it turns auto load-more on, but the page-size
     * check after it in onSuccess overrides that.
     */
    private void setupRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemRecyclerAdapter(getActivity(), items, LayoutIds.itemMyVisiting) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindRecommendItem(holder, (VisitingList.RecommendServiceApplyListBean) item, position);
            }

            public void bindRecommendItem(ItemViewHolder holder, final VisitingList.RecommendServiceApplyListBean visiting, final int position) {
                holder.setText(ResourceIds.titleText, visiting.getRecommendservice_name());
                holder.setText(ResourceIds.visitTimeText, DateUtils2.formatIsoDate(DateUtils2.parseDateTime(visiting.getVisittime())));
                holder.setText(ResourceIds.applyTimeText, visiting.getApply_time());
                holder.loadImage(ResourceIds.coverImage,ColorIds.placeholder,visiting.getCoverpath());
                // Status codes 0 to 3 map to fixed labels and any other value shows the fallback
                // label; the cancel button is left visible for every status.
                if(visiting.getStatus()==0){
                    holder.setText(ResourceIds.statusText,"状态：申请中");
                } else if(visiting.getStatus()==1){
                    holder.setText(ResourceIds.statusText,"状态：申请成功");
                } else if(visiting.getStatus()==2){
                    holder.setText(ResourceIds.statusText,"状态：申请失败");
                } else if (visiting.getStatus()==3){
                    holder.setText(ResourceIds.statusText,"状态：取消申请");
                } else {
                    holder.setText(ResourceIds.statusText,"状态：未知");
                }
                // Rebound on every bind, so the listener captures this row's item.
                holder.findView(ResourceIds.cancelButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StringUtils.showConfirmDialog(getActivity(),MyVisitingFragment.this.context, "确定取消该申请吗？", "确定", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // The id is sent as a string built from the bound item, so the row
                                // it refers to is the one shown when the button was pressed.
                                cancelVisiting(""+visiting.getId());
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        };
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next success clear items instead of appending.
        pageNum=1;
        loadVisitings();
    }

    @Override
    public void onLoadMore() {
        // Uses the current pageNum, which the last successful load has already advanced to the
        // next page.
        loadVisitings();
    }

    /**
     * 取消预约申请
     */
    private void cancelVisiting(final String applyID){
        // The request carries only the application id, under the "id" key.
        LinkedHashMap<String,String> cancelMap = new LinkedHashMap();
        cancelMap.put("id", applyID);

        subscribe(
                apiClient.getApi(cancelMap).cancelRecommendApply(cancelMap).map(new FragmentResultFunc()
                ),
                new Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Unlike a load, a cancel always shows the spinner, whatever page the list
                        // is on.
                        showRefreshing();
                    }

                    public void onSuccess(String o) {
                        hideRefreshing();
                        // The row with this id is removed, found again as the list may have
                        // changed since it was bound, then the list is redrawn.
                        for (int i = 0; i < items.size(); i++) {
                            // Ids are compared as strings because applyID was built with "" plus
                            // the id; only the first match is removed.
                            if (applyID.equals("" + items.get(i).getId())) {
                                items.remove(i);
                                break;
                            }
                        }
                        // The list is redrawn even when no row matched, for example when a refresh
                        // has already dropped it.
                        recyclerView.notifyDataChanged();
                    }

                    @Override
                    public void onCompleted() {
                        hideRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideRefreshing();
                        ToastUtils.show(getActivity(),e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((String) o);
                    }

                }
        );
    }

    /**
     * 隐藏
     */
    public void hideRefreshing() {
        // Guards against a missing layout, since onDestroy calls this too; the loading flag is
        // only cleared when the layout exists.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            loading = false;
        }
    }
    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    /**
     * 			刷新小轮滚
     */
    public void showRefreshing() {
        // Unlike hideRefreshing there is no null check, so this requires createContentView to have
        // already set refreshLayout.
        refreshLayout.setRefreshing(true);
        loading = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the spinner so it does not stay on after the fragment is gone.
        hideRefreshing();
    }



}
