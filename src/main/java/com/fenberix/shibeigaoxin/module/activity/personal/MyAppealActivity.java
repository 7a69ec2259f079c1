/*
 * Shows the user's appeals as a paged list with pull-to-refresh and load-more. requestList sends
 * the current pageNum, and its subscriber adds the reply to dataList, clearing it first on page 1.
 * The subscriber builds the adapter on the first reply, advances pageNum, turns load-more on or
 * off by page size, and swaps between the list and the empty view. onRefresh resets pageNum to 1
 * and bumps refreshGeneration, so a reply to an older request only closes the load-more state.
 * Every applied reply also posts an ApplyRefreshEvent on the default EventBus.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.MyMessageList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import event.ApplyRefreshEvent;

public class MyAppealActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    /**
     * Passed to the adapter when it is created and filled in place by onNext, so later pages need
     * no new adapter.
     */
    private List dataList = new ArrayList<>();
    private LoadMoreRecyclerView recyclerView;
    private ItemRecyclerAdapter adapter;
    private LinearLayout emptyView;

    /**
     * Next page to ask for, starting at 1. After page 1 is applied it is 2, so the next load-more
     * asks for page 2.
     */
    private int pageNum = 1;

    /** Goes up on each refresh so replies to requests sent before it can be told apart. */
    private int refreshGeneration = 0;

    private void requestList() {
        // Captured when the request is sent and compared when the reply arrives. If onRefresh runs
        // in between (captured 0, now 1), the reply is not applied.
        final int requestGeneration = refreshGeneration;
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageNum", pageNum + "");
        subscribe(apiClient.getApi(map)
                .getMyMessageList(map)
                .map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(Object data) {
                MyMessageList list = (MyMessageList) data;
                super.onNext(data);
                stopRefreshing();
                if (requestGeneration != refreshGeneration) {
                    // Sent before the latest refresh; only the load-more state is closed.
                    recyclerView.notifyMoreFinish(true);
                    return;
                }
                // Page 1 (first load or refresh) replaces the list; later pages are added after
                // what is already shown.
                if (pageNum == 1) {
                    dataList.clear();
                }
                for (MyMessageList.MessagelistBean messagelistBean : list.getMessagelist()) {
                    dataList.add(messagelistBean);
                }
                // The first applied reply builds the adapter. After that, page 1 sets the same
                // adapter again so the list redraws from scratch, and later pages only end the
                // load-more state.
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    if (pageNum != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                }
                // A full page of 10 items means more may follow
                if (list.getMessagelist().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // Advanced only when a reply is applied, so a failed or discarded request leaves
                // the same page to be asked for again.
                pageNum++;

                // Decided from the whole accumulated list, not from this page, so an empty later
                // page keeps the list visible.
                if (dataList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }

                // Posted for every applied reply, load-more pages included, not only for
                // refreshes.
                EventBus.getDefault().post(new ApplyRefreshEvent());
            }

            @Override
            public void onCompleted() {
                // Both onCompleted and onError stop the spinner, so it does not stay on once a
                // request has ended.
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // An error leaves dataList, pageNum and the views as they were.
                e.printStackTrace();
                stopRefreshing();
            }
        });
    }

    /**
     * Called only from the first applied reply. Load-more starts off here and is switched right
     * after by the page-size check in onNext.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, dataList, ResourceIds2.item_my_appeal) {

            @Override
            public void bindItem(ItemViewHolder holder, Object data, int position) {
                bindBean(holder, (MyMessageList.MessagelistBean) data, position);
            }

            public void bindBean(ItemViewHolder holder, MyMessageList.MessagelistBean bean,
                                 int position) {
                holder.setText(ResourceIds.tv_title, bean.getMessagetitle());
                holder.setText(ResourceIds.tv_content, "问题描述："
                        + StringUtils.nullToEmpty(bean.getMessagecontent()));
                holder.setText(ResourceIds.tv_type, StringUtils.nullToEmpty(bean.getTypename()));
                holder.setText(ResourceIds.tv_time, bean.getMessagetime());
                // An empty reply shows a fixed waiting message and blanks the reply time instead
                // of showing a stale one.
                if(StringUtils.isEmpty(bean.getReplycontent())) {
                    holder.setText(ResourceIds.tv_reply, "尚未回复，请耐心等待");
                    holder.setText(ResourceIds.tv_reply_time, "");
                }else{
                    holder.setText(ResourceIds.tv_reply, StringUtils.nullToEmpty(bean.getReplycontent()));
                    holder.setText(ResourceIds.tv_reply_time, bean.getReplytime());
                }
            }
        };
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL));
    }

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_my_appeal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("我的诉求");
        setTitleBarDrawable(DrawableIds.bg_my_appeal);
        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.layout_empty, LinearLayout.class);
        setRefreshEnabled(true);
        setRefreshListener(this);
        // Initial load with pageNum 1 and generation 0.
        requestList();
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        // Bumped before the request is sent, so the new request captures the new value and older
        // requests still in flight do not.
        refreshGeneration++;
        requestList();
    }

    @Override
    public void onLoadMore() {
        // Uses pageNum as left by the last applied reply. refreshGeneration is unchanged, so this
        // reply will be applied.
        requestList();
    }
}
