/*
 * Shows a paged list of messages of one type, with title and type taken from the launching intent.
 * loadMessages fetches the page held in page, replacing the list on page 1 and appending
 * otherwise; pull-to-refresh (after resetting to page 1) and scroll-to-end loading both call it.
 * Long-pressing a row leads through MessageAdapter to deleteMessage, which removes the row on
 * success and records it in deleted. Pressing back returns RESULT_OK to the caller when at least
 * one delete succeeded.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;

import com.fenberix.shibeigaoxin.bean.MessageInfoList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.net.ProgressSubscriber;

import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

public class MsgContentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView recyclerView;
    public ItemRecyclerAdapter adapter;
    public List messageList = new ArrayList<>();
    public LinearLayout emptyView;
    /**
     * Intent title, used as the toolbar title and shown by MessageAdapter in each row's content
     * view.
     */
    public String title;

    /**
     * Sent as the type parameter; stays -1 when the intent has no type extra.
     */
    public int type = -1;
    /**
     * Next page to request, counted from 1; incremented only after a successful response.
     */
    public int page = 1;
    /**
     * Set after any successful delete and never cleared; decides the result returned on back.
     */
    public boolean deleted = false;


    @Override
    public int getLayoutId() {
        return LayoutIds.activity_msg_content;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes both down and up back events but calls onBackPressed only on up, so one press
        // closes the screen once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP)
                onBackPressed();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        //将删除是否成功返回给调用页面

        if (deleted)
            setResult(RESULT_OK);
        // setResult must come before finish; without a delete no result is set and the caller gets
        // the default RESULT_CANCELED.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", -1);

        initToolbarTitle(title);
        setTitleBarDrawable(DrawableIds.top_right_dian);
        recyclerView = findViewTyped(ResourceIds.content_lv, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.no_content_lin, LinearLayout.class);

        setRefreshListener(this);
        setRefreshEnabled(true);
        loadMessages();
    }

    private void loadMessages() {
        LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
        // Page and type are sent as strings in the form map.
        data.put("pageNum", "" + page);
        data.put("type", "" + type);

        subscribe(apiClient.getApi(data)
                .getMessageListByType(data)
                .map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber<MessageInfoList>(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only a first-page load shows the refresh indicator.
                        if (page == 1)
                            showRefreshing();
                    }

                    @Override
                    public void onNext(MessageInfoList response) {
                        super.onNext(response);
                        stopRefreshing();
                        // Page 1 replaces the list, so a refresh drops rows from earlier pages.
                        if (page == 1) {
                            messageList.clear();
                        }
                        for (MessageInfoList.MessageListBean bean : response.getMessageList()) {
                            messageList.add(bean);
                        }
                        // The adapter is built on the first response; later first pages reattach
                        // it to redraw, and later pages end the load-more state.
                        if (adapter == null) {
                            initAdapter();
                        } else {
                            if (page != 1) {
                                recyclerView.notifyMoreFinish(true);
                            } else {
                                recyclerView.setAdapter(adapter);
                            }
                        }
                        // The empty view is toggled only on page 1; appended pages never switch
                        // it.
                        if (page == 1) {
                            if (messageList.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                        // The page counter advances only here, so after a failure the next call
                        // retries the same page.
                        page++;
                        //数据全部加载完毕后不再执行自动加载更多
                        if (response.getMessageList().size() == 10) {
                            recyclerView.setAutoLoadMoreEnable(true);
                        } else {
                            recyclerView.setAutoLoadMoreEnable(false);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        super.onError(e);
                        stopRefreshing();
                        // A failed load-more still ends the loading state, so scrolling can
                        // trigger it again.
                        if (page != 1) {
                            recyclerView.notifyMoreFinish(true);
                        }
                    }
                });
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(this, this, messageList, LayoutIds.item_message_list);
        // Auto load-more starts off here; the response handler turns it on after a full page.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next response replace the whole list.
        page = 1;
        loadMessages();
    }

    @Override
    public void onLoadMore() {
        loadMessages();
    }

    /**
     * Called from ConfirmDeleteListener with the message id and the row position captured at bind
     * time; the id goes to the server and the position selects the local row.
     */
    public final void deleteMessage(int id, final int position) {
        LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
        data.put("id", "" + id);
        subscribe(apiClient.getApi(data)
                .deleteMessageNotice(data)
                .map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber<String>(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onNext(String response) {
                        super.onNext(response);
                        stopRefreshing();
                        deleted = true;
                        messageList.remove(position);
                        if (messageList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // The empty view is rechecked after removal, so deleting the last row
                        // shows it.
                        recyclerView.notifyDataChanged();
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                    }
                });
    }

}
