/*
 * Shows the questionnaires returned by selectUserQuestionnaire as a paged list with
 * pull-to-refresh and automatic load-more. onCreate finds the views, registers the listeners and
 * calls loadData, which requests the page held in pageIndex. The reply handler appends rows to the
 * shared items list, builds the adapter on the first applied reply, switches the empty view on
 * page 1 and then advances pageIndex. onRefresh resets pageIndex to 1 before loading, so the next
 * reply clears the list, while onLoadMore reuses pageIndex as the last applied reply left it.
 * Tapping a row opens MyQuestionnaireInfoActivity with the questionnaire id.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import app.net.ApiClient;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import listener.NetworkStateListener;
import app.net.ProgressSubscriber;
import res.AppRes;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.QuestionnaireList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyQuestionnaireListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener, NetworkStateListener {
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    public ItemRecyclerAdapter adapter;
    /**
     * Backing list handed by reference to the adapter; the reply handler changes it in place, so
     * the adapter sees new rows without being rebuilt.
     */
    public List items = new ArrayList<>();
    /**
     * 1-based number of the next page to request. It is reset to 1 by onRefresh and raised by one
     * only after a reply is applied, so after pages 1 and 2 are loaded it holds 3.
     */
    public int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_my_questionnaire_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initToolbarTitle("我的问卷");
        this.setTitleBarDrawable(AppRes.title_bar_bg_questionnaire);
        this.recyclerView = this.findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class);
        this.emptyView = this.findViewTyped(ResourceIds.empty_layout, LinearLayout.class);
        this.setRefreshListener(this);
        this.setRefreshEnabled(true);
        // onNetworkChanged is empty, so a network change does nothing on this screen.
        this.registerNetworkListener(this);
        this.loadData();
    }

    private void loadData() {
        LinkedHashMap<String, String> api = new LinkedHashMap<>();
        api.put("pageNumber", String.valueOf(this.pageIndex));
        // Captured so the reply can be checked against pageIndex when it arrives. If a refresh
        // resets pageIndex to 1 while page 2 is loading, the late page-2 reply is dropped instead
        // of being appended to the fresh page 1.
        final int requestPage = this.pageIndex;
        // The subscriber gets the mapped result through onNext(Object), which casts it to
        // QuestionnaireList and hands it to the typed handler.
        subscribe(ApiClient.getApi(api).selectUserQuestionnaire(api).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                // The refresh spinner is shown for every request, load-more ones included.
                MyQuestionnaireListActivity.this.showRefreshing();
            }

            public void onNext(QuestionnaireList info) {
                super.onNext(info);
                // A reply for a page that is no longer the next one is dropped, only ending its
                // load-more state.
                if (requestPage != MyQuestionnaireListActivity.this.pageIndex) {
                    // Only requests past page 1 came from load-more, so only they have a load-more
                    // state to end.
                    if (requestPage != 1) MyQuestionnaireListActivity.this.recyclerView.notifyMoreFinish(true);
                    return;
                }
                MyQuestionnaireListActivity.this.stopRefreshing();
                // Page 1 replaces the list and later pages append to it: after a refresh, 7 old
                // rows are cleared before the new rows are added.
                if (MyQuestionnaireListActivity.this.pageIndex == 1) {
                    MyQuestionnaireListActivity.this.items.clear();
                }

                for(int i = 0; i < info.getData_list().size(); ++i) {
                    MyQuestionnaireListActivity.this.items.add(info.getData_list().get(i));
                }

                // The first applied reply builds the adapter. Later page-1 replies set the same
                // adapter again so the replaced list is redrawn, and later pages only end the
                // load-more state.
                if (MyQuestionnaireListActivity.this.adapter == null) {
                    MyQuestionnaireListActivity.this.setupRecyclerView();
                } else if (MyQuestionnaireListActivity.this.pageIndex != 1) {
                    MyQuestionnaireListActivity.this.recyclerView.notifyMoreFinish(true);
                } else {
                    MyQuestionnaireListActivity.this.recyclerView.setAdapter(MyQuestionnaireListActivity.this.adapter);
                }

                // The empty view is chosen only on page 1; an empty later page leaves the rows
                // already shown visible.
                if (MyQuestionnaireListActivity.this.pageIndex == 1) {
                    if (MyQuestionnaireListActivity.this.items.size() > 0) {
                        MyQuestionnaireListActivity.this.recyclerView.setVisibility(View.VISIBLE);
                        MyQuestionnaireListActivity.this.emptyView.setVisibility(View.GONE);
                    } else {
                        MyQuestionnaireListActivity.this.recyclerView.setVisibility(View.GONE);
                        MyQuestionnaireListActivity.this.emptyView.setVisibility(View.VISIBLE);
                    }
                }

                // A full page of 10 means more pages may follow
                if (info.getData_list().size() == 10) {
                    MyQuestionnaireListActivity.this.recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    MyQuestionnaireListActivity.this.recyclerView.setAutoLoadMoreEnable(false);
                }

                // Raised only here, so a dropped or failed reply leaves pageIndex as it was and
                // the next load-more asks for the same page again.
                MyQuestionnaireListActivity.this.pageIndex = MyQuestionnaireListActivity.this.pageIndex + 1;
            }

            @Override
            public void onCompleted() {
                MyQuestionnaireListActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                MyQuestionnaireListActivity.this.stopRefreshing();
                // Like a dropped reply, a failed load-more ends its load-more state; pageIndex is
                // unchanged, so the page is retried on the next load-more.
                if (requestPage != 1) MyQuestionnaireListActivity.this.recyclerView.notifyMoreFinish(true);
                super.onError(e);
            }

            @Override
            public void onNext(Object o) {
                // Bridge from the untyped callback; a value that is not a QuestionnaireList throws
                // ClassCastException here.
                onNext((QuestionnaireList) o);
            }
        });
    }

    private void setupRecyclerView() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares items and inflates item_my_questionnaire for each row.
        this.adapter = new ItemRecyclerAdapter(this, this.items, ResourceIds2.item_my_questionnaire) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindItem(holder, (QuestionnaireList.DataListBean) item, position);
            }

            public void bindItem(ItemViewHolder holder, QuestionnaireList.DataListBean data, int position) {
                holder.setText(ResourceIds.tv_type_name, data.getType_name());
                holder.setText(ResourceIds.tv_title, data.getTitle());
                // The time range is the start and end times, each formatted by toSlashDateTime and
                // joined by " - ".
                holder.setText(ResourceIds.tv_time, DateUtils2.toSlashDateTime(data.getRun_start_time()) + " - " + DateUtils2.toSlashDateTime(data.getRun_end_time()));
                TextView stateTxt = (TextView)holder.findView(ResourceIds.tv_state);
                String state;
                // State 1 gets the active colour, while 2, 0 and any other code get the inactive
                // colour. Unknown codes get an empty label, so a recycled row never keeps the
                // previous row's state text.
                if (data.getState() == 1) {
                    stateTxt.setTextColor(MyQuestionnaireListActivity.this.getResources().getColor(ColorIds.state_active));
                    state = "进行中";
                } else if (data.getState() == 2) {
                    stateTxt.setTextColor(MyQuestionnaireListActivity.this.getResources().getColor(ColorIds.state_inactive));
                    state = "已结束";
                } else if (data.getState() == 0) {
                    stateTxt.setTextColor(MyQuestionnaireListActivity.this.getResources().getColor(ColorIds.state_inactive));
                    state = "未开始";
                } else {
                    stateTxt.setTextColor(MyQuestionnaireListActivity.this.getResources().getColor(ColorIds.state_inactive));
                    state = "";
                }

                holder.setText(ResourceIds.tv_state, state);
                // The listener is set again on every bind so it captures the data of the row now
                // shown; the id is sent under the key "id".
                holder.findView(ResourceIds.item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", data.getQuestionnaire_id());
                        MyQuestionnaireListActivity.this.navigateWithBundle(MyQuestionnaireInfoActivity.class, bundle);
                    }
                });
            }
        };
        // Enabled here, but the reply handler that called this method sets it again right after,
        // based on the page size.
        this.recyclerView.setAutoLoadMoreEnable(true);
        this.recyclerView.setLoadMoreListener(this);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the reply clear items and decide the empty view again.
        this.pageIndex = 1;
        this.loadData();
    }

    @Override
    public void onLoadMore() {
        // Requests pageIndex, which the last applied reply already moved past the loaded pages.
        this.loadData();
    }

    @Override
    public void onNetworkChanged(boolean refreshing) {
    }
}
