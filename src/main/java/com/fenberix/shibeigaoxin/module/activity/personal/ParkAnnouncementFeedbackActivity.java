/*
 * Shows the park announcement feedback messages, each with its reply, as a read-only paged list
 * with pull-to-refresh and load-more. onCreate, onRefresh (which first resets pageNum to 1) and
 * onLoadMore all go through loadFeedbackList. That method requests pageNum through a
 * ProgressSubscriber, and each accepted reply fills messageList and advances pageNum. initRecycler
 * builds the adapter over messageList on the first accepted reply, so later appends only need the
 * load-more state ended.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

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

import com.fenberix.shibeigaoxin.bean.ParkAnnouncementFeedback;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ParkAnnouncementFeedbackActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;

    public ItemRecyclerAdapter adapter;
    /**
     * Raw list of MessageListBean shared with the adapter, which reads it directly.
     */
    public List messageList = new ArrayList<>();

    /**
     * Number of the next page to request: reset to 1 by onRefresh and incremented after each
     * accepted page.
     */
    public int pageNum = 1;

    @Override
    public int getLayoutId() {
        return LayoutIds.park_feedback;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("留言回馈消息");
        setTitleBarDrawable(AppRes.park_feedback_title_bar);

        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.empty_layout, LinearLayout.class);
        setRefreshListener(this);
        setRefreshEnabled(true);

        loadFeedbackList();
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        loadFeedbackList();
    }

    @Override
    public void onLoadMore() {
        loadFeedbackList();
    }

    /**
     * 获取相关留言回馈消息列表
     */
    private void loadFeedbackList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", "" + pageNum);
        // Captured so that a reply can be matched against pageNum, which a pull-to-refresh may
        // reset while the request is in flight.
        final int requestPage = pageNum;
        subscribe(apiClient.getApi(params)
                .getParkAnnouncementFeedbackList(params)
                .map(new ActivityResultFunc()), new ProgressSubscriber(ParkAnnouncementFeedbackActivity.this, this) {
            @Override
            public void onStart() {
                super.onStart();
                // The refresh indicator is shown for every page, including load-more requests.
                showRefreshing();

            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // Errors are logged and the base handler shows their message.
                e.printStackTrace();
                stopRefreshing();
                super.onError(e);
                // When the adapter exists and a later page was expected, this ends the load-more
                // state; pageNum is not advanced, so the next load-more asks for the same page.
                if (adapter != null && pageNum != 1) {
                    recyclerView.notifyMoreFinish(true);
                }
            }

            public void handleFeedback(ParkAnnouncementFeedback feedback) {
                // The base subscriber's onNext runs for every reply, including replies dropped by
                // the check below.
                super.onNext(feedback);
                // A reply for a page that is no longer the next one is dropped, only ending its
                // load-more state.
                if (requestPage != pageNum) {
                    if (requestPage != 1) recyclerView.notifyMoreFinish(true);
                    return;
                }
                stopRefreshing();
                // Page 1 replaces the list, while later pages append to it.
                if (pageNum == 1) {
                    messageList.clear();
                }
                for (ParkAnnouncementFeedback.MessageListBean bean : feedback.getMessageList()) {
                    messageList.add(bean);
                }
                // Only the first accepted reply builds the adapter; a page 1 reload sets the
                // adapter again so the refilled list is redrawn.
                if (adapter == null) {
                    initRecycler();
                } else {
                    if(pageNum != 1){
                        recyclerView.notifyMoreFinish(true);
                    }else{
                        recyclerView.setAdapter(adapter);
                    }
                }
                // The empty view is chosen only on page 1, since appending cannot empty the list.
                if(pageNum == 1){
                    if (messageList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                // Exactly 10 messages keep auto load-more on; for example, a page of 4 turns it
                // off and ends paging.
                if(feedback.getMessageList().size() == 10){
                    recyclerView.setAutoLoadMoreEnable(true);
                }else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }

                // After page 1 is accepted pageNum becomes 2, which the next onLoadMore requests.
                pageNum++;
            }

            @Override
            public void onNext(Object o) {
                handleFeedback((ParkAnnouncementFeedback) o);
            }
        });
    }

    /**
     * Builds the adapter over messageList and hooks this activity up as the load-more listener.
     */
    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, messageList, LayoutIds.item_park140_feedback) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindMessage(holder, (ParkAnnouncementFeedback.MessageListBean) item,position);
            }

            public void bindMessage(final ItemViewHolder holder, final ParkAnnouncementFeedback.MessageListBean bean, final int position) {
                holder.setText(ResourceIds.title_tv, StringUtils.nullToEmpty(bean.getMessagetitle()));// 标题
                holder.setText(ResourceIds.content_tv, StringUtils.nullToEmpty(bean.getMessagecontent()));// 内容
                holder.setText(ResourceIds.time_tv, StringUtils.nullToEmpty(bean.getMessagetime()));// 留言时间
                holder.setText(ResourceIds.reply_content_tv, StringUtils.nullToEmpty(bean.getReplycontent()));// 回复内容
                holder.setText(ResourceIds.reply_time_tv, StringUtils.nullToEmpty(bean.getReplytime()));// 回复时间
            }
        };

        // Auto load-more starts off here; the page-size check in handleFeedback runs after this
        // method returns and sets the real state.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

}
